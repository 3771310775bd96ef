package com.selneria.android.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selneria.android.app.BaseActivity;
import com.selneria.android.app.IntegrationActivity;
import com.selneria.android.app.IntegrationStoreActivity;
import com.selneria.android.app.KidsMindApplication;
import com.selneria.android.app.MainFragmentActivity;
import com.selneria.android.app.PersonalQzoneActivity;
import com.selneria.android.app.R;
import com.selneria.android.app.entity.ProfileItem;
import com.selneria.android.app.entity.ProtocolRequest;
import com.selneria.android.app.entity.SignActionResponse;
import com.selneria.android.app.entity.SignStatusResponse;
import com.selneria.android.app.entity.UserFocusRequest;
import com.selneria.android.app.entity.VideoAllCountResponse;
import com.selneria.android.app.impl.OnSucessListener;
import com.selneria.android.app.uitls.AppUtils;
import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.GlideCircleTransform;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.ScreenUtils;
import com.selneria.android.app.uitls.StringUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class MineFragment extends Fragment implements View.OnClickListener {

    private TextView tvHead;
    private ImageView imgHead;
    private MainFragmentActivity mAct;
    private RelativeLayout reward__layout;
    private RelativeLayout qian_dao_layout;
    private RelativeLayout ji_fen_layout;
    private RelativeLayout focus_layout;
    private RelativeLayout favorite_layout;
    private RelativeLayout play_layout;
    private RelativeLayout vip_layout;
    private RelativeLayout parent_control_layout;
    private RelativeLayout settings_layout;

    private TextView vip_tips;
    private ImageView qian_action;
    private boolean isHaveSign = false;
    private boolean isSigning = false;

    private KidsMindApplication application;
    private TextView qian_dao_text;
    private TextView qian_dao_tips;

    private TextView ji_fen_count;
    private TextView buy_series_count;
    private TextView focus_user_count;
    private TextView video_upload_count;

    private RelativeLayout notify__layout;
    private RelativeLayout user_name_layout;
    private RelativeLayout personal_qzone_layout;
    private RelativeLayout buy_series_layout;

    private TextView notify_type_count;
    private int currentJiFenCount;

    private MineFragmentHandler mHandler;
    private ImageView jifenRemind;
    private ImageView notify_remind;
    private int profileId;
    private boolean isVisibileToUser = false;
    @Override
    public void onAttach(Activity activity) {
        mAct = (MainFragmentActivity) activity;
        application = KidsMindApplication.mApplication;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mHandler != null) {
            Log.e("devlog", "MineFragment onDetach");
            mHandler.removeMessages(1);
        }
    }

    @Override
    public void onResume() {
        Log.i("devlog","MineFragment onResume");
        super.onResume();

        //显示vip
        boolean isVip = application.isVip();
        if (isVip){
            vip_tips.setText(mAct.getResources().getString(R.string.vip_user));
        }else{
            vip_tips.setText(mAct.getResources().getString(R.string.normal_user));
        }

        if(profileId != application.getProfileId()){
            profileId = application.getProfileId();
            initHeadImage();
        }

        if (currentJiFenCount == 0) {
            mHandler = new MineFragmentHandler(this);
            mHandler.sendEmptyMessageDelayed(1, 3000);
        }else{
            queryNotifyStatus();
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("devlog","MineFragment setUserVisibleHint isVisibleToUser="+isVisibleToUser+", isVisible()="+isVisible());
        if (isVisibleToUser && isVisible()) {
            isVisibileToUser = true;
            initHeadImage();
            queryNotifyStatus();
        } else if(!isVisibleToUser && isVisible()){
            isVisibileToUser = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        Log.e("devlog", "MineFragment onViewCreated");

        profileId = application.getProfileId();
        tvHead = (TextView) view.findViewById(R.id.tv_head);

        if(!ScreenUtils.isPhone(mAct)) {
            InputFilter[] filters= {new InputFilter.LengthFilter(12)};
            tvHead.setFilters(filters);
        }

        qian_action = (ImageView) view.findViewById(R.id.qian_action);
        jifenRemind = (ImageView) view.findViewById(R.id.jifen_remind);
        notify_remind = (ImageView) view.findViewById(R.id.notify_remind);

        imgHead = (ImageView) view.findViewById(R.id.img_head);
        qian_dao_text = (TextView) view.findViewById(R.id.qian_dao_text);
        qian_dao_tips = (TextView) view.findViewById(R.id.qian_dao_tips);


        ji_fen_count = (TextView) view.findViewById(R.id.ji_fen_count);
        buy_series_count = (TextView) view.findViewById(R.id.buy_series_count);
        focus_user_count = (TextView) view.findViewById(R.id.focus_user_count);
        video_upload_count = (TextView) view.findViewById(R.id.video_upload_count);
        notify_type_count = (TextView) view.findViewById(R.id.notify_type_count);
        vip_tips = (TextView) view.findViewById(R.id.vip_tips);

        reward__layout = (RelativeLayout) view.findViewById(R.id.reward__layout);
        qian_dao_layout = (RelativeLayout) view.findViewById(R.id.qian_dao_layout);
        ji_fen_layout = (RelativeLayout) view.findViewById(R.id.ji_fen_layout);
        focus_layout = (RelativeLayout) view.findViewById(R.id.focus_layout);
        favorite_layout = (RelativeLayout) view.findViewById(R.id.favorite_layout);
        play_layout = (RelativeLayout) view.findViewById(R.id.play_layout);
        vip_layout = (RelativeLayout) view.findViewById(R.id.vip_layout);
        notify__layout = (RelativeLayout) view.findViewById(R.id.notify__layout);
        buy_series_layout = (RelativeLayout) view.findViewById(R.id.buy_series_layout);

        parent_control_layout = (RelativeLayout) view.findViewById(R.id.parent_control_layout);
        settings_layout = (RelativeLayout) view.findViewById(R.id.settings_layout);

        user_name_layout = (RelativeLayout) view.findViewById(R.id.user_name_layout);
        personal_qzone_layout = (RelativeLayout) view.findViewById(R.id.personal_qzone_layout);


        imgHead.setOnClickListener(this);
        user_name_layout.setOnClickListener(this);
        personal_qzone_layout.setOnClickListener(this);
        reward__layout.setOnClickListener(this);
        qian_dao_layout.setOnClickListener(this);
        ji_fen_layout.setOnClickListener(this);
        focus_layout.setOnClickListener(this);
        favorite_layout.setOnClickListener(this);
        play_layout.setOnClickListener(this);
        vip_layout.setOnClickListener(this);
        buy_series_layout.setOnClickListener(this);
        parent_control_layout.setOnClickListener(this);
        settings_layout.setOnClickListener(this);
        notify__layout.setOnClickListener(this);
    }

    //查询签到状态
    private void querySignStatus() {
        String url = "https://api.service.example/myHomepage/signStatus.do";
        UserFocusRequest request = new UserFocusRequest();
        String token = application.getToken();
        request.setToken(token);
        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String result) {
                SignStatusResponse res = GsonUtil.parse(result, SignStatusResponse.class);
                if (res != null && res.isSucess()) {
                    //加载签到状态
                    if (res.getData().getSignStatus().trim().equals("true")) {
                        isHaveSign = true;
                        qian_dao_text.setText("已连续签到" + res.getData().getTotalSignDay() + "天");
                        qian_dao_tips.setText(mAct.getResources().getString(R.string.qian_dao_tips));
                    } else {
                        isHaveSign = false;
                        qian_dao_tips.setText(mAct.getResources().getString(R.string.no_qian_dao_tips));
                        qian_dao_text.setText(mAct.getResources().getString(R.string.no_qian_dao));
                    }
                }
            }
        });
    }

    //查询是否有通知消息
    private void queryNotifyStatus() {

        String url = "https://api.service.example/message/notify/all/unread/count.do";
        UserFocusRequest request = new UserFocusRequest();
        String token = application.getToken();
        request.setToken(token);
        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String result) {
                NotifyCountResponse res = GsonUtil.parse(result, NotifyCountResponse.class);

                if (res != null && res.isSucess()) {
                    List<NotifyCountItem> list = res.getData();
                    NOTIFY_MSG_COUNT = 0;
                    NOTIFY_FAVORITE_COUNT = 0;
                    NOTIFY_SHARE_COUNT = 0;
                    NOTIFY_FRIEND_COUNT = 0;
                    NOTIF_PENALTY_COUNT = 0;
                    for (NotifyCountItem item:list) {
                        if (item.getMessageType() == 1){
                            NOTIFY_MSG_COUNT = item.getCounts();
                        }else if (item.getMessageType() == 2){
                            NOTIFY_FAVORITE_COUNT = item.getCounts();
                        }else if (item.getMessageType() == 4){
                            NOTIFY_SHARE_COUNT = item.getCounts();
                        }else if (item.getMessageType() == 5){
                            NOTIFY_FRIEND_COUNT = item.getCounts();
                        }else if (item.getMessageType() == 7){
                            NOTIF_PENALTY_COUNT = item.getCounts();
                        }
                    }

                    int allNotifyTypeCount = NOTIFY_FRIEND_COUNT + NOTIFY_MSG_COUNT
                            + NOTIFY_FAVORITE_COUNT + NOTIFY_SHARE_COUNT
                            + NOTIF_PENALTY_COUNT;

                    notify_type_count.setText(""+allNotifyTypeCount);
                    if(allNotifyTypeCount>0){
                        notify_remind.setVisibility(View.VISIBLE);
                    }else{
                        notify_remind.setVisibility(View.INVISIBLE);
                    }

                    int allUnreadMsg = AppUtils.getIntSharedPreferences(mAct, "sp_all_unread_msg_"+profileId, 0);
                    Log.e("devlog","minefragement allNotifyTypeCount="+allNotifyTypeCount
                    +", allUnreadMsg="+allUnreadMsg);
                    if(!isVisibileToUser){
                        if(allUnreadMsg < allNotifyTypeCount){
                            mAct.showOrHideRemind(1);
                            AppUtils.setIntSharedPreferences(mAct, "sp_all_unread_msg_"+profileId, allNotifyTypeCount);

                        }else{
                            if(application.getIsVisibleMineRedPoint() == 1){
                                mAct.showOrHideRemind(1);
                            }
                        }
                    }
                }

                //查询积分
                requestAllScores();
            }
        });

    }

    public static int NOTIFY_FRIEND_COUNT = 0;
    public static int NOTIFY_MSG_COUNT = 1;
    public static int NOTIFY_FAVORITE_COUNT = 2;
    public static int NOTIFY_SHARE_COUNT=3;
    public static int NOTIF_PENALTY_COUNT=4;

    class NotifyCountResponse extends ProtocolRequest {
        private int code;
        private String message;

        public List<NotifyCountItem> data;

        public boolean isSucess() {
            return code == 200;
        }

        public List<NotifyCountItem> getData() {
            return data;
        }
    }

    class NotifyCountItem {
        private int counts;
        private int messageType;

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public int getMessageType() {
            return messageType;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }
    }


    //进行签到操作
    private void doSignAction() {

        BaiduUtils.onEvent(mAct, "click_settings_qian_dao", mAct.getString(R.string.qian_dao));

        String url = "https://api.service.example/myHomepage/sign.do";
        UserFocusRequest request = new UserFocusRequest();
        String token = application.getToken();
        request.setToken(token);
        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String result) {
                SignActionResponse res = GsonUtil.parse(result, SignActionResponse.class);
                if (res != null
                        && res.isSucess()) {
                    isHaveSign = true;
                    qian_dao_text.setText("已连续签到" + res.getData().getTotalSignDay() + "天");
                    qian_dao_tips.setText(mAct.getResources().getString(R.string.qian_dao_tips));
                    //刷新积分数
                    currentJiFenCount += res.getData().getIntegration();
                    ji_fen_count.setText(currentJiFenCount + "");
                } else {
                    Toast.makeText(mAct, "访问超时，请稍后重试！", Toast.LENGTH_SHORT).show();
                    isHaveSign = false;
                }
                qian_action.setVisibility(View.GONE);
                isSigning = false;
            }
        });

    }

    private void startAnimatonOnce(ImageView img) {

        AnimationDrawable aniDraw = (AnimationDrawable) img.getBackground();
        aniDraw.setOneShot(true);
        if (aniDraw.isRunning()) {
            aniDraw.stop();
        }
        aniDraw.start();
    }

    public void initHeadImage() {
        ProfileItem profileItem = application.getProfile();
        if (profileItem != null) {
            initHead(profileItem);
        } else {
            application.reqProfile(new OnReqProfileResult());
        }
        querySignStatus();
    }

    //统一获取所有积分信息
    private void requestAllScores() {

        String url = "https://api.service.example/myHomepage/count.do";
        UserFocusRequest request = new UserFocusRequest();
        String token = application.getToken();
        request.setToken(token);
        String json = request.toJsonString();
        HttpConnector.getInstance().httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String result) {
                VideoAllCountResponse res = GsonUtil.parse(result, VideoAllCountResponse.class);

                if (res != null && res.isSucess()) {

                    currentJiFenCount = Integer.valueOf(res.getData().getIntegrationCount());
                    //加载积分以及部分信息
                    ji_fen_count.setText("" + res.getData().getIntegrationCount());
                    video_upload_count.setText("已发布" + res.getData().getReleaseCount() + "个视频");
                    buy_series_count.setText("" + res.getData().getBuyserieCount());
                    focus_user_count.setText("" + res.getData().getAttentionCount());

                    if (currentJiFenCount >= 1000) {
                        jifenRemind.setTag(1000);
                        int hasQianRemind = AppUtils.getIntSharedPreferences(mAct, "sp_integration_remind_"+profileId+"_1000", 0);
                        if(hasQianRemind == 0){
                            AppUtils.setIntSharedPreferences(mAct, "sp_integration_remind_"+profileId+"_1000", 1);
                            jifenRemind.setVisibility(View.VISIBLE);
                        }else if(1 == hasQianRemind){
                            jifenRemind.setVisibility(View.VISIBLE);
                        }else{
                            jifenRemind.setVisibility(View.INVISIBLE);
                        }
                    } else if (currentJiFenCount >= 100) {
                        jifenRemind.setTag(100);
                        int hasQianRemind = AppUtils.getIntSharedPreferences(mAct, "sp_integration_remind_"+profileId+"_100", 0);
                        if(hasQianRemind == 0){
                            AppUtils.setIntSharedPreferences(mAct, "sp_integration_remind_"+profileId+"_100", 1);
                            jifenRemind.setVisibility(View.VISIBLE);
                        }else if(1 == hasQianRemind){
                            jifenRemind.setVisibility(View.VISIBLE);
                        }else{
                            jifenRemind.setVisibility(View.INVISIBLE);
                        }
                    } else if (currentJiFenCount >= 10) {
                        jifenRemind.setTag(10);
                        int hasQianRemind = AppUtils.getIntSharedPreferences(mAct, "sp_integration_remind_"+profileId+"_10", 0);
                        if(hasQianRemind == 0){
                            AppUtils.setIntSharedPreferences(mAct, "sp_integration_remind_"+profileId+"_10", 1);
                            jifenRemind.setVisibility(View.VISIBLE);
                        }else if(1 == hasQianRemind){
                            jifenRemind.setVisibility(View.VISIBLE);
                        }else{
                            jifenRemind.setVisibility(View.INVISIBLE);
                        }
                    }

                }

                boolean this_score_remind_flag = AppUtils.getBooleanSharedPreferences(mAct, "sp_integration_remind_flag_"+profileId
                        +"_"+jifenRemind.getTag(), false);

                if(jifenRemind.getVisibility() == View.VISIBLE && !isVisibileToUser){
                    if(!this_score_remind_flag){
                        mAct.showOrHideRemind(1);
                        AppUtils.setBooleanSharedPreferences(mAct, "sp_integration_remind_flag_"+profileId
                                +"_"+jifenRemind.getTag(), true);
                    }else{
                        if(application.getIsVisibleMineRedPoint() == 1){
                            mAct.showOrHideRemind(1);
                        }
                    }
                }
            }
        });

    }

    private void initHead(ProfileItem profileItem) {

        if (application.isLogin()) {
            tvHead.setText(application.getUserName());
            String imgUrl = profileItem.getImgUrl();
            if (!StringUtils.isEmpty(imgUrl))
                Glide.with(mAct)
                        .load(imgUrl)
                        .centerCrop()
                        .bitmapTransform(new GlideCircleTransform(mAct))
                        .placeholder(R.drawable.head_default)
                        .error(R.drawable.head_default)
                        .into(imgHead);

        } else {
            tvHead.setText(R.string.please_login);
            Glide.with(mAct)
                    .load(R.drawable.head_default)
                    .centerCrop()
                    .bitmapTransform(new GlideCircleTransform(mAct))
                    .placeholder(R.drawable.head_default)
                    .error(R.drawable.head_default)
                    .into(imgHead);
        }
    }

    private void openBaseAct(int index) {

        Intent intent = new Intent(mAct, BaseActivity.class);
        intent.putExtra("name", index);
        mAct.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_head:
                if (!application.isLogin()) {
                    Intent intent = new Intent(mAct, BaseActivity.class);
                    intent.putExtra("name", 2);
                    mAct.startActivity(intent);

                } else {
                    BaiduUtils.onEvent(mAct, "click_settings_personal_page", mAct.getString(R.string.personal_page_new));
                    Intent intent = new Intent(mAct, PersonalQzoneActivity.class);
                    mAct.startActivity(intent);
                }
                break;
            case R.id.user_name_layout:

                if (!application.isLogin()) {
                    Intent intent = new Intent(mAct, BaseActivity.class);
                    intent.putExtra("name", 2);
                    mAct.startActivity(intent);

                } else {
                    BaiduUtils.onEvent(mAct, "click_settings_personal_page", mAct.getString(R.string.personal_page_new));
                    Intent intent = new Intent(mAct, PersonalQzoneActivity.class);
                    mAct.startActivity(intent);
                }
                break;
            case R.id.personal_qzone_layout:

                if (!application.isLogin()) {
                    Intent intent = new Intent(mAct, BaseActivity.class);
                    intent.putExtra("name", 2);
                    mAct.startActivity(intent);

                } else {
                    BaiduUtils.onEvent(mAct, "click_settings_personal_page", mAct.getString(R.string.personal_page_new));
                    Intent intent = new Intent(mAct, PersonalQzoneActivity.class);
                    mAct.startActivity(intent);
                }
                break;
            case R.id.ji_fen_layout:
                if(jifenRemind.getVisibility() == View.VISIBLE){
                    AppUtils.setBooleanSharedPreferences(mAct, "sp_integration_remind_flag_"+profileId
                            +"_"+jifenRemind.getTag(),true);
                }

                if (currentJiFenCount >= 1000) {
                    AppUtils.setIntSharedPreferences(mAct, "sp_integration_remind_"+profileId+"_1000", 2);
                    jifenRemind.setVisibility(View.INVISIBLE);
                } else if (currentJiFenCount >= 100) {
                    AppUtils.setIntSharedPreferences(mAct, "sp_integration_remind_"+profileId+"_100", 2);
                    jifenRemind.setVisibility(View.INVISIBLE);
                } else if (currentJiFenCount >= 10) {
                    AppUtils.setIntSharedPreferences(mAct, "sp_integration_remind_"+profileId+"_10", 2);
                    jifenRemind.setVisibility(View.INVISIBLE);
                }

                mAct.startActivity(new Intent(mAct, IntegrationActivity.class));
                break;
            case R.id.qian_dao_layout:
                if (!isHaveSign && !isSigning) {
                    if (!application.isLogin()) {
                        Intent intent = new Intent(mAct, BaseActivity.class);
                        intent.putExtra("name", 2);
                        mAct.startActivity(intent);

                    } else {
                        //播放动画，2秒后进行签到
                        isSigning = true;
                        qian_action.setVisibility(View.VISIBLE);
                        startAnimatonOnce(qian_action);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doSignAction();
                            }
                        }, 2000);
                    }
                }

                break;
            case R.id.focus_layout:
                openBaseAct(16);
                break;
            case R.id.reward__layout:
                BaiduUtils.onEvent(mAct, "click_settings_reward", mAct.getString(R.string.reward_title));
                Intent intentReward = new Intent(mAct, IntegrationStoreActivity.class);

                intentReward.putExtra("title", getResources().getString(R.string.reward_title));
                intentReward.putExtra("type", 2);
                startActivity(intentReward);
                break;
            case R.id.notify__layout:
                Intent notify_intent = new Intent(mAct, BaseActivity.class);
                notify_intent.putExtra("name", 18);
                mAct.startActivity(notify_intent);
                break;
            case R.id.vip_layout:
                openBaseAct(1);
                break;
            case R.id.buy_series_layout:
                openBaseAct(13);
                break;
            case R.id.favorite_layout:
                openBaseAct(17);
                break;
            case R.id.play_layout:
                openBaseAct(3);
                break;
            case R.id.parent_control_layout:
                openBaseAct(14);
                break;
            case R.id.settings_layout:
                Intent new_settings = new Intent(mAct, BaseActivity.class);
                new_settings.putExtra("name", 15);
                mAct.startActivity(new_settings);
                break;

        }
    }

    private class OnReqProfileResult implements OnSucessListener {
        @Override
        public void sucess() {
            if (mAct != null) {
                ProfileItem profileItem = application.getProfile();
                if (profileItem != null) {
                    initHead(profileItem);
                }
            }
        }

        @Override
        public void create(String msg) {

        }

        @Override
        public void fail(String msg) {

        }
    }

    static class MineFragmentHandler extends Handler {
        private WeakReference<MineFragment> mActivity;

        public MineFragmentHandler(MineFragment activity) {
            mActivity = new WeakReference<MineFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                switch (msg.what) {
                    case 1:

                        Log.e("devlog", "MineFragment queryNotifyStatus");
                        mActivity.get().queryNotifyStatus();
                        break;

                    default:
                        break;
                }
            }
        }
    }

}
