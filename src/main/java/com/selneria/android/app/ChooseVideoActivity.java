/*
 * Lets the user pick a video to upload from a four-column grid whose first two tiles are fixed
 * action entries: recording with the camera and opening another video chooser activity. A
 * background AsyncTask queries the external MediaStore video table and then adds non-empty .mp4
 * files from the recording directory. It then signals the main thread through LoadHandler with a
 * 200 ms delayed message, which calls initRecyclerView to create or refresh the adapter. The first
 * scan writes straight into sysVideoList, while rescans in onRestart fill sysTempVideoList, which
 * is swapped into sysVideoList only on the main thread. Tapping a video, or finishing a recording,
 * opens PreviewVideoActivity with the file path.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selneria.android.app.uitls.AppUtils;
import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.ScreenUtils;
import com.selneria.android.app.uitls.VideoThumbLoader;
import com.selneria.android.app.views.refresh.RefreshRecyclerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

public class ChooseVideoActivity extends Activity {
    private VideoGridViewAdapter mAdapter;
    /**
     * Backing list of the adapter; real videos start at index 2, after two empty VideoInfo
     * placeholders. Only the first scan writes it off the main thread, and at that point no
     * adapter exists yet.
     */
    private List<VideoInfo> sysVideoList = null;
    /**
     * Non-null only while a rescan is building a fresh list. setVideoList and addVideoItem then
     * append here instead of to sysVideoList, and initRecyclerView copies the items over and sets
     * this back to null.
     */
    private List<VideoInfo> sysTempVideoList = null;
    private RefreshRecyclerView mContentList;
    private int screenWidth = 0;
    private ProgressBar progress_loading;
    private VideoThumbLoader mVideoThumbLoader;
    private SearchVideoTask searchVideoTask;
    private LoadHandler mHandler;

    /**
     * Directory where openCamera saves recordings; setVideoList also lists its .mp4 files after
     * the MediaStore rows.
     */
    private final String videoTempPath = Environment.getExternalStorageDirectory().getPath() + "/kidsmind/video/temp";
    /**
     * Target file of the latest recording. It is built when the camera tile is tapped and read
     * later by openCamera and onActivityResult.
     */
    private String videoTempUrl = "";
    /**
     * Set when a recording returns RESULT_OK, so the next onRestart skips one rescan.
     */
    private boolean isCameraBack = false;
    public boolean isPhone = true;

    /**
     * Runs on the main thread from LoadHandler after a scan. When a rescan produced
     * sysTempVideoList, its items replace the contents of sysVideoList in place, so the adapter
     * keeps reading the same list object. The temp list is then dropped so later writes go to
     * sysVideoList. The adapter is created on the first call and only notified on later calls.
     */
    private void initRecyclerView() {
        if (sysTempVideoList != null) {
            sysVideoList.clear();
            sysVideoList.addAll(sysTempVideoList);
            sysTempVideoList.clear();
            sysTempVideoList = null;
        }

        if (mAdapter == null) {
            mAdapter = new VideoGridViewAdapter();
            mContentList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Hides the spinner that has been visible since onCreate.
        progress_loading.setVisibility(View.GONE);
    }

    /**
     * Appends each non-empty regular file in the directory whose extension is mp4,
     * case-insensitively, as a VideoInfo with a fixed MIME type. A missing path or a path that is
     * not a directory adds nothing.
     */
    private void addVideoItem(String _videoPath) {
        File file = null;
        try {
            file = new File(_videoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file == null || !file.exists() || !file.isDirectory()) return;
        File[] subFile = file.listFiles();
        VideoInfo info = null;
        for (int i = 0; i < subFile.length; i++) {
            // The extension is the text after the last dot, lowercased: "Clip.MP4" has its last
            // dot at index 4, so substring(5) gives "MP4" and then "mp4". A name without a dot
            // yields the whole name, since lastIndexOf returns -1 and the substring starts at 0.
            String fileExt = subFile[i].getName().substring(subFile[i].getName().lastIndexOf(".") + 1).toLowerCase(Locale.getDefault());
            if (subFile[i].isFile() && subFile[i].length() > 0 && fileExt.equals("mp4")) {
                info = new VideoInfo();
                info.setPath(subFile[i].getAbsolutePath());
                info.setTitle(subFile[i].getName());
                info.setDisplayName(subFile[i].getName());
                info.setMimeType("video/mp4");
                // A file whose name matches a display name already collected is skipped, so a
                // recording that MediaStore also returned is listed once.
                if (!findVideoExists(info.getDisplayName())) {
                    if (sysTempVideoList != null) {
                        sysTempVideoList.add(info);
                    } else {
                        sysVideoList.add(info);
                    }
                }
            }
        }
    }


    /**
     * Searches whichever list the current scan is filling (the temp list if it exists), comparing
     * display names exactly, one entry at a time.
     */
    private boolean findVideoExists(String name) {
        // 跳过前两项入口占位
        if (sysTempVideoList == null) {
            for (int i = 2, j = sysVideoList.size(); i < j; i++) {
                if (name.equals(sysVideoList.get(i).getDisplayName())) return true;
            }
            return false;
        } else {
            for (int i = 2, j = sysTempVideoList.size(); i < j; i++) {
                if (name.equals(sysTempVideoList.get(i).getDisplayName())) return true;
            }
            return false;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断是否是平板
        if (ScreenUtils.isPhone(this)) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isPhone = true;
        } else {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isPhone = false;
        }
        setContentView(R.layout.choose_video_activity);

        // Created before any scan starts, because the task's onPostExecute posts to mHandler and
        // the adapter uses mVideoThumbLoader.
        mVideoThumbLoader = new VideoThumbLoader();
        searchVideoTask = new SearchVideoTask();
        mHandler = new LoadHandler(this);

        progress_loading = (ProgressBar) findViewById(R.id.progress_loading);
        progress_loading.setVisibility(View.VISIBLE);

        View exit_btn = findViewById(R.id.exit_btn);

        // On tablets, the first child of the exit button is resized to the landscape dimensions;
        // the cast requires exit_btn to be a ViewGroup.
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

        // screenWidth is read before any ViewHolder exists, since each holder sizes its tile from
        // it.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        int height = metric.heightPixels;
        int densityDpi = metric.densityDpi;

        Log.e("zhangsan", "width=" + screenWidth + ", height=" + height + ", densityDpi=" + densityDpi);
        // The list starts empty with sysTempVideoList null, so the first scan writes straight into
        // it.
        sysVideoList = new ArrayList<VideoInfo>();

        Log.e("zhangsan", "ChooseVideoActivity onCreate new sysVideoList");

        mContentList = (RefreshRecyclerView) findViewById(R.id.content_list);
        mContentList.setRefreshEnable(false);

        // Four columns; ViewHolder divides the width by the same 4.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mContentList.setLayoutManager(manager);
        PaddingItemDecoration paddingItemDecoration = new PaddingItemDecoration(1);
        mContentList.addItemDecoration(paddingItemDecoration);


        // On API 23 and above the scan waits for storage permission, and request code 666 ties
        // this request to onRequestPermissionsResult. Below 23 the scan starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasWriteContactsPermission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 666);
            } else {
                // Each scan is started on its own new cached thread pool.
                searchVideoTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{""});
                showUploadTips();
            }
        } else {
            searchVideoTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{""});
            showUploadTips();
        }

    }


    /**
     * Handles the two permission requests made in this class. A granted storage request (666)
     * starts the first scan; any other outcome for 666 finishes the activity. A granted camera
     * request (667) opens the recorder, and a denied one leaves the grid as it is.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 666) {
            if (permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    searchVideoTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{""});
                    showUploadTips();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else if (requestCode == 667) {
            if (permissions[0].equals(android.Manifest.permission.CAMERA)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
            }
        }
    }

    /**
     * Rescans whenever the activity returns to the foreground, for example after the preview or
     * tips screens, so files added meanwhile appear.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("zhangsan", "ChooseVideoActivity onRestart");
        showUploadTips();
        // The first onRestart after a successful capture skips the rescan. It also clears the
        // flag, so later restarts rescan again.
        if (!isCameraBack) {
            // A scan that has not finished yet is left to complete, and its result is shown then.
            if (searchVideoTask != null && searchVideoTask.getStatus() != AsyncTask.Status.FINISHED) {
                return;
            }
            // A result still waiting in the handler belongs to the earlier scan. The new scan
            // posts its own.
            mHandler.removeMessages(0);
            // Rescan results go to a fresh temp list, so sysVideoList, which the adapter is
            // reading, is not changed off the main thread.
            sysTempVideoList = new ArrayList<VideoInfo>();
            // An AsyncTask instance can execute only once, so each rescan needs a new one.
            searchVideoTask = new SearchVideoTask();
            searchVideoTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{""});
        } else {
            isCameraBack = false;
        }
    }

    /**
     * Opens UploadTipsActivity while the shared preference first_upload_tips is true or not yet
     * set; this method only reads the flag.
     */
    private void showUploadTips() {
        boolean showTips = AppUtils.getBooleanSharedPreferences(this, "first_upload_tips", true);
        if (showTips) {
            startActivity(new Intent(this, UploadTipsActivity.class));
        }
    }

    /**
     * Cancels a scan that is still running, with interruption, and stops the thumbnail loader's
     * tasks. A cancelled AsyncTask does not run onPostExecute, so no handler message is posted for
     * it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchVideoTask != null && searchVideoTask.getStatus() == AsyncTask.Status.RUNNING) {
            boolean shutdownFlag = searchVideoTask.cancel(true);
            Log.e("zhangsan", "ChooseVideoActivity searchWeixinVideoTask cancel, " + shutdownFlag);
            searchVideoTask = null;
        }
        if (mVideoThumbLoader != null) mVideoThumbLoader.stopAllAsynctask();
    }

    /**
     * Runs on the scan's background thread. It adds the two placeholders, then one VideoInfo per
     * row of the external MediaStore video table, then the recording directory's files through
     * addVideoItem. Every item goes to sysTempVideoList when it exists, otherwise to sysVideoList.
     */
    private void setVideoList() {
        // 前两项为拍摄和微信入口占位
        if (sysTempVideoList != null) {
            sysTempVideoList.add(new VideoInfo());
            sysTempVideoList.add(new VideoInfo());
        } else {
            sysVideoList.add(new VideoInfo());
            sysVideoList.add(new VideoInfo());
        }
        String[] thumbColumns = new String[]{MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID};

        String[] mediaColumns = new String[]{MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME};
        // No selection is given, so every external video row is returned, in the provider's
        // default order.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                VideoInfo info = new VideoInfo();
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));

                // One extra thumbnail query per video, matched on VIDEO_ID; when it has no row,
                // thumbPath stays null.
                Cursor thumbCursor = getContentResolver()
                        .query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                                MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                if (thumbCursor != null && thumbCursor.moveToFirst()) {

                    info.setThumbPath(thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
                    Log.e("zhangsan", "ThumbPath:" + info.getThumbPath());
                }
                if (thumbCursor != null) {
                    thumbCursor.close();
                }
                // If the cursor is closed mid-loop, the method returns at once, without adding the
                // current row or scanning the recording directory.
                if (!cursor.isClosed()) {
                    info.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    info.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                    info.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                    info.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                } else {
                    return;
                }
                if (sysTempVideoList != null) {
                    sysTempVideoList.add(info);
                } else {
                    sysVideoList.add(info);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // Runs after the MediaStore rows, so findVideoExists can compare directory files against
        // them.
        addVideoItem(videoTempPath);
    }

    /**
     * Moves setVideoList onto a background thread; doInBackground ignores its arguments and
     * returns null.
     */
    private class SearchVideoTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            setVideoList();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Message what 0 reaches LoadHandler 200 ms later and triggers initRecyclerView;
            // onRestart removes a pending one before it starts a new scan.
            Message msg = mHandler.obtainMessage(0);
            mHandler.sendMessageDelayed(msg, 200);
        }
    }

    /**
     * Holder for one grid entry; the two placeholders are instances with every field null.
     */
    class VideoInfo {
        private String path;
        private String displayName;
        private String title;
        private String mimeType;
        private ImageView videoPreview;
        private String thumbPath;

        public String getThumbPath() {
            return thumbPath;
        }

        public void setThumbPath(String thumbPath) {
            this.thumbPath = thumbPath;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getMimeType() {
            return mimeType;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public ImageView getVideoPreview() {
            return videoPreview;
        }

        public void setVideoPreview(ImageView videoPreview) {
            this.videoPreview = videoPreview;
        }

    }

    /**
     * Draws sysVideoList directly: positions 0 and 1 are always action tiles, and later positions
     * are video thumbnails.
     */
    class VideoGridViewAdapter extends RecyclerView.Adapter<VideoGridViewAdapter.ViewHolder> {

        /**
         * Item ids are simply the positions.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // Returns the list size, or 0 while the list is null.
            return sysVideoList != null && sysVideoList.size() > 0 ? sysVideoList.size() : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ChooseVideoActivity.this).inflate(R.layout.choose_video_grid_item, parent, false);
            return new VideoGridViewAdapter.ViewHolder(view);
        }

        /**
         * Binds by position. Position 0 is the camera tile, position 1 opens another video chooser
         * activity, and any other position shows the thumbnail of the video at that index.
         */
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            if (position == 0) {
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.icon_layout.setVisibility(View.VISIBLE);
                viewHolder.icon_layout.setBackgroundColor(getResources().getColor(R.color.upload_camera_bg));
                viewHolder.cameraView.setImageResource(R.drawable.camera_video);
                viewHolder.cameraView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each tap builds a new target file name from the current time in
                        // milliseconds and creates its parent directories first, so the recorder
                        // has a directory to write into.
                        videoTempUrl = videoTempPath + "/kids_" + System.currentTimeMillis() + "_video.mp4";
                        try {
                            File file = new File(videoTempUrl);
                            file.getParentFile().mkdirs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Camera permission uses request code 667; the grant branch in
                        // onRequestPermissionsResult opens the camera with the videoTempUrl set
                        // here.
                        if (Build.VERSION.SDK_INT >= 23) {
                            int hasWriteContactsPermission = checkSelfPermission(android.Manifest.permission.CAMERA);
                            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 667);
                            } else {
                                openCamera();
                            }
                        } else {
                            openCamera();
                        }
                    }
                });
                // Action tiles reset the image tag to an empty string.
                viewHolder.imageView.setTag("");
            } else if (position == 1) {
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.icon_layout.setVisibility(View.VISIBLE);
                viewHolder.icon_layout.setBackgroundColor(getResources().getColor(R.color.upload_weixin_bg));
                viewHolder.cameraView.setImageResource(R.drawable.wechat_find_video);
                viewHolder.cameraView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChooseVideoActivity.this, ChooseVideoFromWechatActivity.class);
                        startActivity(intent);
                    }
                });
                viewHolder.imageView.setTag("");
            } else {
                try {
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    viewHolder.icon_layout.setVisibility(View.GONE);

                    // The tag holds the bound video's path and is set before loading starts.
                    viewHolder.imageView.setTag(sysVideoList.get(position).getPath());

                    // The default image goes in first, so a recycled holder stops showing the
                    // previous video's thumbnail until the loader fills it.
                    viewHolder.imageView.setImageResource(R.drawable.cartoon_icon_default);
                    mVideoThumbLoader.showThumbByAsyncTask(sysVideoList.get(position).getPath(), viewHolder.imageView);
                } catch (Exception e) {
                    viewHolder.imageView.setTag("");
                    viewHolder.imageView.setImageResource(R.drawable.cartoon_icon_default);
                    e.printStackTrace();
                }
                viewHolder.imageView.setBackgroundResource(R.drawable.empty);
                // position is captured at bind time, and the listener reads the list at that index
                // when tapped.
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChooseVideoActivity.this, PreviewVideoActivity.class);
                        intent.putExtra("video_url", sysVideoList.get(position).getPath());
                        startActivity(intent);
                    }
                });
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout icon_layout;
            public ImageView imageView;
            public ImageView cameraView;
            View itemView;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                icon_layout = (RelativeLayout) itemView.findViewById(R.id.icon_layout);
                imageView = (ImageView) itemView.findViewById(R.id.app_icon);
                cameraView = (ImageView) itemView.findViewById(R.id.camera_icon);
                ViewGroup.LayoutParams para = imageView.getLayoutParams();

                // Each tile is square, a quarter of the screen width minus 20 px: a width of 1080
                // gives (1080 - 20) / 4 = 265 px by 265 px. The same params object is applied to
                // both views.
                para.width = (screenWidth - 20) / 4;
                para.height = para.width;
                imageView.setLayoutParams(para);
                icon_layout.setLayoutParams(para);
            }

        }
    }

    /**
     * 处理拍摄视频后的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("zhangsan", "onActivityResult resultCode=" + resultCode);
        // Only request 1000 from openCamera with RESULT_OK counts. The recording is taken from
        // videoTempUrl, not from data, and a cancelled capture changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            Log.e("zhangsan", "video callback url=" + videoTempUrl);
            // Makes the onRestart that follows skip its rescan once.
            isCameraBack = true;
            Intent intent = new Intent(ChooseVideoActivity.this, PreviewVideoActivity.class);
            intent.putExtra("video_url", videoTempUrl);
            startActivity(intent);
        }
    }

    /**
     * Logs an event, then launches the system video-capture intent with EXTRA_OUTPUT pointing at
     * videoTempUrl, which the camera tile must already have set. The result arrives in
     * onActivityResult with code 1000.
     */
    private void openCamera() {
        BaiduUtils.onEvent(this, "user_upload_video_camera", getResources().getString(R.string.video_record));
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(videoTempUrl)));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("zhangsan", "ChooseVideoActivity onResume");
        BaiduUtils.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduUtils.onPause(this);
    }

    /**
     * Gives each item a left and bottom offset of mSpace pixels; onCreate passes 1.
     */
    class PaddingItemDecoration extends RecyclerView.ItemDecoration {
        private int mSpace;

        public PaddingItemDecoration(int space) {
            super();
            mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = mSpace;
            outRect.bottom = mSpace;
        }
    }

    /**
     * Runs initRecyclerView for message what 0 on the looper it was created with, the main thread
     * when built in onCreate. It reaches the activity through a weak reference, drops the message
     * once that reference is cleared, and ignores other what values.
     */
    private class LoadHandler extends Handler {
        private final WeakReference<ChooseVideoActivity> mTarget;

        LoadHandler(ChooseVideoActivity target) {
            mTarget = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mTarget.get() != null) {
                switch (msg.what) {
                    case 0:
                        mTarget.get().initRecyclerView();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
