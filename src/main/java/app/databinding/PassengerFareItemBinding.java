/*
 * Shows one PassengerItem in a fare row. setModel stores the item, sets bit 0x1 and requests a
 * rebind; executeBindings then writes the item's name, detail and allowance strings into the three
 * text views. Every view is found by its binding tag, so no id map is used. No observable fields
 * are watched, so later edits inside the item appear only after setModel is called again.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.addons.ui.PassengerItem;
import androidx.databinding.DataBindingComponent;

public class PassengerFareItemBinding extends PassengerFareBinding  {

    /**
     * Root layout of the binding, which the base class does not store.
     */
    public final ConstraintLayout mboundView0;

    public PassengerFareItemBinding(DataBindingComponent bindingComponent, View root) {
        // The null id map means mapBindings finds all four slots through binding tags alone.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }
    private PassengerFareItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 becomes passengerName, slot 1 passengerSeat and slot 2 passengerGender.
        super(bindingComponent, root, 0,
            (TextView) bindings[3], (TextView) bindings[1], (TextView) bindings[2]);
        // Clears each binding tag once its view has been located.
        this.passengerName.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.passengerSeat.setTag(null);
        this.passengerGender.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Field initializers have already set all ones; this leaves only the initial-bind
                // bit.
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
    public void setModel(PassengerItem Model) {
        // No listener is registered on the item; only the reference changes.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding object that its model changed.
        notifyPropertyChanged(15);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setModel that arrives mid-pass is handled by
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelSeatNumber = null;
        java.lang.String modelPassengerName = null;
        java.lang.String modelGender = null;
        PassengerItem model = mModel;

        // Mask 0x3 matches a new item or the first pass; a null item passes null for all three
        // texts.
        if ((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    modelSeatNumber = model.name;
                    modelPassengerName = model.detail;
                    modelGender = model.allowance;
                }

                if ((dirtyFlags & 0x3L) != 0) {
                    // passengerName shows the item's name, passengerSeat its detail and
                    // passengerGender its allowance.
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passengerName, modelSeatNumber);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passengerSeat, modelPassengerName);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passengerGender, modelGender);
                }
        }
    }
    // dirty flags: 0x1 = model set, 0x2 = initial bind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
