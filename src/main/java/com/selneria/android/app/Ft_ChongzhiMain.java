/*
 * Recharge screen with an embedded card recharge activity above a grid of Alipay amounts. onCreate
 * starts the child activity and asks Userhttp for the amount list, and every reply comes back to
 * mHandler, which tells them apart by msg.what. Paying posts an order for the selected amount. The
 * order reply starts a trade-result query with the order's out-trade number, and that reply shows
 * paid or unpaid. The grid listener, alipay_click and the handler share the selected position and
 * pointList.
 */
package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.json.JsonResult;
import com.json.alipay.AlipayPayTradeResult;
import com.json.alipay.AlipayPointList;
import com.json.alipay.AlipayPointResult;
import com.json.alipay.AlipayResult;
import com.selneria.android.app.adapter.AlipayPointAdapter;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.ToastUtil;
import com.service.httpbackground.Userhttp;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值：上方嵌入点卡充值页（Ft_ChongzhiActivity，from_result 随意图传下），下方为支付宝充值的金额
 * （app/points.action）。支付宝下单后向服务器查询交易结果。
 */
@SuppressLint("HandlerLeak")
public class Ft_ChongzhiMain extends ActivityGroup {

	/**
	 * Filled by the amount-list reply; alipay_click and the handler index it by selected.
	 */
	private List<AlipayPointList> pointList = new ArrayList<AlipayPointList>();
	private AlipayPointAdapter pointAdapter;
	/**
	 * Starts at 0, so paying without tapping an amount uses the first entry.
	 */
	private int selected = 0;
	private Userhttp https;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null result means the request got no reply and is shown as network unavailable;
			// any error code other than "0" is turned into its message before msg.what is checked.
			JsonResult<?> bean = (JsonResult<?>) msg.obj;
			if (bean == null) {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
			} else if (!"0".equals(bean.getErrorCode())) {
				ToastUtil.showToast(getApplicationContext(),
						ErrorUtil.getErrorMessage(bean.getErrorCode(), getApplicationContext()), Toast.LENGTH_SHORT);
			} else if (msg.what == Userhttp.TO_GETPOINT_LIST) {
				pointList.addAll(((AlipayPointResult) bean).getData());
				pointAdapter = new AlipayPointAdapter(Ft_ChongzhiMain.this, pointList);
				((GridView) findViewById(R.id.price_gridview)).setAdapter(pointAdapter);
			} else if (msg.what == Userhttp.TO_GETALIPAY_ORDER_INFO) {
				// 支付宝付款在此不可得，订单直接向服务器查询交易结果
				https.postGetAlipayResultInfo("android", token(), ((AlipayResult) bean).getData().getOutTradeNo(),
						pointList.get(selected).getPoints());
			} else if (((AlipayPayTradeResult) bean).getData().isTradeResult()) {
				// Any other successful message is taken as the trade-result reply, and
				// isTradeResult tells paid from unpaid.
				ToastUtil.showToast(getApplicationContext(), getString(R.string.ft_lbl_recharge_result), Toast.LENGTH_SHORT);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.ft_alipay_unpaid), Toast.LENGTH_SHORT);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// After this layout is set, the child's decor view goes into chongzhi_content, and the
		// copied intent carries every extra, from_result included, to Ft_ChongzhiActivity.
		setContentView(R.layout.ft_chongzhi_main);
		((FrameLayout) findViewById(R.id.chongzhi_content)).addView(getLocalActivityManager().startActivity(
				"Ft_ChongzhiActivity", new Intent(getIntent()).setClass(this, Ft_ChongzhiActivity.class)).getDecorView());
		((GridView) findViewById(R.id.price_gridview)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected = position;
				// Marks the tapped item as checked in the adapter, then redraws the grid.
				pointAdapter.setItemCheckStatu(position, true);
				pointAdapter.notifyDataSetChanged();
			}
		});
		// Userhttp delivers its results to mHandler, so it is built before the list request goes
		// out.
		https = new Userhttp(this, mHandler);
		https.postGePointListInfo();
	}

	private String token() {
		return ((TCBApp) getApplicationContext()).getToken();
	}

	public void alipay_click(View v) {
		if (!pointList.isEmpty()) {
			// Does nothing until the amount list has arrived; the selected entry's points set the
			// amount of the order.
			https.postGetAlipayOrderInfo("android", token(), pointList.get(selected).getPoints());
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event goes to the embedded recharge activity, so its handling, back included,
		// applies to the whole screen.
		return getCurrentActivity().dispatchKeyEvent(event);
	}
}
