/*
 * Shows the bank list as a dialog-sized window and lets the user commit or cancel a bank choice
 * for the payment screen. The list is filled from the payment methods held by the DataService
 * singleton. Two values are kept in step: DataService.selectedBankPosition is the pending pick,
 * and PaymentScreenActivity.selectedBankIndex is the committed one. The select button copies
 * pending to committed, and the close icon copies committed back to pending.
 */
package com.valrelor.od.app.activity.fpxPayment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.PaymentScreenActivity;

import app.cart.DataService;
import g.i.a.a.b.bankselect.BankItemClickListener;
import g.i.a.a.b.bankselect.BankListAdapter2;

public class SelectBankActivity extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The Android window throws if a feature is requested after content has been added, so this
    // must come before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_select_bank);

    // Only on API 26 does the system choose the orientation; every other level is locked to
    // portrait.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);

    int width = dm.widthPixels;
    int height = dm.heightPixels;


    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    // Copying the current attributes first means setAttributes below changes only width and
    // height, keeping the window's other flags and gravity.
    params.copyFrom(getWindow().getAttributes());

    // Example: a 1080x1920 display gives Math.round(864.0f) = 864 wide and Math.round(1536.0f) =
    // 1536 high.
    int dialogWindowWidth = Math.round(width * 0.8f);
    // Set dialog height equal to screen height 80%
    int dialogWindowHeight = Math.round(height * 0.8f);

    params.width = dialogWindowWidth;
    params.height = dialogWindowHeight;

    getWindow().setAttributes(params);

    ListView listView = findViewById(R.id.list_item);
    Button selectBtn = findViewById(R.id.btnSelect);
    ImageView closeImg = findViewById(R.id.imgClose);

    // An exception while building the adapter is only printed, so the list stays empty while both
    // buttons keep working.
    try {
      BankListAdapter2 adapter = new BankListAdapter2(this,
        R.layout.bank_data_item, DataService.getInstance().paymentMethods);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(new BankItemClickListener(this));
    } catch (Exception e) {
      e.printStackTrace();
    }

    selectBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Commits the choice that the list click listener stored in the shared selectedBankPosition.
        PaymentScreenActivity.selectedBankIndex = DataService.getInstance().selectedBankPosition;
        finish();
      }
    });

    closeImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Rolls selectedBankPosition back to the last committed bank, so a cancelled pick does not leak to
        // the payment screen.
        DataService.getInstance().selectedBankPosition = PaymentScreenActivity.selectedBankIndex;
        finish();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
