package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.selneria.android.app.dialog.LoginDialog;
import com.selneria.android.app.entity.ProtocolRequest;
import com.selneria.android.app.entity.UserInfoResponse;
import com.selneria.android.app.entity.UserUploadItemRequest;
import com.selneria.android.app.entity.UserUploadItemResponse;
import com.selneria.android.app.entity.VideoFavoriteRequest;
import com.selneria.android.app.entity.VideoFocusItem;
import com.selneria.android.app.impl.OnLoginSuccessListener;
import com.selneria.android.app.uitls.AppUtils;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.ScreenUtils;
import com.selneria.android.app.uitls.StringUtils;
import com.selneria.android.app.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 视频详情页（含评论、分享）的WebView外壳Activity。
 */
public class CommentsWebViewActivity extends Activity {

	private static final String TAG = CommentsWebViewActivity.class.getSimpleName();
	/**
	 * Message code for load progress; ActionHandler acts only on this value and ignores every
	 * other code.
	 */
	private static final int HANDLER_PROGRESS = 4;
	/**
	 * Links the full-screen startActivityForResult call to its branch in onActivityResult.
	 */
	private static final int WEB_TO_FULL_SCREEN_REQUEST = 123;

	private WebView mWebView;
	private KidsMindApplication application;
	private ProgressBar progressBar;
	private ActionHandler mHandler;
	/**
	 * loadUrl replaces this with the launching intent's "videoId" extra, which is null when that
	 * extra is absent.
	 */
	private String videoId = "";
	private String videoCDNUrl = "";
	private static final String HTTPS_PARM = "https://";
	private static final String HTTP_PARM = "http://";
	/**
	 * Scheme prefixes the page navigates to; shouldOverrideUrlLoading matches them against the
	 * URL-decoded address.
	 */
	private static final String JS_FULL = "full://?";
	private static final String JS_CLOSE = "close://?";
	private static final String JS_LOGIN = "login://?";
	private static final String JS_SHARE = "share://?";
	/**
	 * Set in onCreate together with the orientation choice.
	 */
	private boolean isPhone = true;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phones are locked to portrait and all other devices to landscape, before the layout is
		// inflated.
		if(ScreenUtils.isPhone(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			isPhone = true;
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			isPhone = false;
		}
		setContentView(R.layout.webview_fragment);
		// Resize mode shrinks the window when the soft keyboard opens, so page inputs stay
		// visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		mWebView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progress_loading);
		application = (KidsMindApplication) getApplication();
		// The handler must exist before loadUrl, because the chrome client installed there posts
		// progress messages to it.
		mHandler = new ActionHandler(this);

		// Settings and the back-key listener are applied first, so the page loads with JavaScript
		// already enabled.
		initView();
		loadUrl();
	}

