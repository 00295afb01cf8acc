/*
 * Binds the contact details screen to a PassengerFormViewModel. From the model's mobile number,
 * email and edit-mode flag it builds button labels, hint texts and value texts, and writes them to
 * the views. setContactDetails() stores the model and sets bit 1; executeBindings() recomputes
 * every text together whenever bit 1 or the constructor's bit 2 is set. The model's fields are
 * read as plain values with no observable registered, so a change to them shows only after
 * setContactDetails() is called again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.addons.ui.PassengerFormViewModel;

import com.valrelor.od.app.R;

public class ContactDetailsBinding extends ContactDetailsBindingBase {
    /**
     * Maps twelve ids to slots 8 to 19. Slots 0 to 7 have no entry here, and together with the
     * twelve they give the count of 20 passed to mapBindings.
     */
    public static final SparseIntArray viewIndexMap;
    /**
     * Bit 1 marks a new model and bit 2 is the constructor's full-bind mark. executeBindings()
     * tests them together with mask 3.
     */
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIndexMap = sparseIntArray;
        sparseIntArray.put(R.id.llheader, 8);
        viewIndexMap.put(R.id.imgBack, 9);
        viewIndexMap.put(R.id.txttitle, 10);
        viewIndexMap.put(R.id.relativeLayout, 11);
        viewIndexMap.put(R.id.txtSubTitle, 12);
        viewIndexMap.put(R.id.rlAddDetails, 13);
        viewIndexMap.put(R.id.mobileNumberContainer, 14);
        viewIndexMap.put(R.id.containerAddOrEdit, 15);
        viewIndexMap.put(R.id.rlEmailDetails, 16);
        viewIndexMap.put(R.id.emailAddContainer, 17);
        viewIndexMap.put(R.id.containerEmailAddOrEdit, 18);
        viewIndexMap.put(R.id.btnGoBack, 19);
    }

    public ContactDetailsBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 20, null, viewIndexMap));
    }

    // The views are looked up first so that they can be handed to the base constructor.
    private ContactDetailsBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // A localFieldCount of 0 means no observable slots exist, which is why onFieldChange() has
        // nothing to handle.
        super(dataBindingComponent, view, 0, (Button) bindings[19], (ConstraintLayout) bindings[15], (ConstraintLayout) bindings[18], (LinearLayout) bindings[17], (Button) bindings[7], (ImageView) bindings[9], (RelativeLayout) bindings[8], (Button) bindings[4], (LinearLayout) bindings[14], (ConstraintLayout) bindings[0], (RelativeLayout) bindings[11], (RelativeLayout) bindings[13], (RelativeLayout) bindings[16], (TextView) bindings[3], (TextView) bindings[6], (TextView) bindings[5], (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[12], (TextView) bindings[10]);
        this.emailButton.setTag(null);
        this.mobileButton.setTag(null);
        this.mobileContainer.setTag(null);
        this.mobileHintText.setTag(null);
        this.emailHintText.setTag(null);
        this.mobileValueText.setTag(null);
        this.emailValueText.setTag(null);
        this.emailTitleText.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        long dirty;
        // Takes and clears the flags under the lock, so a setContactDetails() call arriving
        // mid-pass sets bit 1 again and gets another pass.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PassengerFormViewModel passengerFormViewModel = this.contactDetails;
        boolean hasMobile = false;
        boolean hasEmail = false;
        long modelDirty = dirty & 3L;
        String mobileNumber;
        String email;
        boolean editMode;
        String emailHint;
        String mobileHint;
        String mobileButtonText;
        String emailButtonText;
        if (modelDirty != 0) {
            // A null model is treated as having no mobile, no email and edit mode off. It yields
            // Add labels, the Add hints and Not Available for both values.
            if (passengerFormViewModel != null) {
                mobileNumber = passengerFormViewModel.mobileNumber;
                email = passengerFormViewModel.email;
                editMode = passengerFormViewModel.editMode;
            } else {
                mobileNumber = null;
                email = null;
                editMode = false;
            }
            if (modelDirty != 0) {
                if (editMode) {
                    // These extra bits record which branch was taken. Of them, only 0x2000, the
                    // edit-mode case, is read later.
                    dirty = dirty | 0x80L | 0x200L | 0x2000L;
                } else {
                    dirty = dirty | 0x40L | 0x100L | 0x1000L;
                }
            }
            // Presence is a null test only, so an empty string counts as present and gets the Edit
            // label.
            hasMobile = mobileNumber != null;
            hasEmail = email != null;
            if (editMode) {
                emailHint = "Edit/update your email address";
            } else {
                emailHint = "Add your email address";
            }
            if (editMode) {
                mobileHint = "Edit/update your contact number";
            } else {
                mobileHint = "Add your contact number";
            }
            if ((dirty & 3L) != 0) {
                if (hasMobile) {
                    dirty = dirty | 0x20L | 0x8000L;
                } else {
                    dirty = dirty | 0x10L | 0x4000L;
                }
            }
            if ((dirty & 3L) != 0) {
                if (hasEmail) {
                    dirty = dirty | 8L | 0x800L;
                } else {
                    dirty = dirty | 4L | 0x400L;
                }
            }
            mobileButtonText = hasMobile ? "Edit" : "Add";
            emailButtonText = hasEmail ? "Edit" : "Add";
        } else {
            mobileNumber = null;
            email = null;
            emailHint = null;
            editMode = false;
            mobileHint = null;
            mobileButtonText = null;
            emailButtonText = null;
        }
        // Bit 0x2000 is only set while the model is in edit mode.
        String editModeText = ((dirty & 0x2000L) == 0 || passengerFormViewModel == null) ? null : passengerFormViewModel.editModeText;
        // Example: mobileNumber null, email set and editMode false give mobile button Add, email
        // button Edit and both Add hints. mobileNumber is replaced by Not Available and
        // editModeText becomes the empty string.
        long bindDirty = dirty & 3L;
        if (bindDirty != 0) {
            if (!hasMobile) {
                mobileNumber = "Not Available";
            }
            if (!hasEmail) {
                email = "Not Available";
            }
        } else {
            mobileNumber = null;
            email = null;
        }
        if (bindDirty != 0) {
            // Outside edit mode, editModeText is forced to the empty string rather than null. In
            // edit mode it is the model's editModeText, which may itself be null.
            if (!editMode) {
                editModeText = "";
            }
        } else {
            editModeText = null;
        }
        // All seven texts are written together whenever bit 1 or bit 2 is set; no view is updated
        // on its own.
        if (bindDirty != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailButton, emailButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mobileButton, mobileButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mobileHintText, mobileHint);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailHintText, emailHint);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mobileValueText, email);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailValueText, editModeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailTitleText, mobileNumber);
        }
    }

    @Override
    public void setContactDetails(PassengerFormViewModel passengerFormViewModel) {
        // Stores the model and marks bit 1. notifyPropertyChanged(12) notifies listeners of property 12, and requestRebind()
        // schedules the rebind.
        this.contactDetails = passengerFormViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        requestRebind();
    }
}
