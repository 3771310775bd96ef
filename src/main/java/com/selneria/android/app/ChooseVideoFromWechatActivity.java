/*
 * Scans the user folders under weixinTempPath for non-empty .mp4 files on a background task, then
 * shows them in a four-column grid whose cells open PreviewVideoActivity. SearchWeixinVideoTask
 * fills sysVideoList with every video found, reverses it, works out sumPage and copies the first
 * page into weichatVideoList, which is the only list the adapter reads; onPostExecute then redraws
 * the grid. Each load-more request copies the next page through queryFocusList and announces just
 * the inserted rows. The scan starts from onCreate when storage permission is already held or the
 * device is below Android M, otherwise from onRequestPermissionsResult after the grant.
 */
package com.selneria.android.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.ScreenUtils;
import com.selneria.android.app.uitls.VideoThumbLoader;
import com.selneria.android.app.views.refresh.HeaderSpanSizeLookup;
import com.selneria.android.app.views.refresh.OnNextPageListener;
import com.selneria.android.app.views.refresh.RefreshRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

public class ChooseVideoFromWechatActivity extends Activity{
		   
	private TextView no_data;
	private ProgressBar progress_loading;	
	private VideoThumbLoader mVideoThumbLoader;
	/**
	 * Every video the scan found, with no repeated file name; it is the source that pages are
	 * copied from.
	 */
	private List<VideoInfo> sysVideoList = null;
	/**
	 * Pages copied so far from sysVideoList; it only grows by appending, so adapter positions stay
	 * stable across pages.
	 */
	private List<VideoInfo> weichatVideoList = null;
	private VideoGridViewAdapter mAdapter;
	private RefreshRecyclerView mPullToRefreshView;
	private SearchWeixinVideoTask searchWeixinVideoTask;
	private int screenWidth = 0; 
	private final String weixinTempPath = Environment.getExternalStorageDirectory().getPath() + "/tencent/MicroMsg";
	public boolean isPhone = true;        
	/**
	 * Page count, rounded up from sysVideoList size over onePage; load-more stops once currentPage
	 * reaches it.
	 */
	private int sumPage = 0;
	private int onePage = 10; 
	/**
	 * Number of pages already copied into weichatVideoList, so it is also the index of the next
	 * page.
	 */
	private int currentPage = 0;
	
	/**
	 * Redraws after a load: a full reload rebinds everything, otherwise only the trailing range
	 * rows that queryFocusList just appended are announced. The empty-state text is chosen from
	 * the whole scan result, not from the pages shown. Load-more is switched back on at the end so
	 * the next page can be requested.
	 */
	private void showList(int range, boolean hasClear) {
		if(hasClear) {
			mAdapter.notifyDataSetChanged();
		}
		else {
			// Example: 20 rows after appending 10 gives an insert starting at row 10 with a count
			// of 10.
			mAdapter.notifyItemRangeInserted(weichatVideoList.size() - range, range);
		}
		
		if(sysVideoList.size() == 0) {
			no_data.setVisibility(View.VISIBLE);
			mPullToRefreshView.setVisibility(View.GONE);
		}
		else {
			no_data.setVisibility(View.GONE);
			mPullToRefreshView.setVisibility(View.VISIBLE);
		}		
		progress_loading.setVisibility(View.GONE);	
		
		
		mPullToRefreshView.refreshComplete();
		mPullToRefreshView.setLoadMoreEnable(true);
	}	
	
	/**
	 * Appends page currentPage from sysVideoList, stopping at the end of the list, then advances
	 * the counter. Example with 23 videos and currentPage 2: k runs 20, 21, 22 and the counter
	 * becomes 3. The first page is copied on the background task, and later pages on the main
	 * thread.
	 */
	private void queryFocusList() {
        for (int k = onePage * currentPage; k < onePage * currentPage + 10 && k <  sysVideoList.size(); k++) {
            weichatVideoList.add(sysVideoList.get(k));
        }
        currentPage++; 		
        Log.e("devtag", "currentPage=" + currentPage + ", sumPage=" + sumPage);
		
	}	
				
