/*
 * Shows a list of VIP offers followed by products for the content item named by the "contentGuid"
 * intent extra. initdata posts a page-1 list request through contentHttp, and onRestart posts it
 * again; mHandler then replaces both lists and refreshes the adapter. The adapter puts VIP entries
 * at the first positions and products after them, offset by the VIP count. Purchase buttons open
 * Ft_Buy1Activity with extras naming the chosen item, and tapping a product row opens
 * Ft_ContentinfoActivity. A loading dialog is shown after each initial request and closed by
 * whichever handler receives the response.
 */
package com.selneria.android.app;

import android.app.Activity;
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
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.imagelistdownTool.ImageLoader;
import com.frame.share.ShareTool;
import com.frame.views.CustomProgressDialog;
import com.frame.views.PullDownView;
import com.frame.views.ScrollOverListView;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.PlayBean;
import com.json.common.VipBuyList;
import com.json.product.ContentParentListResult;
import com.json.product.ContentParentProduct;
import com.service.httpbackground.Producthttp;

import java.util.ArrayList;
import java.util.List;

public class Ft_ContentParentListActivity extends Activity {
	ContentParentListAdapter adapter;
    CustomProgressDialog mprogress;
    ScrollOverListView listView;
    /**
     * Products shown after the VIP entries; replaced wholesale by mHandler and RefreshHandler and
     * appended to by LoadmoreHandler.
     */
    List<ContentParentProduct> list = new ArrayList<ContentParentProduct>();
    /**
     * VIP offers occupying the first list positions; only mHandler replaces them.
     */
    private List<VipBuyList> list_vip = new ArrayList<VipBuyList>();
    PullDownView pullDownView;
    PlayBean playbean;
    private String contentGuid;
    Producthttp contentHttp;
    Producthttp updatehttp;
    Producthttp loadowmorehttp;
    /**
     * Page number sent by update() and loadmore(); as an int field it starts at 0, while initdata
     * and onRestart send page 1.
     */
    private int page;
	RelativeLayout openvip_layout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ft_content_parent_list);
        // initdata runs first because it reads contentGuid and builds the http objects; initview
        // then creates the adapter that the handlers notify.
        initdata();
        initview();
        // Both gestures are switched off after initview has wired the pull-down listeners, so the
        // list starts with pull-to-refresh and load-more disabled.
        pullDownView.enablePullDown(false);
        pullDownView.enableLoadMore(false);
    }
    
    private void initview(){
        pullDownView = (PullDownView)findViewById(R.id.PullDownView);	
        openvip_layout=(RelativeLayout) findViewById(R.id.openvip_layout);
        listView = pullDownView.getListView();
        listView.setDivider(new ColorDrawable(0xFF3838));
        listView.setDividerHeight(1);        
        pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
            @Override
            public void onRefresh()
            {	
            	update();
            }
            @Override
            public void onLoadMore()
            {               
                loadmore();
            }
        });
        pullDownView.enableAutoFetchMore(true, 0);
        adapter = new ContentParentListAdapter(this);
        listView.setAdapter(adapter);
        // The list is still empty here, so this reports an empty load until mHandler fills it.
        pullDownView.notifyDidDataLoad(list.isEmpty());
        listView.setClickable(true);
    }
    
    
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// Requests page 1 again with the same contentGuid, so coming back from a purchase or
    	// detail screen reloads the list.
    	contentHttp.postContentParentList(  ((TCBApp)getApplicationContext()).getToken(),contentGuid,1);
        create_dialog();
        LogUtil.logI("dong", "1111111111111111111111111111");
        // Checked after the request and dialog are already started; a stored value of 1 closes
        // this screen.
        if(ShareTool.getIsCloseOpenVip(getApplicationContext()) ==1){
        	finish();
        }
    }
    
    /**
     * Only responses with what 405 are parsed; any other what just closes the loading dialog.
     */
    Handler mHandler = new Handler() {
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
			case 405:
				ContentParentListResult  bean = (ContentParentListResult) msg.obj;
				if (bean != null) {
					// The error code string is parsed to an int; 0 means success, and any other
					// value shows the server's message as a centred toast.
					switch (Integer.valueOf(bean.getErrorCode())) {
					case 0:
						// Both lists are replaced before notifyDataSetChanged, so getCount and the
						// VIP/product split change together.
						list = bean.getData().getList();
						list_vip=bean.getData().getVipList();
						adapter.notifyDataSetChanged();
						pullDownView.notifyDidDataLoad(list.isEmpty());
						break;

					default:
						Toast tt = Toast.makeText(getApplicationContext(), bean.getErrorMessage(),	Toast.LENGTH_SHORT);
						tt.setGravity(Gravity.CENTER, 0, 0);
						tt.show();
						break;
					}
				}else{
					// A null result is treated as a network failure and shows a fixed message.
					Toast tt = Toast.makeText(getApplicationContext(), getString(R.string.ft_netungelivable),	Toast.LENGTH_SHORT);
					tt.setGravity(Gravity.CENTER, 0, 0);
					tt.show();
				}
				// Runs after both the success and the failure branch, so the dialog closes either
				// way.
				dismissDialog();
				break;

			default:
				dismissDialog();
				break;
			}
    	};
		
	};
    
    private void initdata(){
    	playbean=new PlayBean(this);
    	// Each Producthttp is bound to its own handler, so which handler processes a response
    	// depends on which instance sent the request.
    	contentHttp = new Producthttp(getApplication(), mHandler);
        updatehttp =new Producthttp(getApplication(), RefreshHandler);
        loadowmorehttp=new Producthttp(getApplication(),LoadmoreHandler);
        contentGuid=getIntent().getStringExtra("contentGuid");
        contentHttp.postContentParentList( ((TCBApp)getApplicationContext()).getToken(),contentGuid,1);
        create_dialog();
    }
    
	/**
	 * Positions 0 to V-1 show VIP offers and positions from V onward show products, where V is
	 * list_vip.size(); with 2 VIP offers and 3 products, getCount is 5 and position 3 maps to
	 * list.get(1).
	 */
	public class ContentParentListAdapter extends BaseAdapter{
		ImageLoader imageloader;
		private final Context context;
		private LayoutInflater inflater;
		
		public ContentParentListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageloader = new ImageLoader(context);
		}

		public class ViewHolder {
	        public ImageView productImg;
	        public TextView productTitle;
	        public TextView points;
	        public TextView parentlistinfo;
	        public RelativeLayout parentrelative;
	        public Button watch_btn;
	        public TextView textjiemu;
	        public TextView laiyuan;
	        public TextView yuanjia;
	        public RelativeLayout jianlayout;
	        public ImageView vip_img;
	        public CharSequence watchText;
	    }
		
		@Override
		public int getCount() {
			return list.size()+list_vip.size();
		}

		@Override
		public Object getItem(int position) {
			// Same split as getCount: position 1 with 2 VIP offers returns list_vip.get(1), and
			// position 4 returns list.get(2).
			return list_vip.size()>position?list_vip.get(position):list.get(position-list_vip.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
	    	View localView =null;
	    	if(convertView!=null){
	    		localView = convertView;
	    	} else{
	    		localView = inflater.inflate(R.layout.ft_content_parent_list_item, parent, false);
	    	}
	    	// The ViewHolder is stored as the view's tag, so a recycled row skips the findViewById
	    	// lookups.
	    	holder = (ViewHolder) localView.getTag();
			if(holder == null) {
				holder = new ViewHolder();
				holder.productImg = (ImageView)localView.findViewById(R.id.product_img);
				holder.points=(TextView) localView.findViewById(R.id.points);
				holder.productTitle=(TextView) localView.findViewById(R.id.product_title);
				holder.parentlistinfo=(TextView) localView.findViewById(R.id.parentlistinfo);
				holder.parentrelative=(RelativeLayout) localView.findViewById(R.id.parentrelative);
				holder.watch_btn=(Button) localView.findViewById(R.id.watch_btn);
				holder.textjiemu=(TextView) localView.findViewById(R.id.textjiemu);
				holder.laiyuan=(TextView) localView.findViewById(R.id.laiyuan);
				holder.yuanjia=(TextView) localView.findViewById(R.id.yuanjia);
				holder.jianlayout=(RelativeLayout) localView.findViewById(R.id.jianlayout);
				holder.vip_img=(ImageView) localView.findViewById(R.id.vip_img);
				// Captures the button's layout text on first inflation, so a product row can
				// restore it after a recycled view showed the VIP label.
				holder.watchText=holder.watch_btn.getText();
				localView.setTag(holder);
			}else{
	    		holder = (ViewHolder)convertView.getTag();
	    	}
			
			// VIP offers come first, followed by the products
			if(list_vip.size()>position){
				// Because rows are recycled, each visibility toggled here is set back explicitly
				// in the product branch.
				holder.jianlayout.setVisibility(View.INVISIBLE);
				holder.productImg.setVisibility(View.INVISIBLE);
				holder.vip_img.setVisibility(View.VISIBLE);
				holder.points.setText(list_vip.get(position).getPoints()+getString(R.string.ft_mao_bi));
				holder.productTitle.setText(list_vip.get(position).getVipTitle());
				holder.textjiemu.setVisibility(View.GONE);
				holder.laiyuan.setVisibility(View.GONE);
				holder.parentlistinfo.setText(list_vip.get(position).getVipDescription());
				holder.watch_btn.setText(getString(R.string.ft_liji_open));
				// The listener captures position and reads list_vip when clicked, so it uses
				// whatever list is current at that moment.
				holder.watch_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent_buy=new Intent(getApplicationContext(),Ft_Buy1Activity.class);
						intent_buy.putExtra("points", list_vip.get(position).getPoints());
						intent_buy.putExtra("vipGuid", list_vip.get(position).getVipGuid());
						intent_buy.putExtra("vipTitle",list_vip.get(position).getVipTitle());
						intent_buy.putExtra("fromVipOrProduct", "VIP");
						intent_buy.putExtra("from", 1);
						startActivity(intent_buy);
					}
				});
				// For VIP rows, the whole row and the button open the same purchase screen with
				// identical extras.
				holder.parentrelative.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent_buy=new Intent(getApplicationContext(),Ft_Buy1Activity.class);
						intent_buy.putExtra("points", list_vip.get(position).getPoints());
						intent_buy.putExtra("vipGuid", list_vip.get(position).getVipGuid());
						intent_buy.putExtra("vipTitle",list_vip.get(position).getVipTitle());
						intent_buy.putExtra("fromVipOrProduct", "VIP");
						intent_buy.putExtra("from", 1);
						startActivity(intent_buy);
					}
				});
			}else{
				// Product index is the position minus the number of VIP entries.
				ContentParentProduct bean=list.get(position-list_vip.size());
				holder.jianlayout.setVisibility(View.VISIBLE);
				holder.productImg.setVisibility(View.VISIBLE);
				holder.vip_img.setVisibility(View.INVISIBLE);
				holder.textjiemu.setVisibility(View.VISIBLE);
				holder.laiyuan.setVisibility(View.VISIBLE);
				holder.watch_btn.setText(holder.watchText);
				// A null or blank title is replaced by a placeholder string.
				if ((bean.getProductTitle()==null)||bean.getProductTitle().trim().equals("")) {
					holder.productTitle.setText(getString(R.string.ft_wubiaoti));
				}else{
					holder.productTitle.setText(bean.getProductTitle());
				}
				// If any call here throws, the rest of this block is skipped silently, and the
				// watch button listener below is still set.
				try {
					holder.points.setText(list.get((position-list_vip.size())).getBuyPoints()+getString(R.string.ft_mao_bi));
					holder.parentlistinfo.setText(list.get(position-list_vip.size()).getProductDescription());
					holder.textjiemu.setText(getString(R.string.ft_jiemu)+list.get(position-list_vip.size()).getContentCount());
					holder.laiyuan.setText(getString(R.string.ft_laiyuan)+list.get(position-list_vip.size()).getProductFrom());
					holder.yuanjia.setText(list.get(position-list_vip.size()).getPoints()+getString(R.string.ft_maobi));
					// Overwrites any VIP purchase listener a recycled row had, so a product row
					// tap opens the detail screen instead.
					addViewListener(holder.parentrelative, bean, position-list_vip.size());
				} catch (Exception e) {
				}
				holder.watch_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent_buy=new Intent(getApplicationContext(),Ft_Buy1Activity.class);
						
						// Product purchases send productGuid and productName with "PRO", where VIP
						// purchases send vipGuid and vipTitle with "VIP".
						intent_buy.putExtra("points", list.get(position-list_vip.size()).getBuyPoints());
						intent_buy.putExtra("productGuid", list.get(position-list_vip.size()).getProductGuid());
						intent_buy.putExtra("productName",list.get(position-list_vip.size()).getProductTitle());
						intent_buy.putExtra("fromVipOrProduct", "PRO");
						intent_buy.putExtra("from", 1);
						startActivity(intent_buy);
					}
				});
			}
			
			return localView;
		}
		
		
	}
	/**
	 * Sent through updatehttp, so RefreshHandler receives the result and replaces the product
	 * list.
	 */
	private void update() {
        updatehttp.postContentParentList(  ((TCBApp)getApplicationContext()).getToken(),contentGuid,page);
    }
    
    private void loadmore() {
    	// Also sent through updatehttp, so the result is handled by RefreshHandler as a
    	// replacement, not an append.
    	updatehttp.postContentParentList(  ((TCBApp)getApplicationContext()).getToken(),contentGuid,page);
    } 
    
    
    /**
     * Ignores msg.what and leaves list_vip untouched; a non-zero error code is dropped without a
     * message, and the dialog is closed in every case.
     */
    private Handler RefreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            ContentParentListResult bean = (ContentParentListResult)msg.obj;
            if(bean != null){
                switch (Integer.valueOf(bean.getErrorCode())) {
                    case 0:
						list = bean.getData().getList();
						adapter.notifyDataSetChanged();
						pullDownView.notifyDidRefresh(list.isEmpty());
						break;

                    default:
                    	break;
                }
            }
            dismissDialog();
        }
    }; 

    
    
	/**
	 * Closes the dialog through a static call, so it does not need a reference to the one
	 * create_dialog opened.
	 */
	private void dismissDialog() {
		CustomProgressDialog.dismissProgressDialog();
	}
	
	public void create_dialog() {  
        CustomProgressDialog.createDialog(this,getString(R.string.ft_loading),true);
    }  
	
	public void create_deldialog() {  
        CustomProgressDialog.createDialog(this,getString(R.string.ft_loading),true);
    } 
	
	 /**
	  * Appends to the product list instead of replacing it; it receives only responses sent
	  * through loadowmorehttp.
	  */
	 private Handler LoadmoreHandler = new Handler() {
	        public void handleMessage(Message msg) {
	            ContentParentListResult bean = (ContentParentListResult)msg.obj;
	            if(bean != null){
	                switch (Integer.valueOf(bean.getErrorCode())) {
	                    case 0:
	                		list.addAll(bean.getData().getList());
    						adapter.notifyDataSetChanged();
    						// Reports emptiness of the whole combined product list after the
    						// append, not of the new page alone.
    						pullDownView.notifyDidLoadMore(list.isEmpty());
							break;

	                    default:
							break;
	                }
	            }
	            dismissDialog();
	        }
	    };
	    /**
	     * Public with a single View parameter, the form Android requires for a method named in a
	     * layout's onClick attribute.
	     */
	    public void left_click(View v)
	    {
	    	finish();
	    	 overridePendingTransition(R.anim.into_right, R.anim.into_left);
	    }   
	    
	    /**
	     * Only the captured bean is used to build the detail intent, passing its guid, title and
	     * image.
	     */
	    private void addViewListener(View view,final ContentParentProduct bean ,final int  position) {
	        view.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {	    
	            	Intent intent = new Intent(getApplication(), Ft_ContentinfoActivity.class);

	                    intent.putExtra("productGuid", bean.getProductGuid());
	                    intent.putExtra("productName", bean.getProductTitle());
	                    intent.putExtra("productImg", bean.getProductImg());

	                startActivity(intent);
	                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	            }
	        });
	    }
	    
	
	    /**
	     * Closes the screen like left_click, but with a different pair of exit animations.
	     */
	    public void menu_click(View v){
	    	finish();
			overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
	    }
	    

	/**
	 * Replaces the default back behaviour so the screen closes with the same animation as
	 * left_click.
	 */
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.into_right, R.anim.into_left);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the mprogress field is checked here; the dialog from create_dialog is closed
		// through dismissDialog.
		if (mprogress != null && mprogress.isShowing()) {
			mprogress.dismiss();
		}
	}
}
