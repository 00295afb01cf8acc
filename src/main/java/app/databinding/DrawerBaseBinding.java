/*
 * Abstract base that receives the 58 views of a drawer screen layout in a fixed parameter order
 * and keeps 26 of them in public final fields under role-based names. BookingOptionsBinding casts
 * its mapped array into this constructor, so the parameter order here must match its argument list
 * exactly.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

public abstract class DrawerBaseBinding extends ViewDataBinding {
	/**
	 * Each field is filled once in the constructor and holds null if the subclass layout lacks
	 * that view.
	 */
	public final DrawerLayout drawerLayout;
	public final TextView titleText;
	public final ImageView backImage;
	public final LinearLayout sectionLayout;
	public final LinearLayout summaryLayout;
	public final LinearLayout listLayout;
	public final CheckBox checkBox;
	public final ImageView cartImage;
	public final ImageView menuImage;
	public final ConstraintLayout contentLayout;
	public final RelativeLayout headerLayout;
	public final RelativeLayout footerLayout;
	public final RelativeLayout bottomLayout;
	public final LinearLayout infoLayout;
	public final TextView priceText;
	public final CheckBox confirmCheckBox;
	public final ConstraintLayout totalLayout;
	public final TextView labelText;
	public final TextView valueText;
	public final TextView currencyText;
	public final TextView amountText;
	public final TextView noteText;
	public final TextView subtitleText;
	public final TextView detailText;
	public final TextView totalText;
	public final TextView footerText;

	/**
	 * Parameters are positional, and many neighbours are TextViews or ConstraintLayouts, so a
	 * subclass can swap two of the same type without a compile error.
	 */
	public DrawerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
			Button buttonConfirm, FrameLayout contentFrame, DrawerLayout drawerLayout, TextView firstmsginsurance, ImageView imageView12, ImageView imgCart, ImageView imgInsurance, ImageView imghickup, ImageView imgprogressbar, ConstraintLayout insHeader,
			ConstraintLayout insPurchasedLayout, CheckBox insuranceCheckBox, ConstraintLayout lables, ConstraintLayout lables1,
			LinearLayout llInsuranceMsgs1, LinearLayout llInsuranceNoteTxt, LinearLayout llParent, LinearLayout llSMSMsgs1,
			LinearLayout mainLayout, FrameLayout llcartlayout, View loginLayout, RelativeLayout menuLayout, ListView menuListView, LinearLayout rlFlightAgreement,
			RelativeLayout rlHeader, LinearLayout rlInsurance, RelativeLayout rlInsuranceDetails, RelativeLayout rlInsuranceHeader,
			RelativeLayout rlSMSDetails, RelativeLayout rlSMSHeader, ConstraintLayout rlSMSItin, LinearLayout rlSMSItinerary, LinearLayout rlTitle,
			ScrollView scrollView, ConstraintLayout seatContainer, ConstraintLayout seatContainer1, LinearLayout secondMsgContainer,
			TextView secondmsginsurance, CheckBox smsCheckBox, ConstraintLayout smsHeader, ConstraintLayout smsPurchasedLayout, TextView textcartcounts,
			TextView txtAddonsNote, TextView txtInsLbl, TextView txtInsurance, TextView txtInsuranceChargeHeader,
			TextView txtInsuranceCurrencyHeader, TextView txtMessage, TextView txtPurchaseLbl, TextView txtPurchaseLblSMS,
			TextView txtSMSChargeHeader, TextView txtSMSCurHeader, TextView txtSMSLbl, TextView txtSmsItinerary,
			TextView txtThankMessage, TextView txtTitle, TextView txtVersionName, TextView txttxtInsuranceMsgNo) {
		super(_bindingComponent, _root, _localFieldCount);
		this.drawerLayout = drawerLayout;
		// Field names describe a role, not the parameter that fills them. titleText holds the
		// firstmsginsurance view and backImage the imageView12 view.
		this.titleText = firstmsginsurance;
		this.backImage = imageView12;
		this.cartImage = imgCart;
		// menuImage takes the imghickup argument, which BookingOptionsBinding fills from slot 13,
		// the R.id.imgMenu view.
		this.menuImage = imghickup;
		this.contentLayout = insPurchasedLayout;
		this.checkBox = insuranceCheckBox;
		this.sectionLayout = llParent;
		// summaryLayout and listLayout hold the mainLayout and rlFlightAgreement arguments, for
		// which BookingOptionsBinding passes its tag-mapped slots 2 and 1.
		this.summaryLayout = mainLayout;
		this.listLayout = rlFlightAgreement;
		this.headerLayout = rlInsuranceDetails;
		this.footerLayout = rlSMSDetails;
		this.bottomLayout = rlSMSHeader;
		this.infoLayout = rlSMSItinerary;
		this.priceText = secondmsginsurance;
		this.confirmCheckBox = smsCheckBox;
		this.totalLayout = smsPurchasedLayout;
		this.labelText = textcartcounts;
		this.valueText = txtAddonsNote;
		// currencyText takes the txtInsuranceChargeHeader argument and amountText the
		// txtInsuranceCurrencyHeader argument, so check this mapping before relying on a field's
		// name.
		this.currencyText = txtInsuranceChargeHeader;
		this.amountText = txtInsuranceCurrencyHeader;
		this.noteText = txtMessage;
		this.subtitleText = txtSMSChargeHeader;
		this.detailText = txtSMSCurHeader;
		this.totalText = txtThankMessage;
		this.footerText = txttxtInsuranceMsgNo;

	}
}
