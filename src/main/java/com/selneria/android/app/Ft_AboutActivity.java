/*
 * Shows an about screen whose version label is a string resource followed by
 * UtilsMethods.getVersionDetials. It also handles three buttons: one dials a fixed number, one
 * checks for an update, and one toggles the sliding menu held by Ft_HomeActivityGroup.instance.
 * The back key works with that same shared menu, and firstime carries the time of the last exit
 * warning from one back press to the next.
 */
package com.selneria.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tcb.smit.utils.TCBApp;

import com.frame.httpclient.HttpTool;
import com.selneria.android.util.UpgradeBean;
import com.vellatro.android.selneria.util.UtilsMethods;

 @SuppressLint("HandlerLeak")
 public class Ft_AboutActivity extends Activity {
   UpgradeBean upgradeBean;
   /**
    * Starts at 0, so the first back press while the menu shows always gives a difference far above
    * 3000 and only warns.
    */
   private long firstime = 0;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     // It must be requested before setContentView, or the platform throws.
     requestWindowFeature(Window.FEATURE_NO_TITLE);
     setContentView(R.layout.ft_aboutlayout);
     // Must exist before checkupdate_click can run, which is why onCreate builds it.
     this.upgradeBean = new UpgradeBean(this);
     initialComponent();
   }

   private void initialComponent() {
     TextView tv = (TextView) findViewById(R.id.ft_version_name);
     tv.setText(getResources().getString(R.string.smit_version_tmp_me) + UtilsMethods.getVersionDetials(this));
   }

   public void dial_click(View v) {
     Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
     startActivity(intent);
   }

   public void checkupdate_click(View v) {
     // The upgrade check runs only with a network; otherwise a long toast is shown at the screen
     // centre.
     if (HttpTool.checkNetwork(this)) {
       this.upgradeBean.checkUpgrade();
       return;
     }
     Toast toast = Toast.makeText(this, R.string.ft_nonet, Toast.LENGTH_LONG);
     toast.setGravity(Gravity.CENTER, 0, 0);
     toast.show();
   }

   public void menu_click(View v) {
     // Depends on Ft_HomeActivityGroup.instance being set, since the menu lives there and not in
     // this activity.
     Ft_HomeActivityGroup.instance.slidingMenu.toggle();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
     // If the sliding menu is hidden, back opens it. Once it is showing, two
     // presses within 3000 ms exit the app.
     if (keyCode == KeyEvent.KEYCODE_BACK) {
       if (!Ft_HomeActivityGroup.instance.slidingMenu.isMenuShowing()) {
         Ft_HomeActivityGroup.instance.slidingMenu.toggle();
       } else {
         long secondtime = System.currentTimeMillis();
         // Example: a warning at t=10000 stores 10000; a press at 12500 differs by 2500 and exits,
         // while one at 14000 differs by 4000 and warns again, resetting firstime.
         if (secondtime - this.firstime > 3000) {
           Toast.makeText(this, R.string.ft_ivmallout, Toast.LENGTH_SHORT).show();
           this.firstime = System.currentTimeMillis();
         } else {
           TCBApp app = (TCBApp) getApplicationContext();
           app.unBindAndSystemExit();
           finish();
         }
       }
     }
     // Returns false for every key, and super.onKeyDown is never called, so the default back
     // handling of Activity does not run here.
     return false;
   }
 }
