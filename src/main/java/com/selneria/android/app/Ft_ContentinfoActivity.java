/*
 * Shows one product's detail page, with its video list, a buy or watch button and a description
 * tab, and lets the user buy, play, favourite and page through videos. initdata sends the first
 * product info request (page 1, ten items) through https. mHandler receives it, stores pinfo,
 * replaces list and calls UpdateUI, which sets isbuy and the button state. Pull-up paging goes
 * through updatehttps and updateHandler instead, so those results are appended and page advances.
 * Buy and favourite requests go through userhttp, whose replies also reach mHandler (5119 and
 * 5110). Those replies rely on contentGuid, contentTitle and position, which the click handlers
 * store before posting.
 */
package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.share.PlayTool;
import com.frame.share.ShareTool;
import com.frame.util.PublishIdTool;
import com.frame.views.CustomProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.FavouriteBean;
import com.selneria.android.util.FavouriteInterface;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.PlayBean;
import com.selneria.android.util.PlayerBean;
import com.json.product.ProductInfoData;
import com.json.product.ProductInfoResult;
import com.json.product.Video;
import com.json.user.AddFavoriteResult;
import com.json.user.BuyResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.service.httpbackground.Producthttp;
import com.service.httpbackground.ProducthttpCacheUtil;
import com.service.httpbackground.Userhttp;
import com.vellatro.android.selneria.DiscoveryActivity;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播
 *
 */
@SuppressLint("HandlerLeak") 
public class Ft_ContentinfoActivity extends Activity  implements FavouriteInterface {


    /**
     * The main action button. UpdateUI and a successful free purchase in mHandler change its text,
     * background and visibility.
     */
    Button buy_button;
    Button buysuccess;

    /**
     * Sends the first product info request and the one in onRestart. Because it was built with
     * mHandler, its replies replace list instead of extending it.
     */
    Producthttp https;

    TextView leftTextview1;
    TextView leftTextview2;

    /**
     * Last product info reply from mHandler, stored even when its error code is non-zero. It stays
     * null until the first reply arrives, and until then the buy button click does nothing.
     */
    ProductInfoResult pinfo;

    ProductInfoData pdinfo = new ProductInfoData();
    PullToRefreshListView listView;
    /**
     * A second product client bound to updateHandler, so paging replies are kept apart from full
     * reloads and get appended.
     */
    Producthttp updatehttps;
    /**
     * Taken from the "productGuid" intent extra. Every product info request uses it, so it must be
     * read before initdata runs.
     */
    String ProductGuid;

    CustomProgressDialog mprogress;
    CustomProgressDialog buymprogress;
    TextView TextviewRemark;
    ContentInfoAdapter adapter;

    /**
     * Shared by the activity and ContentInfoAdapter. The adapter reads this field directly, so
     * when mHandler assigns a new list, notifyDataSetChanged shows it.
     */
    private List<Video> list = new ArrayList<Video>();

    TextView lineTextview1;
    TextView lineTextview2;
    /**
     * 是否已经购买,0为没有购买,1为已经购买了
     */
    int isbuy = 0;
    int login = 0;
    String firstvideoid = "";

    TextView textcontent;
    TextView textinfo;
    /**
     * 是否已购买
     */
    TextView yibuy;

    ImageView imageViewVip;

    /**
     * Built with mHandler, so buy replies (5119) and favourite replies (5110) arrive in the same
     * handler as product info (401).
     */
    Userhttp userhttp;

    /**
     * A single reused toast, so quick repeated messages replace its text instead of queueing
     * several toasts.
     */
    private Toast toast;

