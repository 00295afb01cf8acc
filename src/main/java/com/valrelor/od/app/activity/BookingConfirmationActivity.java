package com.valrelor.od.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrelor.od.app.R;

import app.cart.DataService;
import app.listeners2.BookingConfirmationClickListener;

/**
 * Shown after a successful payment: the booking reference; Done offers sign-up to a guest and
 * goes back to the landing screen.
 */
public class BookingConfirmationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_confirmation);
        if (DataService.getInstance().order != null) {
            ((TextView) findViewById(R.id.txtPnr)).setText(DataService.getInstance().order.getOrderNo());
        }
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(BookingConfirmationActivity.this);
                dialog.setContentView(R.layout.alertdialoglayout);
                ((TextView) dialog.findViewById(R.id.txtMsg)).setText(R.string.lbl_signup_offer);
                dialog.findViewById(R.id.btnYes).setOnClickListener(new BookingConfirmationClickListener(BookingConfirmationActivity.this, true, dialog));
                dialog.findViewById(R.id.txtCancel).setOnClickListener(new BookingConfirmationClickListener(BookingConfirmationActivity.this, false, dialog));
                dialog.show();
            }
        });
    }
}
