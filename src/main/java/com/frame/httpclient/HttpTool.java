/*
 * Static helpers for Android network checks and HTTP response handling. The connectivity checks
 * read the ConnectivityManager's active network in one of three ways: whether it is connected or
 * available, whether its extra info names a WAP access point, or whether it is mobile or some
 * other type. isconnectBaidu uses the WAP test to choose a proxy. parserUrl splits an address,
 * checkPushPage uses it to find the matching link in a page, and replaceString unescapes that
 * link. The session checks parse a code tag and overwrite the shared static sessionTimeOutTip on
 * every call.
 */
package com.frame.httpclient;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 类描述：HTTP连接帮助类
 * 
 */
public class HttpTool
{
    /** 会话超时提示信息 **/
    public static String sessionTimeOutTip = "";

    /******
     * 检测网络是否正常 * @param con 上下文 * @return
     */
    public static boolean checkNetwork(Context con)
    {
        // Stays false for a null context, a missing manager, no active network or any exception;
        // both isConnected and a CONNECTED state are required.
        boolean netState = false;
        // 验证网络环境
        if (con != null)
        {
            try
            {
                ConnectivityManager mConnMgr = (ConnectivityManager) con
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mConnMgr != null)
                {
                    NetworkInfo aN = mConnMgr.getActiveNetworkInfo();
                    if (aN != null && aN.isConnected()
                            && aN.getState() == NetworkInfo.State.CONNECTED)
                    {
                        netState = true;
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
        return netState;
    }

    /**
     * Makes a blocking GET to a fixed public host to test real internet access, allowing 20 s to
     * connect and 20 s to read; true only for HTTP 200.
     */
    public static boolean isconnectBaidu(Context context)
    {
        String path = "http://3g.baidu.com";
        boolean flag = false;
        boolean isWap = false;
        // On WAP the request goes to the fixed proxy address, and the X-Online-Host header set
        // below carries the real host.
        if (HttpTool.IsWapNet(context))
        {
            // WAP网络下通过运营商代理访问
            path = "http://10.0.0.172";
            isWap = true;
        }
        HttpURLConnection httpConnGet = null;
        // No traffic happens until getResponseCode, so a failure here is a URL or open error and
        // ends the call with false.
        try
        {
            URL url = new URL(path);
            httpConnGet = (HttpURLConnection) url.openConnection();
            if (isWap)
            {
                httpConnGet.setRequestProperty("X-Online-Host", "3g.baidu.com");
            }
            httpConnGet.setRequestMethod("GET");
            httpConnGet
                    .setRequestProperty(
                            "User-Agent",
                            "Mozilla/5.0 (MOT-XT800/TITA_M2_15.13.0;U;Android/2.1.1;480*854;CTC/2.0) AppleWebkit/528.5+(KHTML,like Gecko) Version/3.1.2 Mo");
            httpConnGet
                    .setConnectTimeout(20000);
            httpConnGet.setReadTimeout(20000);
            httpConnGet.setRequestProperty("Accept", "*/*");
            httpConnGet.setRequestProperty("Accept-Charset", "utf-8");
        }
        catch (Exception e)
        {
            flag = false;
            try
            {
                if (httpConnGet != null)
                    httpConnGet.disconnect();
                System.gc();
            }
            catch (Exception es)
            {
            }
            return flag;
        }
        try
        {
            // getResponseCode performs the connect and request; timeouts and I/O errors give
            // false, and finally releases the connection.
            if (httpConnGet.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                flag = true;
            }
        }
        catch (Exception ees)
        {
            flag = false;
        }
        finally
        {
            httpConnGet.disconnect();
        }
        return flag;
    }

    /**
     * Example: "/a.do?x=1&amp;y=2" comes back as "/a.do?x=1&y=2".
     */
    public static String getGatewayPushURL(final String html, String path)
    {
        return replaceString(checkPushPage(html, path), "&amp;", "&");
    }

    public static String checkPushPage(String html, String path)
    {
        String result = path;
        String rurl[] = parserUrl(path);
        if (rurl != null)
        {
            int px = html.indexOf(rurl[1]);
            if (px > -1)
            {
                px = html.substring(px + 1).indexOf("\"");
                if (px > -1)
                {
                    result = rurl[0] + html.substring(html.indexOf(rurl[1]),
                            html.indexOf(rurl[1]) + px + 1);
                }
            }
        }
        return result;
    }

    /****
     * 把url地址分成三部分，第一部分为：主机IP地址，第二部为：资源路径，第三部为：参数 ，eg: path="http://172.16.10.80/index.do?arg=0"，
     * rurl[0]:"http://172.16.10.80" rurl[1]:"/index.do"
     * rurl[2]:"?arg=0"
     * 
     * @param path
     * @return
     */
    public static String[] parserUrl(String path)
    {
        String[] rurl = new String[]
        { null, null, null };
        int arg = path.indexOf("?");
        int x = path.indexOf("http://");
        if (x > -1)
        {
            int y = path.substring(x + 7).indexOf("/");
            if (y > -1)
            {
                rurl[0] = "http://" + path.substring(x + 7, x + 8 + y - 1);
                if (arg < 0)
                {
                    rurl[1] = path.substring(x + 8 + y - 1);
                }
                else
                {
                    rurl[1] = path.substring(x + 8 + y - 1, arg);
                    rurl[2] = path.substring(arg);
                }
                return rurl;
            }
        }
        return null;
    }

    /***
     * 去除空字符或null的字符串
     * 
     * @param str
     * @return
     */
    public static boolean isEmpty(String str)
    {
        // The literal strings "null" and "null null" also count as empty.
        return str == null || str.equals("null") || str.equals("")
                || str.equals("null null");
    }

    /******
     * 替换字符串
     * 
     * @param answer
     * @param oldstr
     * @param newStrs
     * @return
     */
    public static String replaceString(String answer, String oldstr,
            String newStrs)
    {
        // Also returns the input unchanged when oldstr equals newStrs, so the loop cannot keep
        // finding its own replacement.
        if (isEmpty(answer) || isEmpty(oldstr) || oldstr.equals(newStrs))
            return answer;
        int px;
        StringBuffer sb = new StringBuffer(answer);
        px = sb.toString().indexOf(oldstr);
        // Each pass rescans from the start, so text created by a replacement is replaced again:
        // with "&amp;" to "&", "&amp;amp;" becomes "&amp;" and then "&".
        while (px > -1)
        {
            sb.delete(px, px + oldstr.length());
            sb.insert(px, newStrs);
            px = sb.toString().indexOf(oldstr);
        }
        return sb.toString();
    }

    /**
     * Lowercases the active network's extra info, cuts it at a colon found at index 2 or later,
     * and tests for a "wap" ending; "ABCWAP:x" gives true. No active network or no extra info
     * throws and yields false.
     */
    public static boolean IsWapNet(Context ctx)
    {
        boolean flag = false;
        if (ctx != null)
        {
            ConnectivityManager AManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            try
            {
                flag = false;
                String apnName = AManager.getActiveNetworkInfo().getExtraInfo();
                apnName = apnName.toLowerCase();
                int indx;
                if ((indx = apnName.indexOf(":")) > 1)
                {
                    apnName = apnName.substring(0, indx);
                }
                if (apnName.endsWith("wap"))
                    flag = true;
            }
            catch (Exception e)
            {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Tests isAvailable, which is looser than checkNetwork's connected test; a null context throws
     * here.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cwjManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        return (info != null && info.isAvailable());
    }

    /**
     * Any active type other than TYPE_MOBILE gives true, so Wi-Fi or Ethernet both count; no
     * active network gives false.
     */
    public static boolean IsWiFiNet(Activity act)
    {
        boolean flag = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) act
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null)
        {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_MOBILE)
            {
                flag = false;
            }
            else
            {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Same test as the Activity overload, which an Activity argument binds to as the more specific
     * type.
     */
    public static boolean IsWiFiNet(Context ctx)
    {
        boolean flag = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null)
        {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_MOBILE)
            {
                flag = false;
            }
            else
            {
                flag = true;
            }
        }
        return flag;
    }

    /*********
     * 获取下载文件的名字
     * 
     * @param conn
     *            远程通道
     * @param filetype
     *            根据mime类型获得后缀名
     * @return 给下载文件设置固定的名字
     */
    public static String getFileName(HttpURLConnection conn, String filetype)
    {
        // Returns the text after the last slash of the content-location header, so "/files/a.pdf"
        // gives "a.pdf". A missing header, or a slash only at index 0 or absent, falls back to a
        // random UUID name with filetype appended.
        try
        {
            String contentdisposition = conn.getHeaderField("content-location");
            int i;
            if ((i = contentdisposition.lastIndexOf("/")) >= 1)
            {
                return contentdisposition.substring(i + 1);
            }
        }
        catch (Exception e)
        {
        }
        return UUID.randomUUID().toString() + "." + filetype;
    }

    /********
     * 获取文件（资讯）类型
     * 
     * @param type
     *            文件mime类型
     * @return 文件后缀名
     */
    public static String getFileType(String type)
    {
        try
        {
            // Matches type against each row's second entry and returns that row's first; a null
            // type or no match gives ".tmp".
            for (int i = 0, il = HttpAgreement.MIME_MapTable.length; i < il; i++)
            {
                if (type.equals(HttpAgreement.MIME_MapTable[i][1]))
                {
                    return HttpAgreement.MIME_MapTable[i][0];
                }
            }
        }
        catch (Exception e)
        {
        }
        return ".tmp";
    }

    /**********
     * 判断用户会话是否超时 * @param xmlData * @return
     */
    public static boolean isSessionTimeOut(String xmlData)
    {
        String code = "";
        boolean result = false;
        // Example: "<code>202</code><tip>x</tip>" returns true and sets the tip to "x". A <code>
        // without </code>, or a 202 without tip tags, makes substring throw.
        if (xmlData.indexOf("<code>") != -1)
        {
            code = xmlData.substring(xmlData.indexOf("<code>") + 6,
                    xmlData.indexOf("</code>"));
        }
        if (code.equals("202"))
        {
            sessionTimeOutTip = xmlData.substring(xmlData.indexOf("<tip>") + 5,
                    xmlData.indexOf("</tip>"));
            result = true;
        }
        else
        {
            sessionTimeOutTip = "";
        }
        return result;
    }

    /**********
     * 判断用户会话是否超时 * @param inputStream * @return
     */
    public static boolean isSessionTimeOut(InputStream inputStream)
    {
        int iPosition = -1;
        String html = "";
        StringBuffer sb = null;
        sb = new StringBuffer();
        try
        {
            // Each byte cast to a char and re-encoded as ISO8859_1 restores the raw bytes, which
            // are then decoded as UTF-8; the stream is not closed here.
            while ((iPosition = inputStream.read()) != -1)
            {
                sb.append((char) iPosition);
            }
            html = new String(sb.toString().getBytes("ISO8859_1"), "UTF-8");
        }
        catch (Exception ex)
        {
            // A failed read leaves html as "", so the check returns false and clears
            // sessionTimeOutTip.
            ex.printStackTrace();
        }
        return isSessionTimeOut(html);
    }
}
