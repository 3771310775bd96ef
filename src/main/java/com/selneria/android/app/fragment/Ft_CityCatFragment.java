/*
 * Shows a paged list of rows for the channel that the host Ft_IndexMainActivity reports as
 * current, and lets the user play a row, open its programme list, or open a channel content
 * screen. onCreate reads the channel code and name and calls initdata, which sends the first page
 * request through cacheUtil; onCreateView then builds the list, so the reply is drawn through
 * mHandler. Pull-down refresh resets the paging start and replaces list, while load-more advances
 * it by ten and appends. Three Handler subclasses receive the replies, and each one drops a
 * message unless the fragment is still added and visible. For the "sports" code, a fixed extra row
 * is kept at position 0.
 */
package com.selneria.android.app.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.httpclient.HttpTool;
import com.frame.util.PromoterTool;
import com.frame.views.CustomProgressDialog;
import com.frame.views.PullDownView;
import com.frame.views.ScrollOverListView;
import com.selneria.android.app.Ft_ChannelContentActivity;
import com.selneria.android.app.Ft_CityCatShowListActivity;
import com.selneria.android.app.Ft_IndexMainActivity;
import com.selneria.android.app.Ft_LoginActivity1;
import com.selneria.android.app.R;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.PlayBean;
import com.selneria.android.util.ToastUtil;
import com.json.channel.ChannelCatList;
import com.json.channel.ChannelCatListResult;
import com.json.content.LiveEpg;
import com.json.content.LiveEpgListResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.service.httpbackground.Channelhttp;
import com.service.httpbackground.ChannelhttpCacheUtil;
import com.service.httpbackground.Contenthttp;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Ft_IndexMainActivity.DoFragment so the host activity can call reConnect when the
 * network comes back.
 */
