/*
 * Uploads a local video and registers it on the server in three chained steps. A tap on upload
 * checks the title, shows the progress bar and disables the button. uploadVideo then asks the
 * server for object-store credentials and puts the file under a key built from the user id and the
 * current time. The store's success callback passes the stored path to notifyUploadSuccess, which
 * posts the title, description and path. A failure at any step ends in uploadFailed, and the
 * running store task is kept so onDestroy can cancel it.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.selneria.android.app.config.AppConfig;
import com.selneria.android.app.entity.OOSRequest;
import com.selneria.android.app.entity.OOSResponse;
import com.selneria.android.app.entity.ProtocolRequest;
import com.selneria.android.app.entity.VideoEditResponse;
import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.OOSUtils;
import com.selneria.android.app.uitls.ScreenUtils;
import com.selneria.android.app.uitls.StringUtils;

/**
 * Uploads the video of the "video_url" extra with a title and a description: the object store's
 * credentials from the server, the file into the store, then the server is told of the new video.
 */
public class UploadVideoActivity extends Activity {
    private String video_url;
    private EditText upload_title;
    private EditText upload_desc;
    private TextView upload_btn;
    private ProgressBar upload_progress;
    /**
     * Set only once the credentials arrive; until then it is null, which onDestroy allows for.
     */
    private OSSAsyncTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phone screens are locked to portrait and others to landscape, where the exit button is
        // also resized.
        boolean isPhone = ScreenUtils.isPhone(this);
        setRequestedOrientation(isPhone ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.upload_video_activity);
        video_url = getIntent().getStringExtra("video_url");
        upload_title = (EditText) findViewById(R.id.upload_title);
        upload_desc = (EditText) findViewById(R.id.upload_desc);
        upload_progress = (ProgressBar) findViewById(R.id.upload_progress);
        upload_btn = (TextView) findViewById(R.id.upload_btn);

        View exit_btn = findViewById(R.id.exit_btn);
        if (!isPhone) {
            // Only the exit button's first child gets the landscape width and height.
            View sub_btn = ((ViewGroup) exit_btn).getChildAt(0);
            ViewGroup.LayoutParams lp = sub_btn.getLayoutParams();
            lp.width = getResources().getDimensionPixelSize(R.dimen.global_exit_button_width_land);
            lp.height = getResources().getDimensionPixelSize(R.dimen.global_exit_button_height_land);
            sub_btn.setLayoutParams(lp);
        }
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        upload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is trimmed first, so a title of only spaces counts as empty.
                if (StringUtils.isEmpty(upload_title.getText().toString().trim())) {
                    Toast.makeText(UploadVideoActivity.this, R.string.upload_title_empty, Toast.LENGTH_SHORT).show();
                } else if (upload_progress.getVisibility() != View.VISIBLE) {
                    upload_progress.setProgress(0);
                    upload_progress.setVisibility(View.VISIBLE);
                    upload_btn.setEnabled(false);
                    uploadVideo();
                }
            }
        });
    }

    private void uploadVideo() {
        OOSRequest request = new OOSRequest();
        // The credential request carries the account token and names the postObject operation.
        request.setToken(((KidsMindApplication) getApplication()).getToken());
        request.setAliyunApi(OOSRequest.ApiType.postObject.toString());
        HttpConnector.getInstance().httpPost(AppConfig.ASSUME_ROLE, request.toJsonString(), new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                OOSResponse res = GsonUtil.parse(response, OOSResponse.class);
                // A missing or unsuccessful reply stops here, before the object store is touched.
                if (res == null || !res.isSucess()) {
                    uploadFailed();
                    return;
                }
                OOSUtils oosUtils = new OOSUtils(UploadVideoActivity.this, res.getData().getEndPoint(),
                        res.getData().getAccessKeyId(), res.getData().getAccessKeySecret());
                // User 42 at time 123456 gives video/ugc/42_123456.mp4; with no user info loaded,
                // the id is 0.
                String objectKey = "video/ugc/" + ((KidsMindApplication) getApplication()).getUserId()
                        + "_" + System.currentTimeMillis() + ".mp4";
                // Puts the local file at video_url into the bucket named in the credentials, and
                // keeps the returned task so it can be cancelled.
                task = oosUtils.asyncPutDDObject(res.getData().getBucket(), objectKey, video_url, new OOSUtils.OOSListener() {
                    @Override
                    public void onSuccess(String path) {
                        notifyUploadSuccess(path);
                    }

                    @Override
                    public void onFailure() {
                        uploadFailed();
                    }

                    @Override
                    public void onProcess(int current, int sum) {
                        // The bar's maximum follows the total the store reports, so current 512 of
                        // sum 2048 fills a quarter.
                        upload_progress.setMax(sum);
                        upload_progress.setProgress(current);
                    }
                });
            }
        });
    }

    private void notifyUploadSuccess(String path) {
        UploadNotifyRequest request = new UploadNotifyRequest();
        request.token = ((KidsMindApplication) getApplication()).getToken();
        // Title and description are read again, trimmed, when the file is stored, so edits made
        // during the transfer are sent.
        request.title = upload_title.getText().toString().trim();
        request.description = upload_desc.getText().toString().trim();
        request.videoPath = path;
        HttpConnector.getInstance().httpPost(AppConfig.UPLOAD_NOTIFY, request.toJsonString(), new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                VideoEditResponse res = GsonUtil.parse(response, VideoEditResponse.class);
                // Only a successful reply records the event, shows success and closes the screen;
                // any other reply re-enables the button for a new attempt.
                if (res != null && res.isSucess()) {
                    BaiduUtils.onEvent(UploadVideoActivity.this, "user_upload_video_success", getString(R.string.upload_success));
                    Toast.makeText(UploadVideoActivity.this, R.string.upload_success, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    uploadFailed();
                }
            }
        });
    }

    /**
     * Resets the screen so the button accepts a new attempt, which starts again from the
     * credential request.
     */
    private void uploadFailed() {
        upload_progress.setVisibility(View.GONE);
        upload_btn.setEnabled(true);
        Toast.makeText(this, R.string.upload_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Stops a store transfer that is still running when the screen closes.
        if (task != null && !task.isCompleted()) {
            task.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page statistics are started here and stopped in onPause, following the screen's
        // visibility.
        BaiduUtils.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduUtils.onPause(this);
    }

    /** Tells the server of a video put into the object store under videoPath. */
    static class UploadNotifyRequest extends ProtocolRequest {
        /**
         * Filled by notifyUploadSuccess just before the request is sent.
         */
        String token;
        String title;
        String description;
        String videoPath;
    }
}
