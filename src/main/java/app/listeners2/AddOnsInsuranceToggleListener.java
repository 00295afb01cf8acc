/*
 * Reacts to the insurance add-on switch on the add-ons screen. Checking it adds one insurance
 * product to the cart, notifies the activity, sets the static insuranceSelected flag, shows a
 * message with a bold start and reveals the summary and details views. Unchecking it removes one
 * from the cart and resets the shown price to zero. It also clears the flag, records the first
 * cart item whose SKU contains "AC-INS" as removed, notifies the activity and hides those views.
 * Both branches end by refreshing the add-ons.
 */
package app.listeners2;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CompoundButton;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.AddOnsActivity;
import com.valrelor.od.app.activity.TravelInsuranceActivity;

import app.boarding.AmountFormatter;
import app.cart.CartManager;
import app.cart.DataService;
import app.helpers.AppHelpers;

public class AddOnsInsuranceToggleListener implements CompoundButton.OnCheckedChangeListener {

	public final AddOnsActivity activity;

	public AddOnsInsuranceToggleListener(final AddOnsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		if(isChecked) {
			CartManager.getInstance().incrementCount(activity.insuranceProduct);
			activity.onInsuranceAdded();
			TravelInsuranceActivity.insuranceSelected = true;
			final SpannableStringBuilder htmlRes = new SpannableStringBuilder(activity.getResources().getString(R.string.lbl_insurance_msg_yesadd));
			// Bolds the first three characters of the message, covering indices 0 to 3 with the
			// end index exclusive.
			AppHelpers.setStyleSpan(Typeface.BOLD,htmlRes, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			activity.insuranceMessageView.setText(htmlRes);
			AddOnsActivity.insuranceSummaryView.setVisibility(View.VISIBLE);
			activity.insuranceDetailsView.setVisibility(View.VISIBLE);
			activity.refreshAddOns();
		}
		else {
			CartManager.getInstance().decrementCount(activity.insuranceProduct);
			try
			{
				// Formats zero in the currency of the first product's country. Any exception here,
				// such as an empty or null product list, falls back to the literal "0.00".
				AddOnsActivity.insurancePriceView.setText("" + AmountFormatter.getInstance().formatAmount(0L, DataService.getInstance().productList[0].getPrice().getCountryID()));
			}
			catch (Exception e)
			{
				AddOnsActivity.insurancePriceView.setText("0.00");
			}
			TravelInsuranceActivity.insuranceSelected = false;
			if(DataService.getInstance().cartList!=null) {
				// Only the first matching cart entry is added to removedItems, because the loop
				// breaks after it. If cartList is null, nothing is recorded.
				for (int i = 0; i < DataService.getInstance().cartList.size(); i++) {
					if (AppHelpers.skuContains(DataService.getInstance().cartList.get(i), "AC-INS")) {
						activity.removedItems.add(DataService.getInstance().cartList.get(i));
						break;
					}
				}
			}
			final boolean ins = TravelInsuranceActivity.insuranceSelected;
			activity.onInsuranceRemoved();

			AddOnsActivity.insuranceSummaryView.setVisibility(View.GONE);
			activity.insuranceDetailsView.setVisibility(View.GONE);
			// The refresh runs last in each branch, after the cart count, the static flag and view
			// visibility have been updated.
			activity.refreshAddOns();
		}
	}
}
