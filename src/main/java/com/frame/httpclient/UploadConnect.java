/*
 * Provides a base Runnable for one request on its own thread. run only calls getConn, which is
 * empty here and protected so subclasses can supply the work. The isRun and isCancel flags drive
 * the start, stop and restart cycle across threads. clientInputStream turns a response stream into
 * a single string and hands it to the HttpObserve callback together with senddata and a status.
 */
package com.frame.httpclient;

import android.graphics.Bitmap;

import com.selneria.android.util.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class UploadConnect implements Runnable
{
    private Thread td;
    protected HttpObserve ho;
    protected String url;
    /** 上传的数据 **/
    protected String senddata;

    /** 上传的数据 **/
    protected Bitmap file;

    protected boolean isRun = false;
    protected boolean isCancel = false;
    protected boolean isRetry = false;
    protected int requestid;

    protected void getConn()
    {

    }

    /**
     * Joins the lines without separators and gunzips when gz is "gzip". The result goes to ho with
     * status 0 and ret. Any exception, including a null gz, instead reports the error text with
     * status 1 and returns false.
     */
    public boolean clientInputStream(InputStream inputStream, int ret, String gz)
    {
        String str = null;
        StringBuffer sb = new StringBuffer();
        try
        {
            BufferedReader in = null;
            if (gz.equals("gzip"))
                in = new BufferedReader(new InputStreamReader(
                        new GZIPInputStream(inputStream), "utf-8"));
            else
                in = new BufferedReader(new InputStreamReader(inputStream,
                        "UTF-8"));
            while ((str = in.readLine()) != null)
            {
                sb.append(str);
                // 读取中途被取消时不回调结果
                if (isCancel)
                {
                    in.close();
                    // A cancel noticed mid-read returns true with no callback.
                    return isCancel;
                }
            }
            in.close();
            // Set after a complete read, so a finished read and a cancelled read both return true.
            isCancel = true;
        }
        catch (Exception e)
        {
            ho.handleEvent("获取数据失败，请稍候再试!", senddata,
                    1, ret);
            isCancel = false;
            LogUtil.logI("***LOG***response***str***",
                    "获取数据失败，请稍候再试!" + "Exception");
            return isCancel;
        }

        ho.handleEvent(sb.toString(), senddata,
                0, ret);
        LogUtil.logI("***LOG***response***str***", sb.toString());
        return isCancel;
    }

    public UploadConnect(String senddata, String url, Bitmap file,
            int requestid, HttpObserve ho)
    {
        this.ho = ho;
        this.requestid = requestid;
        this.url = url;
        this.senddata = senddata;
        this.file = file;
    }

    public void stopthread()
    {
        isCancel = true;
        isRun = false;
    }

    /**
     * A helper thread polls every 100 ms until isRun is false, which in this class only stopthread
     * sets, then starts again; isCancel keeps whatever value stopthread left.
     */
    public void restartthread()
    {
        new Thread()
        {
            public void run()
            {
                while (isRun)
                {
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                if (!isRun)
                    startthread();
            }
        }.start();
    }

    public void startthread()
    {
        // Does nothing while isRun is true, and run here does not clear it.
        if (!isRun)
        {
            if (td != null)
                td = null;
            td = new Thread(this);
            isRun = true;
            td.start();
        }
    }

    public HttpObserve getHo()
    {
        return ho;
    }

    public void setHo(HttpObserve ho)
    {
        this.ho = ho;
    }

    @Override
    public void run()
    {
        getConn();
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public boolean isCancel()
    {
        return isCancel;
    }

    public void setCancel(boolean isCancel)
    {
        this.isCancel = isCancel;
    }

    public int getRequestid()
    {
        return this.requestid;
    }
}
