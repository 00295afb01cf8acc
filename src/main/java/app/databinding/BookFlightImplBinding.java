/*
 * Binds the fare-summary layout to an ItineraryPriceViewModel by watching five of its
 * ObservableField values. setModel sets bit 0x20 and requests a rebind. executeBindings then reads
 * each field whose bit group is dirty, registers a listener on that field in a numbered slot and
 * writes its string into the matching text views. When a watched field later changes, its listener
 * calls onFieldChange with that slot, which sets one dirty bit so the next pass rereads and
 * rewrites only that field. mDirtyFlags is the state these methods share, and it is read and
 * written here under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valrelor.od.app.R;

import app.itinerary.searchresult.notfound.price.ItineraryPriceViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

public class BookFlightImplBinding extends BookFlightBinding  {

    /**
     * Ids for slots 10 to 45; slots 0 to 9 are found through binding tags in the inflated layout.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loginLayout, 10);
        sViewsWithIds.put(R.id.llbookflighthedaer, 11);
        sViewsWithIds.put(R.id.llbookflighttab, 12);
        sViewsWithIds.put(R.id.lltopcorner, 13);
        sViewsWithIds.put(R.id.llbookflightheader, 14);
        sViewsWithIds.put(R.id.imgBack, 15);
        sViewsWithIds.put(R.id.imgCross, 16);
        sViewsWithIds.put(R.id.llheadertext, 17);
        sViewsWithIds.put(R.id.txttitle, 18);
        sViewsWithIds.put(R.id.imgmenu, 19);
        sViewsWithIds.put(R.id.mainScrollView, 20);
        sViewsWithIds.put(R.id.layoutParent, 21);
        sViewsWithIds.put(R.id.constraintLayout1, 22);
        sViewsWithIds.put(R.id.constraintLayout, 23);
        sViewsWithIds.put(R.id.current_fare, 24);
        sViewsWithIds.put(R.id.previous_fare, 25);
        sViewsWithIds.put(R.id.change_fee, 26);
        sViewsWithIds.put(R.id.borderView1, 27);
        sViewsWithIds.put(R.id.constraintLayout2, 28);
        sViewsWithIds.put(R.id.difference_in_fare, 29);
        sViewsWithIds.put(R.id.containerFligthDetails, 30);
        sViewsWithIds.put(R.id.constraintLayout3, 31);
        sViewsWithIds.put(R.id.txtTitleFlight, 32);
        sViewsWithIds.put(R.id.imgFlight, 33);
        sViewsWithIds.put(R.id.llContainerFlight, 34);
        sViewsWithIds.put(R.id.totalLayout, 35);
        sViewsWithIds.put(R.id.txtTotal, 36);
        sViewsWithIds.put(R.id.imgUparrow, 37);
        sViewsWithIds.put(R.id.txtTotalPrice, 38);
        sViewsWithIds.put(R.id.txtCurrency, 39);
        sViewsWithIds.put(R.id.layoutButton, 40);
        sViewsWithIds.put(R.id.btnCancel, 41);
        sViewsWithIds.put(R.id.btnPay, 42);
        sViewsWithIds.put(R.id.menu_layout, 43);
        sViewsWithIds.put(R.id.menu_list_view, 44);
        sViewsWithIds.put(R.id.txtVersionName, 45);
    }

    public BookFlightImplBinding(DataBindingComponent bindingComponent, View root) {
        // Forty-six slots: ten tagged views plus the thirty-six ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 46, null, sViewsWithIds));
    }
    private BookFlightImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument, 5, gives one registration slot to each ObservableField read in
        // executeBindings; the casts must line up with the base constructor's parameter order.
        super(bindingComponent, root, 5,
            (View) bindings[27], (Button) bindings[41], (Button) bindings[42], (TextView) bindings[26], (TextView) bindings[6], (TextView) bindings[5], (ConstraintLayout) bindings[23], (LinearLayout) bindings[22], (ConstraintLayout) bindings[28], (ConstraintLayout) bindings[31], (LinearLayout) bindings[30], (TextView) bindings[24], (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[8], (TextView) bindings[7], (TextView) bindings[29], (DrawerLayout) bindings[0], (ImageView) bindings[15], (ImageView) bindings[16], (ImageView) bindings[33], (ImageView) bindings[37], (ImageView) bindings[19], (ConstraintLayout) bindings[40], (LinearLayout) bindings[21], (LinearLayout) bindings[34], (LinearLayout) bindings[9], (RelativeLayout) bindings[14], (RelativeLayout) bindings[11], (LinearLayout) bindings[12], (LinearLayout) bindings[17], (LinearLayout) bindings[13], (View) bindings[10], (NestedScrollView) bindings[20], (RelativeLayout) bindings[43], (ListView) bindings[44], (TextView) bindings[25], (TextView) bindings[4], (TextView) bindings[3], (ConstraintLayout) bindings[35], (TextView) bindings[39], (TextView) bindings[32], (TextView) bindings[36], (TextView) bindings[38], (TextView) bindings[45], (TextView) bindings[18]);
        // Clears the binding tags on the tagged views once mapBindings has located them.
        this.serviceFeeText.setTag(null);
        this.currencyText.setTag(null);
        this.baseFareText.setTag(null);
        this.previousFareText.setTag(null);
        this.totalPriceText.setTag(null);
        this.currentFareText.setTag(null);
        this.drawerLayout.setTag(null);
        this.llbookflightTab.setTag(null);
        this.passengersTotalText.setTag(null);
        this.fareCurrencyText.setTag(null);
        // Lets the binding be found from its root view later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Only the initial-bind bit remains; because every field mask below includes 0x40,
                // the first pass reads all five fields.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed, whether from a model swap, a field change or
            // the first bind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setModel(ItineraryPriceViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Every field mask (0x61, 0x62, 0x64, 0x68, 0x70) includes 0x20, so a new model makes
            // all five fields be reread and re-registered.
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers of this binding object that the model property changed.
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 currency, 1 passengersTotal, 2
        // serviceFee, 3 totalPrice, 4 baseFare.
        switch (localFieldId) {
            case 0 :
                return onChangeModelBaseFare((ObservableField) object, fieldId);
            case 1 :
                return onChangeModelCurrentFare((ObservableField) object, fieldId);
            case 2 :
                return onChangeModelDifferenceFare((ObservableField) object, fieldId);
            case 3 :
                return onChangeModelPassengersTotal((ObservableField) object, fieldId);
            case 4 :
                return onChangeModelPreviousFare((ObservableField) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 (the model's currency field); fieldId 0 is what an ObservableField reports when its
     * whole value is replaced. Returning true makes the base class schedule a rebind.
     */
    private boolean onChangeModelBaseFare(ObservableField ModelBaseFare, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 (passengersTotal) sets bit 0x2; other field ids are ignored and return false, so no
     * rebind follows.
     */
    private boolean onChangeModelCurrentFare(ObservableField ModelCurrentFare, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 (serviceFee) sets bit 0x4.
     */
    private boolean onChangeModelDifferenceFare(ObservableField ModelDifferenceFare, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 (totalPrice) sets bit 0x8.
     */
    private boolean onChangeModelPassengersTotal(ObservableField ModelPassengersTotal, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 (baseFare) sets bit 0x10.
     */
    private boolean onChangeModelPreviousFare(ObservableField ModelPreviousFare, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a field change that arrives mid-pass sets its bit
        // again and is handled next time.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItineraryPriceViewModel model = mModel;
        java.lang.String modelPreviousFareValue = null;
        java.lang.String modelBaseFareValue;
        java.lang.String modelCurrentFareValue;
        java.lang.String modelDifferenceFareValue;
        java.lang.String modelPassengersTotalValue;

        // 0x7f covers all seven bits. For example, if only totalPrice changed, the snapshot is
        // 0x8: only the 0x68 group reads a value, and only totalPriceText is written below.
        if ((dirtyFlags & 0x7fL) != 0) {

                // Runs on the first pass, on a model swap, or when the currency field changes.
                if ((dirtyFlags & 0x61L) != 0) {
                    ObservableField modelBaseFare;
                    if (model != null) {
                        modelBaseFare = model.currency;
                    } else {
                        modelBaseFare = null;
                    }
                    // Moves slot 0's listener to the current model's field; null leaves the slot
                    // with nothing registered, so a model swap stops tracking the old model's
                    // field.
                    updateRegistration(0, modelBaseFare);
                    if (modelBaseFare != null) {
                        // The cast assumes the field holds a String; any other value would throw
                        // ClassCastException.
                        modelBaseFareValue = (String) modelBaseFare.get();
                    } else {
                        modelBaseFareValue = null;
                    }
                } else {
                    modelBaseFareValue = null;
                }

                // Runs on the first pass, on a model swap, or when passengersTotal changes.
                if ((dirtyFlags & 0x62L) != 0) {
                    ObservableField modelCurrentFare;
                    if (model != null) {
                        modelCurrentFare = model.passengersTotal;
                    } else {
                        modelCurrentFare = null;
                    }
                    updateRegistration(1, modelCurrentFare);
                    if (modelCurrentFare != null) {
                        modelCurrentFareValue = (String) modelCurrentFare.get();
                    } else {
                        modelCurrentFareValue = null;
                    }
                } else {
                    modelCurrentFareValue = null;
                }

                // Runs on the first pass, on a model swap, or when serviceFee changes.
                if ((dirtyFlags & 0x64L) != 0) {
                    ObservableField modelDifferenceFare;
                    if (model != null) {
                        modelDifferenceFare = model.serviceFee;
                    } else {
                        modelDifferenceFare = null;
                    }
                    updateRegistration(2, modelDifferenceFare);
                    if (modelDifferenceFare != null) {
                        modelDifferenceFareValue = (String) modelDifferenceFare.get();
                    } else {
                        modelDifferenceFareValue = null;
                    }
                } else {
                    modelDifferenceFareValue = null;
                }

                // Runs on the first pass, on a model swap, or when totalPrice changes.
                if ((dirtyFlags & 0x68L) != 0) {
                    ObservableField modelPassengersTotal;
                    if (model != null) {
                        modelPassengersTotal = model.totalPrice;
                    } else {
                        modelPassengersTotal = null;
                    }
                    updateRegistration(3, modelPassengersTotal);
                    if (modelPassengersTotal != null) {
                        modelPassengersTotalValue = (String) modelPassengersTotal.get();
                    } else {
                        modelPassengersTotalValue = null;
                    }
                } else {
                    modelPassengersTotalValue = null;
                }

                // Runs on the first pass, on a model swap, or when baseFare changes.
                if ((dirtyFlags & 0x70L) != 0) {
                    ObservableField modelPreviousFare;
                    if (model != null) {
                        modelPreviousFare = model.baseFare;
                    } else {
                        modelPreviousFare = null;
                    }
                    updateRegistration(4, modelPreviousFare);
                    if (modelPreviousFare != null) {
                        modelPreviousFareValue = (String) modelPreviousFare.get();
                    }
                }
        } else {
            // With no dirty bits, nothing is written, because every setter below is gated by its
            // own mask.
            modelPreviousFareValue = null;
            modelBaseFareValue = null;
            modelCurrentFareValue = null;
            modelPassengersTotalValue = null;
            modelDifferenceFareValue = null;
        }

        // Each write uses the same mask as the read that produced its value, so views whose fields
        // were not reread keep their current text.
        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serviceFeeText, modelDifferenceFareValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // One currency value fills four text views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currencyText, modelBaseFareValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.previousFareText, modelBaseFareValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentFareText, modelBaseFareValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fareCurrencyText, modelBaseFareValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // baseFareText shows the model's baseFare string.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.baseFareText, modelPreviousFareValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalPriceText, modelPassengersTotalValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // passengersTotalText shows the model's passengersTotal string.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passengersTotalText, modelCurrentFareValue);
        }
    }
    /* dirty flags:
        0x1L: model.baseFare
        0x2L: model.currentFare
        0x4L: model.differenceFare
        0x8L: model.passengersTotal
        0x10L: model.previousFare
        0x20L: model
        0x40L: initial bind
    */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
