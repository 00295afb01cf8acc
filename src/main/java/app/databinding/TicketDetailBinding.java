/*
 * Locates the ticket detail row's views and passes them to PassengerDetailsBinding. The layout has
 * no bound expressions, so the first pass, requested by the constructor, only clears the dirty
 * flags. The text views are reached through the id map, and only the root is found by its binding
 * tag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valrelor.od.app.R;

import androidx.databinding.DataBindingComponent;

public class TicketDetailBinding extends PassengerDetailsBinding  {

    /**
     * Ids for slots 1 to 4; slot 0, the root, is found by its binding tag.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.passengerName, 1);
        sViewsWithIds.put(R.id.txtSeat, 2);
        sViewsWithIds.put(R.id.txtGender, 3);
        sViewsWithIds.put(R.id.txteticket, 4);
    }
    /**
     * Root layout of the binding, which the base class does not store.
     */
    public final LinearLayout mboundView0;

    public TicketDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private TicketDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes slot 1 (passengerName) as nameText, slot 3 (txtGender) as genderText, slot 2
        // (txtSeat) as seatText and slot 4 (txteticket) as ticketText.
        super(bindingComponent, root, 0,
            (TextView) bindings[1], (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[4]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's binding tag once it has been located.
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Replaces the all-ones initializer with only the initial-bind bit.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // A pass only marks the binding as up to date, because nothing is bound.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
