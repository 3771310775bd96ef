/*
 * Shows a package's description and price, and on a tap posts the token, vipGuid and serieId to
 * the single-series payment address. The token comes from the activity's application, cast to
 * KidsMindApplication. Success shows a toast and closes the dialog. Failure re-enables the button
 * and shows the server's message or the time-out text.
 */
package com.selneria.android.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selneria.android.app.KidsMindApplication;
import com.selneria.android.app.R;
import com.selneria.android.app.config.AppConfig;
import com.selneria.android.app.entity.ProtocolRequest;
import com.selneria.android.app.entity.ProtocolResponse;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;

/**
 * Pays for one package (vipGuid) of one series: shows what it gives and its price, and asks the
 * server to take the payment.
 */
public class PaymentDialog extends Dialog {
    private final Activity mContext;
    private final double vipPrice;
    private final String vipGuid;
    private final String vipDesc;
    private final int serieId;

    public PaymentDialog(Activity context, double vipPrice, String vipGuid, String vipDesc, int serieId) {
        super(context, R.style.buy_vip_dialog);
        mContext = context;
        this.vipPrice = vipPrice;
        this.vipGuid = vipGuid;
        this.vipDesc = vipDesc;
        this.serieId = serieId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_dialog);
        ((TextView) findViewById(R.id.pay_desc)).setText(vipDesc);
        ((TextView) findViewById(R.id.pay_price)).setText(mContext.getString(R.string.pay_price, vipPrice));
        findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first keeps a second tap from posting a second payment while the first
                // reply is pending.
                v.setEnabled(false);
                pay();
            }
        });
    }

    private void pay() {
        PayRequest request = new PayRequest();
        // The cast throws ClassCastException if the activity's application is not a
        // KidsMindApplication.
        request.token = ((KidsMindApplication) mContext.getApplication()).getToken();
        request.vipGuid = vipGuid;
        request.serieId = serieId;
        HttpConnector.getInstance().httpPost(AppConfig.PAY_SINGLE, request.toJsonString(), new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                ProtocolResponse res = GsonUtil.parse(response, ProtocolResponse.class);
                if (res != null && res.isSucess()) {
                    Toast.makeText(mContext, R.string.pay_success, Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    // The button is looked up again because the click handler's view is not kept.
                    // Re-enabling it lets the user retry the payment.
                    findViewById(R.id.pay_btn).setEnabled(true);
                    Toast.makeText(mContext, res != null ? res.getMessage() : mContext.getString(R.string.visit_timeout),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Pays for the package vipGuid of the series serieId. */
    static class PayRequest extends ProtocolRequest {
        String token;
        String vipGuid;
        int serieId;
    }
}
