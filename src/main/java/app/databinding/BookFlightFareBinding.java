/*
 * Builds the binding for a screen whose root is a DrawerLayout. It maps 37 view ids to slots 2–38,
 * lets mapBindings fill a 39-slot array, and casts every slot into the TravellerCache constructor.
 * After that it clears two tags, registers itself on the root and sets a nonzero dirty flag before
 * requesting a rebind; executeBindings then just zeroes the flag. No observable fields are
 * tracked, so onFieldChange always returns false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valrelor.od.app.R;

public class BookFlightFareBinding extends TravellerCache {
	public static final SparseIntArray viewIds = new SparseIntArray();
	/**
	 * Starts at -1 so every bit reads dirty. The constructor narrows it to 1, executeBindings
	 * clears it to 0, and hasPendingBindings reports true for any nonzero value.
	 */
	public long dirtyFlags = -1L;

	static {
		viewIds.put(R.id.loginLayout, 2);
		viewIds.put(R.id.llbookflighthedaer, 3);
		viewIds.put(R.id.llbookflighttab, 4);
		viewIds.put(R.id.lltopcorner, 5);
		viewIds.put(R.id.llbookflightheader, 6);
		viewIds.put(R.id.imgBack, 7);
		viewIds.put(R.id.llheadertext, 8);
		viewIds.put(R.id.txttitle, 9);
		viewIds.put(R.id.imgmenu, 10);
		viewIds.put(R.id.mainScrollView, 11);
		viewIds.put(R.id.layoutParent, 12);
		viewIds.put(R.id.constraintLayout1, 13);
		viewIds.put(R.id.txtTitleCurrentFare, 14);
		viewIds.put(R.id.imgCurrentFare, 15);
		viewIds.put(R.id.llContainerCurrentFare, 16);
		viewIds.put(R.id.borderView1, 17);
		viewIds.put(R.id.layoutCurrentTaxes, 18);
		viewIds.put(R.id.current_taxes_and_fees, 19);
		viewIds.put(R.id.current_taxes_and_fees_currency, 20);
		viewIds.put(R.id.current_taxes_and_fees_amount, 21);
		viewIds.put(R.id.constraintLayout2, 22);
		viewIds.put(R.id.txtTitlePreviousFare, 23);
		viewIds.put(R.id.imgPreviousFare, 24);
		viewIds.put(R.id.llContainerPreviousFare, 25);
		viewIds.put(R.id.borderView2, 26);
		viewIds.put(R.id.layoutPreviousTaxes, 27);
		viewIds.put(R.id.previous_taxes_and_fees, 28);
		viewIds.put(R.id.previous_taxes_and_fees_currency, 29);
		viewIds.put(R.id.previous_taxes_and_fees_amount, 30);
		viewIds.put(R.id.layoutTotalPayable, 31);
		viewIds.put(R.id.total_payable, 32);
		viewIds.put(R.id.layoutTotalAmount, 33);
		viewIds.put(R.id.txtcurrency, 34);
		viewIds.put(R.id.txtprice, 35);
		viewIds.put(R.id.menu_layout, 36);
		viewIds.put(R.id.menu_list_view, 37);
		viewIds.put(R.id.txtVersionName, 38);
	}

	public BookFlightFareBinding(DataBindingComponent bindingComponent, View root) {
		// Slots 0 and 1 have no entry in viewIds and are filled from the layout's own binding
		// tags. That makes the array size 39, one more than the highest id slot.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 39, null, viewIds));
	}

	private BookFlightFareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Every slot 0–38 is passed exactly once, in the order of the superclass parameters rather
		// than slot order. For example, R.id.imgBack maps to 7, so bindings[7] is cast to
		// ImageView as the ninth view argument. A view of another type throws ClassCastException
		// here, while a slot left null casts without error.
		super(bindingComponent, root, 0, (View) bindings[17], (View) bindings[26], (ConstraintLayout) bindings[13], (ConstraintLayout) bindings[22], (TextView) bindings[19], (TextView) bindings[21], (TextView) bindings[20], (DrawerLayout) bindings[0], (ImageView) bindings[7], (ImageView) bindings[15], (ImageView) bindings[24], (ImageView) bindings[10], (ConstraintLayout) bindings[18], (ConstraintLayout) bindings[12], (ConstraintLayout) bindings[27], (ConstraintLayout) bindings[33], (ConstraintLayout) bindings[31], (ConstraintLayout) bindings[16], (ConstraintLayout) bindings[25], (LinearLayout) bindings[1], (RelativeLayout) bindings[6], (RelativeLayout) bindings[3], (LinearLayout) bindings[4], (LinearLayout) bindings[8], (LinearLayout) bindings[5], (View) bindings[2], (NestedScrollView) bindings[11], (RelativeLayout) bindings[36], (ListView) bindings[37], (TextView) bindings[28], (TextView) bindings[30], (TextView) bindings[29], (TextView) bindings[32], (TextView) bindings[14], (TextView) bindings[23], (TextView) bindings[38], (TextView) bindings[34], (TextView) bindings[35], (TextView) bindings[9]);
		this.rootLayout.setTag(null);
		this.contentLayout.setTag(null);

		// Registering under the dataBinding key lets DataBindingUtil.getBinding(root) return this
		// instance.
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		synchronized (this) {
			dirtyFlags = 1L;
		}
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
