/*
 * Confirms a points purchase of either a VIP package or a product, chosen by the
 * "fromVipOrProduct" extra: "VIP" or "PRO". Setup asks Userhttp for the user's details so the
 * balance can be shown. The pay button posts a VIP or product buy and shows a progress dialog.
 * Replies arrive on mHandler by message code, and each of the three handled codes closes the
 * dialog and re-enables the button. On success the activity's own incoming intent is retargeted to
 * Ft_BuyResultActivity before this screen finishes; error 103 opens login, 107 opens the fail
 * screen, and any other code shows ErrorUtil's message.
 */
package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.share.ShareTool;
import com.frame.util.PublishIdTool;
import com.frame.views.CustomProgressDialog2;
import com.selneria.android.util.ErrorUtil;
import com.selneria.android.util.LogUtil;
import com.json.user.BuyResult;
import com.json.user.UserDetailResult;
import com.json.user.VipBuyStatusResult;
import com.service.httpbackground.Userhttp;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

 @SuppressLint("HandlerLeak")
 public class Ft_Buy1Activity extends Activity {
   private Button chongZhiButton;
   /**
    * Any value other than "VIP" or "PRO", including null, makes chongzhi_click only log.
    */
   private String fromVipOrProduct;
   private String productGuid;
   private String productName;
   /**
    * The price in points, 0.0 when the extra is absent; it is shown in textpoints and passed on as
    * the points in the VIP result.
    */
   private double points;
   private String vipGuid;
   private String vipTitle;
   /**
    * Used for the user detail request and product buys, while viphttp handles VIP buys; both post
    * replies to mHandler.
    */
   private Userhttp https;
   private Userhttp viphttp;
   /**
    * Null whenever no dialog is held; create_dialog builds one only in that state.
    */
   private CustomProgressDialog2 mprogress = null;
   /**
    * This fixed address string is sent as the address argument of both buy requests.
    */
   private String ipaddr = "203.0.113.10";
   /**
    * Created on the main thread along with the activity, so replies are handled on the main thread
    * and can touch views.
    */
   private Handler mHandler = new Handler() {

     public void handleMessage(Message msg) {
       switch (msg.what) {
         // Reply to a product buy, carrying a BuyResult; obj may be null, which leads to the
         // network toast.
         case 5119:
           BuyResult bean = (BuyResult) msg.obj;
           Ft_Buy1Activity.this.dismissDialog();
           if (bean != null) {
             // errorCode is a numeric string parsed with Integer.valueOf; 17 in the toasts below
             // is Gravity.CENTER and duration 1 is Toast.LENGTH_LONG.
             switch (Integer.valueOf(bean.getErrorCode()).intValue()) {
               case 0:
                 Toast toast = Toast.makeText(Ft_Buy1Activity.this.getApplication(), Ft_Buy1Activity.this.getString(R.string.ft_buysuccess), 1);
                 toast.setGravity(17, 0, 0);
                 toast.show();
                 // Reusing this activity's intent carries every incoming extra, including "from",
                 // to the result screen, which reads "from" when it closes.
                 Intent intent_buy_result = Ft_Buy1Activity.this.getIntent();
                 intent_buy_result.setClass(Ft_Buy1Activity.this.getApplication(), Ft_BuyResultActivity.class);
                 // On the product path, balance and points come from the server reply.
                 intent_buy_result.putExtra("balance", bean.getData().getBalance());
                 intent_buy_result.putExtra("points", bean.getData().getPoints());
                 LogUtil.logI("dong", "buy1 point===================" + Ft_Buy1Activity.this.points);
                 intent_buy_result.putExtra("productName", Ft_Buy1Activity.this.productName);
                 Ft_Buy1Activity.this.startActivity(intent_buy_result);
                 Ft_Buy1Activity.this.finish();
                 return;
               // A bad user or password opens login with from=4 but leaves this activity open;
               // onResume re-enables the button when the user returns.
               case 103:
                 Toast toastErrorMsgUserOrPwd = Toast.makeText(Ft_Buy1Activity.this.getApplicationContext(), Ft_Buy1Activity.this.getString(R.string.user_or_pwd_exception), 1);
                 toastErrorMsgUserOrPwd.setGravity(17, 0, 0);
                 toastErrorMsgUserOrPwd.show();
                 Intent it = new Intent(Ft_Buy1Activity.this.getApplicationContext(), Ft_LoginActivity1.class);
                 it.putExtra("from", 4);
                 Ft_Buy1Activity.this.startActivity(it);
                 return;
               // Error 107 opens Ft_ChongzhiFailActivity instead of showing a toast.
               case 107:
                 Ft_Buy1Activity.this.startActivity(new Intent(Ft_Buy1Activity.this, Ft_ChongzhiFailActivity.class));
                 return;
               default:
                 Toast toastErrorMsgVipBuy = Toast.makeText(Ft_Buy1Activity.this.getApplication(), ErrorUtil.getErrorMessage(bean.getErrorCode(), Ft_Buy1Activity.this.getApplicationContext()), 1);
                 toastErrorMsgVipBuy.setGravity(17, 0, 0);
                 toastErrorMsgVipBuy.show();
                 return;
             }
           } else {
             Toast toast2 = Toast.makeText(Ft_Buy1Activity.this.getApplication(), Ft_Buy1Activity.this.getString(R.string.ft_netungelivable), 1);
             toast2.setGravity(17, 0, 0);
             toast2.show();
           }
           break;
         // Reply to the user detail request; only success updates the balance text, and every
         // other result is ignored without a message.
         case 5109:
           UserDetailResult bean1 = (UserDetailResult) msg.obj;
           Ft_Buy1Activity.this.dismissDialog();
           if (bean1 != null) {
             switch (Integer.valueOf(bean1.getErrorCode()).intValue()) {
               case 0:
                 Ft_Buy1Activity.this.textbalance.setText("  " + Ft_Buy1Activity.this.getString(R.string.ft_yue) + bean1.getData().getBalance() + Ft_Buy1Activity.this.getString(R.string.ft_maobi));
                 return;
               default:
                 return;
             }
           } else {
             return;
           }
         // Reply to a VIP buy, carrying a VipBuyStatusResult, handled the same way as the product
         // reply except for the extras.
         case 5126:
           VipBuyStatusResult bean2 = (VipBuyStatusResult) msg.obj;
           Ft_Buy1Activity.this.dismissDialog();
           if (bean2 != null) {
             switch (Integer.valueOf(bean2.getErrorCode()).intValue()) {
               case 0:
                 Toast toast3 = Toast.makeText(Ft_Buy1Activity.this.getApplication(), Ft_Buy1Activity.this.getString(R.string.ft_buysuccess), 1);
                 toast3.setGravity(17, 0, 0);
                 toast3.show();
                 Intent it1 = Ft_Buy1Activity.this.getIntent();
                 it1.setClass(Ft_Buy1Activity.this.getApplication(), Ft_BuyResultActivity.class);
                 it1.putExtra("productName", Ft_Buy1Activity.this.vipTitle);
                 // On the VIP path, points is the price from the launching intent; only the
                 // balance comes from the reply.
                 it1.putExtra("points", Ft_Buy1Activity.this.points);
                 LogUtil.logI("dong", "vip point===================" + Ft_Buy1Activity.this.points);
                 it1.putExtra("balance", bean2.getData().getBalance());
                 Ft_Buy1Activity.this.startActivity(it1);
                 Ft_Buy1Activity.this.finish();
                 return;
               case 103:
                 Toast toastErrorMsgUserOrPwd2 = Toast.makeText(Ft_Buy1Activity.this.getApplicationContext(), Ft_Buy1Activity.this.getString(R.string.user_or_pwd_exception), 1);
                 toastErrorMsgUserOrPwd2.setGravity(17, 0, 0);
                 toastErrorMsgUserOrPwd2.show();
                 Intent it2 = new Intent(Ft_Buy1Activity.this.getApplicationContext(), Ft_LoginActivity1.class);
                 it2.putExtra("from", 4);
                 Ft_Buy1Activity.this.startActivity(it2);
                 return;
               case 107:
                 Ft_Buy1Activity.this.startActivity(new Intent(Ft_Buy1Activity.this, Ft_ChongzhiFailActivity.class));
                 return;
               default:
                 Toast toastErrorMsgVipBuy2 = Toast.makeText(Ft_Buy1Activity.this.getApplication(), ErrorUtil.getErrorMessage(bean2.getErrorCode(), Ft_Buy1Activity.this.getApplicationContext()), 1);
                 toastErrorMsgVipBuy2.setGravity(17, 0, 0);
                 toastErrorMsgVipBuy2.show();
                 return;
             }
           } else {
             Toast toast4 = Toast.makeText(Ft_Buy1Activity.this.getApplication(), Ft_Buy1Activity.this.getString(R.string.ft_netungelivable), 1);
             toast4.setGravity(17, 0, 0);
             toast4.show();
           }
           break;
       }
     }
   };
   private TextView textbalance;
   private TextView textpoints;
   private TextView textview_Acount;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
     requestWindowFeature(1);
     setContentView(R.layout.ft_buy1);
     intilUIComponent();
   }

   private void intilUIComponent() {
     this.textpoints = (TextView) findViewById(R.id.Textpoint);
     this.textbalance = (TextView) findViewById(R.id.Textbalance);
     this.textview_Acount = (TextView) findViewById(R.id.Textcount);
     this.chongZhiButton = (Button) findViewById(R.id.zhuxiaoTextview);
     this.https = new Userhttp(getApplicationContext(), this.mHandler);
     this.viphttp = new Userhttp(getApplicationContext(), this.mHandler);
     Intent intent = getIntent();
     this.fromVipOrProduct = intent.getStringExtra("fromVipOrProduct");
     this.points = intent.getDoubleExtra("points", 0.0d);
     this.productGuid = intent.getStringExtra("productGuid");
     this.productName = intent.getStringExtra("productName");
     this.vipGuid = intent.getStringExtra("vipGuid");
     this.vipTitle = intent.getStringExtra("vipTitle");
     // The 5109 reply to this request fills textbalance once it arrives.
     this.https.postUserDetail(((TCBApp) getApplicationContext()).getToken());
     this.textpoints.setText(String.valueOf(getString(R.string.ft_gong_xu_zhi_fu)) + this.points + getString(R.string.ft_ge_mao_bi));
     this.textview_Acount.setText(String.valueOf(ShareTool.getLoginAccount(getApplication())) + getString(R.string.ft_ai_v_mao_zhang_hu));
   }

   @Override
   protected void onResume() {
     super.onResume();
     // Re-enabled here so a user coming back from login or the fail screen can pay again.
     this.chongZhiButton.setClickable(true);
   }

   @Override
   protected void onRestart() {
     super.onRestart();
     // The balance is fetched again whenever the activity restarts, so a change made on another
     // screen shows up.
     this.https.postUserDetail(((TCBApp) getApplicationContext()).getToken());
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
     super.onActivityResult(requestCode, resultCode, data);
     switch (requestCode) {
       // Request 10000 returning resultCode 0, which is RESULT_CANCELED, closes this screen; every
       // other result is ignored.
       case 10000:
         if (resultCode == 0) {
           finish();
           return;
         }
         return;
       default:
         return;
     }
   }

   public void left_click(View v) {
     // Writes 0 to the IsCloseOpenVip flag on every exit path, the same as back.
     ShareTool.setIsCloseOpenVip(getApplicationContext(), 0);
     finish();
     overridePendingTransition(R.anim.into_right, R.anim.into_left);
   }

   public void onBackPressed() {
     ShareTool.setIsCloseOpenVip(getApplicationContext(), 0);
     finish();
     overridePendingTransition(R.anim.into_right, R.anim.into_left);
   }

   public void chongzhi_click(View v) {
     // Disabled before the request so a second tap cannot start a duplicate buy; dismissDialog or
     // onResume enables it again. On the log-only paths it stays disabled until onResume.
     this.chongZhiButton.setClickable(false);
     if (this.fromVipOrProduct != null && this.fromVipOrProduct.equals("VIP")) {
       this.viphttp.postVipBuyStatus(((TCBApp) getApplicationContext()).getToken(), this.vipGuid, this.points, this.ipaddr);
       create_dialog();
     } else if (this.fromVipOrProduct != null && this.fromVipOrProduct.equals("PRO")) {
       // A product buy also sends the stored password, the player's DRM id and type, and the
       // publish id.
       this.https.postBuy(((TCBApp) getApplicationContext()).getToken(), this.productGuid, ShareTool.getPwd(getApplication()), SelneRiaPlayer.getDeviceInfo().getDeviceDRMId(), SelneRiaPlayer.getDeviceInfo().getDrmType(), this.ipaddr, PublishIdTool.getPublishId(getApplicationContext()));
       create_dialog();
     } else if (this.fromVipOrProduct == null) {
       LogUtil.logI("fromVipOrProduct==null");
     } else {
       LogUtil.logI("fromVipOrProduct==" + this.fromVipOrProduct);
     }
   }

   private void dismissDialog() {
     // The button is re-enabled even when no dialog is showing, for example after the user has
     // cancelled it.
     this.chongZhiButton.setClickable(true);
     if (this.mprogress != null && this.mprogress.isShowing()) {
       this.mprogress.dismiss();
       // Cleared so the next create_dialog builds a new dialog.
       this.mprogress = null;
     }
   }

   public void create_dialog() {
     // While a dialog is held, a second call does nothing, so there is at most one at a time.
     if (this.mprogress == null) {
       this.mprogress = CustomProgressDialog2.createDialog(this);
       this.mprogress.setCancelable(true);
       // Cancelling clears the field, so a later reply's dismissDialog finds null and only
       // re-enables the button.
       this.mprogress.setOnCancelListener(new DialogInterface.OnCancelListener() {

         public void onCancel(DialogInterface dialog) {
           Ft_Buy1Activity.this.mprogress = null;
         }
       });
       this.mprogress.setMessage(getString(R.string.ft_pay_loading));
       // A failure to show the dialog is printed rather than thrown, so the buy request already
       // posted goes on.
       try {
         this.mprogress.show();
       } catch (Exception e) {
         e.printStackTrace();
       }
     }
   }
 }
