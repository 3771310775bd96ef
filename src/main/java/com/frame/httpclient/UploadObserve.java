package com.frame.httpclient;

/**
 * Callback for upload results. nResult carries the outcome code.
 */
public interface UploadObserve {
	 /**
	  * Handle Event
    *
    * @param errorinfo 错误信息
    * @param nResult 处理结果码
    * @param requestid
    * @param responseString 获取的字符串
    * @param extInfo 扩展信息
    */
public void handleEvent(String errorinfo, int nResult, int requestid,String responseString,String extInfo);

}
