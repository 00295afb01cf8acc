/*
 * Shows whether the current itinerary already holds an insurance product, as a "Purchased" or "Not
 * Purchased" label, and closes on the back icon. The status is read once from ItineraryHelper when
 * the screen is created.
 */
package com.valrelor.od.app.activity.myb;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelor.od.app.R;

import androidx.fragment.app.FragmentActivity;

import app.boarding.ItineraryHelper;

public class TravelInsuranceMYBActivity extends FragmentActivity {

  public boolean isPurchased = false;
  public TextView purchaseLabel;
  public ImageView backButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.travel_insurance_myb);

    purchaseLabel = findViewById(R.id.txtPurchaseLbl);
    backButton = findViewById(R.id.imgBack);

    // Checked only in onCreate, so the label does not change while the screen stays open.
    isPurchased = ItineraryHelper.INSTANCE.hasInsuranceProduct();
    if (isPurchased) {
      purchaseLabel.setText("Purchased");
    } else {
      purchaseLabel.setText("Not Purchased");
    }

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

  }
}
