/*
 * Lists the VIP packages the server offers and opens the purchase screen for one of them. onCreate
 * binds the adapter to the list and posts the request with the account token. mHandler replaces
 * vipList with the reply and redraws, so the adapter always reads the latest list. Each row's
 * button starts Ft_Buy1Activity with the package's points, id and title.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.json.common.VipBuyList;
import com.json.user.VipBuyListResult;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.ToastUtil;
import com.service.httpbackground.Userhttp;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通VIP：列出可购买的VIP套餐，"立即开通"进入购买页
 */
public class Ft_OpenVipListActivity extends Activity {

	private List<VipBuyList> vipList = new ArrayList<VipBuyList>();
	/**
	 * Reads vipList directly, so the list should change only on the main thread and be followed by
	 * notifyDataSetChanged.
	 */
	private VipAdapter adapter = new VipAdapter();

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null reply is shown as network unavailable.
			VipBuyListResult bean = (VipBuyListResult) msg.obj;
			if (bean == null) {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.ft_netungelivable),
						Toast.LENGTH_SHORT);
			} else if ("0".equals(bean.getErrorCode()) && bean.getData().getList() != null) {
				// A success that carries a list replaces the old entries instead of adding to
				// them; a success without a list falls through to the error branch.
				vipList.clear();
				vipList.addAll(bean.getData().getList());
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showToast(getApplicationContext(),
						ErrorUtil.getErrorMessage(bean.getErrorCode(), getApplicationContext()),
						Toast.LENGTH_SHORT);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_open_vip_list);
		((ListView) findViewById(R.id.vip_list)).setAdapter(adapter);
		new Userhttp(this, mHandler).postVipBuyList(((TCBApp) getApplication()).getToken());
	}

	public void left_click(View v) {
		finish();
		overridePendingTransition(R.anim.into_right, R.anim.into_left);
	}

	private class VipAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return vipList.size();
		}

		@Override
		public Object getItem(int position) {
			return vipList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the texts and the button listener are set again for every
			// position.
			View view = convertView != null ? convertView : getLayoutInflater().inflate(
					R.layout.ft_open_vip_item, parent, false);
			// The click listener captures this entry; since the listener is set again on each
			// bind, a recycled row opens the package it now shows.
			final VipBuyList vip = vipList.get(position);
			((TextView) view.findViewById(R.id.vip_title)).setText(vip.getVipTitle());
			((TextView) view.findViewById(R.id.vip_description)).setText(vip.getVipDescription());
			((TextView) view.findViewById(R.id.points)).setText(vip.getPoints()
					+ getString(R.string.ft_mao_bi));
			((Button) view.findViewById(R.id.watch_btn)).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getApplicationContext(), Ft_Buy1Activity.class);
							intent.putExtra("points", vip.getPoints());
							intent.putExtra("vipGuid", vip.getVipGuid());
							intent.putExtra("vipTitle", vip.getVipTitle());
							intent.putExtra("fromVipOrProduct", "VIP");
							intent.putExtra("from", 1);
							startActivity(intent);
						}
					});
			return view;
		}
	}
}
