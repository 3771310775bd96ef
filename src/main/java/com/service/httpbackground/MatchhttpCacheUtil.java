/*
 * Serves a cached match list before asking the network for a fresh one. getMatchListCache builds
 * the same JSON as Matchhttp.postProductListContents on a new thread and uses the URL plus that
 * JSON, token included, as the cache key. A cached MatchResult with error code zero reaches the
 * handler 400 ms later under Matchhttp.To_MatchList, the same code Matchhttp uses for live
 * replies. Then the Matchhttp request is sent if there is a network; without one, empty message
 * 8888 follows a usable cache and 9999 otherwise.
 */
package com.service.httpbackground;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.frame.httpclient.HttpTool;
import com.frame.share.CacheTool;
import com.json.DoJson;
import com.json.Match.MatchResult;
import com.vellatro.android.selneria.util.UtilsMethods;

public class MatchhttpCacheUtil {

	private Context context;
	private Handler mHandler;
	private Matchhttp https;

	public MatchhttpCacheUtil(Context context, Handler mHandler,
			Matchhttp https) {
		super();
		this.context = context;
		this.mHandler = mHandler;
		this.https = https;
	}
	
	public void getMatchListCache(final String channelCode,final String token, final int productGuid){
		Thread t = new Thread(new Runnable() {
			@Override
		public void run() {
		String format = 		"{\"channelCode\":\"%s\",\"token\":\"%s\",\"productGuid\":\"%s\",\"appVersion\":\"%s\"}";
		String data = String.format(format, channelCode, token, productGuid, UtilsMethods.getVersionDetials(context));
	    String url = "http://api.tvstore.example/match/list.action";
		
			String str = CacheTool.getJsonCache(context, url+data);
			
			if (str != null) {
				
				MatchResult bean1 = null;
				try {
					bean1 = DoJson.getJsonResult(str,
							MatchResult.class);
				} catch (Exception e) {

				}
				
				if (bean1 != null && Integer.valueOf(bean1.getErrorCode()) == 0) {
					Message msg = new Message();
					msg.what = Matchhttp.To_MatchList;
					msg.obj = bean1;
					mHandler.sendMessageDelayed(msg, 400);
					if(HttpTool.checkNetwork(context)){
						https.postProductListContents(channelCode, token, productGuid);
					}else{
						mHandler.sendEmptyMessage(8888);
					}
				}else{
					if(HttpTool.checkNetwork(context)){
						https.postProductListContents(channelCode, token, productGuid);
					}else{
						mHandler.sendEmptyMessage(9999);
					}
				}
			}else{
				if(HttpTool.checkNetwork(context)){
					https.postProductListContents(channelCode, token, productGuid);
				}else{
					mHandler.sendEmptyMessage(9999);
				}
					}
				}
			});
			t.start();
		}
}
