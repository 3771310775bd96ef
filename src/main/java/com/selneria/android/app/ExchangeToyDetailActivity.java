/*
 * Shows one exchange package's description, cost line and image, fetched by posting the app token
 * and the packageId extra as JSON. onCreate fixes orientation by device type, inflates the layout
 * and calls initUI, which binds the views, wires the exit button and issues the request. The
 * response callback fills the views only while mInstance is set, and onDestroy clears it so a
 * reply arriving after destruction is ignored.
 */
package com.selneria.android.app;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selneria.android.app.entity.IntegrationExchangeDetailRequest;
import com.selneria.android.app.entity.IntegrationExchangeDetailResponse;
import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.ScreenUtils;

public class ExchangeToyDetailActivity extends AppCompatActivity {

    /**
     * Non-null only between onCreate and onDestroy; the network callback checks it before touching
     * views.
     */
    private ExchangeToyDetailActivity mInstance;
    private int packageId;
    private TextView toy_desc;
    private TextView toy_price;
    private ImageView toy_img;
    public boolean isPhone = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ScreenUtils.isPhone(this)) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isPhone = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isPhone = false;
        }

        mInstance = this;
        setContentView(R.layout.exchange_toy_detail_activity);
        initUI();
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();

        finish();
    }

    private void initUI() {

        // A missing packageId extra becomes 0 and is sent as is.
        packageId = getIntent().getIntExtra("packageId", 0);

        toy_desc = ((TextView) findViewById(R.id.toy_desc));
        toy_price = ((TextView) findViewById(R.id.toy_price));
        toy_img = ((ImageView) findViewById(R.id.toy_img));

        View exit_btn = findViewById(R.id.exit_btn);

        // On tablets the exit button's first child gets the landscape width and height dimensions.
        if (!isPhone) {
            View sub_btn = ((ViewGroup) exit_btn).getChildAt(0);
            ViewGroup.LayoutParams lp = sub_btn.getLayoutParams();
            lp.width = getResources().getDimensionPixelSize(R.dimen.global_exit_button_width_land);
            lp.height = getResources().getDimensionPixelSize(R.dimen.global_exit_button_height_land);
            sub_btn.setLayoutParams(lp);
        }

        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        queryExchangeToyDetailList();
    }

    /**
     * The reply is parsed with GsonUtil and applied only when parsing succeeded, the response
     * reports success and the activity has not been destroyed; otherwise the views keep their
     * layout defaults.
     */
    private void queryExchangeToyDetailList() {

        final String url = "https://api.toyshop.example/integration/exchange/package/detail.do";

        final IntegrationExchangeDetailRequest request = new IntegrationExchangeDetailRequest();

        String token = ((KidsMindApplication) getApplication()).getToken();
        request.setToken(token);
        request.setPackageId(packageId);

        String json = request.toJsonString();

        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {

            @Override
            public void httpReqResult(String strResult) {

                IntegrationExchangeDetailResponse res = GsonUtil.parse(strResult, IntegrationExchangeDetailResponse.class);
                if (res != null && res.isSucess() && mInstance != null) {

                    toy_desc.setText(res.getData().getDescription());
                    // Joins the integration value and the price divided by 100 into one label,
                    // with fixed spacing between the two parts.
                    toy_price.setText("所需积分 " + res.getData().getIntegration() + "    " + "市场价¥ " + res.getData().getPrice() / 100);

                    Glide.with(mInstance)
                            .load(res.getData().getImgUrl())
                            .into(toy_img);
                }
            }
        });
    }

    @Override
    public void onResume() {

        super.onResume();

        BaiduUtils.onResume(this);
    }

    @Override
    public void onPause() {

        super.onPause();

        BaiduUtils.onPause(this);
    }

    @Override
    protected void onDestroy() {

        // Cleared before super so that callbacks arriving from now on skip view updates and Glide
        // loads.
        mInstance = null;
        super.onDestroy();
    }

}
