/*
 * Serializes the channel list to one JSON array string with fastjson and stores it under key
 * channel in the channel preferences file; the getter parses it back into ChannelData objects.
 */
package com.frame.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alibaba.fastjson.JSON;
import com.json.channel.ChannelData;

import java.util.ArrayList;
import java.util.List;

public class IndexTool {
	
	public static void setChannel(Context c,List<ChannelData> Channellist) {
		try{
		// Any exception here is swallowed, so the caller gets no signal of a failed save.
		SharedPreferences sp = c.getSharedPreferences("channel",
				c.MODE_WORLD_WRITEABLE);
		Editor editor = sp.edit();
		String channel = JSON.toJSONString(Channellist);
		editor.putString("channel",channel );
		editor.commit();
		}catch(Exception e){}
	}

	public static List<ChannelData> getChannellist(Context c,String video_url) {
		List<ChannelData> list=new ArrayList<ChannelData>();
		SharedPreferences sp = c.getSharedPreferences("channel",
				c.MODE_WORLD_READABLE);
		String playurl = "";
		if (sp != null) {
			playurl = sp.getString("channel", null);
		}
		// A missing or empty stored string keeps the empty list, and a parse exception is
		// swallowed and also yields that empty list.
		if(playurl!=null&&!playurl.equals("")){
			try{
			list=JSON.parseArray(playurl, ChannelData.class);
			}catch(Exception e){}
		}
		return list;
	}

}
