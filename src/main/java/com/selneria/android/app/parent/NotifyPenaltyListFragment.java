/*
 * Shows the signed-in user's notifications of one message type as a paged, pull-to-refresh list,
 * and reports each one as read on the server when the user taps it. Setup runs from onViewCreated
 * through initUI and initListener to a first reFreshData(0). Each query's reply fills the shared
 * mList, sets sumPage and advances currentPage through showList. Pull-to-refresh resets paging to
 * the first page, and reaching the list end requests the next page until currentPage reaches
 * sumPage. Taps on a row post a read request whose reply flips that item's read status and lowers
 * the counter held in MineFragment.
 */
package com.selneria.android.app.parent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selneria.android.app.BaseActivity;
import com.selneria.android.app.KidsMindApplication;
import com.selneria.android.app.R;
import com.selneria.android.app.UploadVideoDetailActivity;
import com.selneria.android.app.UploadVideoDetailActivityHD;
import com.selneria.android.app.entity.NotifyTypeItem;
import com.selneria.android.app.entity.NotifyTypeListRequest;
import com.selneria.android.app.entity.NotifyTypeListResponse;
import com.selneria.android.app.entity.NotifyTypeReadRequest;
import com.selneria.android.app.entity.NotifyTypeReadResponse;
import com.selneria.android.app.fragment.MineFragment;
import com.selneria.android.app.uitls.GlideCircleTransform;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.StringUtils;
import com.selneria.android.app.uitls.TimeUtils;
import com.selneria.android.app.views.refresh.OnNextPageListener;
import com.selneria.android.app.views.refresh.RefreshRecyclerView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有处罚消息列表
 * <p/>
 */
public class NotifyPenaltyListFragment extends Fragment {

    private Activity mAct;
    private RefreshRecyclerView mPullToRefreshView;
    /**
     * Set while a pull-to-refresh request is in flight, and cleared when the reply is handled or a
     * page is shown.
     */
    private boolean isPullRefresh = false;
    /**
     * Number of pages the server reports, computed from its total count in the list reply; stays 0
     * until the first successful non-empty reply.
     */
    private int sumPage = 0;
    /**
     * Page size: sent as the offset of every list request and used to turn a page number into a
     * start index.
     */
    private int onePage = 10;
    /**
     * Number of pages loaded so far; 0 also tells the reply handler to clear mList before adding
     * items.
     */
    private int currentPage = 0;
    private GridViewAdapter mAdapter;
    private List<NotifyTypeItem> mList;
    private TextView no_attention;
    private ProgressBar mProgressLoading;
    /**
     * Sent as the message type on both the list request and the read request.
     */
    private static final int msgType = 7;
    /**
     * True only until the first query, so the host activity's progress indicator is started at
     * most once.
     */
    private boolean isOnLoad = true;
    /**
     * Copied from the host activity; chooses between the phone and HD video detail screens.
     */
    private boolean isPhone = true;

