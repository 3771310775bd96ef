package com.selneria.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.selneria.android.app.dialog.LoginDialog;
import com.selneria.android.app.entity.ProtocolRequest;
import com.selneria.android.app.impl.OnLoginSuccessListener;
import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.ScreenUtils;
import com.selneria.android.app.uitls.StringUtils;
import com.selneria.android.app.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.concurrent.Executors;

/**
 * 金币商城的WebView页面
 */
public class IntegrationStoreActivity extends Activity {
    private static final String TAG = IntegrationStoreActivity.class.getSimpleName();
    /**
     * Message codes read by ActionHandler: HANDLER_PROGRESS carries the load percentage in arg1,
     * and HANDLER_RELOAD has no payload.
     */
    private static final int HANDLER_PROGRESS = 4;
    private static final int HANDLER_RELOAD = 5;

    private WebView mWebView;
    private ProgressBar progressBar;
    private ActionHandler mHandler;
    /**
     * Supplies the config URLs, token, profile id, promoter, login type and mobile number that
     * loadUrl and the share and pay branches read.
     */
    private KidsMindApplication application;

    /**
     * Prefixes are matched against the URL-decoded link in shouldOverrideUrlLoading, and the text
     * after the first '?' is read as &-separated key=value pairs.
     */
    private static final String JS_LOGIN = "login://?";
    private static final String JS_SHARE = "share://?";
    private static final String JS_PAY = "pay://promotion?";
    /**
     * Links starting with either of these are left for the WebView to load itself.
     */
    private static final String HTTP_PARM = "http://";
    private static final String HTTPS_PARM = "https://";
    /**
     * Set when a share is launched and cleared by the next onResume, which then posts one
     * HANDLER_RELOAD with a 500 ms delay.
     */
    private boolean isRewardShareCallback = false;

    /**
     * Read from the "type" extra, default 1: 1 selects the scoresMall config URL, 0 selects
     * scoresRule, and any other value selects rewardURL.
     */
    private int pageType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait and every other device to landscape.
        if(ScreenUtils.isPhone(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the web page is laid
        // out above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        application = (KidsMindApplication)getApplication();
        // The handler must exist before loadUrl installs the chrome client, because
        // onProgressChanged posts to it right away.
        mHandler =  new ActionHandler(this);
        setContentView(R.layout.integration_store_activity);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));
        pageType = getIntent().getIntExtra("type", 1);

