/*
 * Drives playback of a single item or an episode of a series on the shared player. startPlay
 * stores the request in fields, checks the network and device binding, and posts either a bind or
 * a play request. mHandler receives the responses: it retries after a successful bind, picks the
 * stream URL and play type and starts the player, or follows the purchase path. When playback
 * finishes, listener saves the watched episode and position as preferences and calls startPlay
 * again for the next episode if one remains. The handler and listener both read the fields the
 * latest startPlay stored.
 */
package com.selneria.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.httpclient.HttpTool;
import com.frame.share.PlayTool;
import com.frame.share.ShareTool;
import com.frame.util.PromoterTool;
import com.frame.util.PublishIdTool;
import com.frame.views.CustomProgressDialog;
import com.selneria.android.app.Ft_FavoriteParentlistActivity;
import com.selneria.android.app.Ft_XuanJiActivity;
import com.selneria.android.app.R;
import com.selneria.android.app.fragment.Ft_ChildrenFragment;
import com.selneria.android.app.fragment.Ft_CityCatFragment;
import com.selneria.android.app.fragment.Ft_IndexMainFragment;
import com.selneria.android.app.fragment.Ft_SportsFragment;
import com.json.bind.BindResult;
import com.json.common.VipBuyList;
import com.json.content.EpisodeItemContent;
import com.json.product.ContentParentListResult;
import com.json.product.ContentParentProduct;
import com.json.product.PlayResult;
import com.json.user.BuyResult;
import com.json.user.PreferenceResult;
import com.service.httpbackground.Producthttp;
import com.service.httpbackground.Userhttp;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.vellatro.android.selneria.videoplayer.beans.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class PlayBean {
    /**
     * Origin value for a play started from a content page; in a 204 play response it selects a
     * toast instead of a product lookup.
     */
    public static final int LPAY_FROM_CONTENT = 0;

    private Producthttp https;
    private Userhttp userhttp;

    private Activity context;
    private SelneRiaPlayer player;
    private String contentGuid;
    private String token;
    private String moviename;
    private int contentIndex = 1; //播放节目集座位第几集的索引 第一集(1,PlayReuqest) 第二集(2,PlayReuqest)
    private int clickIndexEpisode = contentIndex;//用户当前点击的索引
    /**
     * Start offset passed to the player; set by a 5127 preference response and reset to 0 after
     * each start.
     */
    private int lastTime = 0;
    /**
     * 补剧集使用
     */
    private String episodeGuid;
    private int from = LPAY_FROM_CONTENT;
    private List<EpisodeItemContent> episodeList; //补剧集对象使用

    /**
     * Fixed address string sent with the VIP buy-status and buy requests.
     */
    private String ipaddr = "203.0.113.10";

    /**
     * Runs with contentIndex still pointing at the episode that just ended.
     */
    private SelneRiaPlayer.PlayerCompletionListener listener = new SelneRiaPlayer.PlayerCompletionListener() {
        /**
         * 播放完成后回调的方法
         */
        @Override
        public void callback(int actionType, int end_time_second) {
            //actionType==0 播放完毕切下一集
            LogUtil.logD("回调播放完成的动作" + "\nactionType==>" + actionType
                    + "\nend_time_second==>" + end_time_second);
            LogUtil.logE("回调播放完成的动作" + "\nactionType==>" + actionType
                    + "\nend_time_second==>" + end_time_second);
            // Reads the token from the application rather than the stored field, so a token
            // refreshed since startPlay is used.
            String token = ((TCBApp) context.getApplication()).getToken();
            //保存已播放的集数
            setIsPlayedMessage();
            //点播保存
            userhttp.postPreference(token, "play.positon." + contentGuid, end_time_second + "");
            if (episodeList != null
                    && episodeList.size() >= contentIndex) {
                // Saved as "<index>.<seconds>" under the series key, e.g. episode 3 stopped at
                // 1250 gives "3.1250".
                userhttp.postPreference(token, "episode." + episodeGuid, contentIndex + "." + end_time_second);
            }
            // contentIndex is 1-based, so get(contentIndex) is the next episode: with 5 episodes
            // and contentIndex 2, item 2 (the third) plays and contentIndex becomes 3; at index 5
            // the size check ends the chain. Passing isAutoPlay true leaves clickIndexEpisode at
            // the user's choice.
            if (actionType == 0
                    && episodeList != null && episodeList.size() > contentIndex) {
                //播放下一集
                String contentGuid = episodeList.get(contentIndex)
                        .getContentGuid();
                String moviename = episodeList.get(contentIndex)
                        .getContentTitle();
                contentIndex++;
                startPlay(token, contentGuid, moviename, 1, contentIndex,
                        episodeList, episodeGuid, true);
            }
        }

        // Keeps a comma-separated list of watched episode numbers under the login account plus
        // episodeGuid. Non-numeric entries are dropped, the current index is added once and the
        // list is written back: stored "1,2" with index 3 becomes "1,2,3", and with index 2 it
        // stays "1,2".
        private void setIsPlayedMessage() {
            //保存已播放的集数
            String key = ShareTool.getLoginAccount(context) + episodeGuid;
            String value = ShareTool.getHasPlayEpisodes(context, key);
            List<Integer> listEpisode = new ArrayList<Integer>();
            if (value != null) {
                String[] episodes = value.split(",");
                if (episodes != null) {
                    for (int i = 0; i < episodes.length; i++) {
                        try {
                            int tempEpisode = Integer.valueOf(episodes[i]);
                            listEpisode.add(tempEpisode);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (!listEpisode.contains(contentIndex)) {
                listEpisode.add(contentIndex);
            }
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < listEpisode.size(); j++) {
                builder.append(listEpisode.get(j) + ",");
            }
            // Removes the trailing comma the loop leaves.
            if (builder.length() > 0)
                builder.delete(builder.length() - 1, builder.length());
            LogUtil.logE("value.toString()==>" + builder.toString());
            ShareTool.setHasPlayEpisodes(context, key, builder.toString());
        }

    };

    /**
     * Responses from both HTTP helpers go to mHandler.
     */
    public PlayBean(Activity context) {
        this.context = context;
        https = new Producthttp(context, mHandler);
        userhttp = new Userhttp(context, mHandler);
        player = PlayerBean.getSelneRiaPlayer(context);
    }

    /**
     * Product responses, including play and bind results, go to the caller's handler, while
     * preference responses still come to mHandler. mHandler is a field initializer, so it is
     * already set when this body runs.
     */
    public PlayBean(Activity context, Handler handler) {
        this.context = context;
        https = new Producthttp(context, handler);
        userhttp = new Userhttp(context, mHandler);
        player = PlayerBean.getSelneRiaPlayer(context);
    }

    /**
     * Single-item form: index 1, no episode list and no episodeGuid, so completion never advances
     * to another episode.
     */
    public void startPlay(String token, String contentGuid, String moviename, int from,
                          boolean isAutoPlay) {
        startPlay(token, contentGuid, moviename, from, 1, null, null, isAutoPlay);
    }

    /**
     * @param contentIndex 第几集
     * @param episodeList  补剧集对象
     */
    public void startPlay(String token, String contentGuid, String moviename, int from,
                          int contentIndex, List<EpisodeItemContent> episodeList, String episodeGuid,
                          boolean isAutoPlay) {
        // Only a user-started play moves clickIndexEpisode; auto-advance leaves it alone, and the
        // 402 failure branch relies on this to tell the two apart.
        if (!isAutoPlay) {
            clickIndexEpisode = contentIndex;
        }
        // Cancels any pending play request so that a late response for the previous item does not
        // start playback.
        https.cancelPlay();
        this.episodeList = episodeList;
        this.contentIndex = contentIndex;
        this.token = token;
        this.episodeGuid = episodeGuid;
        this.contentGuid = contentGuid;
        this.moviename = moviename;
        this.from = from;
        ((TCBApp) context.getApplication()).setContentGuId(contentGuid);
        // Without a network the handler gets two messages. The first is code -1 after 800 ms,
        // which matches no case and only dismisses the progress dialog. The second is a 402 with
        // no result, which takes the failure branch.
        if (!HttpTool.checkNetwork(context)) {
            ToastUtil.showToast(context, context.getString(R.string.ft_netungelivable),
                    Toast.LENGTH_SHORT);
            mHandler.sendEmptyMessageDelayed(-1, 800L);
            Message msg = Message.obtain();
            msg.obj = null;
            msg.what = 402;
            mHandler.sendMessage(msg);
        } else {
            // A user-started play clears the saved position for this content by posting an empty
            // value.
            if (!isAutoPlay) {
                userhttp.postPreference(token, "play.positon." + contentGuid, "");
            }
            // An unbound device first registers through startBind; case 403 retries the play once
            // binding succeeds.
            boolean isbind = PlayTool.getBind(context);
            if (isbind) {
                DeviceInfo deviceinfo = SelneRiaPlayer.getDeviceInfo();
                String protocol = deviceinfo.getProtocol();
                String deviceDRMId = deviceinfo.getDeviceDRMId();
                String DRMType = deviceinfo.getDrmType();
                String deviceGroup = deviceinfo.getDeviceGroup();
                String ipAddr = deviceinfo.getMacAddr();
                String promoter = PromoterTool.getPromoter(context);
                https.postPlay(token, protocol, deviceDRMId, DRMType, deviceGroup, contentGuid, "",
                        "", ipAddr, promoter);
            } else {
                startBind(token);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void
        handleMessage(Message msg) {
            // Every message dismisses the progress dialog first, whatever its code.
            CustomProgressDialog.dismissProgressDialog();
            switch (msg.what) {
                case 403: {
                    BindResult bean = (BindResult) msg.obj;
                    if (bean != null) {
                        // 205 counts as success alongside 0: the device is marked bound and the
                        // play is retried. The retry goes through the single-item overload, so the
                        // episode list and episodeGuid are cleared and contentIndex becomes 1.
                        switch (Integer.valueOf(bean.getErrorCode())) {
                            case 0: //成功
                            case 205:
                                PlayTool.setBind(context, true);
                                startPlay(PlayBean.this.token, PlayBean.this.contentGuid,
                                        PlayBean.this.moviename, from, false);
                                break;
                            default:
                                ToastUtil.showToast(context, ErrorUtil.getErrorMessage(
                                        bean.getErrorCode(), context), Toast.LENGTH_SHORT);
                                break;
                        }
                    } else {
                        ToastUtil.showToast(context, context.getString(R.string.ft_netungelivable),
                                Toast.LENGTH_SHORT);
                    }
                    break;
                }
                case 402: {
                    PlayResult bean = (PlayResult) msg.obj;
                    if (bean != null) {
                        switch (Integer.valueOf(bean.getErrorCode())) {
                            case 0: //成功
                                String url = null;
                                String playType = "00";
                                // playType encodes the position in a series: "00" single item,
                                // "01" first, "11" middle, "10" last. With 5 episodes, index 1
                                // gives "01", 3 gives "11" and 5 gives "10".
                                if (episodeList != null && episodeList.size() > 1) {
                                    // For the first and middle episodes an empty URL becomes null
                                    // and the player is still started. For the last episode or a
                                    // single item, an empty URL breaks out of the case without
                                    // starting playback.
                                    if (contentIndex == 1) {
                                        url = parseURL(bean);
                                        if (url == null || url.trim().equals("")) {
                                            url = null;
                                        }
                                        playType = "01";
                                    } else if (contentIndex == episodeList.size()) {
                                        url = parseURL(bean);
                                        if (url != null && !url.trim().equals("")) {
                                            playType = "10";
                                        } else {
                                            break;
                                        }

                                    } else if (contentIndex < episodeList.size()) {
                                        url = parseURL(bean);
                                        if (url == null || url.trim().equals("")) {
                                            url = null;
                                        }
                                        playType = "11";
                                    }
                                } else {
                                    url = parseURL(bean);
                                    if (url != null && !url.trim().equals("")) {
                                        playType = "00";
                                    } else {
                                        break;
                                    }
                                }
                                // lastTime is consumed by this start and reset, so later plays
                                // begin at 0 unless a new 5127 response sets it.
                                player.startPlay(context, moviename, url, lastTime, playType, listener);
                                setDongleIconStatues();
                                lastTime = 0;
                                break;
                            case 204: //续播问题特殊处理
                                // From a content page only a toast is shown; otherwise the parent
                                // product list for this content is requested, and case 405 handles
                                // a ContentParentListResult.
                                if (from == LPAY_FROM_CONTENT) {
                                    ToastUtil.showToast(context.getApplication(),
                                            context.getString(R.string.ft_nochase),
                                            Toast.LENGTH_SHORT);
                                } else {
                                    new Producthttp(context, mHandler).postContentParentList(((TCBApp) context.getApplication()).getToken(), contentGuid, 1);
                                }
                                break;
                            case 8000: //有权限问题特殊处理 例如 8000:400402
                                String temp = bean.getErrorMessage();
                                // Keeps the text after the first colon, so "8000:400402" yields
                                // "400402"; without a colon indexOf gives -1 and the whole message
                                // is used.
                                temp = temp.substring(temp.indexOf(":") + 1);
                                ToastUtil.showToast(context, ErrorUtil.getErrorMessage(temp, context),
                                        Toast.LENGTH_SHORT);
                                break;
                            default:
                                // Code 999 is ignored silently; any other code shows its mapped
                                // message.
                                if (!bean.getErrorCode().equals("999")) {
                                    ToastUtil.showToast(context, ErrorUtil.getErrorMessage(
                                            bean.getErrorCode(), context), Toast.LENGTH_SHORT);
                                }
                                break;
                        }
                    } else {
                        // A failed response while auto-advancing (the current episode differs from
                        // the one the user clicked) still starts the player with a null URL as a
                        // middle episode. The toast follows either way.
                        if (episodeList != null && episodeList.size() > 1 && clickIndexEpisode != contentIndex) {
                            player.startPlay(context, moviename, null, lastTime, "11", listener);
                            lastTime = 0;
                        }
                        ToastUtil.showToast(context, context.getString(R.string.ft_netungelivable),
                                Toast.LENGTH_SHORT);
                    }

                    break;
                }
                case 5119:
                    BuyResult beanBuyResult = (BuyResult) msg.obj;
                    // A successful purchase restarts the play with the application's current
                    // token, content-page origin and isAutoPlay false.
                    if (beanBuyResult != null
                            && Integer.valueOf(beanBuyResult.getErrorCode()) == 0) {
                        startPlay(((TCBApp) context.getApplication()).getToken(), contentGuid,
                                moviename, LPAY_FROM_CONTENT, false);
                    } else {
                        ToastUtil.showToast(context,
                                context.getString(R.string.ft_fail_to_geting_content),
                                Toast.LENGTH_SHORT);
                    }
                    break;
                case 5127:
                    PreferenceResult preferenceResult = (PreferenceResult) msg.obj;
                    if (preferenceResult != null
                            && "0".equals(preferenceResult.getErrorCode())) {
                        // A missing or non-numeric value falls back to 0, so playback starts from
                        // the beginning.
                        String temp = preferenceResult.getData().getPreferenceValue();
                        try {
                            lastTime = Integer.valueOf(temp);
                        } catch (Exception e) {
                            lastTime = 0;
                        }
                        LogUtil.logI(lastTime + "");
                    }
                    break;
                case 405:
                    ContentParentListResult beanContentParentListResult = (ContentParentListResult) msg.obj;
                    if (beanContentParentListResult != null) {
                        switch (Integer.valueOf(beanContentParentListResult.getErrorCode())) {
                            case 0: //成功
                                try {
                                    // An empty product list means the content is sold through a
                                    // VIP plan, and the first VIP entry is used. A free plan is
                                    // bought at once; a paid one opens
                                    // Ft_FavoriteParentlistActivity with its vipGuid.
                                    if ((beanContentParentListResult.getData().getList().isEmpty())) {//被购月卡
                                        VipBuyList contentParentProduct = beanContentParentListResult.getData().getVipList().get(0);
                                        if (contentParentProduct.getPoints() == 0) {
                                            new Userhttp(context, mHandler).postVipBuyStatus(token, contentParentProduct.getVipGuid(), contentParentProduct.getPoints(), ipaddr);
                                        } else {
                                            Intent intent = new Intent();
                                            intent.putExtra("vipGuid", contentParentProduct.getVipGuid());
                                            intent.putExtra("from", 1);
                                            intent.setClass(context, Ft_FavoriteParentlistActivity.class);
                                            context.startActivity(intent);
                                        }
                                    } else {//被购产品ID
                                        // Otherwise the first product is used. A free product goes
                                        // straight to postBuy, and a successful BuyResult on this
                                        // handler restarts playback. A paid one opens
                                        // Ft_FavoriteParentlistActivity with the contentGuid.
                                        ContentParentProduct contentParentProduct = beanContentParentListResult.getData().getList().get(0);
                                        if ((contentParentProduct.getPoints() == 0)) {//免费
                                            //进入购买流程
                                            new Userhttp(context, mHandler).postBuy(token, contentParentProduct.getProductGuid()
                                                    , ShareTool.getPwd(context)
                                                    , SelneRiaPlayer.getDeviceInfo().getDeviceDRMId()
                                                    , SelneRiaPlayer.getDeviceInfo().getDrmType()
                                                    , ipaddr
                                                    , PublishIdTool.getPublishId(context));
                                        } else {
                                            Intent intent = new Intent();
                                            intent.putExtra("contentGuid", contentGuid);
                                            intent.putExtra("from", 1);
                                            intent.setClass(context, Ft_FavoriteParentlistActivity.class);
                                            context.startActivity(intent);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Missing data or an empty VIP list throws inside the try and
                                    // ends here with the failure toast.
                                    ToastUtil.showToast(context, context.getString(R.string.ft_fail_to_geting_content), Toast.LENGTH_SHORT);
                                }
                                break;
                            default:
                                ToastUtil.showToast(context,
                                        context.getString(R.string.ft_fail_to_geting_content), Toast.LENGTH_SHORT);
                                break;
                        }
                    } else {
                        ToastUtil.showToast(context,
                                context.getString(R.string.ft_fail_to_geting_content), Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }

        // Prefers the regular URI and falls back to the catch-up URI. When both are null or empty
        // it shows the ft_videodel toast and returns null.
        private String parseURL(PlayResult bean) {
            String url = null;
            if (bean.getData().getURI() != null && !"".equals(bean.getData().getURI())) {
                url = bean.getData().getURI();
            } else if (bean.getData().getCatchupURI() != null
                    && !"".equals(bean.getData().getCatchupURI())) {
                url = bean.getData().getCatchupURI();
            } else {
                ToastUtil.showToast(context, context.getString(R.string.ft_videodel), Toast.LENGTH_SHORT);
            }
            return url;
        }

        //重置dongle连接状态
        private void setDongleIconStatues() {
            // Replaces the player's dongle listener after each successful start.
            player.setDongleIsPlayingListener(new SelneRiaPlayer.PlayerDongleIsPlayingListener() {
                @Override
                public void callback(int actionType) {
                    TCBApp myApp = (TCBApp) context.getApplication();
                    Log.d("Rowan", "setDongleIsPlayingListener actionType = " + actionType);
                    Fragment ft = myApp.getmFragment();
                    Activity act = myApp.getmActivity();
                    // actionType 1 sets the application flag true and sends 903 to the current
                    // screen; any other value sets it false and sends 802. Only the four listed
                    // fragment types and Ft_XuanJiActivity receive the message; other screens see
                    // only the flag.
                    if (actionType == 1) {
                        myApp.setDongleIconDislayFlag(true);
                        if (ft != null) {
                            if (ft instanceof Ft_CityCatFragment) {
                                Ft_CityCatFragment ft_city = (Ft_CityCatFragment) ft;
                                ft_city.mHandler.sendEmptyMessage(903);
                            } else if (ft instanceof Ft_IndexMainFragment) {
                                Ft_IndexMainFragment ft_index_main = (Ft_IndexMainFragment) ft;
                                ft_index_main.mHandler.sendEmptyMessage(903);
                            } else if (ft instanceof Ft_ChildrenFragment) {
                                Ft_ChildrenFragment ft_children = (Ft_ChildrenFragment) ft;
                                ft_children.mHandler.sendEmptyMessage(903);
                            }else if (ft instanceof Ft_SportsFragment) {
                                Ft_SportsFragment ft_sport = (Ft_SportsFragment) ft;
                                ft_sport.mHandler.sendEmptyMessage(903);
                            }
                        }
                        if(act!=null)
                        {
                            if(act instanceof Ft_XuanJiActivity)
                            {
                                Ft_XuanJiActivity xuanji_act= (Ft_XuanJiActivity) act;
                                xuanji_act.mHandler.sendEmptyMessage(903);
                            }
                        }
                    } else {
                        myApp.setDongleIconDislayFlag(false);
                        if (ft != null) {
                            if (ft instanceof Ft_CityCatFragment) {
                                Ft_CityCatFragment ft_city = (Ft_CityCatFragment) ft;
                                ft_city.mHandler.sendEmptyMessage(802);
                            } else if (ft instanceof Ft_IndexMainFragment) {
                                Ft_IndexMainFragment ft_index_main = (Ft_IndexMainFragment) ft;
                                ft_index_main.mHandler.sendEmptyMessage(802);
                            } else if (ft instanceof Ft_ChildrenFragment) {
                                Ft_ChildrenFragment ft_children = (Ft_ChildrenFragment) ft;
                                ft_children.mHandler.sendEmptyMessage(802);
                            }else if (ft instanceof Ft_SportsFragment) {
                                Ft_SportsFragment ft_sport = (Ft_SportsFragment) ft;
                                ft_sport.mHandler.sendEmptyMessage(802);
                            }
                        }
                        if(act!=null)
                        {
                            if(act instanceof Ft_XuanJiActivity)
                            {
                                Ft_XuanJiActivity xuanji_act= (Ft_XuanJiActivity) act;
                                xuanji_act.mHandler.sendEmptyMessage(802);
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Collects device identity from the player's DeviceInfo and posts it as a bind request; case
     * 403 handles the resulting BindResult.
     */
    private void startBind(String token) {
        String deviceDRMId;
        String DRMType;
        String serial;
        String macAddr;
        String appVersion;
        String osVersion;
        String deviceInfo;
        DeviceInfo deviceinfo = SelneRiaPlayer.getDeviceInfo();
        deviceDRMId = deviceinfo.getDeviceDRMId();
        DRMType = deviceinfo.getDrmType();
        serial = deviceinfo.getSeiralNo();
        macAddr = deviceinfo.getMacAddr();
        appVersion = deviceinfo.getAppVersion();
        osVersion = deviceinfo.getOsVersion();
        deviceInfo = deviceinfo.getDeviceGroup();

        https.postBind(token, deviceDRMId, DRMType, serial, macAddr, appVersion,
                osVersion, deviceInfo);
    }

}
