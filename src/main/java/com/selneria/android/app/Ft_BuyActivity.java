/*
 * Collects a card number and passes it to Ft_ChongzhiResultActivity as the "cardno" extra, then
 * finishes. An empty field stops this with a short centred toast, 0 being Toast.LENGTH_SHORT and
 * 17 Gravity.CENTER. The left button and back both finish with the same slide animation.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class Ft_BuyActivity extends Activity {
  EditText diankaEditText;
  String productId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(R.layout.ft_buy);
    this.productId = getIntent().getStringExtra("productId");
    this.diankaEditText = (EditText) findViewById(R.id.diankaEditText);
  }

  public void left_click(View v) {
    finish();
    overridePendingTransition(R.anim.into_right, R.anim.into_left);
  }

  public void onBackPressed() {
    finish();
    overridePendingTransition(R.anim.into_right, R.anim.into_left);
  }

  public void buy_click(View v) {
    String cardno = this.diankaEditText.getText().toString();
    // Only an empty field is refused; spaces count as input.
    if (cardno.length() < 1) {
      Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.ft_printcard), 0);
      toast.setGravity(17, 0, 0);
      toast.show();
      return;
    }
    Intent intent = new Intent(this, Ft_ChongzhiResultActivity.class);
    intent.putExtra("cardno", cardno);
    startActivity(intent);
    finish();
    // This screen finishes before the animation is set, so the result screen replaces it rather
    // than stacking on top.
    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
  }
}