@SuppressLint("NewApi")
public class Ft_CityCatFragment extends Fragment implements
        Ft_IndexMainActivity.DoFragment {
    private PullDownView pullDownView;
    private ScrollOverListView listView;

    private Context context;
    private ImageView mDongleBtn;

    private Channelhttp https;
    private Channelhttp httpsupdate;
    private Channelhttp httpsloadmore;
    private String channelname;

    private TextView channel_title;
    private String channelcode;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    private PlayBean playbean;

    /**
     * index is the start of the next page request and offset is the page size, which stays 10 in
     * this code. update sets index to 0, and loadmore adds 10 before each request. The load-more
     * handler subtracts 10 again on failure, so a retry asks for the same page.
     */
    private int index = 0;
    private int offset = 10;

    private ChannelhttpCacheUtil cacheUtil;

    /**
     * The adapter reads this list directly, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<ChannelCatList> list = new ArrayList<ChannelCatList>();// 主内容列表
    private CityCatAdapter citycatadapter;
    private CustomProgressDialog mprogress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TCBApp myApp = (TCBApp) getActivity().getApplication();
        myApp.setmFragment(this);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The cast means this fragment only works inside Ft_IndexMainActivity; any other host
        // throws ClassCastException here.
        channelcode = ((Ft_IndexMainActivity) getActivity()).getCurrentChannelCode();
        channelname = ((Ft_IndexMainActivity) getActivity()).getCurrentChannelName();

        LogUtil.logI("channelcode=======" + channelcode);
        // The request goes out before onCreateView has run. If the reply arrives while the
        // fragment is not yet visible, the handler's guard drops it.
        initdata();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read by imgUrl in the adapter; images are cached both in memory and on disc.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).build();
        View v = inflater.inflate(R.layout.ft_citycat_layout, null);
        // The application context is used for strings, toasts and the adapter's inflater. Toasts
        // from the handlers rely on it being set here.
        context = this.getActivity().getApplicationContext();
        initview(v);
        return v;
    }

    /**
     * Creates one Channelhttp per handler, so that replies to the first load, to refresh and to
     * load-more reach different handlers. The first page goes through cacheUtil, which is tied to
     * https and mHandler. reConnect calls this again, which rebuilds all of these clients.
     */
    public void initdata() {
        playbean = new PlayBean(getActivity());
        https = new Channelhttp(getActivity(), mHandler);
        httpsupdate = new Channelhttp(getActivity(), RefreshHandler);
        httpsloadmore = new Channelhttp(getActivity(), LoadmoreHandler);
        cacheUtil = new ChannelhttpCacheUtil(getActivity(), mHandler, https);
        // Asks for start 0 and count 10, the same values update uses.
        cacheUtil.postChannelCatList(channelcode,
                ((TCBApp) getActivity().getApplication()).getToken(), 0, 10);
        // The progress dialog is created only when the network check passes; mHandler dismisses it
        // when a reply arrives.
        if (HttpTool.checkNetwork(getActivity())) {
            create_dialog();
        }

    }

    public void initview(View v) {
        final TCBApp myApp = (TCBApp) getActivity().getApplication();

        mDongleBtn = (ImageButton) v.findViewById(R.id.ft_other_cat_dongle_btn);
        // The app flag decides whether the dongle button starts out visible. Later, mHandler codes
        // 802 and 903 hide it or show it and rebind its click.
        if (myApp.getDongleIconDislayFlag()) {
            mDongleBtn.setVisibility(View.VISIBLE);
            mDongleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelneRiaPlayer.getInstance().startDMCPlay(
                            Ft_CityCatFragment.this.getActivity());
                }
            });
        } else {
            mDongleBtn.setVisibility(View.GONE);
        }
        pullDownView = (PullDownView) v.findViewById(R.id.PullDownView);
        channel_title = (TextView) v.findViewById(R.id.channel_title);
        channel_title.setText(channelname);
        listView = pullDownView.getListView();
        // Adds the sports row before any data arrives, so the list is not empty at first. Its guid
        // "sports" is later used to build the image URL and becomes the channelCode extra in
        // addEPLLiveListener.
        if ("sports".equals(channelcode)) {
            ChannelCatList tempData = new ChannelCatList();
            tempData.setContentGuid("sports");
            tempData.setContentTitle(context
                    .getString(R.string.ft_chakanyingchaosacheng));
            list.add(tempData);
        }
        listView.setDivider(new ColorDrawable(0xFF3838));
        pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                update();
            }

            @Override
            public void onLoadMore() {
                loadmore();
            }
        });
        pullDownView.enableAutoFetchMore(true, 0);
        citycatadapter = new CityCatAdapter(context);
        listView.setAdapter(citycatadapter);
        // For the sports channel this passes false, because the fixed row is already present.
        pullDownView.notifyDidDataLoad(list.isEmpty());

    }

    /**
     * Replaces the whole list with the reply's page and adds the sports row again first, so that
     * row stays at position 0. For example, with the sports code and a page of ten rows, list ends
     * up with eleven entries.
     */
    public void updateUI(ChannelCatListResult bean) {
        int pages = bean.getData().getPages();
        list.clear();
        if ("sports".equals(channelcode)) {
            ChannelCatList tempData = new ChannelCatList();
            tempData.setContentGuid("sports");
            tempData.setContentTitle(context
                    .getString(R.string.ft_chakanyingchaosacheng));
            list.add(tempData);
        }
        list.addAll(bean.getData().getList());
        // An empty list turns off pull-down. A non-empty one makes the view visible again, since
        // the refresh handler may have set it to GONE.
        if (list.isEmpty()) {
            pullDownView.enablePullDown(false);
        } else {
            pullDownView.setVisibility(View.VISIBLE);
            pullDownView.enablePullDown(true);
        }
        citycatadapter.notifyDataSetChanged();
        pullDownView.notifyDidDataLoad(list.isEmpty());
    }

    /**
     * Refresh always restarts from the first page. The reply goes to RefreshHandler, which
     * replaces the list through updateUI.
     */
    private void update() {
        index = 0;
        offset = 10;
        httpsupdate.postChannelCatList(channelcode,
                ((TCBApp) getActivity().getApplication()).getToken(), index,
                offset);
    }

    /**
     * Advances index before sending the request. From 0 it becomes 10, so the request asks for ten
     * rows starting at 10. CityCatLoadmoreHandler takes the 10 back off if that request fails.
     */
    private void loadmore() {
        index += 10;
        httpsloadmore.postChannelCatList(channelcode,
                ((TCBApp) getActivity().getApplication()).getToken(), index,
                offset);
    }

    /**
     * Also called from onPause, so the dialog does not stay on screen after the fragment is
     * paused.
     */
    private void dismissDialog() {
        CustomProgressDialog.dismissProgressDialog();
    }

    public void create_dialog() {
        CustomProgressDialog.createDialog(getActivity(),
                getString(R.string.ft_loading), true);

    }

    /**
     * Hands the channel name to the host activity, which handles the not-connected state.
     */
    private void netNotConnect() {
        Ft_IndexMainActivity activity = (Ft_IndexMainActivity) getActivity();
        View v = getView();
        v.findViewById(R.id.title_text);
        activity.netNotConnect(channelname);
    }

    /**
     * Hands the channel name to the host activity for its network-exception display. mHandler
     * calls this when a first load fails with no rows on screen, or when a message code it does
     * not know arrives.
     */
    private void netException() {
        Ft_IndexMainActivity activity = (Ft_IndexMainActivity) getActivity();
        View v = getView();
        v.findViewById(R.id.title_text);
        activity.netException(channelname);
    }

    private void toastNetError() {
        ToastUtil.showToast(context,
                context.getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
    }

    /**
     * Handles replies from httpsupdate. It holds the fragment through a WeakReference, so pending
     * messages do not keep a destroyed fragment alive.
     */
    private static class CityCatRefleshHandler extends Handler {

        private WeakReference<Ft_CityCatFragment> mFragment;

        public CityCatRefleshHandler(Ft_CityCatFragment fragment) {
            mFragment = new WeakReference<Ft_CityCatFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment.get() == null || !mFragment.get().isAdded()
                    || !mFragment.get().isVisible()) {
                return;
            }
            mFragment.get().dismissDialog();
            ChannelCatListResult bean = (ChannelCatListResult) msg.obj;
            if (bean != null) {

                // The error code arrives as a numeric string. 0 means success; any other value is
                // turned into a toast through ErrorUtil.
                switch (Integer.valueOf(bean.getErrorCode())) {
                    case 0:
                        mFragment.get().updateUI(bean);
                        // A successful but empty refresh hides the whole pull-down view. updateUI
                        // shows it again when later data is not empty.
                        if (mFragment.get().list.isEmpty()) {
                            mFragment.get().pullDownView
                                    .setVisibility(View.GONE);
                        }
                        mFragment.get().citycatadapter.notifyDataSetChanged();
                        // notifyDidRefresh is called on the success path, the error path and the
                        // null-reply path, so the pull-down state is closed whatever the reply
                        // was.
                        mFragment.get().pullDownView
                                .notifyDidRefresh(mFragment.get().list
                                        .isEmpty());
                        break;
                    default:
                        ToastUtil.showToast(mFragment.get().context,
                                ErrorUtil.getErrorMessage(bean.getErrorCode(),
                                        mFragment.get().context),
                                Toast.LENGTH_SHORT);
                        mFragment.get().pullDownView
                                .notifyDidRefresh(mFragment.get().list
                                        .isEmpty());
                        break;
                }
            } else {
                // A null reply counts as a network failure: a toast is shown and the current rows
                // are kept.
                mFragment.get().toastNetError();
                mFragment.get().pullDownView.notifyDidRefresh(mFragment.get().list.isEmpty());
            }
        }
    }

    /**
     * Handles replies from httpsloadmore and appends their rows to list instead of replacing it.
     */
    private static class CityCatLoadmoreHandler extends Handler {

        private WeakReference<Ft_CityCatFragment> mFragment;

        public CityCatLoadmoreHandler(Ft_CityCatFragment fragment) {
            mFragment = new WeakReference<Ft_CityCatFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment.get() == null || !mFragment.get().isAdded()
                    || !mFragment.get().isVisible()) {
                return;
            }
            mFragment.get().dismissDialog();
            ChannelCatListResult bean = (ChannelCatListResult) msg.obj;
            if (bean != null) {

                switch (Integer.valueOf(bean.getErrorCode())) {
                    case 0:

                        // A null page list leaves list unchanged.
                        if (bean.getData().getList() != null) {
                            mFragment.get().list.addAll(bean.getData().getList());
                        }
                        boolean isEmpty = mFragment.get().list.isEmpty();
                        mFragment.get().citycatadapter.notifyDataSetChanged();
                        // The flag is true when this page brought no rows, whether its list was
                        // null or empty, no matter how many rows list already holds.
                        mFragment.get().pullDownView
                                .notifyDidLoadMore(bean.getData().getList() == null
                                        || bean.getData().getList().isEmpty());
                        break;

                    default:
                        ToastUtil.showToast(mFragment.get().context,
                                ErrorUtil.getErrorMessage(bean.getErrorCode(),
                                        mFragment.get().context),
                                Toast.LENGTH_SHORT);
                        // Undoes loadmore's step so the next load-more asks for the same start
                        // again. For example, if the request for start 20 fails, index drops back
                        // to 10, and the next loadmore requests 20 again.
                        mFragment.get().index -= 10;
                        mFragment.get().pullDownView
                                .notifyDidDataLoad(mFragment.get().list
                                        .isEmpty());
                        break;
                }
            } else {
                mFragment.get().toastNetError();
                // A null reply also undoes the step.
                mFragment.get().index -= 10;
                mFragment.get().pullDownView
                        .notifyDidLoadMore(mFragment.get().list.isEmpty());
            }
        }
    }

    @Override
    public void reConnect() {
        LogUtil.logE("重新联网了，这是citycatfragment中的实现方法！！！");
        // Runs the first-page request again with fresh clients; on success updateUI replaces list.
        initdata();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissDialog();
    }

    /**
     * Serves as mHandler for https and cacheUtil, and also receives the codes that toggle the
     * dongle button. It dispatches on msg.what.
     */
    static class CityCatHandler extends Handler {

        WeakReference<Ft_CityCatFragment> mFragment;

        public CityCatHandler(Ft_CityCatFragment fragment) {
            mFragment = new WeakReference<Ft_CityCatFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment.get() == null || !mFragment.get().isAdded()
                    || !mFragment.get().isVisible()) {
                return;
            }
            // Every code except 55306 dismisses the progress dialog.
            if (msg.what != 55306) {
                mFragment.get().dismissDialog();
            }
            switch (msg.what) {
                // Handles a first-page reply. A non-zero code shows a toast, and a null reply with
                // no rows on screen shows the host's exception view; if rows are already shown, a
                // toast is used instead and they are kept.
                case 306:
                    ChannelCatListResult bean = (ChannelCatListResult) msg.obj;
                    if (bean != null) {
                            switch (Integer.valueOf(bean.getErrorCode())) {
                                case 0:
                                    mFragment.get().updateUI(bean);
                                    break;
                                default:
                                    ToastUtil.showToast(mFragment.get().context,
                                            ErrorUtil.getErrorMessage(
                                                    bean.getErrorCode(), mFragment.get().context),
                                            Toast.LENGTH_SHORT);
                                    mFragment.get().pullDownView
                                            .notifyDidDataLoad(mFragment.get().list
                                                    .isEmpty());
                                    break;
                            }
                    } else {
                        if (mFragment.get().list == null || mFragment.get().list.isEmpty()) {
                            mFragment.get().netException();
                        } else {
                            mFragment.get().toastNetError();
                        }
                        mFragment.get().pullDownView
                                .notifyDidDataLoad(mFragment.get().list.isEmpty());
                    }
                    break;
                // Only a successful reply is used here; error codes and null replies are ignored
                // without a toast.
                case 55306:
                    ChannelCatListResult bean1 = (ChannelCatListResult) msg.obj;
                    if (bean1 != null) {
                        switch (Integer.valueOf(bean1.getErrorCode())) {
                            case 0:
                                mFragment.get().updateUI(bean1);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 8888:
                    mFragment.get().toastNetError();
                    break;
                case 9999:
                    mFragment.get().netNotConnect();
                    break;
                case 802:
                    mFragment.get().mDongleBtn.setVisibility(View.GONE);
                    break;
                case 903:
                    mFragment.get().mDongleBtn.setVisibility(View.VISIBLE);
                    mFragment.get().mDongleBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SelneRiaPlayer.getInstance().startDMCPlay(mFragment.get().getActivity());
                        }
                    });
                    break;
                // Any code not listed above is treated as a network exception.
                default:
                    mFragment.get().netException();
                    break;
            }
        }
    }

    /**
     * Field initializers run when the fragment is constructed, so these handlers exist before
     * onCreate passes them to the Channelhttp clients.
     */
    private Handler RefreshHandler = new CityCatRefleshHandler(this);
    private Handler LoadmoreHandler = new CityCatLoadmoreHandler(this);
    public Handler mHandler = new CityCatHandler(this);

    /**
     * Inner, non-static adapter that reads the fragment's list, channelcode, playbean, imageLoader
     * and options directly. Each item id is simply its position.
     */
    public class CityCatAdapter extends BaseAdapter {
        private final Context context;
        private LayoutInflater inflater;

        public CityCatAdapter(Context context) {
            this.context = context;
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

        /**
         * Uses the ViewHolder stored in the row's tag to bind the title, the subhead with spaces
         * removed, the image and three click listeners. For the sports channel, position 0 gets a
         * banner look, and the other positions set their visibilities back because a recycled view
         * may come from row 0.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ft_citycat_item, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.show = (ImageView) convertView.findViewById(R.id.show);
                holder.top_title = (TextView) convertView
                        .findViewById(R.id.top_title);
                holder.bottom_title = (TextView) convertView
                        .findViewById(R.id.bottom_title);
                holder.big_layout = (RelativeLayout) convertView
                        .findViewById(R.id.big_layout);
                holder.shangyingchao = (ImageView) convertView
                        .findViewById(R.id.shangyingchao);
                holder.sousuo = (ImageView) convertView.findViewById(R.id.sousou);
                convertView.setTag(holder);
            }
            // Read back from the tag both for a newly inflated row and for a recycled one.
            holder = (ViewHolder) convertView.getTag();
            holder.top_title.setText(list.get(position).getContentTitle());
            String temptext = list.get(position).getLiveSubhead();
            // Spaces are stripped, e.g. "20:00 News" becomes "20:00News". A null subhead is caught
            // here and bottom_title is cleared.
            try {
                LogUtil.logE("temptext==" + temptext);
                temptext = temptext.replaceAll(" ", "");
                holder.bottom_title.setText(temptext);
            } catch (Exception e) {
                holder.bottom_title.setText("");
            }
            LogUtil.logE("temptext=======" + temptext);
            // The order matters: jumpToShow sets big_layout's click listener, and for sports row 0
            // addEPLLiveListener later replaces it, because a view keeps only its last listener.
            imgUrl(position, holder);
            WatchTV(holder.show, list.get(position), position);
            jumpToShow(holder.big_layout, list.get(position), position);
            if ("sports".equals(channelcode)) {
                if (position == 0) {
                    holder.bottom_title.setVisibility(View.GONE);
                    holder.show.setVisibility(View.GONE);
                    holder.img.setVisibility(View.INVISIBLE);
                    holder.shangyingchao.setVisibility(View.VISIBLE);
                    holder.sousuo.setVisibility(View.VISIBLE);
                    holder.top_title.setGravity(Gravity.CENTER_HORIZONTAL);
                    holder.top_title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    addEPLLiveListener(holder.big_layout, list.get(0));
                } else {
                    // Restores the views that row 0 hid, for a convertView that was recycled from
                    // the banner row.
                    holder.img.setVisibility(View.VISIBLE);
                    holder.show.setVisibility(View.VISIBLE);
                    holder.bottom_title.setVisibility(View.VISIBLE);
                    holder.top_title.setText(list.get(position).getContentTitle());
                    holder.shangyingchao.setVisibility(View.INVISIBLE);
                    holder.sousuo.setVisibility(View.INVISIBLE);

                    imgUrl(position, holder);
                    WatchTV(holder.show, list.get(position), position);
                    jumpToShow(holder.big_layout, list.get(position), position);
                }
            }

            return convertView;
        }

        /**
         * Builds the image URL by adding the row's content guid and ".png" to a fixed base path.
         * For example, guid "abc" ends in "abc.png". A null guid hides the image instead.
         */
        public void imgUrl(int position, ViewHolder holder) {
            String imgid = list.get(position).getContentGuid();
            if (imgid != null) {
                holder.img.setVisibility(View.VISIBLE);
                String url = "http://static.media.example/images/szimg/" + imgid
                        + ".png";
                imageLoader.displayImage(url, holder.img, options);
                LogUtil.logE("imgurl != null");
            } else {
                holder.img.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Opens Ft_ChannelContentActivity with the row's guid as channelCode, its title as
         * channelName, blank contentGuid and matchDate, and from set to 1. When offline, it shows
         * a toast instead.
         */
        private void addEPLLiveListener(View view, final ChannelCatList bean) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HttpTool.checkNetwork(Ft_CityCatFragment.this
                            .getActivity())) {
                        Intent intent = new Intent(context,
                                Ft_ChannelContentActivity.class);
                        intent.putExtra("channelCode", bean.getContentGuid());
                        intent.putExtra("channelName", bean.getContentTitle());
                        intent.putExtra("contentGuid", "");
                        intent.putExtra("matchDate", "");
                        intent.putExtra("from", 1);
                        Ft_CityCatFragment.this.getActivity().startActivity(intent);
                        Ft_CityCatFragment.this.getActivity().overridePendingTransition(
                                R.anim.in_from_left, R.anim.out_to_right);
                    } else {
                        ToastUtil.showToast(Ft_CityCatFragment.this.getActivity(),
                                Ft_CityCatFragment.this.getActivity().getString(
                                        R.string.ft_netungelivable), Toast.LENGTH_SHORT);
                    }
                }
            });
        }

        /**
         * On click, requests the live programme list for the row's guid through a Contenthttp with
         * its own one-off handler, and shows the dialog. Only code 0 with at least one entry opens
         * Ft_CityCatShowListActivity with the channel guid and name. An error code, an empty or
         * null list, or a null reply all fall through to the toast.
         */
        public void WatchTV(View view, final ChannelCatList bean, final int position) {
            final WeakReference<Ft_CityCatFragment> mFragment = new WeakReference<Ft_CityCatFragment>(Ft_CityCatFragment.this);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Contenthttp mhttp = new Contenthttp(context, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (mFragment.get() == null || !mFragment.get().isAdded()
                                    || !mFragment.get().isVisible()) {
                                return;
                            }
                            mFragment.get().dismissDialog();
                            LiveEpgListResult beanLiveEpgListResult = (LiveEpgListResult) msg.obj;
                            if (beanLiveEpgListResult != null) {
                                    switch (Integer.valueOf(beanLiveEpgListResult.getErrorCode())) {
                                        case 0:
                                            List<LiveEpg> tempList = beanLiveEpgListResult
                                                    .getData().getList();
                                            if (tempList != null
                                                        && tempList.size() > 0) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(
                                                            mFragment.get()
                                                                    .context,
                                                            Ft_CityCatShowListActivity.class);
                                                    intent.putExtra("channelguid",
                                                            bean.getContentGuid());
                                                    intent.putExtra("channelname",
                                                            bean.getContentTitle());
                                                    mFragment
                                                            .get()
                                                            .getActivity()
                                                            .startActivity(intent);
                                                    mFragment.get().getActivity().overridePendingTransition(
                                                            R.anim.in_from_left,
                                                            R.anim.out_to_right);
                                                    // Returning here skips the toast below, which is
                                                    // shown in every other case.
                                                    return;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                            }
                            ToastUtil.showToast(mFragment.get().context, mFragment.get().getString(
                                    R.string.ft_netungelivable),
                                    Toast.LENGTH_SHORT);
                            mFragment.get().dismissDialog();
                        }
                    });
                    mhttp.postLiveEpgList(((TCBApp) getActivity().getApplication())
                            .getToken(), PromoterTool.getPromoter(context), bean
                            .getContentGuid());// 频道的客户端唯一id
                    create_dialog();
                }
            });
        }

        /**
         * Without a token (null or empty), this opens the login screen with from set to 4. With a
         * token and a network, it starts playback of the row's guid and title through playbean and
         * shows the dialog; when offline, it shows a toast.
         */
        public void jumpToShow(View view, final ChannelCatList channelCatList,
                               int position) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((TCBApp) getActivity().getApplication()).getToken() == null
                            || ((TCBApp) getActivity().getApplication())
                            .getToken().equals("")) {
                        Intent intent = new Intent(context,
                                Ft_LoginActivity1.class);
                        intent.putExtra("from", 4);
                        getActivity().startActivity(intent);
                    } else {
                        if (HttpTool.checkNetwork(getActivity())) {
                            playbean.startPlay(((TCBApp) getActivity()
                                            .getApplication()).getToken(),
                                    channelCatList.getContentGuid(),
                                    channelCatList.getContentTitle(), 1, false);
                            create_dialog();
                        } else {
                            ToastUtil.showToast(getActivity(), getActivity()
                                    .getString(R.string.ft_netungelivable),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                }
            });

        }

        /**
         * Caches a row's child views, so findViewById runs only when a row is first inflated.
         */
        public class ViewHolder {
            public TextView bottom_title;
            public ImageView img;
            public TextView top_title;
            public ImageView show;
            public RelativeLayout big_layout;
            public ImageView shangyingchao;
            public ImageView sousuo;
        }
    }

}
