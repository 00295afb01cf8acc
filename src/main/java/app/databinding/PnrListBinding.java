/*
 * Binds a list layout to a BookingListViewModel. The constructor maps the root into five slots,
 * passes them to the base class, registers on the root and schedules a full pass. setPnrData marks
 * bit 0 and requests another pass. Each pass takes and clears the flags under a lock, reads the
 * model's activity, pnrList strings and pnrType, and installs a new BookingListAdapter when the
 * list has entries.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.booking.list.BookingListAdapter;
import app.booking.list.BookingListViewModel;
import app.booking.list.ItineraryManager;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.myBooking.MyBookingListActivity;

public class PnrListBinding extends PnrListBaseBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // bit 0: pnrData changed, bit 1: full rebind requested
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 0 and 1, the root layout and the RecyclerView, are found by binding tag instead of
        // by id.
        sViewsWithIds.put(R.id.empty_alert_msg, 2);
        sViewsWithIds.put(R.id.error_icon, 3);
        sViewsWithIds.put(R.id.textViewTitle, 4);
    }

    public PnrListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Requests five slots, one past the highest index (4) in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private PnrListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.pnrRecyclerView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Bit 1 makes the first pass run the bind block even with no model set.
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
    public void setPnrData(BookingListViewModel pnrData) {
        this.mPnrData = pnrData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners for this property id before requesting the pass that reads the new
        // model.
        notifyPropertyChanged(8);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so changes inside the model's list are not observed by this
        // binding.
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing the flags under the lock keeps a concurrent setter's bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyBookingListActivity pnrDataActivity = null;
        java.util.ArrayList<java.lang.String> pnrDataPnrList = null;
        BookingListViewModel pnrData = mPnrData;
        ItineraryManager.JourneyStatus pnrDataPnrType = null;
        if ((dirtyFlags & 0x3L) != 0) {



                if (pnrData != null) {
                    pnrDataActivity = pnrData.getActivity();
                    // read pnrData.pnrList
                    pnrDataPnrList = pnrData.getPnrList();
                    // read pnrData.pnrType
                    pnrDataPnrType = pnrData.getPnrType();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null model, null list or empty list leaves the current adapter in place. A list of
            // two strings gets a new adapter over those two, built with the model's activity and
            // pnrType.
            if (pnrDataPnrList != null && pnrDataPnrList.size() > 0) {
                this.pnrRecyclerView.setAdapter(new BookingListAdapter(new androidx.fragment.app.FragmentActivity(), pnrDataPnrList, pnrDataActivity, pnrDataPnrType));
            }
        }
    }
}