	/**
	 * Adds each non-empty file in the given directory whose extension is mp4, in any letter case,
	 * skipping names already in sysVideoList. A path that is missing or is not a directory adds
	 * nothing.
	 */
	private void addVideoItem(String _videoPath) {
		       
		File file = null;
        
	    try{
	    	file = new File(_videoPath);
	    }
	    catch (Exception e) 
	    {
				e.printStackTrace(); 	   
	    }			    
	    
		if (file != null && file.exists() && file.isDirectory()) {
			File[] subFile = file.listFiles();        
      	  
			for (int i = 0; i < subFile.length; i++) {
				// The extension is the text after the last dot, lowercased, so "clip.MP4" gives
				// "mp4"; a name with no dot yields the whole name.
				String fileExt = subFile[i].getName().substring(subFile[i].getName().lastIndexOf(".") + 1).toLowerCase(Locale.getDefault());  
				if ((subFile[i].isFile() && (subFile[i].length() > 0)) && fileExt.equals("mp4")) {						         	        	
					VideoInfo info = new VideoInfo();
							
					info.setPath(subFile[i].getAbsolutePath());			        
					info.setTitle(subFile[i].getName());
					info.setDisplayName(subFile[i].getName());
					info.setMimeType("video/mp4");
								
					if(!findVideoExists(info.getDisplayName()))  {
						sysVideoList.add(info);
					}        
				}
			}
		}
	}			
    
	/**
	 * Linear search by display name. When two user folders hold the same file name, only the first
	 * one found is kept, and each check costs time in proportion to the list size.
	 */
	private boolean findVideoExists(String name) {
		boolean exists = false;		
		int j = sysVideoList.size();
		for(int i=0; i< j  ; i++) {
			String item = sysVideoList.get(i).getDisplayName();
			if(item.equals(name)) {
				exists = true;
				break;
			}
		}
		return exists;
	}	
	
    
    
	/**
	 * One found video; the scan sets its path, title, display name and mime type, and the grid
	 * reads the path.
	 */
	class VideoInfo {
		
		private String title;	 
		private String displayName;		
		private String mimeType;
		private String thumbPath;
		private String path;
		private ImageView videoPreview;
		
		public String getThumbPath() {
			return thumbPath;
		}
		public void setThumbPath(String thumbPath) {
			this.thumbPath = thumbPath;
		}
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}
		
		public String getTitle() {
			return title;
		}			
		public void setTitle(String title) {
			this.title = title;
		}
		
