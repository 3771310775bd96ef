/*
 * Shows a channel's programme guide as an expandable list, with one group per guide day and one
 * row per programme. onCreate reads the channel from the intent, builds the list and adapter over
 * empty collections, then posts the guide request through Contenthttp with mHandler as the
 * callback. When the reply arrives, mHandler copies the days into listDataHeader and their
 * programmes into listDataChild, keyed by each day's epgDate string, and refreshes the adapter.
 * The adapter reads those same two collections by reference, and bean_LiveEpgListResult supplies
 * the server's current time used to highlight the programme now airing.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.util.PromoterTool;
import com.frame.views.CustomProgressDialog;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.LogUtil;
import com.json.content.LiveEpg;
import com.json.content.LiveEpgListItems;
import com.json.content.LiveEpgListResult;
import com.service.httpbackground.Contenthttp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Ft_CityCatShowListActivity extends Activity {	
	private ExpandableListView expListView;
	private ExpandableListAdapter listAdapter;
	private List<LiveEpg> listDataHeader;
	/**
	 * Maps each day's epgDate string to its programmes; if two days share an epgDate, the later
	 * one's list replaces the earlier, so both groups show the same rows.
	 */
	private HashMap<String, List<LiveEpgListItems>> listDataChild;
	
	private Contenthttp https;
	private CustomProgressDialog mprogress;
	private TextView option_title;
	
	/**
	 * Last reply from the server, kept so getChildView can read the server's current time.
	 */
	private LiveEpgListResult  bean_LiveEpgListResult;
	
	private String channelguid;
	private String channelname;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_citycat_showlist_layout);
		
		// Order matters: initview sets the title from channelname, and initdata's reply needs the
		// adapter and lists that initview creates.
		receivedata();		
		initview();
	    initdata();
	}
	
	public void receivedata(){
		channelguid=getIntent().getStringExtra("channelguid");
		channelname=getIntent().getStringExtra("channelname");
	}
	
	public void initview(){
		expListView = (ExpandableListView) findViewById(R.id.lvExp);
		option_title=(TextView)findViewById(R.id.option_title);
		
		//不显示默认的图标
        expListView.setGroupIndicator(null);
        
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {	
			@Override
			public void onGroupExpand(int groupPosition) {
				
                // Collapsing every other group keeps at most one day open at a time.
                for(int i=0;i<listDataHeader.size();i++) {
                    if(groupPosition!=i){
                    	expListView.collapseGroup(i);
                    }
                    
                }
                expListView.setSelectedGroup(groupPosition);			
			}
		});
        
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {		
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if (expListView.isGroupExpanded(groupPosition)) {
					expListView.collapseGroup(groupPosition);
				} else {
					expListView.expandGroup(groupPosition);
				}
				// Returning true consumes the click, so the list's own toggle does not run on top
				// of the one done here.
				return true;
			}
		});
        option_title.setText(channelname);

        //创建成员变量
        listDataHeader = new ArrayList<LiveEpg>();
		listDataChild =  new HashMap<String, List<LiveEpgListItems>>();
			
		listAdapter = new ExpandableListAdapter(getApplicationContext(), listDataHeader, listDataChild);
		expListView.setAdapter(listAdapter);
		expListView.setCacheColorHint(0xf4f4f6);
	}
	
	public void initdata(){	
		https=new Contenthttp(getApplicationContext(),  mHandler);
		// The request runs in the background and reports back through mHandler; the progress
		// dialog opened next is closed there.
		https.postLiveEpgList(((TCBApp)getApplicationContext()).getToken(), 
              PromoterTool.getPromoter(getApplicationContext()), channelguid);

		create_dialog();
	}
	
	
	
	/**
	 * Built when the activity is constructed, so messages are delivered on that thread's looper
	 * and may touch views directly.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only messages with this code are handled; anything else falls through to the empty
			// default.
			case 503:
				bean_LiveEpgListResult = (LiveEpgListResult) (msg.obj);
				if (bean_LiveEpgListResult != null) {
					// The error code arrives as a string; zero means success, and any other value
					// is shown as a centred toast.
					int key = Integer.valueOf(bean_LiveEpgListResult
							.getErrorCode());
					switch (key) {
					case 0:
						updateUI_showlist(bean_LiveEpgListResult);
						break;
					default:
						Toast toast = Toast.makeText(getApplicationContext(),
								ErrorUtil.getErrorMessage(bean_LiveEpgListResult.getErrorCode(), getApplicationContext()), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
					}
				}else{
					// A null result object is reported as a network failure.
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(R.string.ft_netungelivable), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				
				// Runs on success, on a server error and on a null result, so the dialog never
				// stays open after a reply.
				dismissDialog();
                break;


			default:
				break;
			}
		}

	};
	
	public void updateUI_showlist(LiveEpgListResult bean) {
		// Clears and refills the adapter's own list, so notifyDataSetChanged sees the new days
		// without a new adapter.
		listDataHeader.clear();
		listDataHeader.addAll(bean.getData().getList());
		
		// Old map entries are not removed, but they stay out of view because every lookup goes
		// through listDataHeader.
		for (int i = 0; i < listDataHeader.size(); i++) {
			String key=listDataHeader.get(i).getEpgDate();
			listDataChild.put(key, ((LiveEpg) bean.getData().getList().get(i)).getItems());
		}
		listAdapter.notifyDataSetChanged();
	}	
	
	  private void dismissDialog() {
	        CustomProgressDialog.dismissProgressDialog();
	    }
	  
	 /**
	  * Holds no data of its own: group rows come from the header list, and child rows are looked
	  * up by the group's epgDate in the map.
	  */
	 public class ExpandableListAdapter extends BaseExpandableListAdapter{
		  private Context _context;
		  private List<LiveEpg> _listDataHeader; // header titles
		   // child data in format of header title, child title
		  private HashMap<String, List<LiveEpgListItems>> _listDataChild;

		public ExpandableListAdapter(Context context, List<LiveEpg> listDataHeader,HashMap<String, List<LiveEpgListItems>> listChildData) {
				this._context = context;
				this._listDataHeader = listDataHeader;
				this._listDataChild = listChildData;
			}


		@Override
		public int getGroupCount() {
			return this._listDataHeader.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Assumes every header's epgDate has a map entry, which updateUI_showlist guarantees
			// by adding one per header.
			return this._listDataChild.get(this._listDataHeader.get(groupPosition).getEpgDate())
					.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return this._listDataHeader.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosititon) {
			return this._listDataChild.get(this._listDataHeader.get(groupPosition).getEpgDate())
					.get(childPosititon);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.ft_showlist_group,null);
			}

			TextView lblListHeader = (TextView) convertView
					.findViewById(R.id.day);
			TextView timeHeader = (TextView) convertView
					.findViewById(R.id.jutidate);
			ImageView group_img = (ImageView) convertView
					.findViewById(R.id.group_img);
			if (isExpanded) {
				group_img.setBackgroundResource(R.drawable.group_close);
			} else {
				group_img.setBackgroundResource(R.drawable.group_open);
			}
			String temptime=_listDataHeader.get(groupPosition).getEpgDate();
			// Takes characters 0 to 3, 5 to 6 and 8 to 9 of a yyyy-MM-dd... string, which are
			// year, month and day, and joins them with the ft_point string.
			timeHeader.setText(temptime.substring(0, 4)+getString(R.string.ft_point)+temptime.substring(5, 7)+getString(R.string.ft_point)+temptime.substring(8, 10));
			int contenType = judgeTimeText("",
					listDataHeader.get(groupPosition).getEpgDate());
			//时间判定
			if (contenType == 8) {// 当天
				lblListHeader.setText(getString(R.string.ft_jintian));
			} else if (contenType == 9) { // 第二天
				lblListHeader.setText(getString(R.string.ft_mingtian));
			} else if (contenType == 1) { // 星期天
				lblListHeader.setText(getString(R.string.ft_xingqiri));
			} else if (contenType == 2) { // 星期一
				lblListHeader.setText(getString(R.string.ft_xingqiyi));
			} else if (contenType == 3) { // 星期二
				lblListHeader.setText(getString(R.string.ft_xingqier));
			} else if (contenType == 4) { // 星期三
				lblListHeader.setText(getString(R.string.ft_xingqisan));
			} else if (contenType == 5) { // 星期四
				lblListHeader.setText(getString(R.string.ft_xingqisi));
			} else if (contenType == 6) { // 星期五
				lblListHeader.setText(getString(R.string.ft_xingqiwu));
			} else if (contenType == 7) { // 星期六
				lblListHeader.setText(getString(R.string.ft_xingqiliu));

			}
			return convertView;
		}
		
		/**
		 * @Description 用来判定当前时间与返回时间的关系 
		 */
		private int judgeTimeText(String contentTitle, String publishDate) {
			// Stays -1 when parsing fails, because the catch block does not assign it.
			int type = -1;
			Calendar currenttime = Calendar.getInstance();
			Calendar returntime = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

			try {
				if (publishDate.length() > 5) {
					LogUtil.logI(publishDate);

					// Only the first 19 characters are parsed, so anything after the seconds field
					// is ignored.
					Date startDate = sdf.parse(publishDate.substring(0, 19));
					LogUtil.logI("epg", "startDatestartDate==========" + startDate);
					returntime.setTime(startDate);

					int currentYear = currenttime.get(Calendar.YEAR);
					int returnYear = returntime.get(Calendar.YEAR);
					int currentMonth = currenttime.get(Calendar.MONTH);
					int returnMonth = returntime.get(Calendar.MONTH);
					int currentDate = currenttime.get(Calendar.DATE);
					int returnDate = returntime.get(Calendar.DATE);
					// 年月日一样
					if (currentYear == returnYear && currentMonth == returnMonth
							&& currentDate == returnDate) {
						type = 8; // 判定为当天
					} else {
						// Moving the device's clock forward one day lets Calendar handle month and
						// year rollover, so the last day of a month still matches the first of the
						// next as tomorrow.
						currenttime.add(Calendar.DATE, 1);

						int currentYear1 = currenttime.get(Calendar.YEAR);
						int currentMonth1 = currenttime.get(Calendar.MONTH);
						int currentDate1 = currenttime.get(Calendar.DATE);

						if (currentYear1 == returnYear
								&& currentMonth1 == returnMonth
								&& currentDate1 == returnDate)
							type = 9;

						else {
							// 不是当天不是第二天
							switch (returntime.get(Calendar.DAY_OF_WEEK)) {
							case 0:
								type = 0;
								break;
							case Calendar.SUNDAY: // 星期天
								type = 1;
								break;
							case Calendar.MONDAY: // 星期一
								type = 2;
								break;
							case Calendar.TUESDAY: // 星期二
								type = 3;
								break;
							case Calendar.WEDNESDAY: // 星期三
								type = 4;
								break;
							case Calendar.THURSDAY: // 星期四
								type = 5;
								break;
							case Calendar.FRIDAY: // 星期五
								type = 6;
								break;
							case Calendar.SATURDAY: // 星期六
								type = 7;
								break;
							default:
								break;
							}
						}
					}
				} else {
					type = 0;
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
			return type;

		}

		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.ft_showlist_item,null);
			}
			
			TextView txtListChild_showtime = (TextView) convertView.findViewById(R.id.showtime);		
			TextView time_title=(TextView)convertView.findViewById(R.id.time_title);
			time_title.setText(_listDataChild.get(_listDataHeader.get(groupPosition).getEpgDate())
					.get(childPosition).getTitle());
			String temptimechild=_listDataChild.get(_listDataHeader.get(groupPosition).getEpgDate())
					.get(childPosition).getEpgStartTime();
			String endtime=_listDataChild.get(_listDataHeader.get(groupPosition).getEpgDate())
					.get(childPosition).getEpgEndTime();
			
			// Characters 11 to 15 of yyyy-MM-ddTHH:mm:ss are the HH:mm start time.
			txtListChild_showtime.setText(temptimechild.substring(11, 16));
			
			//比较的是0的节点
			//比较的是时间点
			String currentTime=bean_LiveEpgListResult.getData().getCurrentTime();
            // A parse failure leaves the value at 0, so the comparisons below still run.
            long currentMillisecond=0;
			SimpleDateFormat  format0=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			try {
				currentMillisecond=format0.parse(currentTime).getTime();
				LogUtil.logE("currentMillisecond====="+currentMillisecond);
			} catch (ParseException e) {			
				e.printStackTrace();
			}
			
			long starttimeMillisecond=0;
			SimpleDateFormat  format1=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			try {
				starttimeMillisecond=format1.parse(temptimechild).getTime();
				LogUtil.logE("starttimeMillisecond======"+starttimeMillisecond);
			} catch (ParseException e) {		
				e.printStackTrace();
			}
			
			long endtimeMillisecond=0;
			SimpleDateFormat  format2=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			try {
				endtimeMillisecond=format2.parse(endtime).getTime();
				LogUtil.logE("endtimeMillisecond======="+endtimeMillisecond);
			} catch (ParseException e) {			
				e.printStackTrace();
			}
			
		    // Only the first day is checked. A row is highlighted when start <= now < end, so a
		    // 10:00 to 11:00 programme is highlighted at 10:30 but not at 11:00.
		    if(groupPosition==0){
		    	if(currentMillisecond>=starttimeMillisecond&&currentMillisecond<endtimeMillisecond){
		    		time_title.setTextColor(0xffeb3460);
			    	 
			     }else{
				    	time_title.setTextColor(0xff606060);  
				    	
			      }
		    }else{
		    	time_title.setTextColor(0xff606060);  
		    }
		
		

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Programme rows do not respond to taps.
			return false;
		}
	 }
	 
		public void create_dialog(){
			CustomProgressDialog.createDialog(this, getString(R.string.ft_loading), true);
	    }
		
		
		@SuppressWarnings("deprecation")
		public void left_click(View v) {
			this.finish();
			this.overridePendingTransition(R.anim.into_right, R.anim.into_left);
		}
		
		@Override
		public void onBackPressed() {
			this.finish();
			this.overridePendingTransition(R.anim.into_right, R.anim.into_left);
		}
}
