/*
 * Hosts the app's main screen: a left sliding menu whose rows and channel list swap embedded child
 * activities into the content container, while startup opens a welcome screen, starts the player,
 * push and statistics, and checks for updates. Asynchronous results arrive on the WelcomeHandler.
 * Once the player reports success, the index screen is embedded, the menu becomes swipeable and,
 * if a password is saved, a background login runs. A successful login triggers a device bind and a
 * user-detail request, whose results fill the menu header. Menu actions that need an account check
 * the application's token and, without one, embed the login screen with a numeric origin code kept
 * in the from field.
 */
package com.selneria.android.app;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.frame.httpclient.HttpTool;
import com.frame.share.PlayTool;
import com.frame.share.ShareTool;
import com.frame.util.PromoterTool;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.PlayerBean;
import com.selneria.android.util.ToastUtil;
import com.selneria.android.util.UpgradeBean;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.json.bind.BindResult;
import com.json.index.ChannelItem;
import com.json.user.LoginResult;
import com.json.user.UserDetailResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.service.httpbackground.Producthttp;
import com.service.httpbackground.Userhttp;
import com.vellatro.android.selneria.DiscoveryActivity;
import com.vellatro.android.selneria.util.UtilsMethods;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.zxing.activity.CaptureActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * As an ActivityGroup it shows each child screen by starting it through the local activity manager
 * and adding that activity's decor view to content; the menu handlers empty content first, so one
 * child view is shown at a time.
 */
public class Ft_HomeActivityGroup extends ActivityGroup {
	
	/**
	 * Built in initbaseview with swiping from the content turned off; the WelcomeHandler switches
	 * it to full-screen swiping only after the player reports success.
	 */
	public SlidingMenu slidingMenu =  null;
	private LinearLayout content;
	
	//时间间隔记录
	private long firstime = 0;
	/**
	 * Assigned only in initdata, so it stays null until the player has initialised successfully.
	 */
	public static Ft_HomeActivityGroup instance;
	/**
	 * These header views are looked up from the menu in initLeftMenu; onResume and the 5109
	 * handler case overwrite their text and image.
	 */
	public ImageView headView;
	public TextView account_info;
	public TextView account;
	Button button1;
	/**
	 * These static fields are reassigned in initbaseview, so after a new instance is created they
	 * point at that instance's menu views.
	 */
	public static TextView index_text,historyTextview,historyTimeTextview,favoriteTextview,buylogTextview,chongzhilogTextview,
						   yueTextview,chongzhi_text,changepwdTextview,helpTextview;
	public static Drawable img_off;
	public TextView tx_buylog,tx_favorite,tx_history;
	
	
		private int screenWidth;
		private int screenHeight;
		private int statusBarHeight;
	
	
	
	private LinearLayout indexLinearLayout;//首页
	private LinearLayout historyLinearLayout;//历史纪录
	private LinearLayout historyTimeLinearLayout;//计时轮播
	private LinearLayout favoriteLinearLayout;
	private LinearLayout buylogLinearLayout;
	private LinearLayout aivLinearLayout;
	private LinearLayout chongzhilogLinearLayout;
	private LinearLayout yueLinearLayout;
	private LinearLayout chongzhiLinearLayout;
	private LinearLayout changepwdLinearLayout;
	private LinearLayout helpLinearLayout;
	
	private View stufferView1;
	private View stufferView2;
	
	private RelativeLayout titleRelativeLayout;
	
	
	
	/**
	 * Shared loader that the 5109 case uses to show the head image with the options built in
	 * onCreate.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	
	ListView channellistView ;
	View ft_navigation_listheadView; 

	
	/**
	 * Static and shared by all instances; initLeftMenu clears and refills it, and the channel
	 * adapter wraps this same list, so an entry's index is the channel number passed to
	 * showChannel, with 0 for the home entry.
	 */
	public static List<ChannelItem> Channellist = new ArrayList<ChannelItem>();
	
	public static int FROM_HOME=0;//从首页进入
	public static int FROM_OTHER = 1;	//从其它页面进入
	
	UserDetailResult beanDetailResult = null;
	
	/**
	 * Read from saved preferences in startLoginAndBindInBack and written back on login success;
	 * startLogin saves an empty password for the same account.
	 */
	private String password;//密码

	/**
	 * Origin code of the latest menu action, starting at 4; most login-guarded handlers set it
	 * only on the path that shows the login screen, and ewm_click reads it.
	 */
	private int from = 4;
	
		private String mobile;
		/**
		 * Token from the latest background login; it is copied into the application only when the
		 * bind reply counts as success.
		 */
		private String token;
	
	
	/**
	 * Created in startLoginAndBindInBack and reused by the handler's login case to request user
	 * details; it is null before the first background login attempt.
	 */
	private Userhttp userHttps;
	
	
	/**
	 * Receives player initialisation, login, bind and user-detail results; it is created with the
	 * field initialisers, so it exists before onCreate hands it to the player and network helpers.
	 */
	private Handler mHandler = new WelcomeHandler(this);
	
	/**
	 * Static with a weak reference, so pending messages do not keep a destroyed activity alive;
	 * every message is dropped once the activity is gone or finishing.
	 */
	private static class WelcomeHandler extends Handler{

		private WeakReference<Ft_HomeActivityGroup> mActivity;
		