		public String getDisplayName() {
			return displayName;
		}
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}		
		public String getMimeType() {
			return mimeType;
		}
		public void setMimeType(String mimeType) {
			this.mimeType = mimeType;
		}
		public ImageView getVideoPreview() {
			return videoPreview;
		}
		public void setVideoPreview(ImageView videoPreview) {
			this.videoPreview = videoPreview;
		}	
	}		
 	
    /**
     * Sets orientation by device type before inflating. It then wires the exit button, records the
     * screen width, creates both lists before the adapter so getItemCount sees them, and builds
     * the grid with paging only. Finally it starts the scan or asks for storage permission.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        
		if(ScreenUtils.isPhone(this)) {
			  
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			isPhone = true;
		}
		else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			isPhone = false;
		}        
        
        setContentView(R.layout.choose_video_activity);                                       
                       
        mVideoThumbLoader = new VideoThumbLoader();
        searchWeixinVideoTask = new SearchWeixinVideoTask();
        
        progress_loading = (ProgressBar) findViewById(R.id.progress_loading);
        progress_loading.setVisibility(View.VISIBLE);          
        no_data = (TextView) findViewById(R.id.no_data);
        
        TextView choose_video_title = (TextView) findViewById(R.id.choose_video_title);
        choose_video_title.setText(R.string.wechat_video_title);
    	             
        View exit_btn = findViewById(R.id.exit_btn);
		
		// On tablets the exit button's first child gets the landscape width and height dimensions.
		if(!isPhone) {
			View sub_btn = ((ViewGroup) exit_btn).getChildAt(0);
			ViewGroup.LayoutParams lp = sub_btn.getLayoutParams();
			lp.width = getResources().getDimensionPixelSize(R.dimen.global_exit_button_width_land);
			lp.height = getResources().getDimensionPixelSize(R.dimen.global_exit_button_height_land);
			sub_btn.setLayoutParams(lp);
		}

        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });                
        
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Each ViewHolder reads screenWidth to size its square thumbnail.
        screenWidth = (int) metric.widthPixels ;
        int height = metric.heightPixels;
        int densityDpi = metric.densityDpi; 
        
        Log.e("devtag", "width=" + screenWidth + ", height=" + height + ", densityDpi=" + densityDpi);          
        
        sysVideoList = new ArrayList<VideoInfo>();
        weichatVideoList = new ArrayList<VideoInfo>();
                  
        mPullToRefreshView =  (RefreshRecyclerView)findViewById(R.id.content_list);
        mPullToRefreshView.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
        android.R.color.holo_orange_light, android.R.color.holo_red_light);
        
        mAdapter = new VideoGridViewAdapter();
        mPullToRefreshView.setAdapter(mAdapter);
        
	    GridLayoutManager manager = new GridLayoutManager(this, 4);
	    HeaderSpanSizeLookup lookup = new HeaderSpanSizeLookup(mPullToRefreshView.getHeaderAdapter(),
	    		manager.getSpanCount());
	    manager.setSpanSizeLookup(lookup);
		mPullToRefreshView.setLayoutManager(manager);
		mPullToRefreshView.addItemDecoration(new PaddingItemDecoration(1));
		
		// Pull-to-refresh is off; only load-more paging drives new rows.
		mPullToRefreshView.setRefreshEnable(false);
		mPullToRefreshView.setOnNextPageListener(new OnNextPageListener() {
   
			@Override
			public void onNextPage() {
				// While pages remain, it shows the spinner and, after 150 ms, copies the next
				// page; the size difference measured around that copy becomes the inserted range.
				// After the last page it disables load-more and shows a tip instead.
				if(currentPage < sumPage) {
					setRefreshing(true);
					mPullToRefreshView.postDelayed(new Runnable() {
        	        @Override
                    public void run() {
        	        		int beforeCount = weichatVideoList.size();
        	        		queryFocusList();
                        showList(weichatVideoList.size() - beforeCount, false);
                    }
        	    	   }, 150L);             
				}
				else {
					mPullToRefreshView.setLoadMoreEnable(false);
	        	    showTips(R.string.is_last_page);              
				}
			}
			
		}); 
		  
		// On Android M and later the scan waits for WRITE_EXTERNAL_STORAGE; request code 666 is
		// matched in onRequestPermissionsResult, and the return keeps the scan from starting here
		// as well.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            	requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            			666);
                return;
            }
            else {
        		searchWeixinVideoTask.executeOnExecutor(Executors.newCachedThreadPool(), "");     
    		}	                       
        } 
        else {
        	searchWeixinVideoTask.executeOnExecutor(Executors.newCachedThreadPool(), "");           
        }
	}        
  
	/**
	 * Shows or hides the spinner, and turns pull-to-refresh off while it is shown.
	 */
	private void setRefreshing(boolean refreshing) {
		mPullToRefreshView.setRefreshEnable(!refreshing);
		mPullToRefreshView.setRefreshing(refreshing);
	}

	/**
	 * Short snackbar anchored to the grid, with its text recoloured and centred.
	 */
	private void showTips(int id) {
		Snackbar snack = Snackbar.make(mPullToRefreshView, id,
				Snackbar.LENGTH_SHORT);
		TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
		tv.setTextColor(getResources().getColor(R.color.primary));
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		snack.show();
	}    
	
	/**
	 * Gives each cell mSpace pixels on its left and bottom edges; the grid uses 1.
	 */
	class PaddingItemDecoration extends RecyclerView.ItemDecoration {
	    private int mSpace;

	    public PaddingItemDecoration(int space)
	    {
	        mSpace = space;
	    }

	    @Override
	    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
	                               RecyclerView.State state)
	    {
	        super.getItemOffsets(outRect, view, parent, state);
	        outRect.left = mSpace;
	        outRect.bottom = mSpace;
	    }
	  }
	

	class VideoGridViewAdapter extends RecyclerView.Adapter<VideoGridViewAdapter.ViewHolder> {

		class ViewHolder extends RecyclerView.ViewHolder {
			View itemView;
			public ImageView imageView;
			public ImageView cameraView;

			public ViewHolder(View itemView) {
				super(itemView);
				this.itemView = itemView;
				imageView = (ImageView) itemView.findViewById(R.id.app_icon);
				cameraView = (ImageView) itemView.findViewById(R.id.camera_icon);
				ViewGroup.LayoutParams para = imageView.getLayoutParams();
				// A quarter of the screen width less 20 px, made square; a width of 1080 gives
				// (1080 - 20) / 4 = 265 px per side.
				para.width = (screenWidth - 20) / 4;
				para.height = para.width;
				imageView.setLayoutParams(para);
			}
		}

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public int getItemCount() {
	    	 // Zero when the list is null or empty, otherwise its size.
	    	 return (weichatVideoList != null && weichatVideoList.size() > 0) ? weichatVideoList.size() : 0;      
	    }

	    @Override
	    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    	View view = LayoutInflater.from(ChooseVideoFromWechatActivity.this).inflate(R.layout.choose_video_grid_item, parent, false);
	    	return new ViewHolder(view);
	    }

	    /**
	     * Tags the thumbnail with the video path and sets the placeholder before starting the
	     * async thumbnail load for that view. If that fails, the tag is cleared and the
	     * placeholder stays. The click listener reads the list at click time by the bound position
	     * and passes the path as video_url.
	     */
	    @Override
	    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
			try {
				viewHolder.imageView.setVisibility(View.VISIBLE);
				viewHolder.cameraView.setVisibility(View.GONE);
				viewHolder.imageView.setTag(weichatVideoList.get(position).getPath());
				viewHolder.imageView.setImageResource(R.drawable.cartoon_icon_default);
                mVideoThumbLoader.showThumbByAsyncTask(weichatVideoList.get(position).getPath(), viewHolder.imageView);                      
			} 
			catch (Exception e) {	
				viewHolder.imageView.setTag("");
				viewHolder.imageView.setImageResource(R.drawable.cartoon_icon_default);
				e.printStackTrace();
			}

			viewHolder.imageView.setBackgroundResource(R.drawable.empty);
			viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ChooseVideoFromWechatActivity.this, PreviewVideoActivity.class);
					intent.putExtra("video_url", weichatVideoList.get(position).getPath());
					startActivity(intent);
				}
			});

	    }
	}
	
  
	/**
	 * Runs the folder scan off the main thread and hands the first page to the grid when it
	 * finishes.
	 */
	private class SearchWeixinVideoTask extends AsyncTask<String, Void, String> {    
	        
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();            
	        }
	 
	        @Override
	        protected String doInBackground(String... urls) {
	        			
                List<String> fileNameList = new ArrayList<String>();
                
                try {
                        	        	
					File weixinRootFile = new File(weixinTempPath);
					if(weixinRootFile != null && weixinRootFile.exists() && weixinRootFile.isDirectory()) {					
						File weixinTopFile[] = weixinRootFile.listFiles();						
						for (int i=0; i<weixinTopFile.length; i++) {
							File  topFileItem = weixinTopFile[i];
							String topFileItemName = topFileItem.getName();
							int topFileItemLen = topFileItemName.length();						
							if(topFileItem.isDirectory() && topFileItemLen >= 32) {	// maybe weixin user path						
								fileNameList.add(topFileItemName);
							}
						}
					}

					for (int j = 0; j < fileNameList.size(); j++) {
						addVideoItem(weixinTempPath + "/" + fileNameList.get(j) + "/video");
					} 
					
					Collections.reverse(sysVideoList);
					
					int resultCount = sysVideoList.size();
					// Ceiling division: 23 videos with onePage 10 give 2 + 1 = 3 pages, and 20
					// give 2.
					sumPage = resultCount / onePage + (resultCount % onePage == 0 ? 0 : 1);
			    	if(sumPage == 0 && resultCount > 0) {
			    		sumPage = 1;
			    	}
					
					queryFocusList();
					
                } 
                catch (Exception e) {
                	e.printStackTrace();
                }
                return null;
	        }
	 
	        @Override
	        protected void onPostExecute(String result) {	        		        
	        	// Full reload, because the first page arrived without per-row notifications.
	        	showList(weichatVideoList.size(), true);
	        }
	        
	 }	 
		
    /**
     * Starts the scan only when the first result is a storage grant; a denial or an empty result
     * closes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 666) {
        	if (permissions.length > 0 && grantResults.length > 0
        			&& permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        		searchWeixinVideoTask.executeOnExecutor(Executors.newCachedThreadPool(), "");
            } else {
                finish();
            }
        }
    }	
	  
	@Override
	public void onResume() {
		super.onResume();
	
		Log.e("devtag", "ChooseVideoFromWechatActivity onResume");	
		
		BaiduUtils.onResume(this);
	}
		 	
	/**
	 * Cancels a scan that is still running, interrupting its thread, and stops the thumbnail loads
	 * the adapter started.
	 */
	@Override
    protected void onDestroy() {
		
		super.onDestroy();
					
	    if(searchWeixinVideoTask != null && searchWeixinVideoTask.getStatus() == AsyncTask.Status.RUNNING) {
	     	boolean shutdownFlag = searchWeixinVideoTask.cancel(true);
	    	Log.e("devtag", "ChooseVideoFromWechatActivity searchWeixinVideoTask cancel, " + shutdownFlag);	   
	    	searchWeixinVideoTask = null;
	    }
		
		if(mVideoThumbLoader != null) {
			mVideoThumbLoader.stopAllAsynctask();	
		}
	}		
  	
	@Override
	public void onPause() {
		super.onPause();
		BaiduUtils.onPause(this);	  
	}		 
	
}
