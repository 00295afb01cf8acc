/*
 * Copies a BookingDisplayData's price, total, tax, fee, date, route, time, duration, cabin and
 * class strings into text views, and turns two boolean flags into view visibilities. The
 * constructor maps the root into 24 slots, passes them to FareDetailBaseBinding in its order,
 * keeps the root layout as a separate field, strips binding tags, registers on the root and
 * schedules a full pass. setFareDetail stores the model, marks bit 0 and requests a rebind.
 * executeBindings takes and clears the flags under a lock, reads every getter once, and then
 * writes all values to the views in one block.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.myb.booking.viewmodel.BookingDisplayData;

import com.valrelor.od.app.R;

public class ItineraryBookingBinding extends FareDetailBaseBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    /**
     * The root ConstraintLayout from slot 0, held here because the base class has no field for it.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // bit 0: fareDetail changed, bit 1: full rebind requested
    public long mDirtyFlags = -1L;

    static {
        // Id-to-slot table. Slots 0 to 11 hold the root and the eleven views whose contents this
        // binding sets; these are located through binding tags rather than ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mainLayout, 12);
        sViewsWithIds.put(R.id.headerLayout, 13);
        sViewsWithIds.put(R.id.rlItineraryTypeHeader, 14);
        sViewsWithIds.put(R.id.llBookingMainLayout, 15);
        sViewsWithIds.put(R.id.llOriginContainer, 16);
        sViewsWithIds.put(R.id.pnrBorder, 17);
        sViewsWithIds.put(R.id.txtPNRLable, 18);
        sViewsWithIds.put(R.id.imgFlighIcon, 19);
        sViewsWithIds.put(R.id.llDestinationItineraryContainer, 20);
        sViewsWithIds.put(R.id.multiCitySeperator, 21);
        sViewsWithIds.put(R.id.llMulticityTab, 22);
        sViewsWithIds.put(R.id.txtMultiCityFlightCount, 23);
    }

    public ItineraryBookingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Requests 24 slots, one past the highest index (23) in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, null, sViewsWithIds));
    }
    private ItineraryBookingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positions must match FareDetailBaseBinding's constructor. Most arguments are TextViews,
        // so a swapped pair still compiles but shows one value in the other's view.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.ImageView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.view.View) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.view.View) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Removes the binding tags from the views found by tag, once they are mapped.
        this.detailLayout.setTag(null);
        this.priceText.setTag(null);
        this.totalText.setTag(null);
        this.taxText.setTag(null);
        this.feeText.setTag(null);
        this.dateText.setTag(null);
        this.routeText.setTag(null);
        this.timeText.setTag(null);
        this.durationText.setTag(null);
        this.cabinText.setTag(null);
        this.classText.setTag(null);
        // Registers this binding on the root view so the library can look it up.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Bit 1 forces the first pass to bind even before setFareDetail is called. That
                // pass shows null texts and sets the flag-driven views to GONE.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setFareDetail(BookingDisplayData fareDetail) {
        // Stored first so the pass triggered below reads the new model.
        this.fareDetail = fareDetail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners for this property id, then asks for a pass. Bit 0 stays set until
        // that pass clears it.
        notifyPropertyChanged(8);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a change made inside the model is not observed by
        // this binding.
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a setter call during the pass leaves
        // fresh bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tax = null;
        int fareDetailShowDetailViewVISIBLEViewGONE = 0;
        java.lang.String fareDetailTime = null;
        java.lang.String fareDetailFee = null;
        java.lang.String fareDetailCabin = null;
        int fareDetailShowTotalViewVISIBLEViewGONE = 0;
        java.lang.String fareDetailTotal = null;
        boolean fareDetailShowDetail = false;
        java.lang.String fareDetailDate = null;
        java.lang.String fareDetailRoute = null;
        BookingDisplayData fareDetail = this.fareDetail;
        java.lang.String fareDetailPrice = null;
        boolean fareDetailShowTotal = false;
        java.lang.String fareDetailClassName = null;
        java.lang.String fareDetailDuration = null;

        // Either bit selects the whole bind. With a null model, every string stays null and both
        // booleans stay false.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each getter is called once per pass, and its result is reused in the write block
                // below.
                if (fareDetail != null) {
                    // read fareDetail.tax
                    tax = fareDetail.getTax();
                    // read fareDetail.time
                    fareDetailTime = fareDetail.getTime();
                    // read fareDetail.fee
                    fareDetailFee = fareDetail.getFee();
                    // read fareDetail.cabin
                    fareDetailCabin = fareDetail.getCabin();
                    // read fareDetail.showDetail
                    fareDetailShowDetail = fareDetail.getShowDetail();
                    // read fareDetail.total
                    fareDetailTotal = fareDetail.getTotal();
                    // read fareDetail.showTotal
                    fareDetailShowTotal = fareDetail.getShowTotal();
                    // read fareDetail.date
                    fareDetailDate = fareDetail.getDate();
                    // read fareDetail.route
                    fareDetailRoute = fareDetail.getRoute();
                    // read fareDetail.price
                    fareDetailPrice = fareDetail.getPrice();
                    // read fareDetail.className
                    fareDetailClassName = fareDetail.getClassName();
                    // read fareDetail.duration
                    fareDetailDuration = fareDetail.getDuration();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(fareDetailShowDetail) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(fareDetailShowTotal) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read fareDetail.showDetail ? View.VISIBLE : View.GONE
                fareDetailShowDetailViewVISIBLEViewGONE = ((fareDetailShowDetail) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read fareDetail.showTotal ? View.VISIBLE : View.GONE
                fareDetailShowTotalViewVISIBLEViewGONE = ((fareDetailShowTotal) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // For example, showDetail true and showTotal false give detailLayout View.VISIBLE (0) and
        // totalText View.GONE (8), which removes the total from layout rather than just hiding it.
        if ((dirtyFlags & 0x3L) != 0) {

            this.detailLayout.setVisibility(fareDetailShowDetailViewVISIBLEViewGONE);
            // TextViewBindingAdapter.setText leaves a view untouched when the new text equals what
            // it already shows, so rebinding the same model does not reset these views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, fareDetailPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalText, fareDetailTotal);
            this.totalText.setVisibility(fareDetailShowTotalViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taxText, tax);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.feeText, fareDetailFee);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, fareDetailDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.routeText, fareDetailRoute);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, fareDetailTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, fareDetailDuration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cabinText, fareDetailCabin);
            this.cabinText.setVisibility(fareDetailShowTotalViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.classText, fareDetailClassName);
        }
    }
}