		public WelcomeHandler(Ft_HomeActivityGroup activity){
			mActivity = new WeakReference<Ft_HomeActivityGroup>(activity);
		}
		
		public void handleMessage(Message msg) {
			if(mActivity.get() == null || mActivity.get().isFinishing()){
				return;
			}
			switch (msg.what) {
			case 0://播放器初始化成功
				LogUtil.logE("播放器初始化成功！");
				// The index screen is embedded only now that the player is ready, and swiping is
				// enabled after that; the background login comes last, so its replies find the
				// menu views already set up.
				mActivity.get().initdata();
				mActivity.get().slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				//后台登陆成功则进行获取Token、UserId、Mac号，进行绑定，否则跳转到首页
				mActivity.get().startLoginAndBindInBack();
				
				break;
			case 1://播放器初始化失败
				// Without a working player the app cannot go on, so it shows a long toast and
				// closes this activity with the slide animation.
				Toast.makeText(mActivity.get().getApplicationContext(), 
						"播放器初始化失败！退出应用", Toast.LENGTH_LONG).show();
				mActivity.get().finish();
				mActivity.get().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case 403://Producthttp后台请求返回的数据
				BindResult bean1= (BindResult)msg.obj;
				if (bean1!=null) {
					// The error code is parsed as an integer, so a missing or non-numeric code
					// throws here rather than falling to default.
					switch (Integer.valueOf(bean1.getErrorCode())) {
					case 0://绑定成功咯
					case 205://该设备已注册过！
						// Codes 0 and 205 both mark the device as bound; in this file the login
						// token reaches the application only here, so after a background login the
						// menu's token checks pass only once a bind reply carries one of these
						// codes.
						PlayTool.setBind(mActivity.get(), true);
						((TCBApp) mActivity.get().getApplication()).setToken(mActivity.get().token);
						break;
					default:
						break;
					}
				}
				break;
			case 5102://LOGIN回调方法在这里
				LoginResult bean= (LoginResult)msg.obj;
				if (bean!=null) {
					switch (Integer.valueOf(bean.getErrorCode())) {
					case 0:
						// The same credentials are saved again so the next start can log in in the
						// background.
						ShareTool.setLogininfo(mActivity.get().mobile, mActivity.get().password,mActivity.get().getApplicationContext());
						mActivity.get().token = bean.getData().getToken();
						// The bind and detail requests go out together; their replies arrive
						// separately as the 403 and 5109 cases.
						mActivity.get().startBind(mActivity.get().token);//调用绑定接口
						mActivity.get().userHttps.postUserDetail(mActivity.get().token);//账户登陆成功后个人信息设置界面初始信息的显示
						break;
					case 103://登录失败,密码改变
						// A 103 reply goes to startLogin, which clears the saved password and
						// opens the login screen; any other code is ignored.
						mActivity.get().startLogin();
						break;
					default:
						break;
					}
				}
				
				break;
			case 5109:
				//个人信息设置界面初始信息的显示
				UserDetailResult detailResult = (UserDetailResult)msg.obj;
				if (detailResult!=null) {
					// The code is trimmed before it is compared with "0", so surrounding spaces
					// still count as success.
					if(detailResult.getErrorCode().trim().equals("0")){
						
						String tempNick = detailResult.getData().getNickname();
						// A null or blank nickname keeps the current text, which onResume set to
						// the account or the not-logged-in string.
						if(tempNick != null&&!tempNick.trim().equals("")){
							mActivity.get().account_info.setText(tempNick);
						}
						
						String useTmpImagUrl = detailResult.getData().getUserImg();
					    String tempImg = "";
						// Only a URL ending in -s.jpg is loaded, with that suffix swapped for
						// .jpg: head-s.jpg becomes head.jpg. Any other URL leaves tempImg empty
						// and the head image unchanged.
						if(useTmpImagUrl!=null&&useTmpImagUrl.endsWith("-s.jpg")){
							tempImg = detailResult.getData().getUserImg().replace(
									"-s.jpg", ".jpg");
					    }
						if(tempImg!=null&&!"".equals(tempImg.trim())){
							mActivity.get().imageLoader.displayImage(tempImg, mActivity.get().headView, mActivity.get().options);
							
						}
					}
					
				}
				break;
			}
			
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ft_main_activitygroup);
		//获取手机分辨率
				DisplayMetrics dm = new DisplayMetrics();
				// Metrics are read before initbaseview, whose menu offset and row heights use
				// them.
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				screenWidth = dm.widthPixels;
				screenHeight = dm.heightPixels;
				// screenWidth becomes the shorter side, so 1920 by 1080 gives 1080; after this
				// screenWidth is never larger than screenHeight, so the next line keeps the
				// measured height.
				screenWidth = screenWidth > screenHeight ? screenHeight : screenWidth;
				screenHeight = screenWidth > screenHeight ? screenWidth : screenHeight;
				// Status bar height is estimated as 25 dp rounded up: a density of 1.5 gives 37.5,
				// stored as 38.
				statusBarHeight = (int) Math.ceil(dm.density * 25);
				
