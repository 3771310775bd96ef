package com.selneria.android.app.wxapi;

/**
 * Stand-in for the QQ and QZone share screen (a sign-in and share service that cannot be had
 * here): as WXEntryActivity, it takes the extras (wx_url, wx_title, wx_video_id, wx_img_url,
 * isSceneSession), sends nothing and reports the share as not sent.
 */
public class TXEntryActivity extends WXEntryActivity {
}
