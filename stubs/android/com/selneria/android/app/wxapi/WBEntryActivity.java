package com.selneria.android.app.wxapi;

/**
 * Stand-in for the Weibo share screen (a sign-in and share service that cannot be had here): as
 * WXEntryActivity, it takes the extras (wx_url, wx_title, wx_video_id, wx_thumb_data), sends
 * nothing and reports the share as not sent.
 */
public class WBEntryActivity extends WXEntryActivity {
}
