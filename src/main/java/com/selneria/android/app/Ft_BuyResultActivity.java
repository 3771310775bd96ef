/*
 * Shows the result of a purchase, taking the consumed points and the remaining balance from the
 * launching intent, each 0.0 when absent. Leaving by the left button or by back writes the
 * IsCloseOpenVip flag (1 when the "from" extra is 1, otherwise 0) and then finishes with a slide
 * animation. Ft_Buy1Activity starts this screen with its own incoming intent, so "from" is
 * whatever the screen that opened the purchase put there.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.frame.share.ShareTool;
import com.json.product.ProductInfoData;

 public class Ft_BuyResultActivity extends Activity {
   Button back_button;
   double balance;
   TextView balance_view;
   double points;
   TextView points_text;
   String productName;
   private TextView successbuy;
   /**
    * 0 when the extra is absent, which leads to the flag being written as 0 on exit.
    */
   private int from = 0;
   ProductInfoData pdinfo = new ProductInfoData();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     setContentView(R.layout.ft_buy_result);
     Intent intent = getIntent();
     this.balance = intent.getDoubleExtra("balance", 0.0d);
     this.points = intent.getDoubleExtra("points", 0.0d);
     this.from = intent.getIntExtra("from", 0);
     this.productName = intent.getStringExtra("productName");
     this.successbuy = (TextView) findViewById(R.id.resultTextview);
     this.points_text = (TextView) findViewById(R.id.moneyTextview);
     this.balance_view = (TextView) findViewById(R.id.yueTextview);
     // String.valueOf on a double always prints a decimal point, so 10 shows as "10.0" and 12.5 as
     // "12.5".
     this.balance_view.setText(String.valueOf(getString(R.string.ft_account_yue)) + String.valueOf(this.balance) + getString(R.string.ft_mao_bi));
     this.points_text.setText(String.valueOf(getString(R.string.ft_xiaofeile)) + String.valueOf(this.points) + getString(R.string.ft_mao_bi));
   }

   public void left_click(View v) {
     // Only from == 1 writes 1; every other value, including the default 0, writes 0.
     if (this.from == 1) {
       ShareTool.setIsCloseOpenVip(getApplicationContext(), 1);
     } else {
       ShareTool.setIsCloseOpenVip(getApplicationContext(), 0);
     }
     finish();
     overridePendingTransition(R.anim.into_right, R.anim.into_left);
   }

   public void onBackPressed() {
     if (this.from == 1) {
       ShareTool.setIsCloseOpenVip(getApplicationContext(), 1);
     } else {
       ShareTool.setIsCloseOpenVip(getApplicationContext(), 0);
     }
     finish();
     overridePendingTransition(R.anim.into_right, R.anim.into_left);
   }
 }