    FavouriteBean fbean;
    SelneRiaPlayer player;
    PlayBean playbean;
    private int favIndex = 0;
    /**
     * Row index of the last favourite tap. The 5110 success branch adds one to that row's
     * favourite count.
     */
    private int position;
    /**
     * Guid of the first video, captured when a free purchase is posted. The 5119 success branch
     * uses it, along with contentTitle, to start playback.
     */
    private String contentGuid;
    private String contentTitle;
    /**
     * 图片加载器
     */
    ImageLoader imageloader;
    /**
     * Shared ImageLoader instance used by getView with options.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Number of ten-item pages loaded so far. It starts at 1 and rises only after a successful
     * pull-up. onRestart reloads page*10 items from page 1, so after two pull-ups (page 3) it asks
     * for 30 items.
     */
    private int page = 1;
    /**
     * Memory and disc cached display options. They are built at the end of onCreate, before any
     * reply can fill list and cause rows to bind.
     */
    DisplayImageOptions options;
    String productName;
    String productImg;

    ProducthttpCacheUtil producthttpCacheUtil;


    /**
     * Creates the centered toast on first use and only swaps its text on later calls.
     */
    private void showToast(CharSequence message) {
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * Cancels only the shared toast, not the one-off toasts built in the handlers.
     */
    private void hideToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Closes the loading dialog and the shared toast when the user leaves the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissDialog();
        hideToast();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ft_taocan_info);
        /**
         * 第一步先初始化参数
         */
        receiveData();
        // Must follow receiveData, because the first request it sends needs ProductGuid. It also
        // creates playbean and userhttp, which the click listeners set up in initView use later.
        initdata();
        initView();
        // Caches images in memory and on disc, and honours EXIF orientation.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).build();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads product info whenever the activity comes back to the foreground, requesting all
        // pages loaded so far in one response from page 1. The result goes to mHandler case 401,
        // which replaces list and re-applies the bought state through UpdateUI.
        https.postProductInfo(ProductGuid, ((TCBApp) getApplicationContext()).getToken(), 1, page * 10);
        create_dialog();
        LogUtil.logI("ContentInfo", "2222222222222222222222222");

    }

    private void receiveData() {
        // The product name set here is later passed on to Ft_Buy1Activity when the product is
        // paid.
        ProductGuid = getIntent().getStringExtra("productGuid");
        productName = getIntent().getStringExtra("productName");
        productImg = getIntent().getStringExtra("productImg");
    }

    /**
     * Looks up the tab, list and description views, attaches the adapter to the pull-to-refresh
     * list and wires the buy button.
     */
    private void initView() {

        buysuccess = (Button) this.findViewById(R.id.buysuccess);
        yibuy = (TextView) this.findViewById(R.id.yigoumai);
        buy_button = (Button) this.findViewById(R.id.buy_button);
        leftTextview2 = (TextView) this.findViewById(R.id.leftTextview2);
        //pinfo后期赋值
        lineTextview1 = (TextView) this.findViewById(R.id.lineTextview1);
        lineTextview2 = (TextView) this.findViewById(R.id.lineTextview2);
        textcontent = (TextView) this.findViewById(R.id.leftTextview3);
        textinfo = (TextView) this.findViewById(R.id.leftTextview4);
        TextviewRemark = (TextView) this.findViewById(R.id.TextviewRemark);

        listView = (PullToRefreshListView) this.findViewById(R.id.listview1);
        //设置上下刷新
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // In PULL_FROM_END mode only pulling up at the bottom fires, and that calls
        // onPullUpToRefresh to load the next page.
        listView.setOnRefreshListener(new MyOnRefreshListener2(listView));

        // The adapter starts on the empty list. Rows appear only after the first 401 reply.
        adapter = new ContentInfoAdapter(this, list);


        listView.setAdapter(adapter);

        // The handler checks three things in turn: login state, whether the product is bought, and
        // whether it is free.
        buy_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens until product info has been received.
                if (pinfo != null) {
                    // A token longer than one character counts as logged in. Otherwise the login
                    // screen opens with from=4.
                    if (((TCBApp) getApplicationContext()).getToken().length() > 1) {

                        // When already bought, it plays the first video. When not bought, a free
                        // product is bought directly and a paid one opens the purchase screen.
                        if (isbuy == 1) {
                            /**
                             * 开始播放
                             */
                            if (!pinfo.getData().getVideos().isEmpty() && pinfo.getData().getVideos().get(0).getContentGuid().length() >= 1) {
                                // Playback starts only when the first video has a non-empty guid.
                                // An empty video list shows the no-video toast instead.
                                String contentGuid = pinfo.getData().getVideos().get(0).getContentGuid();

                                String productName = pinfo.getData().getVideos().get(0).getContentTitle();
                                /**
                                 * 开始播放视频
                                 */
                                playbean.startPlay(((TCBApp) getApplicationContext()).getToken(), contentGuid, productName, 0, false);

                            } else {
                                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.ft_novedio), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } else {
                            // Zero points means free: a buy request is posted directly and its
                            // result arrives in mHandler case 5119. A non-zero price opens
                            // Ft_Buy1Activity with the buy points, product guid and name, plus
                            // "PRO" as fromVipOrProduct.
                            if (pinfo.getData().getPoints() == 0) {
                                //购买free的产品
                                if (pinfo.getData().getVideos().size() > 0) {
                                    // Stored before posting so that case 5119 knows which video to
                                    // start once the purchase succeeds. If the product has no
                                    // videos, no request is sent.
                                    contentGuid = pinfo.getData().getVideos().get(0).getContentGuid();
                                    contentTitle = pinfo.getData().getVideos().get(0).getContentTitle();

                                    // The request carries the token, product guid, saved password,
                                    // the player's DRM id and type, and the publish id.
                                    userhttp.postBuy(((TCBApp) getApplicationContext()).getToken(),
                                            pinfo.getData().getProductGuid(),
                                            ShareTool.getPwd(getApplication()),
                                            SelneRiaPlayer.getDeviceInfo().getDeviceDRMId(),
                                            SelneRiaPlayer.getDeviceInfo().getDrmType(),
                                            "203.0.113.10",
                                            PublishIdTool.getPublishId(getApplicationContext()));
                                }

                            } else {
                                /**
                                 * 跳转到购买页面
                                 */
                                Intent intent = new Intent(getApplicationContext(), Ft_Buy1Activity.class);
                                //传递猫币数量
                                intent.putExtra("points", pinfo.getData().getBuyPoints());
                                //传递产品id
                                intent.putExtra("productGuid", pinfo.getData().getProductGuid());
                                //传递产品名称
                                intent.putExtra("productName", productName);
                                intent.putExtra("fromVipOrProduct", "PRO");
                                startActivity(intent);
                            }
                        }

                    } else {
                        // Not logged in, so it opens the login screen with a slide animation.
                        Intent intent = new Intent();
                        intent.setClass(Ft_ContentinfoActivity.this,
                                Ft_LoginActivity.class);
                        intent.putExtra("from", 4);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_left,
                                R.anim.out_to_right);
                    }
                }
            }
        });

    }

    private void initdata() {
        // Marks login when any non-empty token exists. The click handlers use the stricter length
        // greater than 1 check.
        if (((TCBApp) getApplicationContext()).getToken().length() >= 1) {
            login = 1;
        }
        fbean = new FavouriteBean(this);
        player = PlayerBean.getSelneRiaPlayer(getApplicationContext());
        playbean = new PlayBean(this);
        // Each client is bound to its handler at construction, which is why the two product
        // clients are kept separate.
        https = new Producthttp(this, mHandler);
        updatehttps = new Producthttp(this, updateHandler);
        producthttpCacheUtil = new ProducthttpCacheUtil(getApplication(), mHandler, https);
        userhttp = new Userhttp(this, mHandler);
        // The first load asks for page 1 with 10 items and shows the cancellable loading dialog.
        // The reply goes to mHandler case 401.
        https.postProductInfo(ProductGuid, ((TCBApp) getApplicationContext()).getToken(), 1, 10);
        create_dialog();
    }

    /**
     * Handles product info (401), add favourite (5110) and buy (5119) replies. In each, the error
     * code is parsed as an integer, 0 means success, and any other code is shown through
     * ErrorUtil. A null result shows the network-unavailable toast.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //http 获得数据
                case 401:
                    // pinfo is replaced even by an error reply, but list and the UI are updated
                    // only when the code is 0.
                    pinfo = (ProductInfoResult) msg.obj;
                    if (pinfo != null) {
                        switch (Integer.valueOf(pinfo.getErrorCode())) {
                            // 返回0 为没错
                            case 0:
                                // Replaces rather than appends. This fits both the first load and
                                // the onRestart reload, which return every page loaded so far.
                                list = pinfo.getData().getVideos();
                                UpdateUI();
                                adapter.notifyDataSetChanged();
                                break;

                            default:
                                Toast toast = Toast.makeText(getApplicationContext(), ErrorUtil.getErrorMessage(pinfo.getErrorCode(), getApplicationContext()), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                break;
                        }

                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    // The loading dialog is closed in every 401 outcome: success, error code or
                    // null.
                    dismissDialog();


                    break;
                case 5110:
                    AddFavoriteResult bean = (AddFavoriteResult) msg.obj;
                    //当返回的json为空时
                    if (bean != null) {
                        switch (Integer.valueOf(bean.getErrorCode())) {
                            // 返回0 为没错
                            case 0:
                                // The favourite count is raised by one locally for the row stored
                                // in position, without fetching the product again.
                                showToast(getString(R.string.ft_addcollect));
                                //更新当前收藏数
                                list.get(position).setFavoriteCount(list.get(position).getFavoriteCount() + 1);
                                notifyDataChanged();
                                break;

                            default:
                                showToast(ErrorUtil.getErrorMessage(bean.getErrorCode(), getApplicationContext()));
                                break;
                        }

                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    // The favourite tap opened create_dialog, so the shared loading dialog is
                    // closed here too.
                    dismissDialog();
                    break;

                case 5119:
                    BuyResult bean_Buy = (BuyResult) msg.obj;
                    //当返回的json为空时
                    if (bean_Buy != null) {
                        switch (Integer.valueOf(bean_Buy.getErrorCode())) {
                            // 返回0 为没错
                            case 0:
                                //购买成功
                                //更新页面状态
                                isbuy = 1;
                                // Setting isbuy to 1 means the next buy button press plays the
                                // video instead of buying again. The free-watch text replaces the
                                // button label.
                                buy_button.setText(getString(R.string.ft_mian_fei) + getString(R.string.ft_guan_kan));
                                //开始播放第一集
                                playbean.startPlay(((TCBApp) getApplicationContext()).getToken(), contentGuid, contentTitle, 0, false);
                                break;

                            default:
                                showToast(ErrorUtil.getErrorMessage(bean_Buy.getErrorCode(), getApplicationContext()));
                                break;
                        }

                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    // Closes the shared progress dialog whatever the buy result was.
                    dismissbuyDialog();

                    break;

                default:
                    break;
            }
        }

    };
    /**
     * Handles only paging replies. On success it appends the new videos and moves page forward. A
     * failed or null reply leaves page unchanged, so the same page is asked for again on the next
     * pull.
     */
    Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //http 获得数据
                case 401:
                    ProductInfoResult result = (ProductInfoResult) msg.obj;
                    if (result != null) {
                        switch (Integer.valueOf(result.getErrorCode())) {
                            // 返回0 为没错
                            case 0:
                                // Appended to the current list object, which the adapter reads
                                // through the activity field.
                                list.addAll(result.getData().getVideos());
                                page++;
                                adapter.notifyDataSetChanged();
                                break;

                            default:
                                break;
                        }

                    }
                    break;
                default:
                    break;
            }
            // Runs for every message, including errors and null results, so the pull-up footer
            // always stops its loading state.
            listView.onRefreshComplete();
        }

    };

    /**
     * 根据isbuy 去更新相关界面的UI
     */
    private void UpdateUI() {
        // isbuy always comes from the server reply, so a purchase made on another screen shows
        // here after the onRestart reload.
        isbuy = pinfo.getData().getIsBuy();
        // Free products get the watch text and red button whatever isbuy is. The bought indicators
        // are handled only in the paid branch.
        if (pinfo.getData().getPoints() == 0) {
            buy_button.setText(getString(R.string.ft_guan_kan));
            leftTextview2.setText(getString(R.string.ft_mian_fei));
            buy_button.setBackgroundResource(R.drawable.red_button);

        } else {
            // Paid products show their buy points followed by the currency label.
            leftTextview2.setText(pinfo.getData().getBuyPoints() + getString(R.string.ft_mao_bi));
            if (((TCBApp) getApplicationContext()).getToken().length() >= 1) {
                if (pinfo.getData().getVideos() != null && pinfo.getData().getVideos().size() >= 1) {
                    try {
                        firstvideoid = pinfo.getData().getProductGuid();
                    } catch (Exception e) {
                    }
                }
                login = 1;
                // Once a paid product is bought, the buy button is hidden and the purchased button
                // and label are shown. Nothing in UpdateUI hides them again.
                if (isbuy == 1) {
                    buy_button.setVisibility(View.INVISIBLE);
                    buysuccess.setVisibility(View.VISIBLE);
                    yibuy.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Switches back to the video list tab, and acts only if the list is currently hidden. The
     * active tab text is black (0xFF000000) and the inactive one grey (0xFF737373).
     */
    public void left3_click(View v) {
        if (listView.getVisibility() == View.GONE) {
            listView.setVisibility(View.VISIBLE);
            TextviewRemark.setVisibility(View.GONE);
            lineTextview1.setVisibility(View.VISIBLE);
            lineTextview2.setVisibility(View.GONE);
            textinfo.setTextColor(0xFF737373);
            textcontent.setTextColor(0xFF000000);

        }

    }

    /**
     * Switches to the description tab, and acts only while the list is visible.
     */
    public void left4_click(View v) {
        /*点击产品详情*/
        if (listView.getVisibility() == View.VISIBLE) {
            if (pinfo != null && pinfo.getData() != null && pinfo.getData().getProductDescription() != null) {
                // A description longer than one character is shown as is. A one-character or empty
                // one, and missing product data, all fall back to the no-detail text.
                if (pinfo.getData().getProductDescription().length() > 1) {
                    listView.setVisibility(View.GONE);
                    TextviewRemark.setVisibility(View.VISIBLE);
                    lineTextview2.setVisibility(View.VISIBLE);
                    lineTextview1.setVisibility(View.GONE);
                    textinfo.setTextColor(0xFF000000);
                    textcontent.setTextColor(0xFF737373);
                    TextviewRemark.setText(pinfo.getData().getProductDescription());
                } else {
                    listView.setVisibility(View.GONE);
                    TextviewRemark.setVisibility(View.VISIBLE);
                    lineTextview2.setVisibility(View.VISIBLE);
                    lineTextview1.setVisibility(View.GONE);
                    textinfo.setTextColor(0xFF000000);
                    textcontent.setTextColor(0xFF737373);
                    TextviewRemark.setText(getString(R.string.ft_no_detail));
                }

            } else {
                listView.setVisibility(View.GONE);
                TextviewRemark.setVisibility(View.VISIBLE);
                lineTextview2.setVisibility(View.VISIBLE);
                lineTextview1.setVisibility(View.GONE);
                textinfo.setTextColor(0xFF000000);
                textcontent.setTextColor(0xFF737373);
                TextviewRemark.setText(getString(R.string.ft_no_detail));
            }
        }

    }

    /**
     * The back button in the title bar behaves the same as onBackPressed, including the exit
     * animation.
     */
    public void left_click(View v) {
        finish();
        overridePendingTransition(R.anim.into_right, R.anim.into_left);
    }

    /**
     * Opens DiscoveryActivity on top without finishing this screen.
     */
    public void selneria_click(View v) {
        Intent it = new Intent();
        it.setClass(this, DiscoveryActivity.class);
        startActivity(it);
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.into_right, R.anim.into_left);
    }


    /**
     * Closes the shared loading dialog that create_dialog opens. The reference is cleared after
     * dismissing, so repeated calls do nothing until a new dialog is shown.
     */
    private void dismissDialog() {
        CustomProgressDialog.dismissProgressDialog();
        if (null != mprogress) {
            if (mprogress.isShowing()) {
                mprogress.dismiss();
                mprogress = null;

            }

        }
    }

    /**
     * Shows the shared cancellable loading dialog. Cancelling it cancels the pending product info
     * request, even when the dialog was opened by a favourite tap.
     */
    public void create_dialog() {
        CustomProgressDialog.createDialog(this, getString(R.string.ft_loading),
                true, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mprogress = null;
                        https.cancelProductInfo();
                    }

                });
    }

    /**
     * Closes the same shared dialog that create_dialog and create_buydialog use.
     */
    private void dismissbuyDialog() {
        CustomProgressDialog.dismissProgressDialog();

    }

    /**
     * Cancelling this dialog cancels the pending buy request through userhttp.
     */
    public void create_buydialog() {
        CustomProgressDialog.createDialog(this, "",
                true, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        buymprogress = null;
                        userhttp.cancelBuy();
                    }

                });
    }

    private void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Lets a row view start playback of its video when logged in (token longer than one
     * character). Otherwise it opens the login screen with from=4.
     */
    private void addViewListener(View view, final Video bean, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (((TCBApp) getApplicationContext()).getToken().length() > 1) {
                    playbean.startPlay(((TCBApp) getApplicationContext()).getToken(), bean.getContentGuid(), bean.getContentTitle(), 0, false);
                    overridePendingTransition(R.anim.in_from_left,
                            R.anim.out_to_right);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(Ft_ContentinfoActivity.this,
                            Ft_LoginActivity.class);
                    intent.putExtra("from", 4);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_left,
                            R.anim.out_to_right);
                }
            }
        });
    }

    /**
     * Callback from FavouriteInterface. It writes the collect flag onto the row at favIndex and
     * redraws the list.
     */
    @Override
    public void handleEvent(int favourite) {
        System.out.println("handleEvent=" + favourite);
        Video temp = list.get(favIndex);
        temp.setIsCollect(favourite);
        adapter.notifyDataSetChanged();
    }

    /**
     * 观看视频返回监听
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 with result code 0, which is Activity.RESULT_CANCELED, carries the
        // player's progress. The remaining time and completion flag are saved for that video URL
        // only when both strings are present.
        switch (requestCode) {
            case 11:
                if (resultCode == 0 && data != null) {
                    String video_time_left = data.getStringExtra("video_time_left");
                    String video_url = data.getStringExtra("video_url");
                    Boolean video_isCompleted = data.getBooleanExtra("video_isCompleted", false);
                    if (video_time_left != null && video_url != null) {
                        PlayTool.setLastPlaytime(this, video_url, video_time_left, video_isCompleted);
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The constructor ignores its argument. Pull-down does nothing, since the list only allows
     * pulling from the end.
     */
    class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {

        public MyOnRefreshListener2(PullToRefreshListView ptflv) {
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            // The next page is requested; page advances only when updateHandler gets a successful
            // result. The first load is page 1, so the first pull-up asks for page 2 with
            // 10 items per page. Results come back through updateHandler, which appends instead of
            // replacing.
            updatehttps.postProductInfo(ProductGuid, ((TCBApp) getApplicationContext()).getToken(), page + 1, 10);
        }

    }


    /**
     * Builds video rows from the activity's list field rather than from the list passed to its
     * constructor. The same list backs getCount, getItem and getView.
     */
    public class ContentInfoAdapter extends BaseAdapter {
        private final Context context;
        private LayoutInflater inflater;

        public ContentInfoAdapter(Context context, List<Video> list) {
            this.context = context;// 获取上下文
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Reuses the recycled row when one is given, and inflates a new one only when
            // convertView is null.
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.ft_contentinfo_item,
                        viewGroup, false);
            }

            // 取得tag holder
            ViewHolder holder = (ViewHolder) view.getTag();
            // A holder is made once per inflated view and kept as its tag, so later binds skip the
            // findViewById lookups.
            if (holder == null) {
                /**
                 * 使用ViewHolder目的：快速滚动效果更好
                 */
                holder = new ViewHolder();

                //findview
                holder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
                holder.FavoriteView = (ImageView) view.findViewById(R.id.favouriteImageView);
                holder.favorite_count = (TextView) view.findViewById(R.id.favorite_count);
                holder.play_count = (TextView) view.findViewById(R.id.play_count);
                holder.textView1 = (TextView) view.findViewById(R.id.textView1);
                holder.TextViewRight1 = (TextView) view.findViewById(R.id.TextViewRight1);
                holder.watchrelative = (RelativeLayout) view.findViewById(R.id.watchrelative);
                holder.discription = (TextView) view.findViewById(R.id.discription);


                //初始化高度
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

                int screenWidth = dm.widthPixels;
                // Computed from screen width as a third wide and four ninths tall. On a
                // 1080-pixel-wide screen that is 360 by 480, with 10-pixel margins.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth * 4 / 9);
                layoutParams.setMargins(10, 10, 10, 10);

                view.setTag(holder);
            }
            //加载收藏的监听事件
            holder.FavoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set again on every bind, so it captures the row's current
                    // position. It posts the favourite, shows the loading dialog and stores
                    // position for the 5110 reply. Any exception is swallowed.
                    try {
                        userhttp.postAddFavorite(((TCBApp) getApplicationContext()).getToken(), list.get(position).getContentGuid());
                        create_dialog();
                        Ft_ContentinfoActivity.this.position = position;
                    } catch (Exception e) {
                    }
                }
            });

            // The row data for this position. The lines below read it through list.get(position)
            // again.
            Video video = list.get(position);

            // Rows without an image URL are cleared, so a recycled view does not keep its last image.
            if (list.get(position).getContentImg() != null && list.get(position).getContentImg() != null) {
                imageLoader.displayImage(list.get(position).getContentImg(), holder.imageView1, options);
            } else {
                imageLoader.displayImage(null, holder.imageView1, options);
            }
            // Both the watch area and the thumbnail start playback of this row's video.
            addViewListener(holder.watchrelative, list.get(position), position);
            addViewListener(holder.imageView1, list.get(position), position);

            // The counts are turned into text by string concatenation. Any exception skips the
            // remaining fields of this row.
            try {
                holder.favorite_count.setText("" + list.get(position).getFavoriteCount());
                holder.play_count.setText("" + list.get(position).getPlayCount());
                holder.TextViewRight1.setText(list.get(position).getContentTitle());
                holder.discription.setText(list.get(position).getContentDescription());
            } catch (Exception e) {
            }
            return view;
        }

        /**
         * Holds the row's looked-up views so that a recycled row can be filled without searching
         * again.
         */
        public class ViewHolder {

            public ImageView imageView1;
            public ImageView FavoriteView;
            private TextView favorite_count;
            private TextView play_count;
            private TextView textView1;
            public TextView TextViewRight1;
            public RelativeLayout watchrelative;
            public TextView discription;
        }

    }


}
