/*
 * Builds the DrawerBaseBinding for a screen whose root is a DrawerLayout. It maps 55 view ids to
 * slots 3–57, mapBindings fills a 58-slot array, and the constructor casts each slot to its widget
 * type for the superclass. It then clears the tags on the three slots without ids, stores itself
 * on the root view and sets a dirty flag before requesting a rebind, after which executeBindings
 * only resets the flag. With a local field count of 0 nothing is observed, and onFieldChange never
 * reports a change.
 */
package app.databinding;

import android.util.SparseIntArray;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valrelor.od.app.R;

public class BookingOptionsBinding extends DrawerBaseBinding {
	/**
	 * Keyed by layout view id, valued by array slot. For example, R.id.txtMessage maps to 23, and
	 * bindings[23] reaches DrawerBaseBinding as txtMessage, which it stores in noteText.
	 */
	public static final SparseIntArray viewIds = new SparseIntArray();
	public long dirtyFlags = -1L;

	static {
		viewIds.put(R.id.loginLayout, 3);
		viewIds.put(R.id.content_frame, 4);
		viewIds.put(R.id.llParent, 5);
		viewIds.put(R.id.rlHeader, 6);
		viewIds.put(R.id.rlTitle, 7);
		viewIds.put(R.id.imgBack, 8);
		viewIds.put(R.id.txtTitle, 9);
		viewIds.put(R.id.llcartlayout, 10);
		viewIds.put(R.id.imgCart, 11);
		viewIds.put(R.id.textcartcounts, 12);
		viewIds.put(R.id.imgMenu, 13);
		viewIds.put(R.id.scrollView, 14);
		viewIds.put(R.id.rlSMSDetails, 15);
		viewIds.put(R.id.rlSMSHeader, 16);
		viewIds.put(R.id.imgSMS, 17);
		viewIds.put(R.id.txtSmsItinerary, 18);
		viewIds.put(R.id.txtSMSCurHeader, 19);
		viewIds.put(R.id.txtSMSChargeHeader, 20);
		viewIds.put(R.id.rlSMSItinerary, 21);
		viewIds.put(R.id.llSMSMsgs1, 22);
		viewIds.put(R.id.txtMessage, 23);
		viewIds.put(R.id.rlSMSItin, 24);
		viewIds.put(R.id.txtThankMessage, 25);
		viewIds.put(R.id.smsCheckBox, 26);
		viewIds.put(R.id.smsPurchasedLayout, 27);
		viewIds.put(R.id.smsHeader, 28);
		viewIds.put(R.id.txtSMSLbl, 29);
		viewIds.put(R.id.seatContainer1, 30);
		viewIds.put(R.id.lables1, 31);
		viewIds.put(R.id.txtPurchaseLblSMS, 32);
		viewIds.put(R.id.rlInsuranceDetails, 33);
		viewIds.put(R.id.rlInsuranceHeader, 34);
		viewIds.put(R.id.imgInsurance, 35);
		viewIds.put(R.id.txtInsurance, 36);
		viewIds.put(R.id.txtInsuranceCurrencyHeader, 37);
		viewIds.put(R.id.txtInsuranceChargeHeader, 38);
		viewIds.put(R.id.rlInsurance, 39);
		viewIds.put(R.id.llInsuranceMsgs1, 40);
		viewIds.put(R.id.firstmsginsurance, 41);
		viewIds.put(R.id.txttxtInsuranceMsgNo, 42);
		viewIds.put(R.id.insuranceCheckBox, 43);
		viewIds.put(R.id.second_msg_container, 44);
		viewIds.put(R.id.secondmsginsurance, 45);
		viewIds.put(R.id.llInsuranceNoteTxt, 46);
		viewIds.put(R.id.txtAddonsNote, 47);
		viewIds.put(R.id.insPurchasedLayout, 48);
		viewIds.put(R.id.insHeader, 49);
		viewIds.put(R.id.txtInsLbl, 50);
		viewIds.put(R.id.seatContainer, 51);
		viewIds.put(R.id.lables, 52);
		viewIds.put(R.id.txtPurchaseLbl, 53);
		viewIds.put(R.id.buttonConfirm, 54);
		viewIds.put(R.id.menu_layout, 55);
		viewIds.put(R.id.menu_list_view, 56);
		viewIds.put(R.id.txtVersionName, 57);
	}

	public BookingOptionsBinding(DataBindingComponent bindingComponent, View root) {
		// 58 is the highest slot plus one. Slots 0, 1 and 2 are absent from viewIds and are filled
		// from the layout's binding tags.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 58, null, viewIds));
	}

	private BookingOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow DrawerBaseBinding's parameter order, not slot order, and each of the 58
		// slots appears exactly once. Slot 0 goes to drawerLayout, slot 2 to mainLayout (kept as
		// summaryLayout) and slot 1 to rlFlightAgreement (kept as listLayout). A cast to the wrong
		// widget type fails with ClassCastException during construction.
		super(bindingComponent, root, 0, (Button) bindings[54], (FrameLayout) bindings[4], (DrawerLayout) bindings[0], (TextView) bindings[41], (ImageView) bindings[8], (ImageView) bindings[11], (ImageView) bindings[35], (ImageView) bindings[13], (ImageView) bindings[17], (ConstraintLayout) bindings[49], (ConstraintLayout) bindings[48], (CheckBox) bindings[43], (ConstraintLayout) bindings[52], (ConstraintLayout) bindings[31], (LinearLayout) bindings[40], (LinearLayout) bindings[46], (LinearLayout) bindings[5], (LinearLayout) bindings[22], (LinearLayout) bindings[2], (FrameLayout) bindings[10], (View) bindings[3], (RelativeLayout) bindings[55], (ListView) bindings[56], (LinearLayout) bindings[1], (RelativeLayout) bindings[6], (LinearLayout) bindings[39], (RelativeLayout) bindings[33], (RelativeLayout) bindings[34], (RelativeLayout) bindings[15], (RelativeLayout) bindings[16], (ConstraintLayout) bindings[24], (LinearLayout) bindings[21], (LinearLayout) bindings[7], (ScrollView) bindings[14], (ConstraintLayout) bindings[51], (ConstraintLayout) bindings[30], (LinearLayout) bindings[44], (TextView) bindings[45], (CheckBox) bindings[26], (ConstraintLayout) bindings[28], (ConstraintLayout) bindings[27], (TextView) bindings[12], (TextView) bindings[47], (TextView) bindings[50], (TextView) bindings[36], (TextView) bindings[38], (TextView) bindings[37], (TextView) bindings[23], (TextView) bindings[53], (TextView) bindings[32], (TextView) bindings[20], (TextView) bindings[19], (TextView) bindings[29], (TextView) bindings[18], (TextView) bindings[25], (TextView) bindings[9], (TextView) bindings[57], (TextView) bindings[42]);
		// These three views are the slots placed by tag rather than by id. Their tags are cleared
		// only after the superclass has stored them.
		this.drawerLayout.setTag(null);
		this.summaryLayout.setTag(null);
		this.listLayout.setTag(null);

		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		synchronized (this) {
			// Any nonzero value makes hasPendingBindings return true until the queued rebind runs
			// executeBindings.
			dirtyFlags = 2L;
		}
		// requestRebind schedules executeBindings rather than running it here, so the flag stays
		// set until then.
		requestRebind();
	}

	@Override public void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0x0L;
		}
	}
	@Override public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}
	@Override public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
