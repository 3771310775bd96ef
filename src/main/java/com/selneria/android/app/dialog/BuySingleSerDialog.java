/*
 * Shows a single-service purchase dialog. Once created, it posts the app token to the single-VIP
 * list endpoint, fills the service name and price from the reply, and wires two buttons. The buy
 * button checks the application's login flag. When logged out it opens BaseActivity with extra
 * name=2; otherwise it opens a PaymentDialog with the item's price, guid and description and the
 * stored service id. The other button opens BaseActivity with name=1. setSericeName and
 * setSericeId should be called before the list reply arrives, since both are read only then.
 */
package com.selneria.android.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selneria.android.app.BaseActivity;
import com.selneria.android.app.KidsMindApplication;
import com.selneria.android.app.R;
import com.selneria.android.app.config.AppConfig;
import com.selneria.android.app.entity.VipListItem;
import com.selneria.android.app.entity.VipListRequest;
import com.selneria.android.app.entity.VipListResponse;
import com.selneria.android.app.player.FreePlayingActivity;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;

import java.util.List;

/**
 * Dialog for select buy service that will buy.
 *
 */
public class BuySingleSerDialog extends Dialog {
    private Activity mContext;
    private TextView tvSericeName,tvSeticeCost;
    private ImageButton btnBuy,btnToVip;
    private List<VipListItem> mList;
    private String sericeName;
    /**
     * Stays -1 unless setSericeId is called, and is passed unchanged to PaymentDialog.
     */
    private int sericeId = -1;


    public BuySingleSerDialog(Activity context) {
        super(context, R.style.buy_vip_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_single_vip_dialog);
        // initView also starts the list request, so every onCreate sends one network call.
        initView();
    }

    public void setSericeId(int serId){
        sericeId = serId;
    }


    public void setSericeName(String name){
        sericeName = name;
    }

    private void initView()
    {
        tvSericeName = (TextView)findViewById(R.id.serice_name);
        tvSeticeCost = (TextView)findViewById(R.id.serice_cost);
        btnBuy = (ImageButton)findViewById(R.id.single_buy);
        btnToVip = (ImageButton)findViewById(R.id.single_to_vip);
        reqSingList();
    }

    @Override
    public void show() {
        // Any exception thrown while showing is printed and swallowed, so a failed show leaves the
        // dialog hidden instead of crashing the caller.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void reqSingList(){
        String url = AppConfig.SINGLE_VIP_LIST;

        VipListRequest request = new VipListRequest();
        String token  = ((KidsMindApplication)mContext.getApplication()).getToken();
        request.setToken(token);
        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                VipListResponse resp = GsonUtil.parse(response, VipListResponse.class);
                // A null parse result or an unsuccessful reply is ignored without a message; the
                // labels keep their layout text and the buttons get no listeners.
                if(resp != null && resp.isSucess()){
                    mList = resp.getData().getList();
                    if(mList == null || mList.size() == 0){
                        Toast.makeText(mContext, "暂时没有VIP列表信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    setVipListInfo(mList);
                }
            }
        });
    }

    private void setVipListInfo(List<VipListItem> list){
        // Each pass overwrites the same two labels and both listeners, so with a list of three
        // items the dialog shows and buys only the third.
        for(int i = 0; i < list.size(); i++){
            final VipListItem item = list.get(i);
            tvSericeName.setText(sericeName);
            tvSeticeCost.setText(item.getVipPriceStr());
            btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!judgeLogin()){
                        login();
                        return;
                    }

                    // With a price of zero or less, the buy button does nothing once the user is
                    // logged in.
                    if(item.getVipPrice() > 0){
                        PaymentDialog dialog = new PaymentDialog(mContext, item.getVipPrice(), item.getVipGuid(), item.getVipDesc(),sericeId);
                        dialog.show();
                    }
                }
            });

            btnToVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext,BaseActivity.class);
                    intent.putExtra("name", 1);
                    mContext.startActivity(intent);
                    ((FreePlayingActivity)mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });

        }
    }


    private boolean judgeLogin(){
        boolean isLogin = ((KidsMindApplication)mContext.getApplication()).isLogin();
        return isLogin;
    }

    private void login(){
        Intent intent = new Intent(mContext, BaseActivity.class);
        intent.putExtra("name", 2);
        mContext.startActivity(intent);
    }
}