        // initView must come first because loadUrl uses mWebView, which initView looks up.
        initView();
        loadUrl();
    }

    private void initView(){
        View exit_btn =  findViewById(R.id.exit_btn);
        // On non-phone layouts the first child of exit_btn is resized to the landscape dimensions.
        // This cast needs exit_btn to be a ViewGroup.
        if(!ScreenUtils.isPhone(this)){
            View sub_btn = ((ViewGroup)exit_btn).getChildAt(0);
            ViewGroup.LayoutParams lp = sub_btn.getLayoutParams();
            lp.width = (int)(getResources().getDimensionPixelSize(R.dimen.global_exit_button_width_land));
            lp.height = (int)(getResources().getDimensionPixelSize(R.dimen.global_exit_button_height_land));
            sub_btn.setLayoutParams(lp);
        }
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                finish();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebView = (WebView)findViewById(R.id.webview);

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is on so the page scripts can run and can be called from callJavaScript,
        // while saving form data and passwords is off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);

        // 设置webview缓存
        String appCacheDir = this.getApplication().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setDomStorageEnabled(true);

        // Above API 18 the WebView is drawn with a software layer.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Rebuilds the whole query from the current application state on every call, so a reload sent
     * by ActionHandler after a share picks up a token that has changed. The clients are attached
     * again on each call.
     */
    public void loadUrl(){
        int width = ScreenUtils.getWidthPixels(this), height = ScreenUtils.getHeightPixels(this);
        String url = "";
        if(pageType == 1)
            url = application.getAppConfig("scoresMall");
        else if(pageType == 0)
            url = application.getAppConfig("scoresRule");
        else
            url = application.getAppConfig("rewardURL");
        String token = application.getToken();
        int profileId = application.getProfileId();
        String promoter = application.getPromoter();
        String mobileNum = "";
        boolean isMobileLogin = false;
        KidsMindApplication.LoginType type = ((KidsMindApplication)getApplication()).getLoginType();
        if(type == KidsMindApplication.LoginType.mobileLogin) {
            isMobileLogin = true;
            mobileNum = application.getMoblieNum();
        }
        ProtocolRequest req = new ProtocolRequest();
        StringBuilder sb = new StringBuilder();
        // The leading "?1=1" lets every later parameter be added the same way, beginning with '&'.
        sb.append(url).append("?1=1");
        try {
            // The receiver chain runs before URLEncoder.encode does, so if encoding throws, for
            // example on a null token, "&token=" has already been added and the parameter goes out
            // with an empty value.
            sb.append('&').append("token").append('=').append(URLEncoder.encode(token,"utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append('&').append("profileId").append('=').append(profileId);
        sb.append('&').append("promoter").append('=').append(promoter);
        // Sends true for any device that ScreenUtils does not report as a TV.
        sb.append('&').append("mobile").append('=').append(!ScreenUtils.isTv(this));
        // Screen width and height are sent in dp, not pixels.
        sb.append('&').append("width").append('=').append(ScreenUtils.pxToDp(this, width));
        sb.append('&').append("height").append('=').append(ScreenUtils.pxToDp(this, height));
        sb.append('&').append("mLogin").append('=').append(isMobileLogin);
        sb.append('&').append("appVersion").append('=').append(req.getAppVersion());
        sb.append('&').append("client").append('=').append(req.getClient());
        sb.append('&').append("deviceDRMId").append('=').append(req.getDeviceDRMId());
        sb.append('&').append("partner").append('=').append(req.getPartner());
        sb.append('&').append("operateFrom").append('=').append(req.getOperateFrom());
        sb.append('&').append("deviceModel").append('=').append(req.getDeviceModel());
        sb.append('&').append("lang").append('=').append(req.getLang());
        // mobileNum is added only when the login type is mobileLogin, which is also the case that
        // sends mLogin=true.
        if(isMobileLogin)
            sb.append('&').append("mobileNum").append('=').append(mobileNum);

        mWebView.loadUrl(sb.toString());

        mWebView.setWebChromeClient(new CommWebChromeClient());
        mWebView.setWebViewClient(new CommWebViewClient());
        mWebView.requestFocus();
    }

    /**
     * Scales with a Matrix whose factors are the target size divided by the source size. For
     * example, 600x400 scaled to 450x300 gives 0.75 on both axes. The result is a new bitmap and
     * the source is left as it is.
     */
    private Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight){
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Encodes at JPEG quality 100 and re-encodes 10 points lower each time the output is 16 KB or
     * more, because of integer division: 16,383 bytes counts as 15 and passes. Qualities run from
     * 100 down to 10. If the output is still too large at 10, the next step reaches 0 and the
     * method returns null.
     */
    private byte[] compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while ( baos.toByteArray().length / 1024>15) {
            Log.e("liqy", "compressImage size="+(baos.toByteArray().length / 1024 )+" kb");
            baos.reset();
            options -= 10;
            if(options <= 0)
               return null;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        Log.e("liqy", "!!!compressImage size="+(baos.toByteArray().length / 1024 )+" kb");
        return baos.toByteArray();
    }
    /**
     * Scales and compresses a thumbnail in the background, then opens the share screen on the main
     * thread with the fixed url and title. The thumbnail bytes can be null.
     */
    private class CompressImageTask extends AsyncTask<Bitmap, Void, byte[]>{
        private String url, title;
        public CompressImageTask(String url, String title) {
            this.url = url;
            this.title = title;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected byte[] doInBackground(Bitmap... urls) {
            Bitmap bitmap = urls[0];
            // When either side is over 300, the shorter side becomes 300 and the other keeps the
            // aspect ratio, using integer arithmetic. For 600x1200, newHeight = 300*1200/600 =
            // 600, giving 300x600. For 200x400 the image is scaled up to 300x600 as well.
            if(bitmap.getWidth()>300||bitmap.getHeight()>300){
                int newWidth = 300, newHeight = 300;
                if(bitmap.getHeight()>bitmap.getWidth()){
                    newHeight = newWidth*bitmap.getHeight()/bitmap.getWidth();
                }else{
                    newWidth = newHeight*bitmap.getWidth()/bitmap.getHeight();
                }
                Log.e("liqy", "newWidth="+newWidth+", newHeight="+newHeight);
                bitmap = zoomImage(bitmap, newWidth, newHeight);
            }
            return compressImage(bitmap);
        }

        @Override
        protected void onPostExecute(byte[] bitmap) {
            Intent intent = new Intent(IntegrationStoreActivity.this, WXEntryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("wx_url", url);
            bundle.putString("wx_title", title);
            // No Parcelable bitmap is sent; the thumbnail travels only as the JPEG bytes in
            // wx_thumb_data.
            bundle.putParcelable("wx_bitmap", null);
            bundle.putByteArray("wx_thumb_data", bitmap);
            bundle.putBoolean("isNeedCallback", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Runs after a login succeeds. For token abc and phone 123 it builds
     * javascript:isPhoneLogin("abc",123,true); where only the token is quoted and the phone number
     * and flag go in as bare literals.
     */
    private void callJavaScript() {
        String token = ((KidsMindApplication)getApplication()).getToken();
        String phoneNum = ((KidsMindApplication)getApplication()).getMoblieNum();
        boolean mLoginS = true;
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:isPhoneLogin(");
        sb.append('"').append(token).append('"');
        sb.append(',').append(phoneNum);
        sb.append(',').append(mLoginS);
        sb.append(");");
        final String params = sb.toString();
        // From API 19 the script runs through evaluateJavascript and its result is logged. Older
        // versions load the javascript: URL instead.
        if(Build.VERSION.SDK_INT >= 19){
            mWebView.evaluateJavascript(params,new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.i(TAG, "callJavaScript onReceiveValue value="+value);
                }
            });
        }else{
            mWebView.loadUrl(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaiduUtils.onResume(this);
        // This only happens after a share has been launched. The delay posts loadUrl through the
        // handler instead of calling it during onResume.
        if(isRewardShareCallback){
            isRewardShareCallback = false;
            Message msg = mHandler.obtainMessage(HANDLER_RELOAD);
            mHandler.sendMessageDelayed(msg, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onResume analytics call.
        BaiduUtils.onPause(this);
    }

    private class CommWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("liqy", description + "-- " + "error code " +
                    errorCode + " of " + failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("liqy", "onPageFinished="+url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("liqy", "shouldOverrideUrlLoading="+url);
            if (url.startsWith(HTTP_PARM) || url.startsWith(HTTPS_PARM)) {
                return false;
            }
            try {
                final String parm = URLDecoder.decode(url, "UTF-8");
                if (parm.startsWith(JS_LOGIN)) {
                    LoginDialog dialog = new LoginDialog(IntegrationStoreActivity.this, application, new OnLoginSuccessListener() {
                        @Override
                        public void onSuccess() {
                            callJavaScript();
                        }
                    });
                    dialog.show();
                    return true;
                } else if(parm.startsWith(JS_PAY)) {
                    String str = parm.substring(parm.indexOf("?")+1);
                    String[] shareAddr = str.split("&");
                    double vipPrice = 0;
                    String vipGuid = "",partnerProductId = "",vipName = "";
                    for (String info : shareAddr) {
                        if(info.startsWith("vipPrice")){
                            vipPrice = Double.valueOf(info.split("=")[1]);
                        } else if(info.startsWith("vipGuid")){
                            vipGuid = info.split("=")[1];
                        } else if(info.startsWith("partnerProductId")){
                            partnerProductId = info.split("=")[1];
                        } else if(info.startsWith("vipName")){
                            vipName = info.split("=")[1];
                        }
                    }

                    // Only a positive price starts the purchase: the event is logged, BaseActivity
                    // opens with "name" set to 1 and the product fields, and this activity
                    // finishes. With a zero or missing price the link is consumed and nothing
                    // happens.
                    if(vipPrice > 0D){
                        BaiduUtils.onEvent(IntegrationStoreActivity.this, "reward_card_pay", getResources().getString(R.string.reward_card_pay));
                        Intent intent = new Intent(IntegrationStoreActivity.this, BaseActivity.class);
                        intent.putExtra("name", 1);
                        intent.putExtra("vipName", vipName);
                        intent.putExtra("vipPrice", vipPrice);
                        intent.putExtra("vipGuid", vipGuid);
                        intent.putExtra("partnerProductId", partnerProductId);
                        startActivity(intent);
                        finish();
                    }
                    return true;
                } else if(parm.startsWith(JS_SHARE)) {
                    // The token is URL-encoded here, before it goes into the share link.
                    String token = application.getToken();
                    token = URLEncoder.encode(token,"utf-8");
                    String str = parm.substring(parm.indexOf("?")+1);
                    String[] shareAddr = str.split("&");
                    String title = "", imgUrl = "";
                    // The share link is built from the couponURL config, not from the page. The
                    // page supplies only imgUrl and title, and a key with no value gives "".
                    String shareUrl = application.getAppConfig("couponURL");
                    for (String info : shareAddr) {
                        if(info.startsWith("imgUrl")){
                            String[] imgUrlArr = info.split("=");
                            imgUrl = imgUrlArr.length>1 ? imgUrlArr[1] : "";
                        } else if(info.startsWith("title")){
                            String[] titleArr = info.split("=");
                            title = titleArr.length>1 ? titleArr[1] : "";
                        }
                    }
                    // An empty couponURL shows a toast and launches no share.
                    if(!StringUtils.isEmpty(shareUrl)){
                        ProtocolRequest req = new ProtocolRequest();
                        final String shareUrlWX = shareUrl
                                +  "?token="+token
                                +  "&appVersion="+req.getAppVersion()
                                +  "&client="+req.getClient()
                                +  "&operateFrom="+req.getOperateFrom()
                                +  "&promoter="+req.getPromoter()
                                +  "&partner="+req.getPartner()
                                +  "&lang="+req.getLang()
                                +  "&deviceDRMId="+req.getDeviceDRMId()
                                +  "&deviceModel="+req.getDeviceModel();
                        Log.e("liqy", "shareUrlWX="+shareUrlWX);
                        final String shareTitleWX = title;
                        // Set before launching so that coming back to this activity triggers the
                        // delayed reload in onResume.
                        isRewardShareCallback = true;
                        // With no image URL the share screen opens at once, with a null thumbnail
                        // and the plain title.
                        if(StringUtils.isEmpty(imgUrl)){
                            Intent intent = new Intent(IntegrationStoreActivity.this, WXEntryActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("wx_url", shareUrlWX);
                            bundle.putString("wx_title", shareTitleWX);
                            bundle.putParcelable("wx_bitmap", null);
                            bundle.putByteArray("wx_thumb_data", null);
                            bundle.putBoolean("isNeedCallback", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else{
                            // Uri.encode keeps the listed characters, including '%', so the URL
                            // structure and any existing escapes stay intact while other
                            // characters such as spaces are percent-encoded.
                            imgUrl = Uri.encode(imgUrl, "@#&=*+-_.,:!?()/~'%");
                            Glide.with(IntegrationStoreActivity.this)
                                .load(imgUrl).asBitmap()
                                    .into(new SimpleTarget<Bitmap>(300, 300) {
                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    Log.e("liqy", "IntegrationStoreActivity asBitmap onLoadFailed");
                                    // The share opens as it does for an empty image, without a thumbnail.
                                    new CompressImageTask(shareUrlWX, shareTitleWX).onPostExecute(null);
                                }
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    Log.e("liqy", "weixin share use imageLoader onLoadingComplete");
                                    // Only a successfully loaded image adds " | " and the app name
                                    // to the title. Compression runs on a newly created cached
                                    // thread pool.
                                    new CompressImageTask(shareUrlWX, shareTitleWX + " | " + getResources().getString(R.string.app_name))
                                            .executeOnExecutor(Executors.newCachedThreadPool(), bitmap);
                                }
                            });
                        }
                    }else{
                        Toast.makeText(IntegrationStoreActivity.this, "分享地址不能为空！", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Reached for links that match no prefix and after an UnsupportedEncodingException.
            // The link is still consumed.
            return true;
        }
    }

    private class CommWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress is forwarded as a message so ActionHandler can show or hide the progress
            // bar.
            Message msg = mHandler.obtainMessage(HANDLER_PROGRESS);
            msg.arg1 = newProgress;
            mHandler.sendMessage(msg);
        }
    }

    private class ActionHandler extends Handler {

        /**
         * Handling is skipped once the activity has been collected; the reload goes through this
         * reference.
         */
        private final WeakReference<IntegrationStoreActivity> mTarget;

        ActionHandler(IntegrationStoreActivity target) {
            this.mTarget = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mTarget.get() != null) {
                switch (msg.what) {
                    case HANDLER_PROGRESS:
                        // Progress 100 hides the bar but keeps its space, because it is set
                        // INVISIBLE. Any lower value shows it again if it is hidden.
                        if (msg.arg1 == 100) {
                            progressBar.setVisibility(View.INVISIBLE);
                        } else {
                            if (progressBar.getVisibility() != View.VISIBLE)
                                progressBar.setVisibility(View.VISIBLE);
                        }
                        break;
                    case HANDLER_RELOAD:
                        // Rebuilds the URL from current state and loads the page again.
                        mTarget.get().loadUrl();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