		//给application赋值
		((TCBApp) getApplication()).setmHomeActivity(this);
		//启动推送服务
		PushManager.startWork(getApplicationContext(), 0, UtilsMethods.getMetaValue(Ft_HomeActivityGroup.this, "api_key"));
		// Statistics use the promoter value as the app channel, and debug output is switched on
		// right after.
		StatService.setAppChannel(this, PromoterTool.getPromoter(this), true);
		
		StatService.setDebugOn(true);
		
		// The views must be built here, before the player is initialised below, because the
		// success message uses content, slidingMenu and the menu views.
		initbaseview();
		//加载欢迎图片
		Intent intent = new Intent(getApplicationContext(), Ft_WelcomeActivity.class);
		// The request code is matched in onActivityResult. If the welcome screen returns
		// EXIT_OR_GO_ON_RESULT_CODE, the app exits.
		startActivityForResult(intent, Ft_WelcomeActivity.EXIT_OR_GO_ON_REQUEST_CODE);
		//初始化播放器
		PlayerBean.InitPlayer(this, mHandler);
		//缓存图片
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.football_list_icon) 
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.build();
		//检查是否有更新
		UpdateVersionCheck();	
	}

	/**
	 * 后台登陆
	 */
	private void startLoginAndBindInBack() {
		//每次启动应用时必须对绑定统一状态为未绑定状态，因此每次登陆成功后是否绑定，需要后台与机顶盒绑定后才能决定
		//是否进行过绑定操作
		PlayTool.setBind(Ft_HomeActivityGroup.this, false);
		// Created here with mHandler, so the login reply and the later detail reply both come back
		// through the WelcomeHandler.
		userHttps = new Userhttp(this, mHandler);
		mobile = ShareTool.getLoginAccount(getApplicationContext());
		password = ShareTool.getPwd(getApplicationContext());
		// An empty saved password, as left by startLogin or by never logging in, skips the
		// background login; without a network it is skipped too, with no retry in this method.
		if (!"".equals(password)) {//说明用户已登录过帐号，做后台登陆
			//先检查网络
			if(HttpTool.checkNetwork(getApplicationContext())){
				// The reply arrives as the 5102 case of the handler.
				userHttps.postLogin(mobile,password,PromoterTool.getPromoter(getApplicationContext()));
			}
		}
	}


    @SuppressWarnings("deprecation")
	private void initbaseview(){
    	// Container into which each embedded child screen's view is placed.
    	content = (LinearLayout)findViewById(R.id.content);
    	//构建左边侧滑菜单
    	slidingMenu = new SlidingMenu(Ft_HomeActivityGroup.this);
    	slidingMenu.setMode(SlidingMenu.LEFT);
    	// Swiping is off until the player is ready; the menu can still be opened through the click
    	// handlers that call toggle.
    	slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    	//左边引用视图
    	slidingMenu.setMenu(R.layout.ft_navigation);
    	// The menu rows are the channel list's header, so the list is built before they are looked up.
    	initLeftMenu();
    	// The row views must be found before setMenuItemLayout resizes them and before the
    	// highlight and focus listener below use them; a missing id would make those calls fail.
    	findMenuItemView();
    	//设置每一项的布局
    	setMenuItemLayout();
    	//获得左边侧滑各标题字体颜色
    	index_text = (TextView)slidingMenu.findViewById(R.id.index_text);//首页
    	historyTextview = (TextView)slidingMenu.findViewById(R.id.historyTextview);//播放历史
    	historyTimeTextview = (TextView)slidingMenu.findViewById(R.id.historyTimeTextview);
    	favoriteTextview = (TextView)slidingMenu.findViewById(R.id.favoriteTextview);//我的收藏
    	buylogTextview = (TextView)slidingMenu.findViewById(R.id.buylogTextview);//购买记录
    	chongzhilogTextview = (TextView)slidingMenu.findViewById(R.id.chongzhilogTextview);//充值记录
    	yueTextview = (TextView)slidingMenu.findViewById(R.id.yueTextview);//查询余额
    	chongzhi_text = (TextView)slidingMenu.findViewById(R.id.chongzhi_text);
    	changepwdTextview = (TextView)slidingMenu.findViewById(R.id.changepwdTextview);//修改密码
    	helpTextview = (TextView)slidingMenu.findViewById(R.id.helpTextview);//帮助

    	Resources res =getResources();
    	
    	// The home row starts highlighted with the same colour that selectedLefSlidingMenu
    	// applies.
    	indexLinearLayout .setBackgroundColor(res.getColor(R.color.Bule_7));	
    	
    	// Focus swaps the title between two drawables; setMenuNotSelected and comment_click also
    	// replace this background directly.
    	titleRelativeLayout.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View paramView, boolean hasFocus) {
				if (!hasFocus) {
					titleRelativeLayout.setBackgroundResource(R.drawable.ft_navigation_zh1);	
				}else
					titleRelativeLayout.setBackgroundResource(R.drawable.ft_navigation_zh2);
			}
    		
    	});
    	
    	//菜单偏移量
    	slidingMenu.setBehindOffset(screenWidth/3);
    	//阴影
    	slidingMenu.setShadowDrawable(R.drawable.menushadow);
    	// Shadow width comes from the application helper given 31.0; the behind offset above
    	// leaves a third of screenWidth of content showing, which is 360 px when screenWidth is
    	// 1080.
    	TCBApp app = (TCBApp) getApplication();
        int	shadowWidth = app.dpTopx(app,31.0F);
    	slidingMenu.setShadowWidth(shadowWidth);

    	// Attaching with SLIDING_CONTENT makes the menu slide the activity's content view; it is
    	// done last, after all menu settings.
    	slidingMenu.attachToActivity(Ft_HomeActivityGroup.this, SlidingMenu.SLIDING_CONTENT);
    }

	/**
	 * 查找侧拉菜单中每一项内容布局
	 */
	public void findMenuItemView() {
		// All lookups go through slidingMenu, so the menu layout and its list header must already
		// be in place.
		titleRelativeLayout = (RelativeLayout)slidingMenu.findViewById(R.id.titleRelativeLayout);	
    	indexLinearLayout = (LinearLayout)slidingMenu.findViewById(R.id.index_linear_layout);
    	historyLinearLayout  = (LinearLayout)slidingMenu.findViewById(R.id.history_linear_layout);
    	historyTimeLinearLayout  = (LinearLayout) slidingMenu.findViewById(R.id.historyTime_linear_layout);
    	favoriteLinearLayout  = (LinearLayout)slidingMenu.findViewById(R.id.favorite_linear_layout);
    	aivLinearLayout  = (LinearLayout)slidingMenu.findViewById(R.id.aiv_linear_layout);
    	buylogLinearLayout  = (LinearLayout)slidingMenu.findViewById(R.id.buylog_linear_layout);
    	chongzhilogLinearLayout = (LinearLayout)slidingMenu.findViewById(R.id.chongzhilog_linear_layout);
    	yueLinearLayout  = (LinearLayout)slidingMenu.findViewById(R.id.yue_linear_layout);
    	chongzhiLinearLayout  = (LinearLayout)slidingMenu.findViewById(R.id.chongzhi_linear_layout);
    	changepwdLinearLayout  = (LinearLayout)slidingMenu.findViewById(R.id.changepwd_linear_layout);
    	helpLinearLayout  = (LinearLayout)slidingMenu.findViewById(R.id.help_linear_layout);
    	
    	stufferView1 = slidingMenu.findViewById(R.id.stuffer_view1);
    	stufferView2 = slidingMenu.findViewById(R.id.stuffer_view2);
	}

    /**
     * 设置左边侧拉菜单每一项内容布局
     */
	private void setMenuItemLayout() {

		// The screen height minus the status bar is split into 13 slots. With 1280 and 38, each
		// row gets 1242 / 13.0 = 95.5, cut to 95 px, and each filler view gets half, 47 px.
		double count = 13.0;
		int menuItemLayoutHeight = (int) ((screenHeight - statusBarHeight) / count);
		int stufferLayoutHeight = menuItemLayoutHeight / 2;
		
		//设置每一个ITEM项布局高度
		ViewGroup.LayoutParams titleRelatieParams = titleRelativeLayout.getLayoutParams();//标题
		// The existing layout params are changed in place; this runs in onCreate before the first
		// layout, so the heights apply when the menu is first measured.
		titleRelatieParams.height = menuItemLayoutHeight;
				
		ViewGroup.LayoutParams indexParams = indexLinearLayout.getLayoutParams();
		indexParams.height = menuItemLayoutHeight;
		
		ViewGroup.LayoutParams historyParams = historyLinearLayout.getLayoutParams();
		historyParams.height = menuItemLayoutHeight;
		
		ViewGroup.LayoutParams historyTimeParams = historyTimeLinearLayout.getLayoutParams();
		historyTimeParams.height = menuItemLayoutHeight;
		
		ViewGroup.LayoutParams favoriteParams = favoriteLinearLayout.getLayoutParams();
		favoriteParams.height = menuItemLayoutHeight;
		
		ViewGroup.LayoutParams aivParams = aivLinearLayout.getLayoutParams();
		aivParams.height = menuItemLayoutHeight;
		
		ViewGroup.LayoutParams buylogParams = buylogLinearLayout.getLayoutParams();
		buylogParams.height = menuItemLayoutHeight;
		
		ViewGroup.LayoutParams chongzhilogParams = chongzhilogLinearLayout.getLayoutParams();
		chongzhilogParams.height = menuItemLayoutHeight;
		
		ViewGroup.LayoutParams yueParams = yueLinearLayout.getLayoutParams();
		yueParams.height = menuItemLayoutHeight;
		
		ViewGroup.LayoutParams chongzhiParams = chongzhiLinearLayout.getLayoutParams();
		chongzhiParams.height = menuItemLayoutHeight;
		
		ViewGroup.LayoutParams changepwdParams = changepwdLinearLayout.getLayoutParams();
		changepwdParams.height = menuItemLayoutHeight;
		
		ViewGroup.LayoutParams helpParams = helpLinearLayout.getLayoutParams();
		helpParams.height = menuItemLayoutHeight;
		
		
		//设置占位视图布局高度
		ViewGroup.LayoutParams stufferParams1 = stufferView1.getLayoutParams();		
		// The two filler views take half a row each.
		stufferParams1.height = stufferLayoutHeight;			
		ViewGroup.LayoutParams stufferParams2 = stufferView2.getLayoutParams();		
		stufferParams2.height = stufferLayoutHeight;
		
	}
	
	
    private void initdata(){
    	// instance becomes visible to other code only from this point.
    	instance = this;	
    	Intent intent = new Intent(Ft_HomeActivityGroup.this, Ft_IndexMainActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	//启动子ACTIVITY，并添加到父容器中
    	View v = getLocalActivityManager().startActivity(Ft_IndexMainActivity.class.getSimpleName(), intent).getDecorView();
    	// The id is the same string that showChannel uses, so later home or channel clicks address
    	// this embedded index screen.
    	content.addView(v);
    	
    }
    
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// When a child activity is current, every key event, Back included, goes to it instead
    	// of this activity's own key handling.
    	if (getCurrentActivity() == null) {
    		return super.dispatchKeyEvent(event);
    	}
    	return getCurrentActivity().dispatchKeyEvent(event);
    }
    
    
	@Override
	protected void onResume() {
		super.onResume();
		// Statistics start timing this page here and stop in onPause.
		StatService.onResume(this);
		
		// The saved account and password must both be non-empty to show the account name;
		// otherwise the header shows the not-logged-in text and the default head image.
		if(ShareTool.getLoginAccount(getApplicationContext())!= null 
				&& ShareTool.getLoginAccount(getApplicationContext()).length() > 0
				&& ShareTool.getPwd(getApplicationContext())!= null 
				&& ShareTool.getPwd(getApplicationContext()).length() >0){
			account.setVisibility(View.GONE);
				//设置数据查看
				account_info.setText(ShareTool.getLoginAccount(Ft_HomeActivityGroup.this));
		}else{
			account.setVisibility(View.VISIBLE);
			account_info.setText(Ft_HomeActivityGroup.this.getString(R.string.ft_weidenglu));
			headView.setImageResource(R.drawable.head);
		}
		
		
		
		
		//判断是否是登录状态，如果是登录状态，则在界面显示昵称
		if(((TCBApp) getApplicationContext()).getToken().length()>1){
			String tempImg = ShareTool.getDefaultHeadpath(getApplicationContext());
			if(tempImg!=null&&!"".equals(tempImg.trim())){
			}
			// When the application token is longer than one character, a separate Userhttp with
			// its own handler refreshes only the nickname; unlike the 5109 case it does not load
			// the head image.
			final Userhttp userHttps = new Userhttp(this,new Handler(){
				public void handleMessage(Message msg) {
					UserDetailResult result = (UserDetailResult)msg.obj;
					//判断是否成功来做处理
					if(result!=null){						
						// The code is compared without trimming, unlike the 5109 case.
						if("0".equals(result.getErrorCode())){
							String nick = result.getData().getNickname();//用户昵称
							if(nick!=null&&!"".equals(nick.trim())){
								account_info.setText(nick);
							}
						}
					}
				}
			});
			userHttps.postUserDetail(((TCBApp) getApplicationContext()).getToken());
		}
	}
    
    

    @Override
    protected void onPause() {
    	super.onPause();
    	StatService.onPause(this);
    }
    
    public void menu_click(View v){
    	slidingMenu.toggle();
    }
    
    private void initLeftMenu() {
    	// Inflated without a parent and then added as the channel list's header view.
    	ft_navigation_listheadView = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.ft_navigation_listhead, null);
    	channellistView = (ListView)slidingMenu.findViewById(R.id.channellist);
    	// Passing false makes the header unselectable, so item clicks come only from channel rows;
    	// the header still takes list position 0.
    	channellistView.addHeaderView(ft_navigation_listheadView, null, false);
    	// Account text, prompt, head image and button come from the menu root rather than the list
    	// header.
    	account_info = (TextView)slidingMenu.getMenu().findViewById(R.id.account_info);
    	account = (TextView)slidingMenu.getMenu().findViewById(R.id.account);
    	headView = (ImageView)slidingMenu.getMenu().findViewById(R.id.head);
    	button1 = (Button)slidingMenu.getMenu().findViewById(R.id.button1);
    	
    	// These three are looked up in the header view itself; initbaseview later fetches the same
    	// ids through slidingMenu into the static fields.
    	tx_buylog = (TextView)ft_navigation_listheadView.findViewById(R.id.buylogTextview);
    	tx_favorite = (TextView)ft_navigation_listheadView.findViewById(R.id.favoriteTextview);
    	tx_history = (TextView)ft_navigation_listheadView.findViewById(R.id.historyTextview);
    	
    	
    	
    	// Entry 0 is the home channel with code "0" and no type; the list is cleared first, so a
    	// recreated activity does not append duplicates to the static list.
    	ChannelItem cd = new ChannelItem();	
    	cd.setChannelCode("0");
    	cd.setChannelName(getString(R.string.ft_channel_item0));
    	Channellist.clear();
    	Channellist.add(cd);
    	

    	// Four more channels follow, so channel numbers 1 to 4 map to these in this order.
    	addChannel("epl",R.string.ft_channel_item1,"event_match");
    	addChannel("dish_s",R.string.ft_channel_item2,"live");
    	addChannel("football",R.string.ft_channel_item3,"live");	
    	addChannel("nettv",R.string.ft_channel_item4,"live");	
    	// 菜单列表的行是频道，点一行在内容区显示该频道
    	channellistView.setAdapter(new ArrayAdapter<ChannelItem>(this, android.R.layout.simple_list_item_1, Channellist) {
    		@Override
    		public View getView(int position, View convertView, ViewGroup parent) {
    			// The default row would show ChannelItem.toString(), so the text is replaced with
    			// the channel name.
    			TextView row = (TextView) super.getView(position, convertView, parent);
    			row.setText(getItem(position).getChannelName());
    			return row;
    		}
    	});
    	channellistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			// The id, not the position, is used: the header shifts positions by one and
    			// ArrayAdapter ids equal list indexes, so tapping the row at position 3 passes id
    			// 2, the dish_s channel.
    			showChannel((int) id);
    		}
    	});
    	
    }
    
    /**
     * Appends one channel with its code, its display name from a string resource and its type; the
     * order of calls sets each channel's number.
     */
    @SuppressWarnings("deprecation")
	private void addChannel(String channelCode,int resChannelName,String channelType){
    	ChannelItem cd1 = new ChannelItem();	
    	cd1.setChannelCode(channelCode);
    	cd1.setChannelName(Ft_HomeActivityGroup.this.getString(resChannelName));
    	cd1.setChannelType(channelType);
    	Channellist.add(cd1);
    }
    
    /**
     * 设置各标题背景颜色为未选中状态
     */
	private void setMenuNotSelected() {
		// Resets the title and each listed row to the unselected background before a handler
		// highlights its own row.
		titleRelativeLayout.setBackgroundResource(R.drawable.menu_item_layout_bg);
		setIndextNotSelect(indexLinearLayout);
		setIndextNotSelect(historyLinearLayout);
		setIndextNotSelect(historyTimeLinearLayout);
		setIndextNotSelect(favoriteLinearLayout);
		setIndextNotSelect(buylogLinearLayout);
		setIndextNotSelect(chongzhilogLinearLayout);
		setIndextNotSelect(yueLinearLayout);
		setIndextNotSelect(chongzhiLinearLayout);
		setIndextNotSelect(changepwdLinearLayout);
		setIndextNotSelect(helpLinearLayout);
		
	}
	
	
	/**
	 * Sets from to 5 on both paths, then shows the account screen when the application holds a
	 * token, or else the login screen with from 5.
	 */
	public void account_click(View v){
		
		setMenuNotSelected();
		// The title, not a row, is highlighted for the account screen.
		titleRelativeLayout.setBackgroundColor(getResources().getColor(R.color.Bule_7));
		slidingMenu.toggle();
		from = 5;
		Intent intent = new Intent();
		if(((TCBApp) getApplicationContext()).getToken().length() >= 1){
			content.removeAllViews();
			intent.setClass(Ft_HomeActivityGroup.this, Ft_MyinfoActivity.class);
			content.addView(getLocalActivityManager().startActivity("Ft_MyinfoActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}else{
			content.removeAllViews();
			intent.setClass(this, Ft_LoginActivity.class);
			intent.putExtra("from", 5);
			content.addView(getLocalActivityManager().startActivity("Ft_LoginActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}
		
    	
    }
    
    public void index_click(View v){
    	// The home row opens channel 0.
    	showChannel(0);
    }

    /** 在内容区显示Channellist中的第channel个频道，0为首页 */
    private void showChannel(int channel){
    	// Every channel, home included, highlights the home row and resets from to 4.
    	setMenuNotSelected();
    	selectedLefSlidingMenu(indexLinearLayout);
    	from = 4;
    	content.removeAllViews();
    	slidingMenu.toggle();
    	Intent intent = new Intent();
    	intent.setClass(Ft_HomeActivityGroup.this, Ft_IndexMainActivity.class);
    	// The channel number is the index into Channellist, passed to the index screen as the
    	// channel extra.
    	intent.putExtra("channel", channel);
    	content.addView(getLocalActivityManager().startActivity("Ft_IndexMainActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
    }
    
    public void history_click(View v){
    	setMenuNotSelected();
    	selectedLefSlidingMenu(historyLinearLayout);
    	slidingMenu.toggle();
    	Intent intent = new Intent();
		// The login-guarded handlers below follow this pattern: a token of at least one character
		// shows the feature screen; otherwise the login screen is embedded with the handler's own
		// from code, which is also stored in the from field.
		if(((TCBApp) getApplicationContext()).getToken().length() >= 1){
			content.removeAllViews();
			intent.setClass(Ft_HomeActivityGroup.this, Ft_HistoryActivity.class);
			content.addView(getLocalActivityManager().startActivity("Ft_HistoryActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}else{
			from = 3;
			content.removeAllViews();
			intent.setClass(this, Ft_LoginActivity.class);
			intent.putExtra("from", 3);
			content.addView(getLocalActivityManager().startActivity("Ft_LoginActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}
    }
    
    
  public void history_time_click(View v){
	  setMenuNotSelected();
	  selectedLefSlidingMenu(historyTimeLinearLayout);
	  slidingMenu.toggle();
	  Intent intent = new Intent();
	  if(((TCBApp) getApplicationContext()).getToken().length() >= 1){
			content.removeAllViews();
			intent.setClass(Ft_HomeActivityGroup.this, TimeCountActivity.class);
			content.addView(getLocalActivityManager().startActivity("TimeCountActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}else{
			from = 10;
			content.removeAllViews();
			intent.setClass(this, Ft_LoginActivity.class);
			intent.putExtra("from", 10);
			content.addView(getLocalActivityManager().startActivity("Ft_LoginActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}
  }
    
    public void favorite_click(View v){
    	setMenuNotSelected();
    	selectedLefSlidingMenu(favoriteLinearLayout);
    	slidingMenu.toggle();
    	Intent intent = new Intent();
    	if(((TCBApp) getApplicationContext()).getToken().length() >= 1){
			content.removeAllViews();
			intent.setClass(Ft_HomeActivityGroup.this, Ft_FavoriteActivity.class);
			content.addView(getLocalActivityManager().startActivity("Ft_FavoriteActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}else{
			from = 2;
			intent.setClass(this, Ft_LoginActivity.class);
			intent.putExtra("from", 2);
			content.removeAllViews();
			content.addView(getLocalActivityManager().startActivity("Ft_LoginActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}
    }
    
    public void selneria_click(View v){
    	from = 4;
    	Intent intent = new Intent();
		intent.setClass(Ft_HomeActivityGroup.this, DiscoveryActivity.class);
		// Discovery opens as a separate activity on top, not inside content, and the menu
		// highlight is left unchanged.
		startActivity(intent);
    	
    }
    public void ewm_click(View v){
    	//未登录时跳转到登陆界面
		TCBApp myApp = (TCBApp) getApplication();
    	// Compares with the empty string, whereas the menu handlers check the token length; both
    	// treat an empty token as logged out.
    	if (!myApp.getToken().equals("")) {
			Intent openCameraIntent = new Intent(this, CaptureActivity.class);
			startActivity(openCameraIntent);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, Ft_LoginActivity1.class);
			// The login screen receives the last origin code plus 100: after a home click from is
			// 4, so the extra is 104.
			intent.putExtra("from", from+100);
			startActivity(intent);
		}

    	
    }
    
    public void buylog_click(View v){
    	setMenuNotSelected();
    	selectedLefSlidingMenu(buylogLinearLayout);
    	slidingMenu.toggle();
    	Intent intent = new Intent();
    	if(((TCBApp) getApplicationContext()).getToken().length() >= 1){
			content.removeAllViews();
			intent.setClass(Ft_HomeActivityGroup.this, Ft_BuylogActivity.class);
			content.addView(getLocalActivityManager().startActivity("Ft_BuylogActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}else{
			from = 1;
			
			content.removeAllViews();
			intent.setClass(this, Ft_LoginActivity.class);
			intent.putExtra("from", 1);
			content.addView(getLocalActivityManager().startActivity("Ft_LoginActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}
    }
    
    public void chongzhilog_click(View v){
    	setMenuNotSelected();
    	selectedLefSlidingMenu(chongzhilogLinearLayout);
    	slidingMenu.toggle();
    	Intent intent = new Intent();
    	if(((TCBApp) getApplicationContext()).getToken().length() >= 1){
			content.removeAllViews();
			intent.setClass(Ft_HomeActivityGroup.this, Ft_ChongzhilogActivity.class);
			content.addView(getLocalActivityManager().startActivity("Ft_ChongzhilogActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}else{
			from = 6;
			content.removeAllViews();
			intent.setClass(this, Ft_LoginActivity.class);
			intent.putExtra("from", 6);
			content.addView(getLocalActivityManager().startActivity("Ft_LoginActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}
    }
    
    public void updatepwd_click(View v){
    	setMenuNotSelected();
    	selectedLefSlidingMenu(changepwdLinearLayout);
    	
    	slidingMenu.toggle();
    	Intent intent = new Intent();
    	if(((TCBApp) getApplicationContext()).getToken().length() >= 1){
			content.removeAllViews();
			intent.setClass(Ft_HomeActivityGroup.this, Ft_ChangePwdActivity.class);
			content.addView(getLocalActivityManager().startActivity("Ft_ChangePwdActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}else{
			from = 7;
			content.removeAllViews();
			intent.setClass(this, Ft_LoginActivity.class);
			intent.putExtra("from", 7);
			content.addView(getLocalActivityManager().startActivity("Ft_LoginActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}
    }
    
    public void checkmoney_click(View v){
    	setMenuNotSelected();
    	selectedLefSlidingMenu(yueLinearLayout);
    	
    	slidingMenu.toggle();
    	
    	Intent intent = new Intent();
    	if(((TCBApp) getApplicationContext()).getToken().length() >= 1){
			content.removeAllViews();
			intent.setClass(Ft_HomeActivityGroup.this, Ft_CheckBalanceActivity.class);
			content.addView(getLocalActivityManager().startActivity("Ft_CheckBalanceActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}else{
			from = 9;
			content.removeAllViews();
			intent.setClass(this, Ft_LoginActivity.class);
			intent.putExtra("from", 9);
			content.addView(getLocalActivityManager().startActivity("Ft_LoginActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}
    }
    
    public void chongzhi_click(View v){
    	setMenuNotSelected();
    	selectedLefSlidingMenu(chongzhiLinearLayout);
    	
    	slidingMenu.toggle();
    	Intent intent = new Intent();
    	
    	if(((TCBApp) getApplicationContext()).getToken().length() >= 1){
			content.removeAllViews();
			intent.setClass(Ft_HomeActivityGroup.this, Ft_ChongzhiMain.class);
			content.addView(getLocalActivityManager().startActivity("Ft_ChongzhiMain", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}else{
			from = 8;
			content.removeAllViews();
			intent.setClass(this, Ft_LoginActivity.class);
			intent.putExtra("from", 8);
			content.addView(getLocalActivityManager().startActivity("Ft_LoginActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		}
    }
    
    public void comment_click(View v){
    	// Only resets the title background and shows a toast; no screen is opened.
    	titleRelativeLayout.setBackgroundResource(R.drawable.ft_navigation_zh1);
    	Toast.makeText(getApplicationContext(), "功能开发中...", Toast.LENGTH_SHORT).show();
    }
    
    public void help_click(View v){
    	// Help needs no login, so it always embeds the about screen and resets from to 4.
    	setMenuNotSelected();
    	selectedLefSlidingMenu(helpLinearLayout);
    	from = 4;
    	content.removeAllViews();
    	slidingMenu.toggle();
    	Intent intent = new Intent();
    	intent.setClass(Ft_HomeActivityGroup.this, Ft_AboutActivity.class);
    	content.addView(getLocalActivityManager().startActivity("Ft_AboutActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
    }
    
    @Override
    public void onBackPressed() {
    	long secondtime = System.currentTimeMillis();
		// Presses more than 3000 ms apart only show the toast and restart the window: presses at
		// 10000 and 12500 ms exit, while presses at 10000 and 14000 ms show the toast again. The
		// first press always shows the toast because firstime starts at 0.
		if (secondtime - firstime > 3000) {
			Toast toast = Toast.makeText(this, R.string.ft_ivmallout,
			Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
	    	firstime = System.currentTimeMillis();
			} else {
				finish();
				// After finish, the process itself is ended.
				System.exit(0);
			}
    }
    
	/**
	 * Like menu_click, opens or closes the menu.
	 */
	public void left_click(View v){
		slidingMenu.toggle();
	}
	
	/**
	 * Returns the container that the menu handlers empty and refill.
	 */
	public LinearLayout getContent() {
		return content;
	}
	
	private void UpdateVersionCheck() {
			// The upgrade check runs only with a network connection; otherwise it is skipped for
			// this start.
			if (HttpTool.checkNetwork(this)) {
				UpgradeBean tUpgradeBean = new UpgradeBean(this);
				tUpgradeBean.checkUpgrade();
			}
			
		}
	
	/**
	 * 启动登陆界面进行登录 
	 */
	private void startLogin(){
		if(HttpTool.checkNetwork(this)){
			ToastUtil.showToast(getApplicationContext(), getString(R.string.ft_pwd_may_be_changed), 1);
			// Saving an empty password for the same account makes the next start skip the
			// background login until the user logs in again.
			ShareTool.setLogininfo(mobile, "", getApplicationContext());
			Intent it = new Intent(getApplicationContext(), Ft_LoginActivity1.class);
			// The login screen gets origin code 4, the same value the home actions store in from.
			it.putExtra("from", 4);
			startActivity(it);
		}
		
	}
	
	/**
	 * 绑定操作，封装为一个方法
	 * @param token
	 */
	private void startBind(String token){
		// Sends the login token with the player's device details. The player must be initialised,
		// which holds because this runs only after the 5102 login reply, and that login starts
		// only after the player success message. The reply comes back through mHandler as the 403
		// case.
		new Producthttp(getApplicationContext(), mHandler)
		.postBind(token, SelneRiaPlayer.getDeviceInfo().getDeviceDRMId(),
				SelneRiaPlayer.getDeviceInfo().getDrmType(), SelneRiaPlayer
						.getDeviceInfo().getSeiralNo(), SelneRiaPlayer
						.getDeviceInfo().getMacAddr(), SelneRiaPlayer
						.getDeviceInfo().getAppVersion(), SelneRiaPlayer
						.getDeviceInfo().getOsVersion(), SelneRiaPlayer
						.getDeviceInfo().getDeviceGroup());
	}

	/**
	 * Activity回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes are joined without a separator, so 1 and -1 are logged as 1-1.
		LogUtil.logE("处理扫描结果的请求码==》"+requestCode+resultCode);
		// Only the welcome screen's exit result is acted on. Other results, including those from
		// scanning, are just logged.
		switch (resultCode) {
		case Ft_WelcomeActivity.EXIT_OR_GO_ON_RESULT_CODE:
			// The result code alone is not enough; the request code must also be the welcome
			// screen's before the process exits.
			if(requestCode==Ft_WelcomeActivity.EXIT_OR_GO_ON_REQUEST_CODE){//来自于从WelcomeActivity返回的
				finish();
				System.exit(0);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 设置侧滑菜单未点击背景
	 * @param view
	 */
	private void setIndextNotSelect(View view){
		// The unselected background drawable, the same one setMenuNotSelected gives the title.
		view.setBackgroundResource(R.drawable.menu_item_layout_bg);
		
	}
	
	/**
	 * 侧滑菜单点击后设置背景
	 * @param view
	 */
	private void selectedLefSlidingMenu(View view){
		// Selected rows get the Bule_7 colour, matching the home row's highlight at startup.
		view.setBackgroundColor(getResources().getColor(R.color.Bule_7));
	}
		
    
}
