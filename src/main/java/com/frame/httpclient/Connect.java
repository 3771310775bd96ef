/*
 * Runs one HTTP request on its own thread and passes the response to an HttpObserve. startthread
 * starts a Thread whose run calls the getConn hook, and clientInputStream reads the body, calls
 * handleEvent, then caches and logs it. stopthread sets isCancel, which is checked after each line
 * read, and clears isRun, which restartthread waits for.
 */
package com.frame.httpclient;

import android.content.Context;

import com.frame.appconfig.InterfaceAgreement;
import com.frame.share.CacheTool;
import com.frame.share.ShareTool;
import com.selneria.android.util.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class Connect implements Runnable {
	public static String NETWORK_CONNECTION_FAILURE = "NETWORK_CONNECTION_FAILURE";
	public static String REQUEST_TIMEOUT = "REQUEST_TIMEOUT";
	protected HttpObserve ho;
	protected boolean isRun = false;
	protected boolean isCancel = false;
	protected String url;
	protected String senddata;
	protected int requesttype;
	protected boolean isRetry = false;
	protected int requestid = 0;
	private Thread td;
	private Context context;
	public int getRequestid() {
		return requestid;
	}

	public Connect(String senddata, String url, int requesttype, int requestid,
			HttpObserve ho, Context context) {
		super();
		this.ho = ho;
		this.requestid = requestid;
		this.url = url;
		this.senddata = senddata;
		this.requesttype = requesttype;
		this.context=context;
	}

	/**
	 * Empty here, so a started thread makes no request unless this is overridden.
	 */
	protected void getConn() {

	}

	/**
	 * 获得数据
	 * 
	 * @param is 响应流
	 * @param index 请求序号
	 * @param encoding 内容编码，"gzip"时解压
	 * @return 是否已取消
	 */
	public boolean clientInputStream(InputStream is, int index,String encoding) {
		// Returns false only after a read failure, including a null encoding. A full read sets
		// isCancel to true and returns it, and a cancel during the read returns true with no
		// callback.
		StringBuffer sb = new StringBuffer();
		try {
			BufferedReader reader;
			if(encoding.equals("gzip")){
				reader = new BufferedReader(new InputStreamReader(	new GZIPInputStream(is), "utf-8"));
			}else{
				reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

			}
			String r;
			while ((r = reader.readLine()) != null) {
				sb.append(r);
				if (isCancel) {
					// 读取中被取消，不再回调
					reader.close();
					return isCancel;
				}
			}
			reader.close();
			isCancel = true;
		} catch (Exception e) {
			// Status 1 marks failure; the success callback below uses 0.
			ho.handleEvent("获取数据失败，请稍候再试!",senddata, 1, index);
			isCancel = false;
			LogUtil.logI("***LOG***response***str***", "获取数据失败，请稍候再试!Exception");
			return isCancel;
		}
		ho.handleEvent(sb.toString(), senddata, 0, index);

		String tempSendData = senddata;
		try {
			// Blanks the token value so cache keys survive token changes. In
			// {"token":"abc","id":1} the value starts 8 past the match of token": and ends at the
			// next quote, giving {"token":"","id":1}.
			if (senddata.contains("\"token\":")) {
				tempSendData = senddata.replace(senddata.substring(
						senddata.indexOf("token\":") + 8,
						senddata.indexOf("\"",
								senddata.indexOf("token\":") + 8)), "");
			}
		} catch (Exception e) {
			// 解析失败时使用原始请求数据
		}
		//与用户相关的数据按账号区分缓存
		if (!isAboutUser(url))
			CacheTool.setJsonCache(context, url + tempSendData,
					sb.toString());
		else
			CacheTool.setJsonCache(context, url + tempSendData +ShareTool.getLoginAccount(context),
					sb.toString());
		String s;
		s = sb.toString();
		int i =1;
		// Logs in numbered 2000-character chunks: 4500 characters give chunks 1 to 3 of 2000, 2000
		// and 500 characters; an empty body still logs once.
		do {
			if (s.length() >= 2000) {
				LogUtil.logI(i+"***LOG***response***str***", s.substring(0, 2000));
				s = s.substring(2000);

			} else {
				LogUtil.logI(i+"***LOG***response***str***", s);
				s = "";
			}
			i++;
		} while (s.length() > 0);
		return isCancel;
	}

	public void stopthread() {
		this.isCancel = true;
		this.isRun = false;
	}

	public void restartthread() {
		// Polls every 100 ms on a helper thread until isRun is false, which in this class only
		// stopthread clears, then starts anew; isCancel stays as stopthread left it.
		new Thread() {
			@Override
			public void run() {
				while (isRun) {
					try {
						sleep(100);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				if (!isRun) {
					startthread();
				}
			}

		}.start();

	}

	public void startthread() {
		// No-op while isRun is true; run here does not clear it, so restarting needs stopthread
		// first.
		if (!isRun) {
			if (td != null) {
				td = null;
			}
			td = new Thread(this);
			isRun = true;
			td.start();
		}
	}

	public HttpObserve getHo() {
		return ho;
	}

	public void setHo(HttpObserve ho) {
		this.ho = ho;
	}

	@Override
	public void run() {
		getConn();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isCancel() {
		return isCancel;
	}

	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}
	
	//区别是否是个人设置，因为广告等内容是共用的，没有个人区别，所以要除开这些数据
	private boolean isAboutUser(String address){
		boolean isUser = false;
		// 服务类的主机名各不相同：按路径换成InterfaceAgreement的地址，intern后与常量是同一对象，下面的!=才成立
		String url = (InterfaceAgreement.Host + address.substring(address.indexOf('/', 8))).intern();

		// Any other path, including one carrying a query string, counts as user-specific and gets
		// the account appended to its cache key.
		isUser = (url!=InterfaceAgreement.URL_AD) && (url!=InterfaceAgreement.URL_Productlist) && (url!=InterfaceAgreement.URL_IndexInit)
				 && (url!=InterfaceAgreement.URL_FeaturedContentList) && (url!=InterfaceAgreement.URL_ChannelAd)
				 && (url!=InterfaceAgreement.URL_Channel) && (url!=InterfaceAgreement.URL_ChannelProductlist)
				 && (url!=InterfaceAgreement.URL_ProductListContents)
				 && (url!=InterfaceAgreement.URL_ChannelCategoryList) && (url!=InterfaceAgreement.URL_ChannelCatList)
				 && (url!=InterfaceAgreement.URL_ContentParentList) && (url!=InterfaceAgreement.URL_ChannelContentlist)
				 && (url!=InterfaceAgreement.URL_EventGameList)	&& (url!=InterfaceAgreement.URL_LiveEpgList)
				 && (url!=InterfaceAgreement.URL_VodList)&& (url!=InterfaceAgreement.URL_EpisodeList)
				 && (url!=InterfaceAgreement.URL_EpisodeItemList)&& (url!=InterfaceAgreement.URL_MatchList);
		return isUser;
	}
 
}