	private void initView() {
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript is required by every native-to-page call in this class, both the
		// evaluateJavascript calls and the javascript: URLs.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(false);
		// With LOAD_NO_CACHE, each load goes to the network instead of the HTTP cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes for the application cache.
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		if (Build.VERSION.SDK_INT > 18) {
		}

		mWebView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// 监听到返回按钮点击事件
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						callJavaScriptClose();
					}
					return true;// 事件已处理，交由网页关闭窗口
				}
				return false;
			}
		});
	}

	/**
	 * On API 19 and above the script runs through evaluateJavascript and its result is logged.
	 * Older versions load it as a javascript: URL, which runs it in the current page without a
	 * result.
	 */
	private void callJavaScriptClose(){
		StringBuilder sb = new StringBuilder();
		sb.append("javascript:closeWindow();");
		String params = sb.toString();
		//4.4的特殊处理
		if (Build.VERSION.SDK_INT >= 19) {
			mWebView.evaluateJavascript(params, new ValueCallback<String>()
			{
				@Override
				public void onReceiveValue(String value) {
					Log.e(TAG, "onReceiveValue value=" + value);
				}
			});
		} else {
			mWebView.loadUrl(params);
		}
	}

	/**
	 * Compares the host of the configured base URL with the host of the page now shown, ignoring
	 * letter case. A null config value, a null current URL or a base with no host gives false.
	 * Login, share and callJavaScript use this check, so the token only reaches pages on the
	 * configured host.
	 */
	private boolean isAppPage(WebView view) {
		String base = application.getAppConfig("VideoPlayDetailsURL");
		String current = view.getUrl();
		if (base == null || current == null) {
			return false;
		}
		String baseHost = Uri.parse(base).getHost();
		String currentHost = Uri.parse(current).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(currentHost);
	}

	/**
	 * Passes the video id back to the caller with RESULT_OK. The intent only carries the result
	 * data; setResult does not start MainFragmentActivity.
	 */
	private void closeActivity(String videoId) {
		Intent intent = new Intent(this, MainFragmentActivity.class);
		intent.putExtra("videoId", videoId);
		this.setResult(RESULT_OK, intent);
		finish();
	}


	@SuppressLint("NewApi")
	public void loadUrl() {
		int width = ScreenUtils.getWidthPixels(this);
		int height = ScreenUtils.getHeightPixels(this);
		// A null config value is appended as the text "null", because StringBuilder.append(String)
		// writes null that way.
		String url = application.getAppConfig("VideoPlayDetailsURL");
		String token = application.getToken();
		int profileId = application.getProfileId();
		String promoter = application.getPromoter();
		String appVersion = AppUtils.getVersion(this);
		boolean isMobileLogin = false;
		String mobileNum = "";
		KidsMindApplication.LoginType type =((KidsMindApplication)getApplication()).getLoginType();
		if(type == KidsMindApplication.LoginType.mobileLogin) {
			isMobileLogin = true;
			mobileNum = application.getMoblieNum();
		}
		videoId = getIntent().getStringExtra("videoId");
		StringBuilder sb = new StringBuilder();
		try {
			// The dummy "1=1" pair lets every following parameter be prefixed with '&' in the same
			// way.
			sb.append(url).append("?1=1");
			// Only the token is URL-encoded. If encoding throws (for example on a null token), the
			// catch keeps only what was already appended, and that shorter URL is still loaded.
			sb.append('&').append("token").append('=').append(URLEncoder.encode(token, "utf-8"));
			sb.append('&').append("profileId").append('=').append(profileId);
			sb.append('&').append("promoter").append('=').append(promoter);
			sb.append('&').append("appVersion").append('=').append(appVersion);
			// "mobile" is true for any device that ScreenUtils does not report as a TV, so tablets
			// count too.
			sb.append('&').append("mobile").append('=').append(!ScreenUtils.isTv(this));
			// Width and height are sent in dp, not raw pixels, converted by ScreenUtils.pxToDp.
			sb.append('&').append("width").append('=').append(ScreenUtils.pxToDp(this, width));
			sb.append('&').append("height").append('=').append(ScreenUtils.pxToDp(this, height));
			sb.append('&').append("mLogin").append('=').append(isMobileLogin);
			sb.append('&').append("osVersion").append('=').append(Build.VERSION.SDK_INT);
			// The mobile number is added only for mobile logins; otherwise mLogin=false is the
			// page's only hint.
			if(isMobileLogin)
				sb.append('&').append("mobileNum").append('=').append(mobileNum);
			sb.append('&').append("videoId").append('=').append(videoId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts the CDN lookup before the page load; its response arrives later on the listener
		// and may come after the page has loaded.
		queryUploadVideoItem();
		mWebView.loadUrl(sb.toString());
		mWebView.setWebChromeClient(new CommWebChromeClient());
		mWebView.setWebViewClient(new CommWebViewClient());		
		mWebView.requestFocus();
	}
	
	/**
	 * Posts the token and videoId. Only a non-null response that reports isSucess() overwrites
	 * videoCDNUrl; any other response leaves the previous value in place.
	 */
	private void queryUploadVideoItem(){
		String url = "https://api.ikids.example/user/uploadOneVideo/info.do";
		UserUploadItemRequest request = new UserUploadItemRequest();
		String token = ((KidsMindApplication) getApplication()).getToken();
		request.setToken(token);
		request.setVideoId(videoId);
		String postJson = request.toJsonString();
		HttpConnector.httpPost(url, postJson, new IPostListener() {
			@Override
			public void httpReqResult(String responseStr) {
				UserUploadItemResponse res = GsonUtil.parse(responseStr, UserUploadItemResponse.class);
				if (res != null) {
					if (res.isSucess()) {
						VideoFocusItem vi = res.getData();
						videoCDNUrl = vi.getVideoCDNUrl();
						com.selneria.android.app.uitls.Log.e("webdebug", "queryUploadVideoItem, videoCDNUrl="+videoCDNUrl);
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The full-screen activity returns the position in milliseconds, defaulting to 0. Integer
		// division turns it into whole seconds for the page, so 65432 becomes exitFullScreen(65).
		if(requestCode == WEB_TO_FULL_SCREEN_REQUEST) {
			if(resultCode == RESULT_OK) {
				int position = data.getIntExtra("position", 0);
				final String str = "javascript:exitFullScreen(" + position/1000 + ");";
				Log.e("webdebug", "exitFullScreen str=" + str);
				//4.4的特殊处理
				if (Build.VERSION.SDK_INT >= 19) {
					mWebView.evaluateJavascript(str, new ValueCallback<String>()
					{
						@Override
						public void onReceiveValue(String value) {
							Log.i(TAG, "exitFullScreen value=" + value);
						}
					});
				} else {
					mWebView.loadUrl(str);
				}
			}
		}
	}

	/**
	 * Posts a "share" operation for the given video. The parsed result is only logged, and a
	 * failure changes nothing here.
	 */
	private void doShareReport(final String videoId) {
		String url = "https://api.ikids.example/video/operate.do";
		VideoFavoriteRequest request = new VideoFavoriteRequest();
		String token = ((KidsMindApplication) getApplication()).getToken();
		request.setToken(token);
		request.setVideoId(videoId);
		request.setType("share");
		String postJson = request.toJsonString();
		HttpConnector.httpPost(url, postJson, new IPostListener() {
			@Override
			public void httpReqResult(String responseStr) {
				UserInfoResponse res = GsonUtil.parse(responseStr, UserInfoResponse.class);
				if (res != null && res.success()) {
					com.selneria.android.app.uitls.Log.e("webdebug", "do share report success, videoId="+videoId);
				}
			}
		});
	}

	/**
	 * Runs only on pages from the configured host. The token is quoted but the mobile number is
	 * not, so it reaches JavaScript as a bare literal. A token abc and number 123 give
	 * javascript:isPhoneLogin("abc",123,true);.
	 */
	private void callJavaScript(){
		if (!isAppPage(mWebView)) {
			return;
		}
		String token = ((KidsMindApplication)getApplication()).getToken();
		String moblieNum = ((KidsMindApplication)getApplication()).getMoblieNum();
		String params = null;
		boolean mLoginS = true;
		StringBuilder sb = new StringBuilder();
		sb.append("javascript:isPhoneLogin(");
		sb.append('"').append(token).append('"');
		sb.append(',').append(moblieNum);
		sb.append(',').append(mLoginS);
		sb.append(");");
		params = sb.toString();
		//4.4的特殊处理
		if (Build.VERSION.SDK_INT >= 19) {
			mWebView.evaluateJavascript(params, new ValueCallback<String>()
			{
				@Override
				public void onReceiveValue(String value) {
					Log.i(TAG, "onReceiveValue value=" + value);
				}
			});
		} else {
			mWebView.loadUrl(params);
		}
	}

	private class CommWebViewClient extends WebViewClient{

		public CommWebViewClient(){
		}
		
        @Override  
        public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
        	Log.d("webdebug", description + "-- error code " + errorCode + " of " + failingUrl);
        }  
		
		@Override
		public void onPageFinished(WebView view, final String url) {
			com.selneria.android.app.uitls.Log.e("webdebug", "onPageFinished=" + url);
		}
	
		@Override
		public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
			com.selneria.android.app.uitls.Log.e("webdebug",  "shouldOverrideUrlLoading=" + url);			
			if(url.startsWith(HTTP_PARM) || url.startsWith(HTTPS_PARM)){
				return false;
			}else{
				try {
					String parm = URLDecoder.decode(url, "UTF-8");
					if(parm.startsWith(JS_FULL)){
						// Parameters are read from the text after the first '?' and split on '&'.
						// currentTime is in seconds, and it is multiplied by 1000 and truncated,
						// so currentTime=12.345 gives 12345 ms. When no such parameter exists, the
						// position stays 0.
						String[] shareAddr = parm.substring(parm.indexOf("?") + 1).split("&");
						int position = 0;
						for(String addr:shareAddr){
							if(addr.startsWith("currentTime")){
								double temp = Double.valueOf(addr.split("=")[1]);
								position = (int)(temp*1000);
								break;
							}
						}
						// The page is told to enter its full-screen state before the native player
						// starts.
						final String str = "javascript:enterFullScreen();";
						Log.e("webdebug", "position="+position);
						//4.4的特殊处理
						if (Build.VERSION.SDK_INT >= 19) {
							mWebView.evaluateJavascript(str, new ValueCallback<String>()
							{
								@Override
								public void onReceiveValue(String value) {
									Log.i(TAG, "enterFullScreen value=" + value);
								}
							});
						} else {
							mWebView.loadUrl(str);
						}

						// The player gets the CDN URL from queryUploadVideoItem rather than any
						// URL supplied by the page, together with the position in milliseconds.
						// Its result returns through WEB_TO_FULL_SCREEN_REQUEST.
						Intent intent = new Intent(CommentsWebViewActivity.this, SuperVideoFullNewActivity.class);
						intent.putExtra("videoId", videoId);
						intent.putExtra("playUrl", videoCDNUrl);
						intent.putExtra("position", position);
						intent.putExtra("isPlaying", true);
						startActivityForResult(intent, WEB_TO_FULL_SCREEN_REQUEST);
						return true;
					}else if(parm.startsWith(JS_CLOSE)){
						// The first videoId parameter is returned to the caller, or the empty
						// string if none is present. This local shadows the field.
						String[] shareAddr = parm.substring(parm.indexOf("?") + 1).split("&");
						String videoId = "";
						for(String addr:shareAddr){
							if(addr.startsWith("videoId")){
								videoId = addr.split("=")[1];
								break;
							}
						}
						closeActivity(videoId);
					}else if(parm.startsWith(JS_LOGIN) && isAppPage(view)){
						// After a successful login, callJavaScript pushes the new token and login
						// state to the page.
						new LoginDialog(CommentsWebViewActivity.this,(KidsMindApplication) getApplication(),
								new OnLoginSuccessListener() {
									@Override
									public void onSuccess() {
										callJavaScript();
									}
								}).show();
						return true;
					}else if(parm.startsWith(JS_SHARE) && isAppPage(view)){
						String token = application.getToken();
						// For each recognized key, the value is the piece after the first '=' and
						// before any later '='. A key with nothing after '=' gives "".
						// Unrecognized keys are ignored.
						String[] shareAddr = parm.substring(parm.indexOf("?") + 1).split("&");
						String imgUrl="",videoUrl="",videoCDN="",desc="",shareUrl="";
						String showImgUrl="";
						String showDesc="";
						String videoId = "";
						for(String addr:shareAddr){
							if(addr.startsWith("imgUrl")){
								String[] imgUrlArr = addr.split("=");
								imgUrl = imgUrlArr.length>1 ? imgUrlArr[1] : "";
								showImgUrl = imgUrl;
							}else if(addr.startsWith("videoUrl")){
								String[] videoUrlArr = addr.split("=");
								videoUrl = videoUrlArr.length>1 ? videoUrlArr[1] : "";
							}else if(addr.startsWith("videoCDN")){
								String[] videoCDNArr = addr.split("=");
								videoCDN = videoCDNArr.length>1 ? videoCDNArr[1] : "";
							}else if(addr.startsWith("desc")){
								String[] descArr = addr.split("=");
								showDesc = desc = descArr.length>1 ? descArr[1] : "";
							}else if(addr.startsWith("shareUrl")){
								String[] shareUrlArr = addr.split("=");
								shareUrl = shareUrlArr.length>1 ? shareUrlArr[1] : "";
							}else if(addr.startsWith("videoId")){
								String[] videoIdArr = addr.split("=");
								videoId = videoIdArr.length>1 ? videoIdArr[1] : "";
							}
						}

						// Without a share URL the share stops with a toast and nothing is
						// reported.
						if(StringUtils.isEmpty(shareUrl)){
							Toast.makeText(CommentsWebViewActivity.this, "\u5206\u4eab\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
							return true;
						}

						// The WeChat SDK API is created here only to check for the installed
						// client; if it is missing, the share stops with a toast.
						final IWXAPI api = WXAPIFactory.createWXAPI(CommentsWebViewActivity.this, "YOUR_WEIXIN_APP_ID", false);
						boolean isWXAppInstalled = api.isWXAppInstalled();//检测是否安装微信客户端
						if(!isWXAppInstalled){
							Toast.makeText(CommentsWebViewActivity.this, "\u672a\u53d1\u73b0\u6709\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef", Toast.LENGTH_SHORT).show();
							return true;
						}

						token = URLEncoder.encode(token,"utf-8");
						// The values were decoded once with the whole URL, so they are re-encoded
						// before being embedded in the share link; empty values are left as they
						// are. videoId and shareUrl are appended without encoding.
						if(!StringUtils.isEmpty(videoCDN)){
							videoCDN = URLEncoder.encode(videoCDN,"utf-8");
						}
						if(!StringUtils.isEmpty(videoUrl)){
							videoUrl = URLEncoder.encode(videoUrl,"utf-8");
						}
						if(!StringUtils.isEmpty(imgUrl)){
							imgUrl = URLEncoder.encode(imgUrl,"utf-8");
						}
						if(!StringUtils.isEmpty(desc)){
							desc = URLEncoder.encode(desc,"utf-8");
						}

						// ProtocolRequest supplies the client, version and device fields appended
						// after the page's own parameters.
						final ProtocolRequest req = new ProtocolRequest();
						StringBuilder urlSB = new StringBuilder();
						urlSB.append(shareUrl).append("?")
								.append("videoCDN").append("=").append(videoCDN)
								.append("&").append("videoUrl").append("=").append(videoUrl)
								.append("&").append("imgUrl").append("=").append(imgUrl)
								.append("&").append("videoId").append("=").append(videoId)
								.append("&").append("desc").append("=").append(desc)
								.append("&").append("appVersion").append("=").append(req.getAppVersion())
								.append("&").append("client").append("=").append(req.getClient())
								.append("&").append("operateFrom").append("=").append(req.getOperateFrom())
								.append("&").append("promoter").append("=").append(req.getPromoter())
								.append("&").append("partner").append("=").append(req.getPartner())
								.append("&").append("lang").append("=").append(req.getLang())
								.append("&").append("deviceDRMId").append("=").append(req.getDeviceDRMId())
								.append("&").append("deviceModel").append("=").append(req.getDeviceModel());
						final String shareUrlWX = urlSB.toString();
						// 日志中只输出基础地址
						com.selneria.android.app.uitls.Log.e("webdebug", "shareUrlWX="+shareUrl);

						// The title uses the decoded description (showDesc), not the re-encoded
						// one, and gets a fixed suffix appended.
						final String shareTitleWX = showDesc;
						final String shareVideoId = videoId;
						// 加载分享缩略图后跳转到微信分享
						try {
							// Glide's onLoadFailed calls onResourceReady(null, null), so a failed
							// thumbnail still reports the share and opens WXEntryActivity, with a
							// null bitmap.
							Glide.with(CommentsWebViewActivity.this).load(showImgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
								@Override
								public void onLoadFailed(Exception e, Drawable errorDrawable) {
									onResourceReady(null, null);
								}
								@Override
								public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
									doShareReport(shareVideoId);
									Intent intent = new Intent(CommentsWebViewActivity.this, WXEntryActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("wx_url", shareUrlWX);						
									String title = shareTitleWX + " | \u7ae5\u4e50\u73a9\u6559";
									bundle.putString("wx_title", title);
									bundle.putParcelable("wx_bitmap", resource);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
						} catch (Exception e) {
							com.selneria.android.app.uitls.Log.e("webdebug", "weixin share error="+e.getMessage());
							((KidsMindApplication) getApplication()).getImageLoader().loadImage(showImgUrl, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String s, View view) {

								}

								@Override
								public void onLoadingFailed(String s, View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String s, View view, Bitmap bitmap) {
									com.selneria.android.app.uitls.Log.e("webdebug", "weixin share use imageLoader onLoadingComplete");
									doShareReport(shareVideoId);
									Intent intent = new Intent(CommentsWebViewActivity.this, WXEntryActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("wx_url", shareUrlWX);
									String title = shareTitleWX + " | \u7ae5\u4e50\u73a9\u6559";
									bundle.putString("wx_title", title);
									bundle.putParcelable("wx_bitmap", bitmap);
									intent.putExtras(bundle);
									startActivity(intent);
								}

								@Override
								public void onLoadingCancelled(String s, View view) {

								}
							});
						}
						return true;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// Any non-http URL reaching this line is consumed, so the WebView never tries to load
			// the custom schemes.
			return true;
		}
	}
	
    /**
     * Forwards load progress to ActionHandler instead of touching the progress bar directly.
     */
    private class CommWebChromeClient extends WebChromeClient{  
    	
    	public CommWebChromeClient(){

    	}
 
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100 and travels in arg1.
            Message msg = mHandler.obtainMessage(HANDLER_PROGRESS);
            msg.arg1 = newProgress;
            mHandler.sendMessage(msg);
        }
    }  

	/**
	 * 根据网页加载进度更新进度条
	 */
	private class ActionHandler extends Handler {
		
		private final WeakReference<CommentsWebViewActivity> mTarget;

		ActionHandler(CommentsWebViewActivity target) {
			mTarget = new WeakReference<CommentsWebViewActivity>(target);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_PROGRESS:
				int process = msg.arg1;
				// At 100 the bar is hidden. Any lower value makes it visible again if needed and
				// sets its progress, so a later page load shows the bar again.
				if(process == 100){
					progressBar.setVisibility(View.GONE);
				}else{
					if(progressBar.getVisibility()!=View.VISIBLE){
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(process);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
