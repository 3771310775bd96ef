/*
 * Uploads a bitmap by HTTP POST and passes the reply to the inherited response handling. The
 * constructor decides once whether the network is WAP. If it is, getConn rewrites the URL to go
 * through a fixed address and sends the real host in an X-Online-Host header. getConn then checks
 * connectivity, writes senddata's UTF-8 bytes followed by the bitmap as PNG, and reads the status,
 * sending a 200 reply stream to clientInputStream with its Content-Encoding. Failures are reported
 * to the observer ho as a message and result code rather than thrown, and the finally block clears
 * isRun and releases the stream and connection on every exit.
 */
package com.frame.httpclient;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.selneria.android.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class UploadFileConnect extends UploadConnect{
	private boolean iswap = false;
	private Context context;
	
	public UploadFileConnect(Context context, String senddata,
			String url, Bitmap file, int requestid, HttpObserve ho) {
		super(senddata, url, file, requestid, ho);
		this.context = context;
		// This is checked only here, so a network change after construction does not alter how
		// getConn routes the request.
		iswap = HttpTool.IsWapNet(context);
	}

	@Override
	protected void getConn() {
		InputStream is = null;
		HttpURLConnection httpConnGet = null;
		URL urlGet;
		boolean isOut = false;
		OutputStream os = null;
		
		try {
			String strUrl = this.url;
			String strHost = "";
			
			// Both flags are cleared at the start of each run, so only a cancel raised during this
			// run stops it.
			this.isCancel = false;
			this.isRetry = false;
			
			if(iswap)
			{
				int post = strUrl.indexOf("http://");
				
				if(post > -1)
				{
					int postl = strUrl.substring(post + 7).indexOf("/");
					
					if(postl > -1)
					{
						strHost = strUrl.substring(post + 7, post + 8 + postl - 1);
						strUrl = "http://10.0.0.172" + strUrl.substring(post + 8 + postl - 1);
					}
					else
					{
						// If no path follows the host, the whole remainder is the host and the
						// request goes to the bare fixed address.
						strHost = strUrl.substring(post + 7);
						strUrl = "http://10.0.0.172";
					}
				}
			}
			
			// Undoes HTML-escaped ampersands, such as those in query strings, before the URL is
			// parsed.
			strUrl = HttpTool.replaceString(strUrl, "&amp;", "&");
            if(this.isCancel)
                  return;
			urlGet = new URL(strUrl);
			if(urlGet != null)
				httpConnGet = (HttpURLConnection) urlGet.openConnection();
			
			if(iswap)
				httpConnGet.setRequestProperty("X-Online-Host",strHost);
			 if(this.isCancel)
           {
                   // Dropping the connection here makes the null check below skip the whole
                   // request, so the method ends through finally without notifying ho.
                   if(null != httpConnGet)
                   {
                         httpConnGet.disconnect();
                         httpConnGet = null;
                   }

           }
			if(null != httpConnGet)
			{
				httpConnGet.setRequestProperty("Content-Type","multipart/form-data;");
				httpConnGet.setRequestProperty("Charsert","UTF-8");
				httpConnGet.setDoOutput(true);
				httpConnGet.setDoInput(true);
				httpConnGet.setUseCaches(false);
				httpConnGet.setRequestMethod("POST");
				httpConnGet.setConnectTimeout(30000);
				httpConnGet.setReadTimeout(30000);
				
				httpConnGet.setRequestProperty("Accept", "*/*");  
				httpConnGet.setRequestProperty("Accept-Charset", "utf-8");
				httpConnGet.setRequestProperty("Soarsky-Encoding", "gzip");
				
				// Reported with code 6; finally still clears isRun and disconnects.
				if(false == HttpTool.checkNetwork(context))
				{
					this.ho.handleEvent("网络连接失败，请检查您的网络设置", this.senddata, 6, this.requestid);
					LogUtil.logI("***LOG***response***str***", "未检测到网络");
					isRun = false;
					return;
				}

	
				// Keep-alive is switched off only on SDK levels below 8.
				if(Integer.parseInt(android.os.Build.VERSION.SDK) < 8)
					System.setProperty("http.keepAlive", "false");
				
				OutputStream dout = httpConnGet.getOutputStream(); //得到一个写入目标缓存的输出流
				
				// The body is the raw senddata text directly followed by the PNG bytes, with
				// nothing written between them.
				dout.write(senddata.getBytes("utf-8"));     		
	
				 DataInputStream in = new DataInputStream(Bitmap2IS(this.file));  
	
				 int bytes = 0;   
	            
	             byte[] bufferOut = new byte[5120];   //5K的缓存   
	            
	             // Copies in 5120-byte chunks until read returns -1 at the end of the in-memory
	             // image.
	             while((bytes = in.read(bufferOut)) != -1){   
	                
	                  dout.write(bufferOut, 0, bytes);
	             }
	             in.close();
	             dout.close();
				
				// A cancel noticed after the upload discards the reply without calling ho.
				if(this.isCancel)
				{
					if(null != httpConnGet)
					{
						httpConnGet.disconnect();
						httpConnGet = null;
					}
					
					return;
				}
				
				

				int responseCode ;
				String encoding;
				try
				{
					responseCode = httpConnGet.getResponseCode();
					// An absent header becomes an empty string, so clientInputStream always gets a
					// non-null encoding.
					if(httpConnGet.getHeaderField("Content-Encoding") == null)
					{
					      encoding = "";
					}
					else
					{
					      encoding = httpConnGet.getHeaderField("Content-Encoding");
					}
				}
				catch(SocketTimeoutException e)
				{
					// A timeout while waiting for the status uses code 5; any other failure here
					// uses code 1.
					this.ho.handleEvent("请求超时，请稍候再试", this.senddata, 5, this.requestid);
					LogUtil.logI("***LOG***response***str***", "SocketTimeoutException");
					
					return;
				}
    			catch(Exception e)
    			{
    				this.ho.handleEvent("获取数据失败，请稍候再试!",this.senddata, 1, this.requestid);
					LogUtil.logI("***LOG***response***str***", "Exception");
					
					return;
    			}

				if(responseCode==200) //正常响应   
				 {   
					is = httpConnGet.getInputStream();
					
					//返回后的处理
					clientInputStream(is, this.requestid, encoding);   
		                
		         }
				else
				{
					this.ho.handleEvent("获取数据失败，请稍候再试!",this.senddata, 1, this.requestid);
					LogUtil.logI("***LOG***response***str***", "无法正确获得数据, responseCode="+responseCode);
					
				}
			}

			
		}// 处理连接超时异常
		catch (SocketTimeoutException e) {
			// Each outer handler reports only when an observer exists; otherwise the error is
			// dropped and finally still runs.
			if(this.ho != null)
			{
				this.ho.handleEvent("请求超时，请稍候再试", this.senddata, 5, this.requestid);
				LogUtil.logI("***LOG***response***str***", "SocketTimeoutException");
				return;
			}			
		}
		// 处理协议异常
		catch (ProtocolException e) {
					
			if(this.ho != null)
			{
				this.ho.handleEvent("获取数据失败，请稍候再试!",this.senddata, 1, this.requestid);
				LogUtil.logI("***LOG***response***str***", "ProtocolException");
				return;
			}
		}
		// 处理非法URL异常
		catch (MalformedURLException e) {
			
			if(this.ho != null)
			{
				this.ho.handleEvent("获取数据失败，请稍候再试!",this.senddata, 1, this.requestid);
				LogUtil.logI("***LOG***response***str***", "MalformedURLException");
				return;
			}
		}
		// 处理IO异常
		catch (IOException e) {
			
			if(this.ho != null)
			{
				this.ho.handleEvent("获取数据失败，请稍候再试!",this.senddata, 1, this.requestid);
				LogUtil.logI("***LOG***response***str***", "IOException");
				return;
			}
		}
		// 处理异常
		catch (Exception e) {
			
			if(this.ho != null)
			{
				this.ho.handleEvent("获取数据失败，请稍候再试!",this.senddata, 1, this.requestid);
				LogUtil.logI("***LOG***response***str***", "Exception");
				return;
			}
		}finally
		{
			isRun = false;
			try
			{
				// Any error during cleanup is caught below, so nothing escapes getConn from here.
				if (null != is) {
					is.close();
					is = null;
				}
				
				if (isOut && null != os) {
					os.close();
					os = null;
				}
				
	
				if (null != httpConnGet) {
					httpConnGet.disconnect();
					httpConnGet = null;
				}
				System.gc();
			}
			catch(Exception e)
			{
				e.getMessage();
			}
		}
	
	}

	/**
	 * Compresses the whole bitmap to PNG in memory and wraps the bytes, so the full encoded image
	 * is held before any of it is sent.
	 */
	private InputStream Bitmap2IS(Bitmap bitmap){     
	     InputStream sbs = null;   
	      
	     ByteArrayOutputStream baos = new ByteArrayOutputStream();     
	     bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);     
	     sbs = new ByteArrayInputStream(baos.toByteArray());     
	     return sbs;     
	}   
}
