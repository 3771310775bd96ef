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
import android.text.Html;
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
import com.selneria.android.app.PersonalQzoneActivity;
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

public class NotifyMsgListFragment extends Fragment {
	private TextView no_attention;
	private ProgressBar mProgressLoading;
	private GridViewAdapter mAdapter;
	private RefreshRecyclerView mPullToRefreshView;
	private Activity mAct;
	private List<NotifyTypeItem> mList;
	private boolean isPullRefresh = false;
	private int sumPage = 0;
	private int onePage = 10;
	private int currentPage = 0;
	private boolean isOnLoad = true;
	private boolean isPhone = true;
	private static final int msgType = 1;

	private final Runnable mShowRefreshing = new Runnable() {
		@Override
		public void run() {
			setRefreshing(true);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAct = activity;
		isPhone = ((BaseActivity) mAct).isPhone;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.notify_type_list_fragment, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initUI(view);
	}

	private void initUI(View v) {
		no_attention = (TextView) v.findViewById(R.id.no_attention);
		mProgressLoading = (ProgressBar) v.findViewById(R.id.progress_loading);
		mProgressLoading.setVisibility(View.GONE);
		mPullToRefreshView = (RefreshRecyclerView) v.findViewById(R.id.list);
		mPullToRefreshView.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mList = new ArrayList<NotifyTypeItem>();
		initListener();
	}
	
	public void reFreshData(int flag) {
		sumPage = 0;
		currentPage = 0;
		queryUnreadNotifyList(0, onePage);
		if (flag == 0) {
			mPullToRefreshView.postDelayed(mShowRefreshing, 50);
		}
	}


	private void initListener() {
		mAdapter = new GridViewAdapter();
		mPullToRefreshView.setAdapter(mAdapter);
		LinearLayoutManager manager = new LinearLayoutManager(mAct);
		mPullToRefreshView.setLayoutManager(manager);

		int paddingItem = getResources().getDimensionPixelOffset(
				R.dimen.all_gray_item_line_height);
		mPullToRefreshView.addItemDecoration(new PaddingItemDecoration(
				paddingItem));

		mPullToRefreshView
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (!isPullRefresh) {
							isPullRefresh = true;
							reFreshData(0);
						}
					}
				});
		mPullToRefreshView.setOnNextPageListener(new OnNextPageListener() {
			@Override
			public void onNextPage() {
				if (currentPage < sumPage) {
					queryUnreadNotifyList(currentPage * onePage, onePage);
					mPullToRefreshView.postDelayed(mShowRefreshing, 50);
				} else {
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
		Snackbar snack = Snackbar.make(mPullToRefreshView, id, Snackbar.LENGTH_SHORT);
		TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
		tv.setTextColor(getResources().getColor(R.color.primary));
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		snack.show();
	}

	private void setRefreshing(boolean b) {
		mPullToRefreshView.setRefreshEnable(b);
		mPullToRefreshView.setRefreshing(b);
	}

	private void queryUnreadNotifyList(int startIndex, int offset) {
			if (isOnLoad) {
			((BaseActivity) mAct).startProgress();
			isOnLoad = false;
		}
		String url = "https://api.app.example/message/notify/unread/list.do";
		NotifyTypeListRequest request = new NotifyTypeListRequest();
		String token = ((KidsMindApplication) mAct.getApplication()).getToken();
		request.setToken(token);
		request.setStartIndex(startIndex);
		request.setOffset(offset);
		request.setMessageType(msgType);
		String json = request.toJsonString();

		HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
			@Override
			public void httpReqResult(String json) {
				NotifyTypeListResponse res = GsonUtil.parse(json,
						NotifyTypeListResponse.class);
				if (null != res && res.isSucess()) {
					if (currentPage == 0) {
						mList.clear();
					}
					int resultCount = res.getData().getCounts();
					if (resultCount > 0) {
						mList.addAll(res.getData().getList());
						sumPage = resultCount / onePage
								+ (resultCount % onePage == 0 ? 0 : 1);
						if (sumPage == 0 && resultCount > 0)
							sumPage = 1;
						showList();
					} else if (resultCount == 0) {
						no_attention.setVisibility(View.VISIBLE);
						no_attention.setText(R.string.no_notify_msg); 
						mAdapter.notifyDataSetChanged();
					}
				} else {
					showTips(R.string.visit_timeout);
					mAdapter.notifyDataSetChanged();
				}
				mProgressLoading.setVisibility(View.GONE);
				((BaseActivity) mAct).stopProgress();
				isPullRefresh = false;
				mPullToRefreshView.removeCallbacks(mShowRefreshing);
				setRefreshing(false);
			}
		});
	}

	private void showList() {
		no_attention.setVisibility(View.GONE);
		currentPage++;
		Log.e("devlog", "currentPage=" + currentPage + ", sumPage=" + sumPage);
		isPullRefresh = false;
		mAdapter.notifyDataSetChanged();
		mPullToRefreshView.refreshComplete();
		mPullToRefreshView.setLoadMoreEnable(true);

	}

	private void signReadNotifyType(int msgId, final int position) {
		String url = "https://api.app.example/message/notify/read.do";
		NotifyTypeReadRequest request = new NotifyTypeReadRequest();
		String token = ((KidsMindApplication) mAct.getApplication()).getToken();
		request.setToken(token);
		request.setMessageId(msgId);
		request.setMessageType(msgType);
		String json = request.toJsonString();

		HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
			@Override
			public void httpReqResult(String json) {
				NotifyTypeReadResponse res = GsonUtil.parse(json,
						NotifyTypeReadResponse.class);
				if (null != res && res.isSucess()) {
					if (position < mList.size() && mList.get(position).getId() == msgId
							&& mList.get(position).getReadStatus() == 0){
						MineFragment.NOTIFY_MSG_COUNT--;
						mList.get(position).setReadStatus(1);
					}
					
				}else{
					Toast.makeText(mAct, mAct.getResources().getString(R.string.sign_read_notify_fail), Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	class PaddingItemDecoration extends RecyclerView.ItemDecoration {
		private int mSpace;

		public PaddingItemDecoration(int space) {
			this.mSpace = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			outRect.top = mSpace;
		}
	}

	class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.ViewHolder> {

		public GridViewAdapter() {
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemCount() {
			return mList.size();
		}
		

		public class ViewHolder extends RecyclerView.ViewHolder{
			View itemView;
			ImageView notify_user_head;
			ImageView video_img;
			ImageView notify_remind;
			TextView notify_user_name;
			TextView notify_time;
			TextView notify_content;
			TextView response_comment;
			public ViewHolder(View itemView) {
				super(itemView);
				this.itemView = itemView;
				notify_user_head = (ImageView) itemView.findViewById(R.id.notify_user_head);
				video_img = (ImageView) itemView.findViewById(R.id.video_img);
				notify_remind = (ImageView) itemView.findViewById(R.id.notify_remind);
				notify_user_name = (TextView) itemView.findViewById(R.id.notify_user_name);
				notify_time = (TextView) itemView.findViewById(R.id.notify_time);
				notify_content = (TextView) itemView.findViewById(R.id.notify_content);
				response_comment = (TextView) itemView.findViewById(R.id.response_comment);
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view2 = LayoutInflater.from(mAct).inflate(R.layout.notify_msg_list_item, parent, false);
			ViewHolder viewHolder = new ViewHolder(view2);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
			final NotifyTypeItem item = mList.get(position);
			if (!StringUtils.isEmpty(item.getVideoImgUrl())) {
				Glide.with(NotifyMsgListFragment.this).load(item.getVideoImgUrl())
						.centerCrop().placeholder(R.drawable.img_h_default)
						.error(R.drawable.img_h_default).into(viewHolder.video_img);
			} else {
				Glide.with(NotifyMsgListFragment.this).load(R.drawable.img_h_default)
						.centerCrop().into(viewHolder.video_img);
			}
			if (!StringUtils.isEmpty(item.getOperateUserHeadImg())) {
				Glide.with(NotifyMsgListFragment.this).load(item.getOperateUserHeadImg())
						.centerCrop().bitmapTransform(new GlideCircleTransform(mAct))
						.placeholder(R.drawable.head_default)
						.error(R.drawable.head_default)
						.into(viewHolder.notify_user_head);
			} else {
				Glide.with(NotifyMsgListFragment.this).load(R.drawable.head_default)
						.centerCrop()
						.bitmapTransform(new GlideCircleTransform(mAct))
						.placeholder(R.drawable.head_default)
						.error(R.drawable.head_default)
						.into(viewHolder.notify_user_head);
			
			}
			
			viewHolder.notify_time.setText(TimeUtils.getTimeShort(item.getCreateTime()));
			if(!StringUtils.isEmpty(item.getCommentContent())){
				String commentContent = item.getCommentContent();
				int pos0 = commentContent.indexOf("//") + 1;
				int pos1 = commentContent.indexOf("//", pos0);
				// for a reply, show only the text before the second "//" marker
				if(item.isReply() && pos1 != -1){
					commentContent = commentContent.substring(0, pos1);
				}
				viewHolder.notify_content.setText(Html.fromHtml(commentContent));
			} else {
				viewHolder.notify_content.setText("");
			}
			try {
				viewHolder.notify_user_name.setText(URLDecoder.decode(item.getOperateUserName(), "utf-8"));
			} catch (Exception e1) {
				e1.printStackTrace();
				viewHolder.notify_user_name.setText(item.getOperateUserName());
			}
			if(mList.get(position).getReadStatus() == 1){
				viewHolder.notify_remind.setVisibility(View.GONE);
			}else{
				viewHolder.notify_remind.setVisibility(View.VISIBLE);
			}
			viewHolder.notify_user_head.setOnClickListener(new View.OnClickListener() { // can open the personal space
						
						@Override
						public void onClick(View v) {
							if(mList.get(position).getReadStatus() == 0){
								signReadNotifyType(item.getId(), position);
							}
							viewHolder.notify_remind.setVisibility(View.GONE);
							Intent intent = new Intent(mAct, PersonalQzoneActivity.class);
							intent.putExtra("userId", item.getOperateUserId());
							intent.putExtra("userName", item.getOperateUserName());
							intent.putExtra("userHeadImgUrl", item.getOperateUserHeadImg());
							startActivity(intent);
						}
					});
			viewHolder.itemView.setOnClickListener(
					new View.OnClickListener() { //can open the video detail
								@Override
								public void onClick(View v) {
									if(mList.get(position).getReadStatus() == 0){
										signReadNotifyType(item.getId(), position);
									}
									viewHolder.notify_remind.setVisibility(View.GONE);
									Intent intent = new Intent(mAct,
											isPhone ? UploadVideoDetailActivity.class
													: UploadVideoDetailActivityHD.class);
									intent.putExtra("videoId", item.getVideoId());
									intent.putExtra("commentId", item.getCommentId());
									intent.putExtra("userName", item.getOperateUserName());
									intent.putExtra("content", item.getCommentContent());
									intent.putExtra("isResponseComment", true);
									startActivity(intent);
								}
							});
			viewHolder.video_img.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(mList.get(position).getReadStatus() == 0){
										signReadNotifyType(item.getId(), position);
									}
									viewHolder.notify_remind.setVisibility(View.GONE);
									Intent intent = new Intent(mAct,
											isPhone ? UploadVideoDetailActivity.class
													: UploadVideoDetailActivityHD.class);
									intent.putExtra("videoId", item.getVideoId());
									startActivity(intent);
								}
							});
		
		}
	}

}