    /**
     * Posted with a 50 ms delay after a request is sent, and removed once the reply arrives, so a
     * fast reply never shows the spinner.
     */
    private final Runnable mShowRefreshing = new Runnable() {
        public void run() {
            setRefreshing(true);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAct = activity;
        // The host activity must be a BaseActivity, or this cast throws a ClassCastException.
        isPhone = ((BaseActivity) mAct).isPhone;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notify_type_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initUI(view);
    }

    private void initUI(View view) {
        no_attention = (TextView) view.findViewById(R.id.no_attention);
        mProgressLoading = (ProgressBar) view.findViewById(R.id.progress_loading);
        // Hidden at start; the reply handler hides it again but nothing here shows it.
        mProgressLoading.setVisibility(View.GONE);
        mPullToRefreshView = (RefreshRecyclerView) view.findViewById(R.id.list);
        mPullToRefreshView.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Created before initListener so the adapter, whose item count reads mList, never sees a
        // null list.
        mList = new ArrayList<NotifyTypeItem>();
        initListener();
    }

    /**
     * A flag of 0 also shows the swipe spinner 50 ms after sending the request unless the reply
     * has come; other values reload from the first page silently.
     */
    public void reFreshData(int flag) {
        // Both counters are reset before the request is sent, so the reply handler sees
        // currentPage 0 and replaces the list rather than appending to it.
        sumPage = 0;
        currentPage = 0;
        queryUnreadNotifyList(0, onePage);
        if (flag == 0) {
            mPullToRefreshView.postDelayed(mShowRefreshing, 50);
        }
    }

    private void initListener() {
        // Adapter, layout manager and decoration must be in place before the first reFreshData
        // call, because its reply calls notifyDataSetChanged on mAdapter.
        mAdapter = new GridViewAdapter();
        mPullToRefreshView.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(mAct);
        mPullToRefreshView.setLayoutManager(manager);
        int paddingItem = getResources().getDimensionPixelOffset(R.dimen.all_gray_item_line_height);
        mPullToRefreshView.addItemDecoration(new PaddingItemDecoration(paddingItem));
        mPullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores further pulls while one is pending; isPullRefresh is cleared when the
                // reply is handled.
                if (!isPullRefresh) {
                    isPullRefresh = true;
                    reFreshData(0);
                }
            }
        });
        mPullToRefreshView.setOnNextPageListener(new OnNextPageListener() {
            @Override
            public void onNextPage() {
                // Example: a total count of 25 gives sumPage 3; after the first page currentPage
                // is 1, so this requests start index 10 with size 10, then 20, and a fourth
                // end-of-list event finds 3 < 3 false.
                if (currentPage < sumPage) {
                    queryUnreadNotifyList(currentPage * onePage, onePage);
                    mPullToRefreshView.postDelayed(mShowRefreshing, 50);
                } else {
                    // Turns off further end-of-list loading; showList turns it back on after the
                    // next page loads.
                    mPullToRefreshView.setLoadMoreEnable(false);
                    showTips(R.string.is_last_page);
                }
            }
        });
        reFreshData(0);
    }

    private void showTips(int id) {
        // A reply that comes after the fragment has left its screen shows no tip.
        if (!isAdded()) {
            return;
        }
        // The snackbar is anchored to the list view, and its text is recoloured and centred before
        // it is shown.
        Snackbar snack = Snackbar.make(mPullToRefreshView, id, Snackbar.LENGTH_SHORT);
        TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(getResources().getColor(R.color.primary));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        snack.show();
    }

    private void setRefreshing(boolean b) {
        // The same flag drives both calls, so showing the spinner also enables refresh and hiding
        // it also disables it.
        mPullToRefreshView.setRefreshEnable(b);
        mPullToRefreshView.setRefreshing(b);
    }

    /**
     * Sends one list request for offset items starting at startIndex; the reply runs the callback
     * below, which updates mList, the page counters and the spinner state.
     */
    private void queryUnreadNotifyList(int startIndex, int offset) {
            if (isOnLoad) {
                ((BaseActivity)mAct).startProgress();
                isOnLoad = false;
            }
            String url = "https://api.sample-host.example/message/notify/unread/list.do";
            NotifyTypeListRequest request = new NotifyTypeListRequest();
            // The application object must be a KidsMindApplication that holds the session token
            // sent with the request.
            String token = ((KidsMindApplication) mAct.getApplication()).getToken();
            request.setToken(token);
            request.setStartIndex(startIndex);
            request.setOffset(offset);
            request.setMessageType(msgType);
            String json = request.toJsonString();
            HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
                @Override
                public void httpReqResult(String response) {
                    NotifyTypeListResponse res = GsonUtil.parse(response, NotifyTypeListResponse.class);
                    if (res != null && res.isSucess()) {
                        // currentPage is 0 only on the first load or after reFreshData, so later
                        // pages append while a refresh replaces the list.
                        if (currentPage == 0) {
                            mList.clear();
                        }
                        int resultCount = res.getData().getCounts();
                        if (resultCount > 0) {
                            mList.addAll(res.getData().getList());
                            // Rounds the total up to whole pages: 25 items give 2 full pages plus
                            // 1 for the remainder, so 3; 20 items give exactly 2.
                            sumPage = (resultCount / onePage) + (resultCount % onePage == 0 ? 0 : 1);
                            if (sumPage == 0 && resultCount > 0) {
                                sumPage = 1;
                            }
                            showList();
                        } else if (resultCount == 0) {
                            // An empty result shows the no-notification text; on a refresh mList
                            // was just cleared, so the list also becomes empty.
                            no_attention.setVisibility(View.VISIBLE);
                            no_attention.setText(R.string.no_notify_penalty);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A null parse result or a reply not marked successful is both reported as
                        // a timeout tip, and the current list is kept.
                        showTips(R.string.visit_timeout);
                        mAdapter.notifyDataSetChanged();
                    }
                    // These steps run after every reply, success or failure, so the spinner,
                    // progress and pull flag never stay stuck.
                    mProgressLoading.setVisibility(View.GONE);
                    ((BaseActivity)mAct).stopProgress();
                    isPullRefresh = false;
                    mPullToRefreshView.removeCallbacks(mShowRefreshing);
                    setRefreshing(false);
                }
            });
    }

    private void showList() {
        no_attention.setVisibility(View.GONE);
        // Counts the page only after a non-empty reply, so a failed or empty reply leaves the
        // next-page start index unchanged.
        currentPage++;
        Log.e("devlog", "currentPage=" + currentPage + ", sumPage=" + sumPage);
        isPullRefresh = false;
        mAdapter.notifyDataSetChanged();
        mPullToRefreshView.refreshComplete();
        mPullToRefreshView.setLoadMoreEnable(true);
    }

    class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.ViewHolder> {

        /**
         * Item ids are just positions.
         */
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mAct).inflate(R.layout.notify_penalty_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

            // Each row is filled from mList at its adapter position; the click handlers below
            // capture this position and item.
            final NotifyTypeItem item = mList.get(position);

            // An empty image URL loads the default picture straight away, and a failed load falls
            // back to the same picture.
            if (!StringUtils.isEmpty(item.getVideoImgUrl())) {
                Glide.with(NotifyPenaltyListFragment.this).load(item.getVideoImgUrl())
                  .centerCrop().placeholder(R.drawable.img_h_default).error(R.drawable
                  .img_h_default).into(viewHolder.video_img);
            } else {
                Glide.with(NotifyPenaltyListFragment.this).load(R.drawable.img_h_default)
                  .centerCrop().into(viewHolder.video_img);
            }
            if (!StringUtils.isEmpty(item.getOperateUserHeadImg())) {
                // Operator avatars are cropped to a circle, with the default head image used when
                // the URL is empty or the load fails.
                Glide.with(NotifyPenaltyListFragment.this).load(item.getOperateUserHeadImg())
                  .centerCrop().bitmapTransform(new GlideCircleTransform(mAct)).placeholder(R
                  .drawable.head_default).error(R.drawable.head_default).into(viewHolder
                  .notify_user_head);
            } else {
                Glide.with(NotifyPenaltyListFragment.this).load(R.drawable.head_default)
                  .centerCrop().bitmapTransform(new GlideCircleTransform(mAct)).placeholder(R
                  .drawable.head_default).error(R.drawable.head_default).into(viewHolder
                  .notify_user_head);
            }
            // The creation time is formatted by TimeUtils for display.
            viewHolder.notify_time.setText(TimeUtils.getTimeShort(item.getCreateTime()));
            String fillScore = "";
            // Example: a punish item shows its score in the reduce format plus the reason line, in
            // red; audit shows the verify-failed text plus the reason, also red; any other type
            // shows only the score, in the penalty score colour.
            if (item.getRewardPunishType().equals("punish")) //处罚
            {
                viewHolder.notify_score.setTextColor(getResources().getColor(R.color.red));
                fillScore = String.format(getResources().getString(R.string
                  .penalty_msg_score_reduce), item.getScores());
                fillScore += "\n" + getResources().getString(R.string
                  .penalty_msg_verify_unsuccess_reason) + item.getMessageDesc();
            } else if (item.getRewardPunishType().equals("audit"))//审核
            {
                viewHolder.notify_score.setTextColor(getResources().getColor(R.color.red));
                fillScore = getResources().getString(R.string
                  .penalty_msg_verify_unsuccess) + "\n" + getResources().getString(R.string
                  .penalty_msg_verify_unsuccess_reason) + item.getMessageDesc();
            } else {
                viewHolder.notify_score.setTextColor(getResources().getColor(R.color
                  .penalty_score_color));
                fillScore = String.format(getResources().getString(R.string
                  .penalty_msg_score), item.getScores());
            }
            viewHolder.notify_score.setText(fillScore);
            // Names and descriptions arrive URL-encoded; if decoding throws, the raw text stays.
            viewHolder.notify_user_name.setText(item.getOperateUserName() + getResources()
              .getString(R.string.penalty_msg_name_after));
            viewHolder.notify_content.setText(item.getVideoDesc());
            try {
                viewHolder.notify_user_name.setText(URLDecoder.decode(item.getOperateUserName(),
                  "utf-8") + getResources().getString(R.string.penalty_msg_name_after));
                viewHolder.notify_content.setText(URLDecoder.decode(item.getVideoDesc(),
                  "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The unread marker is hidden only when the read status is 1, so any other value shows
            // it.
            if (mList.get(position).getReadStatus() == 1) {
                viewHolder.notify_remind.setVisibility(View.GONE);
            } else {
                viewHolder.notify_remind.setVisibility(View.VISIBLE);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A read request is sent only for items still unread, while the marker is
                    // hidden at once without waiting for the server reply.
                    if (mList.get(position).getReadStatus() == 0) {
                        signReadNotifyType(item.getId(), position);
                    }
                    viewHolder.notify_remind.setVisibility(View.GONE);
                }
            });
            viewHolder.video_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mList.get(position).getReadStatus() == 0) {
                        signReadNotifyType(item.getId(), position);
                    }
                    viewHolder.notify_remind.setVisibility(View.GONE);
                    // Tapping the picture opens the video detail screen for every type except
                    // punish, choosing the phone or HD screen from isPhone.
                    if (!item.getRewardPunishType().equals("punish"))//不是处罚跳转到作品详情
                    {
                        Intent intent = new Intent(mAct, isPhone ? UploadVideoDetailActivity.class
                          : UploadVideoDetailActivityHD.class);
                        intent.putExtra("videoId", item.getVideoId());
                        startActivity(intent);
                    }

                }
            });
        }

        /**
         * Holds the row's views, looked up once when the row is created so binding does not search
         * the layout again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView video_img;//作品图片
            ImageView notify_user_head;//用户头像图片
            ImageView notify_remind;//未读画面
            TextView notify_user_name;//通知人
            TextView notify_time;//通知时间
            TextView notify_content;//通知内容
            TextView notify_score;//分数及原因
            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                notify_user_head = (ImageView) itemView.findViewById(R.id.notify_user_head);
                video_img = (ImageView) itemView.findViewById(R.id.video_img);
                notify_remind = (ImageView) itemView.findViewById(R.id.notify_remind);
                notify_user_name = (TextView) itemView.findViewById(R.id.notify_user_name);
                notify_time = (TextView) itemView.findViewById(R.id.notify_time);
                notify_content = (TextView) itemView.findViewById(R.id.notify_content);
                notify_score = (TextView) itemView.findViewById(R.id.notify_score);
            }
        }
    }

    /**
     * Posts a read request for one notification; only a successful reply marks the matching list
     * item as read.
     */
    private void signReadNotifyType(final int msgId, final int position) {
        String url = "https://api.sample-host.example/message/notify/read.do";
        NotifyTypeReadRequest request = new NotifyTypeReadRequest();
        String token = ((KidsMindApplication) mAct.getApplication()).getToken();
        request.setToken(token);
        request.setMessageId(msgId);
        request.setMessageType(msgType);
        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                NotifyTypeReadResponse res = GsonUtil.parse(response, NotifyTypeReadResponse.class);
                if (res != null && res.isSucess()) {
                    // The list may have been refreshed or reloaded before the reply arrives, so
                    // the item is checked by size, id and unread status; this also keeps the
                    // counter from dropping twice for the same item.
                    if (position < mList.size() && mList.get(position).getId() == msgId
                      && mList.get(position).getReadStatus() == 0) {
                        MineFragment.NOTIF_PENALTY_COUNT -= 1;
                        mList.get(position).setReadStatus(1);
                    }
                } else {
                    // Failure only shows a toast; the marker hidden on tap stays hidden and the
                    // item stays unread in mList.
                    Toast.makeText(mAct, mAct.getResources().getString(R.string
                      .sign_read_notify_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Puts a gap of mSpace pixels above every row, including the first.
     */
    class PaddingItemDecoration extends RecyclerView.ItemDecoration {

        private int mSpace;

        public PaddingItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
          .State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = mSpace;
        }
    }
}
