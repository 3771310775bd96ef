/*
 * Sends the match list request and turns its reply into a Handler message. postProductListContents
 * posts JSON through the shared HttpThreadFactory, with itself as observer and To_MatchList as
 * request id. handleEvent switches on that id. It parses the reply into a MatchResult when event
 * is 0 and sends it, or sends null for any other event, as message To_MatchList.
 */
package com.service.httpbackground;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.frame.httpclient.HttpObserve;
import com.frame.httpclient.HttpThreadFactory;
import com.json.DoJson;
import com.json.Match.MatchResult;
import com.vellatro.android.selneria.util.UtilsMethods;

public class Matchhttp implements HttpObserve{

	public final static int	To_MatchList=0x0259;
	
	
	private HttpThreadFactory	httpFactory	= null;
	Handler mHandler;
	Context con;

	public Matchhttp(Context con, Handler mHandler) {
		super();
		this.con = con;
		this.mHandler = mHandler;
		httpFactory = HttpThreadFactory.getInstance(con);
	}
	
	@Override
	public void handleEvent(String str, String sendData, int event, int requestid) {
		switch(requestid)
		{
		// MATCH_LIST  获取赛事列表
		    case To_MatchList:
			    Message msg = new Message();
			    MatchResult bean = null;
			    if(event==0)
			    {
				    bean = (MatchResult) DoJson.getJsonResult(str, MatchResult.class);
			    }
			    msg.what = To_MatchList;
			    msg.obj = bean;
			    mHandler.sendMessage(msg);
				break;	
			default: 
		
		}
		
	}

	public void postProductListContents(String channelCode,String token,int productGuid){
		String format = 		"{\"channelCode\":\"%s\",\"token\":\"%s\",\"productGuid\":\"%s\",\"appVersion\":\"%s\"}";
		// productGuid is an int printed through %s, so 42 becomes "productGuid":"42".
		String data = String.format(format, channelCode,token,productGuid, UtilsMethods.getVersionDetials(con));
	    String url = "http://api.tvstore.example/match/list.action";
	    httpFactory.doPost(url, data, this, To_MatchList);
	}
}
