package com.valrelor.od.app.activity.myBooking;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.valrelor.od.app.R;

import app.boarding.AmountFormatter;
import app.cart.DataService;
import app.databinding.CartBinding;

/**
 * Fare summary of the add-ons bought for a retrieved booking (opened from the cart when not paying
 * by FPX): one row per cart item with its price, and the add-ons total.
 */
public class FareSummaryMYBActivity extends FragmentActivity implements View.OnClickListener {

    public CartBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fare_summary);
        long total = 0;
        PriceInfo price = null;
        cyraZoCartItem[] items = DataService.getInstance().getCartItems();
        if (items != null) {
            for (cyraZoCartItem item : items) {
                price = item.getProduct().getPrice();
                total += price.getAmount() * item.getQuantity();
                TextView row = new TextView(this);
                row.setText(nameOf(item.getProduct().getSKU()) + " X " + item.getQuantity() + "  "
                        + AmountFormatter.getInstance().formatPrice(price.getAmount() * item.getQuantity(), price.getCountryID()));
                binding.contentLayout.addView(row);
            }
        }
        if (price != null) {
            binding.titleText.setText(price.getCurrency());
            binding.headerText.setText(price.getCurrency());
            binding.subtitleText.setText(AmountFormatter.getInstance().formatPrice(total, price.getCountryID()));
            binding.footerText.setText(AmountFormatter.getInstance().formatPrice(total, price.getCountryID()));
        }
        binding.menuButton.setOnClickListener(this);
    }

    /** An add-on's name as the booking's fare summary (FareSummaryMBActivity) gives it by its SKU. */
    private String nameOf(String sku) {
        String[] tags = {"AC-INS", "AC-COO", "AC-NOR", "AC-BAG", "AC-SMS", "AC-COM", "AC-MEA", "AC-SNA"};
        int[] names = {R.string.travelinsurance, R.string.seat, R.string.seat, R.string.baggage, R.string.sms, R.string.comfort_kit, R.string.paid_meals, R.string.paid_snacks};
        for (int i = 0; i < tags.length; i++) if (sku.contains(tags[i])) return getString(names[i]);
        return sku;
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
