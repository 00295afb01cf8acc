/*
 * Concrete binding for the booking-details layout. It locates all its views in one mapBindings
 * pass, passes them to BookingDetailsBaseBinding, and tags the root with itself under the
 * library's dataBinding key. It declares no variables and observes no fields. executeBindings
 * therefore only clears the dirty flags and never changes a view; view contents are not set
 * through this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valrelor.od.app.R;

public class BookingDetailsBinding extends BookingDetailsBaseBinding {
  /**
   * Maps each view id in the layout to its slot in the bindings array. Each value must stay below
   * the 51 passed to mapBindings, or the array write fails. Slot 0 is absent because the root
   * ScrollView is matched by its tag instead.
   */
  public static final SparseIntArray viewIdMap;

  /**
   * Starts at -1 (all bits set), but the constructor body overwrites it with 0x2 before it
   * returns.
   */
  public long dirtyFlags = -1L;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.llContainer, 1);
    viewIdMap.put(R.id.rlTitle, 2);
    viewIdMap.put(R.id.lltopcorner, 3);
    viewIdMap.put(R.id.imgBack, 4);
    viewIdMap.put(R.id.txttitle, 5);
    viewIdMap.put(R.id.llsubTitle, 6);
    viewIdMap.put(R.id.imgConfirmIcon, 7);
    viewIdMap.put(R.id.txtSubHeader, 8);
    viewIdMap.put(R.id.txtSubHeaderPending, 9);
    viewIdMap.put(R.id.viewDepart, 10);
    viewIdMap.put(R.id.llTimer, 11);
    viewIdMap.put(R.id.txtTimer, 12);
    viewIdMap.put(R.id.txtTimerValue, 13);
    viewIdMap.put(R.id.rlBookingDetails, 14);
    viewIdMap.put(R.id.rlBookingHeader, 15);
    viewIdMap.put(R.id.txtBookingHeader, 16);
    viewIdMap.put(R.id.imgDropArrowBooking, 17);
    viewIdMap.put(R.id.rlBookingRef, 18);
    viewIdMap.put(R.id.txtBookingRef, 19);
    viewIdMap.put(R.id.txtBookingRefValue, 20);
    viewIdMap.put(R.id.rlFlightDetails, 21);
    viewIdMap.put(R.id.rlFlightHeader, 22);
    viewIdMap.put(R.id.txtFlightHeader, 23);
    viewIdMap.put(R.id.imgDropArrowFlight, 24);
    viewIdMap.put(R.id.llContainerFlight, 25);
    viewIdMap.put(R.id.rlPaxDetails, 26);
    viewIdMap.put(R.id.rlPaxHeader, 27);
    viewIdMap.put(R.id.txtPaxHeader, 28);
    viewIdMap.put(R.id.imgDropArrowPax, 29);
    viewIdMap.put(R.id.paxRecyclerView, 30);
    viewIdMap.put(R.id.rlAddonsDetails, 31);
    viewIdMap.put(R.id.rlAddonsHeader, 32);
    viewIdMap.put(R.id.txtAddonsHeader, 33);
    viewIdMap.put(R.id.lladdonsInsurace, 34);
    viewIdMap.put(R.id.txtInsurance, 35);
    viewIdMap.put(R.id.txtInsurancePrice, 36);
    viewIdMap.put(R.id.lladdonsSms, 37);
    viewIdMap.put(R.id.txtSms, 38);
    viewIdMap.put(R.id.txtSmsPrice, 39);
    viewIdMap.put(R.id.addonsJourneyRecyclerView, 40);
    viewIdMap.put(R.id.buttonLayout, 41);
    viewIdMap.put(R.id.txtTotal, 42);
    viewIdMap.put(R.id.imgUparrow, 43);
    viewIdMap.put(R.id.totalValue, 44);
    viewIdMap.put(R.id.currency, 45);
    viewIdMap.put(R.id.guideLine, 46);
    viewIdMap.put(R.id.llPay, 47);
    viewIdMap.put(R.id.btnPay, 48);
    viewIdMap.put(R.id.txtCurrency, 49);
    viewIdMap.put(R.id.txtPrice, 50);
  }

  public BookingDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 51 is the array size: slots 0 through 50, one per view in the map plus the root.
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 51, null, viewIdMap));
  }

  private BookingDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // The arguments are positional and must follow the base constructor's parameter order. Each
    // cast checks the view type at run time, so a slot holding a different widget than declared
    // throws ClassCastException here.
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[40]
        , (TextView) bindings[48]
        , (ConstraintLayout) bindings[41]
        , (TextView) bindings[45]
        , (View) bindings[46]
        , (ImageView) bindings[4]
        , (ImageView) bindings[7]
        , (ImageView) bindings[17]
        , (ImageView) bindings[24]
        , (ImageView) bindings[29]
        , (ImageView) bindings[43]
        , (LinearLayout) bindings[1]
        , (LinearLayout) bindings[25]
        , (ConstraintLayout) bindings[47]
        , (LinearLayout) bindings[11]
        , (LinearLayout) bindings[34]
        , (LinearLayout) bindings[37]
        , (LinearLayout) bindings[6]
        , (LinearLayout) bindings[3]
        , (ScrollView) bindings[0]
        , (RecyclerView) bindings[30]
        , (RelativeLayout) bindings[31]
        , (RelativeLayout) bindings[32]
        , (RelativeLayout) bindings[14]
        , (RelativeLayout) bindings[15]
        , (RelativeLayout) bindings[18]
        , (RelativeLayout) bindings[21]
        , (RelativeLayout) bindings[22]
        , (RelativeLayout) bindings[26]
        , (RelativeLayout) bindings[27]
        , (RelativeLayout) bindings[2]
        , (TextView) bindings[44]
        , (TextView) bindings[33]
        , (TextView) bindings[16]
        , (TextView) bindings[19]
        , (TextView) bindings[20]
        , (TextView) bindings[49]
        , (TextView) bindings[23]
        , (TextView) bindings[35]
        , (TextView) bindings[36]
        , (TextView) bindings[28]
        , (TextView) bindings[50]
        , (TextView) bindings[38]
        , (TextView) bindings[39]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[12]
        , (TextView) bindings[13]
        , (TextView) bindings[42]
        , (TextView) bindings[5]
        , (View) bindings[10]
        );
    // scrollView is slot 0, the root, so this removes the binding marker mapBindings used. The
    // next statement then stores this binding on the root under the dataBinding key.
    this.scrollView.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
        // Marks work as pending, so requestRebind schedules one executeBindings pass.
        // hasPendingBindings reports true until that pass runs.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero bit counts as pending. The read locks on the same monitor as the writes in
        // the constructor and executeBindings.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The base was given a local field count of 0, so no observed field exists whose change could
    // mark this binding dirty.
    return false;
  }

  @Override
  public void executeBindings() {
    // There is nothing to bind, so the pass just resets the flags. hasPendingBindings then returns
    // false until something sets them again.
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }
}
