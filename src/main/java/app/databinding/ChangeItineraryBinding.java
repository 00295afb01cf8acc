/*
 * Binds the change-itinerary screen to an ItineraryViewModel: four TextViews show strings from the
 * model's observable fields, and the confirm button's alpha follows its updatedFlag. bindModel()
 * stores the model and marks it dirty. executeBindings() then reads only the fields whose dirty
 * bits are set and registers each observable in slots 0 to 4, and onFieldChange() turns later
 * changes of those observables into the matching bit. dirtyFlags is the state all three share, and
 * every access after construction happens under the object's lock, so a change that arrives during
 * a pass is kept for the next one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

import app.itinerary.searchresult.notfound.price.ItineraryViewModel;

import com.valrelor.od.app.R;

public class ChangeItineraryBinding extends FlightBookBaseBinding {
    /**
     * Maps 32 view ids to slots 7 to 38. Slots 0 to 6 have no entry here.
     */
    public static final SparseIntArray viewIndexMap;
    /**
     * Bits 1, 2, 4, 8 and 16 mark observable slots 0 to 4 as changed. Bit 32 marks a new model
     * from bindModel(), and bit 64 is the full-bind mark set by the constructor.
     */
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIndexMap = sparseIntArray;
        sparseIntArray.put(R.id.loginLayout, 7);
        viewIndexMap.put(R.id.ll_change_itinerary_header, 8);
        viewIndexMap.put(R.id.imgBack, 9);
        viewIndexMap.put(R.id.txttitle, 10);
        viewIndexMap.put(R.id.imgMenu, 11);
        viewIndexMap.put(R.id.mainScrollView, 12);
        viewIndexMap.put(R.id.layoutParent, 13);
        viewIndexMap.put(R.id.constraintLayout1, 14);
        viewIndexMap.put(R.id.txtTitleFlight, 15);
        viewIndexMap.put(R.id.imgFlight, 16);
        viewIndexMap.put(R.id.llContainerFlight, 17);
        viewIndexMap.put(R.id.constraintLayout2, 18);
        viewIndexMap.put(R.id.txtTitleChangeItinerary, 19);
        viewIndexMap.put(R.id.imgChangeItinerary, 20);
        viewIndexMap.put(R.id.layoutContainerChangeItinerary, 21);
        viewIndexMap.put(R.id.change_flight_date, 22);
        viewIndexMap.put(R.id.departureFlight, 23);
        viewIndexMap.put(R.id.noDepartureAvailable, 24);
        viewIndexMap.put(R.id.layoutDepartureDate, 25);
        viewIndexMap.put(R.id.imgDepartureDate, 26);
        viewIndexMap.put(R.id.returnFlight, 27);
        viewIndexMap.put(R.id.noReturnAvailable, 28);
        viewIndexMap.put(R.id.layoutReturnDate, 29);
        viewIndexMap.put(R.id.imgReturnDate, 30);
        viewIndexMap.put(R.id.bothFlight, 31);
        viewIndexMap.put(R.id.layoutBothDepartureDate, 32);
        viewIndexMap.put(R.id.imgBothDepartureDate, 33);
        viewIndexMap.put(R.id.layoutBothReturnDate, 34);
        viewIndexMap.put(R.id.imgBothReturnDate, 35);
        viewIndexMap.put(R.id.menu_layout, 36);
        viewIndexMap.put(R.id.menu_list_view, 37);
        viewIndexMap.put(R.id.txtVersionName, 38);
    }

    public ChangeItineraryBinding(DataBindingComponent dataBindingComponent, View view) {
        // 39 is the 32 mapped ids plus slots 0 to 6.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 39, null, viewIndexMap));
    }

    // The views are looked up first so that they can be handed to the base constructor.
    private ChangeItineraryBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // localFieldCount is 5 because executeBindings() registers observables in slots 0 to 4. A
        // further observable needs a higher count, its own slot number and its own dirty bit.
        super(dataBindingComponent, view, 5, (CheckBox) bindings[31], (Button) bindings[5], (TextView) bindings[22],
                (ConstraintLayout) bindings[14], (ConstraintLayout) bindings[18], (CheckBox) bindings[23],
                (DrawerLayout) bindings[0], (ImageView) bindings[9], (ImageView) bindings[33],
                (ImageView) bindings[35], (ImageView) bindings[20], (ImageView) bindings[26],
                (ImageView) bindings[16], (ImageView) bindings[11], (ImageView) bindings[30],
                (ConstraintLayout) bindings[32], (ConstraintLayout) bindings[34], (ConstraintLayout) bindings[21],
                (ConstraintLayout) bindings[25], (ConstraintLayout) bindings[13], (ConstraintLayout) bindings[29],
                (ConstraintLayout) bindings[8], (LinearLayout) bindings[17], (LinearLayout) bindings[6],
                (View) bindings[7], (NestedScrollView) bindings[12], (RelativeLayout) bindings[36],
                (ListView) bindings[37], (TextView) bindings[24], (TextView) bindings[28], (CheckBox) bindings[27],
                (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[1], (TextView) bindings[2],
                (TextView) bindings[19], (TextView) bindings[15], (TextView) bindings[38], (TextView) bindings[10]);
        this.confirmButton.setTag((Object) null);
        this.drawerLayout.setTag((Object) null);
        this.layoutTwo.setTag((Object) null);
        this.textThree.setTag((Object) null);
        this.textFour.setTag((Object) null);
        this.textFive.setTag((Object) null);
        this.textSix.setTag((Object) null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // 64 is part of every mask in executeBindings() (97, 98, 100, 104, 112). The first
            // pass therefore reads all five observables and writes all four texts and the alpha,
            // even before a model is bound.
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean handled = false;
        // localFieldId is the slot given to updateRegistration(). Only fieldId 0 is handled, and
        // each slot sets its own bit. For example, a change of updatedFlag arrives as slot 2 and
        // sets bit 4; on the next pass only mask 100 matches, so only the confirm button's alpha
        // is rewritten.
        switch (localFieldId) {
            case 0:
                androidx.databinding.ObservableField fareField = (androidx.databinding.ObservableField) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1;
                    }
                    handled = true;
                }
                return handled;
            case 1:
                androidx.databinding.ObservableField fareField2 = (androidx.databinding.ObservableField) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 2;
                    }
                    handled = true;
                }
                return handled;
            case 2:
                androidx.databinding.ObservableBoolean toggleModel = (androidx.databinding.ObservableBoolean) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 4;
                    }
                    handled = true;
                }
                return handled;
            case 3:
                androidx.databinding.ObservableField fareField3 = (androidx.databinding.ObservableField) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 8;
                    }
                    handled = true;
                }
                return handled;
            case 4:
                androidx.databinding.ObservableField fareField4 = (androidx.databinding.ObservableField) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 16;
                    }
                    handled = true;
                }
                return handled;
            // An unknown slot reports false, which tells the library that no rebind is needed for
            // it.
            default:
                return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        String departureDate;
        String bothDepartureDate;
        long dirty;
        float alpha;
        String returnDate;
        // Takes and clears the flags in one locked step. A change that lands while the views are
        // being written then sets a fresh bit and gets its own pass instead of being lost.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The model may be null, either before bindModel() or after bindModel(null). Every field
        // read below falls back to null, or to false for the flag.
        ItineraryViewModel itineraryViewModel = this.model;
        String bothReturnDate = null;
        // 127 is the OR of bits 1 through 64. If none is set there is nothing to recompute, and
        // the else branch fills in null strings and an alpha of 0.
        if ((127 & dirty) != 0) {
            // 97 = 64 | 32 | 1: the initial bind, a new model or a change in slot 0
            // (returnOriginName) re-reads the value written to textSix.
            if ((dirty & 97) != 0) {
                androidx.databinding.ObservableField returnDateField = itineraryViewModel != null ? itineraryViewModel.returnOriginName : null;
                // Registers the field as observed slot 0, so its later changes reach onFieldChange() with
                // localFieldId 0.
                updateRegistration(0, returnDateField);
                if (returnDateField != null) {
                    returnDate = (String) returnDateField.get();
                } else {
                    returnDate = null;
                }
            } else {
                returnDate = null;
            }
            // 98 = 64 | 32 | 2 covers originName, which is written to textThree.
            if ((98 & dirty) != 0) {
                androidx.databinding.ObservableField bothDepartureDateField = itineraryViewModel != null ? itineraryViewModel.originName : null;
                updateRegistration(1, bothDepartureDateField);
                if (bothDepartureDateField != null) {
                    bothDepartureDate = (String) bothDepartureDateField.get();
                } else {
                    bothDepartureDate = null;
                }
            } else {
                bothDepartureDate = null;
            }
            // 100 = 64 | 32 | 4 covers updatedFlag. A missing model or flag counts as false, so
            // alpha then becomes 0.5.
            long confirmDirty = dirty & 100;
            if (confirmDirty != 0) {
                androidx.databinding.ObservableBoolean confirmEnabledField = itineraryViewModel != null ? itineraryViewModel.updatedFlag : null;
                updateRegistration(2, confirmEnabledField);
                boolean confirmEnabled;
                if (confirmEnabledField != null) {
                    confirmEnabled = confirmEnabledField.get();
                } else {
                    confirmEnabled = false;
                }
                if (confirmDirty != 0) {
                    dirty |= confirmEnabled ? 256 : 128;
                }
                // The confirm button is shown half transparent while it is not enabled.
                alpha = confirmEnabled ? 1.0f : 0.5f;
            } else {
                alpha = 0.0f;
            }
            // 104 = 64 | 32 | 8 covers departureDateText, which is written to textFive.
            if ((dirty & 104) != 0) {
                androidx.databinding.ObservableField departureDateField = itineraryViewModel != null ? itineraryViewModel.departureDateText : null;
                updateRegistration(3, departureDateField);
                if (departureDateField != null) {
                    departureDate = (String) departureDateField.get();
                } else {
                    departureDate = null;
                }
            } else {
                departureDate = null;
            }
            // 112 = 64 | 32 | 16 covers destinationName, which is written to textFour.
            // bothReturnDate keeps its null start value when the field is missing.
            if ((dirty & 112) != 0) {
                androidx.databinding.ObservableField bothReturnDateField = itineraryViewModel != null ? itineraryViewModel.destinationName : null;
                updateRegistration(4, bothReturnDateField);
                if (bothReturnDateField != null) {
                    bothReturnDate = (String) bothReturnDateField.get();
                }
            }
        } else {
            departureDate = null;
            alpha = 0.0f;
            bothDepartureDate = null;
            returnDate = null;
        }
        // setAlpha is only called when the value read from ViewDataBinding.getBuildSdkInt() is at least 11.
        if ((100 & dirty) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.confirmButton.setAlpha(alpha);
        }
        // Each view is written only when its own mask matches, so a change in one observable
        // leaves the other views untouched. These masks must stay equal to the ones that computed
        // the values above.
        if ((98 & dirty) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textThree, bothDepartureDate);
        }
        if ((112 & dirty) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textFour, bothReturnDate);
        }
        if ((104 & dirty) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textFive, departureDate);
        }
        if ((97 & dirty) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textSix, returnDate);
        }
    }

    @Override
    public void bindModel(ItineraryViewModel itineraryViewModel) {
        this.model = itineraryViewModel;
        synchronized (this) {
            // Bit 32 is in every mask, so the next pass re-reads all five observables from the new
            // model and registers slots 0 to 4 to its fields. With a null model, all four texts
            // become null and alpha becomes 0.5.
            this.dirtyFlags |= 32;
        }
        // Notifies listeners of property 19, then requestRebind() asks for a rebind.
        notifyPropertyChanged(19);
        requestRebind();
    }
}
