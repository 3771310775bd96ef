/*
 * Shows favorite items as RecyclerView rows, each with a URL-decoded name and a Glide-loaded
 * image, and opens a player or a detail screen when a row is tapped. Callers add pages of items
 * through setmLists, which appends to the list it owns and then either redraws everything or
 * announces only the new range. clearList empties the list without notifying the view, so it
 * should be followed by a setmLists call with isClear true.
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
import com.bumptech.glide.signature.StringSignature;
import com.selneria.android.app.R;
import com.selneria.android.app.UploadVideoDetailActivity;
import com.selneria.android.app.UploadVideoDetailActivityHD;
import com.selneria.android.app.entity.FavoriteItem;
import com.selneria.android.app.player.FreePlayingActivity;
import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.ScreenUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class FavoriteListAdapter extends RecyclerView.Adapter<FavoriteListAdapter.FavoriteListViewHolder> {

	private Context mContext;
	private List<FavoriteItem> mLists;





	public FavoriteListAdapter(Context context) {
		this.mContext = context;
		mLists = new ArrayList<FavoriteItem>();
	}

	/**
	 * size should equal the number of items just added, since it sets where the inserted range
	 * starts; with 20 items held and 10 added, the range starts at 30 - 10 = 20 and has 10 items.
	 */
	public void setmLists(List<FavoriteItem> mLists,int size,boolean isClear) {
		this.mLists.addAll(mLists);
		if(isClear) {
			notifyDataSetChanged();
		}else {
			notifyItemRangeInserted(this.mLists.size()-size, size);
		}


	}

	public void clearList() {
		this.mLists.clear();
	}

	@Override
	public FavoriteListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means the root layout params in the item layout are not
		// applied.
		View view = LayoutInflater.from(mContext).inflate(R.layout.favorite_list_item, null);
		return new FavoriteListViewHolder(view);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(FavoriteListViewHolder holder, int i) {
		final FavoriteItem item  = mLists.get(i);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isPhone = ScreenUtils.isPhone(mContext);
				// Episodes go to the player with series and episode ids and log an event; every
				// other type opens the phone or tablet upload detail screen, chosen per device. A
				// null type would throw here.
				if(item.getType().equals("episode")){
					Intent intent = new Intent(mContext, FreePlayingActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("serieId", item.getSerieId());
					intent.putExtra("episodeId",item.getEpisodeId());
					mContext.startActivity(intent);
					BaiduUtils.onEvent(mContext, "play_history_item", mContext.getResources().getString(R.string.goto_bought_list) + item.getSerieId());
				}else {
					Intent intent = new Intent(mContext,isPhone? UploadVideoDetailActivity.class : UploadVideoDetailActivityHD.class);
					// The detail screen takes the episode id as a string extra named videoId.
					intent.putExtra("videoId", item.getEpisodeId()+"");
					mContext.startActivity(intent);
				}

			}
		});
		// If decoding throws, for example on a malformed percent sequence, the raw stored name is
		// shown instead.
		try {
			holder.tvName.setText(URLDecoder.decode(item.getEpisodeName(),"utf-8"));
		}catch (Exception e) {
			holder.tvName.setText(item.getEpisodeName());
		}

		// The image guid is part of Glide's cache key, so a new guid for the same URL loads a
		// fresh image rather than the cached one.
		Glide.with(mContext).load(item.getImgUrl()).signature(new StringSignature(item.getImgguid())).centerCrop()
		.placeholder(R.drawable.cartoon_icon_default)
		.error(R.drawable.cartoon_icon_default).into(holder.imageView);
	}

	@Override
	public int getItemCount() {
		return mLists.size();
	}

	public class FavoriteListViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		TextView tvName;


		public FavoriteListViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.favorite_item_img);
			tvName = (TextView) itemView.findViewById(R.id.favorite_item_name);

		}

	}

}
