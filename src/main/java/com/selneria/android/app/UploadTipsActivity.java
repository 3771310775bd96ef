/*
 * Shows a tips screen for uploading, with portrait on phones and landscape on other devices. A tap
 * anywhere on its layout sets the "first_upload_tips" preference to false and closes the screen.
 * The flag reads as true until this screen has been dismissed once.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.selneria.android.app.uitls.AppUtils;
import com.selneria.android.app.uitls.ScreenUtils;

/**
 * 上传提示活动
 */
public class UploadTipsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注意顺序
        if (ScreenUtils.isPhone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(R.layout.upload_tips_activity);
        findViewById(R.id.upload_tips_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference defaults to true when it is absent. It is written only while it
                // is still true, so later taps just close the screen.
                if(AppUtils.getBooleanSharedPreferences(UploadTipsActivity.this,"first_upload_tips",true)) {
                    AppUtils.setBooleanSharedPreferences(UploadTipsActivity.this,"first_upload_tips",false);
                }
                finish();
            }
        });
    }


}
