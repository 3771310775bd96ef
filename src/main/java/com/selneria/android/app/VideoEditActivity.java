/*
 * Lets the user change one uploaded video's description, visibility and cover image, and reports
 * back to the caller whether anything changed. On creation it reads the video id from the
 * launching intent, wires the buttons and fetches the video's current info, which fills the form
 * and is kept for deriving the cover's storage key. Saving posts the form fields. Picking an image
 * decodes it, writes a scaled JPEG to a shared temporary file on a background task, uploads that
 * file with credentials fetched from the server, and then notifies the server. The isOptEdit flag
 * and videoId are returned through finish, which also cancels a pending upload.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.text.Selection;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.selneria.android.app.config.AppConfig;
import com.selneria.android.app.entity.OOSRequest;
import com.selneria.android.app.entity.OOSResponse;
import com.selneria.android.app.entity.UserUploadItemRequest;
import com.selneria.android.app.entity.UserUploadItemResponse;
import com.selneria.android.app.entity.VideoEditRequest;
import com.selneria.android.app.entity.VideoEditResponse;
import com.selneria.android.app.entity.VideoFocusItem;
import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.OOSUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.Executors;

public class VideoEditActivity extends Activity {

    /**
     * Shown while a save or a cover change is in progress; the save button ignores taps while it
     * is visible, so it doubles as a busy flag.
     */
    private ProgressBar progress_loading;

    private TextView exit_btn;
    private TextView ok_btn;
    private EditText video_edit_desc;

    /**
     * Visibility codes map as item0 to 0, item1 to 2 and item2 (or nothing checked) to 1, the same
     * way when loading and saving.
     */
    private RadioButton visible_radio_item0;
    private RadioButton visible_radio_item1;
    private RadioButton visible_radio_item2;
    private ImageView video_image;

    /**
     * Read from the "videoId" intent extra; sent as an integer in the edit and notify requests, as
     * a string in the info query, and handed back to the caller in finish.
     */
    private String videoId;
    /**
     * Null until the info query succeeds; uploadNewVideoImage treats null as a failure because the
     * upload key is derived from this item's image URL.
     */
    private VideoFocusItem videoFocusItem;

    private RelativeLayout video_image_layout;

    /**
     * Created from the first successful credentials response and then reused for later uploads on
     * this screen.
     */
    private OOSUtils oosUtils;
    /**
     * The running upload, kept so finish can cancel it if it has not completed.
     */
    private OSSAsyncTask task;

    /**
     * One temporary file shared by the writer, the background decode and the uploader; onDestroy
     * deletes it.
     */
    private final String video_preview_url = Environment.getExternalStorageDirectory().getPath()
            + "/kidsmind/video/temp/video_preview.jpg";

    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    public static final int VIDEO_IMAGE_EDIT_RESULT_CODE = 124;

    /**
     * Becomes true after a successful text save or a successful cover upload, and is returned as
     * the "isOptEdit" extra.
     */
    private boolean isOptEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_edit_activity);
        // Must be read before initView, because initView starts the info query that sends this id.
        videoId = getIntent().getStringExtra("videoId");
        initView();
    }

    private void initView() {
        progress_loading = (ProgressBar) findViewById(R.id.progress_loading);
        exit_btn = (TextView) findViewById(R.id.exit_btn);
        ok_btn = (TextView) findViewById(R.id.ok_btn);
        visible_radio_item0 = (RadioButton) findViewById(R.id.visible_radio_item0);
        visible_radio_item1 = (RadioButton) findViewById(R.id.visible_radio_item1);
        visible_radio_item2 = (RadioButton) findViewById(R.id.visible_radio_item2);
        video_image = (ImageView) findViewById(R.id.video_image);
        video_edit_desc = (EditText) findViewById(R.id.video_edit_desc);
        video_image_layout = (RelativeLayout) findViewById(R.id.video_image_layout);
        // Opens the system content picker for any image type; the chosen image comes back in
        // onActivityResult.
        video_image_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiduUtils.onEvent(VideoEditActivity.this, "click_edit_video_image", getResources().getString(R.string.click_edit_video_image));
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, VIDEO_IMAGE_EDIT_RESULT_CODE);
            }
        });
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking visibility first keeps a second tap from sending another request while
                // one is pending.
                if (progress_loading != null && progress_loading.getVisibility() != View.VISIBLE) {
                    progress_loading.setVisibility(View.VISIBLE);
                    BaiduUtils.onEvent(VideoEditActivity.this, "click_save_video_edit", getResources().getString(R.string.click_save_video_edit));
                    requestVideoEditAction();
                }
            }
        });
        // Started after the listeners are set; the form fields are filled only when the response
        // arrives.
        queryUploadVideoItem();
    }

    /**
     * Sends the trimmed text as both description and title, with the encryption code taken from
     * the radio buttons. On success it shows a tip, marks the edit and closes after 500 ms so the
     * tip can be seen; a null or failed response hides the spinner and shows the timeout tip.
     */
    private void requestVideoEditAction() {
        String url = "https://api.videoapp.example/video/edit.do";
        VideoEditRequest request = new VideoEditRequest();
        String token = ((KidsMindApplication) getApplication()).getToken();
        request.setToken(token);
        request.setType("edit");
        request.setVideoId(Integer.valueOf(videoId));
        request.setDescription(video_edit_desc.getText().toString().trim());
        request.setTitle(video_edit_desc.getText().toString().trim());
        // For example, checking item1 sends 2, which is the same value that checks item1 when the
        // info is loaded.
        if (visible_radio_item0.isChecked()) {
            request.setEncryption(0);
        } else if (visible_radio_item1.isChecked()) {
            request.setEncryption(2);
        } else {
            request.setEncryption(1);
        }

        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                VideoEditResponse res = GsonUtil.parse(response, VideoEditResponse.class);
                if (null != res && res.isSucess()) {
                    showTips(R.string.edit_video_success);
                    isOptEdit = true;
                    // Posted on a view so it runs on the UI thread; the isFinishing check skips it
                    // if the screen is already closing.
                    video_edit_desc.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                progress_loading.setVisibility(View.GONE);
                                finish();
                            }
                        }
                    }, 500);
                } else {
                    progress_loading.setVisibility(View.GONE);
                    showTips(R.string.visit_timeout);
                }
            }
        });
    }

    /**
     * Tells the server the cover was replaced; it is called only from the upload's onSuccess. Both
     * branches hide the spinner that was shown when the image was picked.
     */
    private void notifyEditVideoImageSuccess() {
        String url = "https://api.videoapp.example/video/uploadimg/notify.do";
        VideoEditRequest request = new VideoEditRequest();
        String token = ((KidsMindApplication) getApplication()).getToken();
        request.setToken(token);
        request.setVideoId(Integer.valueOf(videoId));

        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                VideoEditResponse res = GsonUtil.parse(response, VideoEditResponse.class);
                if (null != res && res.isSucess() && VideoEditActivity.this != null && !VideoEditActivity.this.isFinishing()) {
                    showTips(R.string.edit_video_image_success);
                    progress_loading.setVisibility(View.GONE);
                } else {
                    progress_loading.setVisibility(View.GONE);
                    showTips(R.string.visit_timeout);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only picker results that came back with RESULT_OK; other results go straight to
        // super.
        if (requestCode == VIDEO_IMAGE_EDIT_RESULT_CODE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Log.e("uri", uri.toString());
            ContentResolver cr = this.getContentResolver();
            try {
                // The spinner stays visible across the save, upload and notify steps until one of
                // them ends.
                progress_loading.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
                // Runs on a new cached thread pool instead of AsyncTask's default serial executor.
                new saveUserChooseImageTask().executeOnExecutor(Executors.newCachedThreadPool(), bitmap);
            } catch (FileNotFoundException e) {
                Log.e("Exception", e.getMessage());
                progress_loading.setVisibility(View.GONE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the chosen bitmap to the temporary file and then decodes the scaled file again, so
     * the preview shows what will be uploaded; onPostExecute runs on the UI thread, shows it and
     * starts the upload.
     */
    private class saveUserChooseImageTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... urls) {
            boolean result = savePreviewImageToSdcard(urls[0]);
            Log.e("editlog", "save preview image result=" + result);
            // Decodes whether or not the save succeeded; if the file cannot be read, the result is
            // null.
            return BitmapFactory.decodeFile(video_preview_url);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            video_image.setImageBitmap(result);
            uploadNewVideoImage();
        }
    }

    /**
     * Uploading takes two steps: it first posts for an endpoint, key pair and bucket, and then
     * puts the temporary file into that bucket through OOSUtils. Upload success marks the edit and
     * chains to the server notification; failure hides the spinner and shows a tip.
     */
    private void uploadNewVideoImage() {
        OOSUtils.OOSListener listener = new OOSUtils.OOSListener() {
            @Override
            public void onSuccess(String path) {
                isOptEdit = true;
                notifyEditVideoImageSuccess();
            }

            @Override
            public void onFailure() {
                progress_loading.setVisibility(View.GONE);
                showTips(R.string.edit_video_image_fail);
            }

            @Override
            public void onProcess(int current, int sum) {
                Log.e("editlog", "VideoEditActivity onProcess video image current=" + current + ", sum=" + sum);
            }
        };
        String url = AppConfig.ASSUME_ROLE;
        OOSRequest request = new OOSRequest();
        String token = ((KidsMindApplication) getApplication()).getToken();
        request.setToken(token);
        request.setAliyunApi(OOSRequest.ApiType.postObject.toString());
        request.setType(OOSRequest.ImageType.bbs_img.toString());
        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                OOSResponse res = GsonUtil.parse(response, OOSResponse.class);
                if (null != res && res.isSucess() && videoFocusItem != null) {
                    String endpoint = res.getData().getEndPoint();
                    String accessKeyId = res.getData().getAccessKeyId();
                    String accessKeySecret = res.getData().getAccessKeySecret();
                    String bucket = res.getData().getBucket();
                    if (oosUtils == null) {
                        oosUtils = new OOSUtils(VideoEditActivity.this, endpoint, accessKeyId, accessKeySecret);
                    }
                    // The object key is the current image URL from the first "image" onward, so
                    // the new cover takes the existing object's key; for example, a URL ending in
                    // "/image/v/1.jpg" gives "image/v/1.jpg".
                    String fullServerUrl = videoFocusItem.getImgUrl();
                    String serverReltiveUrl = fullServerUrl.substring(fullServerUrl.indexOf("image"), fullServerUrl.length());
                    task = oosUtils.asyncPutDDObject(bucket, serverReltiveUrl, video_preview_url, listener);
                } else {
                    // A missing or failed response, or an item that never loaded, reuses onFailure
                    // to hide the spinner and show the failure tip.
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * Loads the video's current state. The cover is loaded through Glide with imgguid as the cache
     * signature, so a changed guid loads a new image instead of the cached one. The description,
     * cursor and visibility radio are filled from the same item.
     */
    private void queryUploadVideoItem() {
        String url = "https://api.videoapp.example/user/uploadOneVideo/info.do";
        UserUploadItemRequest request = new UserUploadItemRequest();
        String token = ((KidsMindApplication) getApplication()).getToken();
        request.setToken(token);
        request.setVideoId(videoId);

        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                UserUploadItemResponse res = GsonUtil.parse(response, UserUploadItemResponse.class);
                if (null != res && res.isSucess() && !isFinishing()) {
                    videoFocusItem = res.getData();
                    Glide.with(VideoEditActivity.this).load(videoFocusItem.getImgUrlB()).signature(new StringSignature(videoFocusItem.getImgguid()))
                            .centerCrop().placeholder(R.drawable.cartoon_icon_default).error(R.drawable.cartoon_icon_default).into(video_image);
                    video_edit_desc.setText(videoFocusItem.getVideoDescription());
                    // Puts the cursor at the end of the loaded text so typing appends to it.
                    Selection.setSelection(video_edit_desc.getEditableText(), video_edit_desc.getText().length());
                    if (videoFocusItem.getVisible() == 0) {
                        visible_radio_item0.setChecked(true);
                    } else if (videoFocusItem.getVisible() == 2) {
                        visible_radio_item1.setChecked(true);
                    } else {
                        visible_radio_item2.setChecked(true);
                    }
                }
            }
        });
    }

    /**
     * Shows a short Snackbar on the window's decor view, with its text recolored and centered.
     */
    private void showTips(int id) {
        Snackbar snack = Snackbar.make(getWindow().getDecorView(), id, Snackbar.LENGTH_SHORT);
        TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(getResources().getColor(R.color.primary));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        snack.show();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        if (task != null && !task.isCompleted()) {
            task.cancel();
            task = null;
        }
        Intent intent = new Intent();
        intent.putExtra("isOptEdit", isOptEdit);
        intent.putExtra("videoId", videoId);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    public void onResume() {
        super.onResume();
        BaiduUtils.onResume(this);
    }

    public void onPause() {
        super.onPause();
        BaiduUtils.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the temporary cover file so it does not remain after the screen closes.
        File file = new File(video_preview_url);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        super.onDestroy();
    }

    /**
     * Writes the bitmap as a full-quality JPEG, creating the parent folders on first use. Then, in
     * finally, after the stream is closed, it rewrites the file scaled so the shorter side is 300
     * px. It returns false only if the first write threw; scaling errors are only logged.
     */
    private boolean savePreviewImageToSdcard(Bitmap bitmap) {
        FileOutputStream fos = null;
        boolean result = true;
        try {
            File file = new File(video_preview_url);
            if (!file.exists() || !file.isFile()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
                Log.i("editlog", "save image to sdcard, create file=" + file.getPath());
            }
            fos = new FileOutputStream(video_preview_url);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                int newWidth;
                int newHeight;
                // For a portrait 1200x1600 image this gives 300x400; for a landscape 1920x1080
                // image it gives 533x300, since 300*1920/1080 is truncated by integer division.
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    newWidth = 300;
                    newHeight = newWidth * bitmap.getHeight() / bitmap.getWidth();
                } else {
                    newHeight = 300;
                    newWidth = newHeight * bitmap.getWidth() / bitmap.getHeight();
                }
                Log.e("editlog", "newWidth=" + newWidth + ", newHeight=" + newHeight);
                // Source and destination are the same path, so the scaled version replaces the
                // full-quality file.
                boolean yasuoResult = getSmallBitmap(video_preview_url, video_preview_url, newWidth, newHeight);
                Log.e("editlog", "yasuoResult=" + yasuoResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The two int parameters are the target size. It reads the file's bounds without pixels,
     * decodes it subsampled by calculateInSampleSize, stretches the result to exactly the target
     * size and rewrites it as JPEG quality 80. It returns false when the decode gives null.
     */
    private boolean getSmallBitmap(String tempPath, String newPath, int oldWidth, int oldHeight) throws Exception {
        boolean result = true;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(tempPath, options);
        // 计算缩放比例
        options.inSampleSize = calculateInSampleSize(options, oldWidth, oldHeight);
        Log.i("editlog", "big image inSampleSize=" + options.inSampleSize);
        // 按缩放比例解码图片
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(tempPath, options);
        if (bm != null) {
            bm = zoomImage(bm, oldWidth, oldHeight);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                    newPath));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 计算缩放比例
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Stays 1 when neither side exceeds the target. For 1920x1080 against 533x300 both ratios
        // round to 4; the decoder may use a lower power of two, and zoomImage then scales to the
        // exact 533x300.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际高度宽度和目标高度宽度的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中较大的ratio值作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    /**
     * Scales each axis on its own, so the output is exactly newWidth by newHeight and the aspect
     * ratio changes if the two factors differ; the callers pass targets that keep roughly the
     * source's ratio.
     */
    private static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                    double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // The filter flag set to true gives smoother results when the matrix scales the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }
}
