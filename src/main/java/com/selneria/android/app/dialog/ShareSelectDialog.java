/*
 * Presents a full-screen share sheet with five targets and forwards the chosen share to an entry
 * activity. A click stores the target in shareType (0 to 4) and calls startParse. startParse
 * either opens the share at once when there is no image URL, or has Glide fetch the image as a
 * bitmap. A loaded bitmap goes to a CompressImageTask, which scales it down to a 300-pixel short
 * side and JPEG-compresses it off the main thread, then hands the bytes to openShareActivity.
 * openShareActivity builds the intent, starts it and dismisses the dialog, and dismiss cancels a
 * compression task that is still running.
 */
package com.selneria.android.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.selneria.android.app.R;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.StringUtils;
import com.selneria.android.app.wxapi.TXEntryActivity;
import com.selneria.android.app.wxapi.WBEntryActivity;
import com.selneria.android.app.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Executors;

/**
 * Dialog that display the share content type,such as Wechat Friend,Wechat circle of Friend,command share.
 *
 */
public class ShareSelectDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout root_layout;
    private LinearLayout linear_content;
    private RelativeLayout share_wx_friend, share_wx, share_wb, share_qzone, share_qq;
    private TextView do_cancel;


    private Activity mContext;
    private String shareUrl;
    private String desc;
    private String imgUrl;
    private String videoId;
    /**
     * Set by onClick before startParse and read later by openShareActivity, possibly only after
     * the asynchronous image load and compression finish.
     */
    private int shareType = 0;
    private CompressImageTask compressImageTask;

    public ShareSelectDialog(Activity context) {
        super(context, com.selneria.android.app.R.style.full_dialog_statusbar);
        mContext = context;
    }

    public ShareSelectDialog(Activity context, String _shareUrl, String _desc, String _imgUrl, String _videoId) {
        super(context, com.selneria.android.app.R.style.full_dialog_statusbar);
        mContext = context;
        shareUrl = _shareUrl;
        desc = _desc;
        imgUrl = _imgUrl;
        videoId = _videoId;
    }

    /**
     * 将窗口高度设为屏幕高度减去可见区域顶部偏移
     */
    private void applyCompat() {
        WindowManager.LayoutParams lay = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //get the screen height
        // the visiable screen height
        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        // Example: a 1920-pixel-tall display with the visible frame starting at 72 gives a window
        // height of 1848.
        lay.height = dm.heightPixels - rect.top;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyCompat();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// #输入法无法显示的
        // Touches outside the window cancel it; taps on root_layout inside the window are handled
        // by onClick, which also dismisses.
        setCanceledOnTouchOutside(true);
        setContentView(com.selneria.android.app.R.layout.share_select_dialog);

        // Initial task. startParse creates a fresh task for each image share.
        compressImageTask = new CompressImageTask();
        initView();
    }

    private void initView() {
        root_layout = (RelativeLayout) this.findViewById(R.id.root_layout);
        linear_content = (LinearLayout) this.findViewById(R.id.linear_content);

        share_wx_friend = (RelativeLayout) this.findViewById(R.id.share_wx_friend);
        share_wx = (RelativeLayout) this.findViewById(R.id.share_wx);
        share_wb = (RelativeLayout) this.findViewById(R.id.share_wb);
        share_qzone = (RelativeLayout) this.findViewById(R.id.share_qzone);
        share_qq = (RelativeLayout) this.findViewById(R.id.share_qq);
        do_cancel = (TextView) this.findViewById(R.id.do_cancel);


        root_layout.setOnClickListener(this);
        // linear_content has a listener but no case in onClick, so taps on the content panel are
        // consumed there and never reach root_layout, which would dismiss.
        linear_content.setOnClickListener(this);
        share_wx_friend.setOnClickListener(this);
        share_wx.setOnClickListener(this);
        share_wb.setOnClickListener(this);
        share_qzone.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        do_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_layout:
            case R.id.do_cancel:
                this.dismiss();
                break;
            case R.id.share_wx_friend:
                shareType = 0;
                startParse();
                break;
            case R.id.share_wx:
                shareType = 1;
                startParse();
                break;
            case R.id.share_wb:
                shareType = 2;
                startParse();
                break;
            case R.id.share_qzone:
                shareType = 3;
                startParse();
                break;
            case R.id.share_qq:
                shareType = 4;
                startParse();
                break;
        }
    }

    private void startParse() {
        Log.e("devlog", "shareUrl=" + shareUrl);
        // Without an image URL the share opens right away with no thumbnail bytes.
        if (StringUtils.isEmpty(imgUrl)) {
            openShareActivity(null);
        } else {

            Glide.with(mContext)
                    .load(imgUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(300, 300) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed load is logged and the share opens without a thumbnail.
                            super.onLoadFailed(e, errorDrawable);
                            Log.e("devlog", "ShareSelectDialog asBitmap onLoadFailed");
                            openShareActivity(null);
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            Log.e("devlog", "startParse share use imageLoader onLoadingComplete");

                            // Each loaded bitmap gets a new task on a new cached thread pool; the
                            // field is reassigned so that dismiss checks the task that is actually
                            // running.
                            compressImageTask = new CompressImageTask();
                            compressImageTask.executeOnExecutor(Executors.newCachedThreadPool(), bitmap);

                        }
                    });

        }
    }

    private void openShareActivity(byte[] bitmap) {
        Intent intent = null;
        Bundle bundle = new Bundle();
        if (shareType == 0) {//share to wx friend
            intent = new Intent(mContext, WXEntryActivity.class);
        } else if (shareType == 1) {//share to wx
            intent = new Intent(mContext, WXEntryActivity.class);
            // isSceneSession is set only for target 1 here and target 4 below, telling apart the
            // two targets that share each entry activity.
            bundle.putBoolean("isSceneSession", true);
        } else if (shareType == 2) {//share to wb
            intent = new Intent(mContext, WBEntryActivity.class);
        } else if (shareType == 3) {//share to qzone
            intent = new Intent(mContext, TXEntryActivity.class);
            bundle.putString("wx_img_url", imgUrl);
        } else if (shareType == 4) {//share to qq
            intent = new Intent(mContext, TXEntryActivity.class);
            bundle.putString("wx_img_url", imgUrl);
            bundle.putBoolean("isSceneSession", true);
        }

        bundle.putString("wx_url", shareUrl);
        bundle.putString("wx_title", desc);
        bundle.putString("wx_video_id", videoId);
        // Only targets 0 to 2 carry the compressed thumbnail bytes, which may be null; targets 3
        // and 4 get the image URL under wx_img_url instead.
        if (shareType != 3 && shareType != 4) {
            bundle.putParcelable("wx_bitmap", null);
            bundle.putByteArray("wx_thumb_data", bitmap);
        }
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        // Dismissing after the launch also runs the task-cancel check in dismiss.
        this.dismiss();
    }

    private Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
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
        // Example: scaling 600x400 to 450x300 gives 0.75 on both axes; createBitmap applies the
        // matrix to the whole source with filtering.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    private byte[] compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
        int options = 100;
        int allowMaxLength = 15;
        // Because of integer division, the loop continues while the output is 16384 bytes or more;
        // quality steps through 90, 80 and so on down to 10.
        while (baos.toByteArray().length / 1024 > allowMaxLength) { // 循环判断如果压缩后图片是否大于15kb,大于继续压缩
            Log.e("devlog", "compressImage size=" + baos.toByteArray().length / 1024 + " kb");
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            // If even quality 10 is still too large, the method returns null, and the share then
            // opens without thumbnail bytes.
            if (options <= 0) {
                return null;
            }
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        Log.e("devlog", "!!!compressImage size=" + baos.toByteArray().length / 1024 + " kb");
        return baos.toByteArray();
    }

    private class CompressImageTask extends AsyncTask<Bitmap, Void, byte[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected byte[] doInBackground(Bitmap... urls) {
            Bitmap bitmap = urls[0];
            // Only images with a side above 300 are scaled. The shorter side becomes 300 and the
            // longer side keeps the aspect ratio, truncated by integer division. Example: 600x400
            // becomes 450x300, and 400x800 becomes 300x600.
            if (bitmap.getWidth() > 300 || bitmap.getHeight() > 300) {
                int newWidth, newHeight;
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    newWidth = 300;
                    newHeight = newWidth * bitmap.getHeight() / bitmap.getWidth();
                } else {
                    newHeight = 300;
                    newWidth = newHeight * bitmap.getWidth() / bitmap.getHeight();
                }
                Log.e("devlog", "newWidth=" + newWidth + ", newHeight=" + newHeight);
                bitmap = zoomImage(bitmap, newWidth, newHeight);
            }
            return compressImage(bitmap);
        }

        @Override
        protected void onPostExecute(byte[] bitmap) {
            // Runs on the main thread after compression; a task cancelled by dismiss does not
            // reach this callback.
            openShareActivity(bitmap);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only a RUNNING task is cancelled; the initial task made in onCreate is never executed,
        // so it stays PENDING and is left alone.
        if (compressImageTask != null && compressImageTask.getStatus() == AsyncTask.Status.RUNNING) {
            compressImageTask.cancel(true);
            compressImageTask = null;
        }
    }

}
