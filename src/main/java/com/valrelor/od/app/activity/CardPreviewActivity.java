package com.valrelor.od.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.valrelor.od.app.R;

import app.cart.DataService;

/** Shows the stored card at the "selectedCard" index of the profile's card list. */
public class CardPreviewActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_preview);
        mPointStoredCardInfo card = DataService.getInstance().paymentCards.get(getIntent().getIntExtra("selectedCard", 0));
        ((TextView) findViewById(R.id.txtCardName)).setText(card.getCardNumberMask());
        ((TextView) findViewById(R.id.txtCardExpiry)).setText(card.getExpiry());
    }
}
