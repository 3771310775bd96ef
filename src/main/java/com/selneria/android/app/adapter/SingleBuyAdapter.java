/*
 * Shows bought single series as RecyclerView rows with a name, an expiration date and an image,
 * and opens the player for a series when its row is tapped, logging an analytics event. The rows
 * come either from a list passed to the constructor or from an empty list that setmLists appends
 * to. Each append redraws the whole list.
 */
package com.selneria.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selneria.android.app.R;
import com.selneria.android.app.entity.BoughtSingleItem;
import com.selneria.android.app.player.FreePlayingActivity;
import com.selneria.android.app.uitls.BaiduUtils;

import java.util.ArrayList;
import java.util.List;

public class SingleBuyAdapter extends RecyclerView.Adapter<SingleBuyAdapter.SingleViewHolder> {

	private Context mContext;
	private List<BoughtSingleItem> mLists;


	/**
	 * The given list is held as is, not copied, so the caller's later changes to it reach the
	 * adapter without any notification.
	 */
	public SingleBuyAdapter(Context context,List<BoughtSingleItem> mLists) {
		this.mContext = context;
		this.mLists = mLists;

	}

	public SingleBuyAdapter(Context context) {
		this.mContext = context;
		mLists = new ArrayList<BoughtSingleItem>();
	}

	/**
	 * Appends rather than replaces, so calling it twice with the same page shows those rows twice.
	 */
	public void setmLists(List<BoughtSingleItem> mLists) {
		this.mLists .addAll(mLists);
		notifyDataSetChanged();
	}

	@Override
	public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.single_buy_item, null);
		return new SingleViewHolder(view);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(SingleViewHolder holder, int i) {
		final BoughtSingleItem item  = mLists.get(i);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the series id is sent, unlike the favorites list, which also sends an
				// episode id.
				Intent intent = new Intent(mContext, FreePlayingActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("serieId", item.getSerieId());
				mContext.startActivity(intent);
				BaiduUtils.onEvent(mContext, "play_history_item", mContext.getResources().getString(R.string.goto_bought_list) + item.getSerieId());

			}
		});
		holder.tvName.setText(item.getSerieName());
		// The expiration time must have at least ten characters, or substring throws; only its
		// first ten characters follow the expiration label.
		String time = item.getExpirationTime();
		time = "到期时间:"+time.substring(0,10);
		holder.tvTime.setText(time);
		Glide.with(mContext).load(item.getImgUrl()).centerCrop()
				.placeholder(R.drawable.cartoon_icon_default)
				.error(R.drawable.cartoon_icon_default).into(holder.imageView);
	}

	@Override
	public int getItemCount() {
		return mLists.size();
	}

	public class SingleViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		TextView tvName;
		TextView tvTime;

		public SingleViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.single_img);
			tvName = (TextView) itemView.findViewById(R.id.single_name);
			tvTime = (TextView) itemView.findViewById(R.id.single_time);

		}

	}

}
