/*
 * Declares the views and the model field used by ContactDetailsBinding, and the abstract setter it
 * implements. The constructor takes twenty views in a fixed positional order but keeps ten of them
 * as final fields. The others can be reached only through the view tree.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.addons.ui.PassengerFormViewModel;

public abstract class ContactDetailsBindingBase extends ViewDataBinding {

    public final Button btnGoBack;
    public final Button emailButton;
    public final ImageView imgBack;
    public final Button mobileButton;
    public final ConstraintLayout mobileContainer;
    public final TextView mobileHintText;
    public final TextView emailHintText;
    public final TextView mobileValueText;
    public final TextView emailValueText;
    public final TextView emailTitleText;

    /**
     * Set by setContactDetails(). ContactDetailsBinding reads it in executeBindings() and treats
     * null as a model with no mobile, no email and edit mode off.
     */
    public PassengerFormViewModel contactDetails;

    /**
     * localFieldCount is passed through to ViewDataBinding as the number of observable slots.
     * ContactDetailsBinding passes 0.
     */
    public ContactDetailsBindingBase(Object obj, View view, int localFieldCount, Button btnGoBack, ConstraintLayout containerAddOrEdit, ConstraintLayout containerEmailAddOrEdit, LinearLayout emailAddContainer, Button emailButton, ImageView imgBack, RelativeLayout llHeader, Button mobileButton, LinearLayout mobileContainer, ConstraintLayout mobileNumbercontainer, RelativeLayout relativeLayout, RelativeLayout rlAddDetails, RelativeLayout rlEmailDetails, TextView mobileHintText, TextView emailHintText, TextView mobileValueText, TextView emailValueText, TextView emailTitleText, TextView txtSubTitle, TextView txttitle) {
        super(obj, view, localFieldCount);
        this.btnGoBack = btnGoBack;
        this.emailButton = emailButton;
        this.imgBack = imgBack;
        this.mobileButton = mobileButton;
        // mobileContainer is assigned from the mobileNumbercontainer argument, the
        // ConstraintLayout, not from the LinearLayout parameter named mobileContainer.
        this.mobileContainer = mobileNumbercontainer;
        this.mobileHintText = mobileHintText;
        this.emailHintText = emailHintText;
        this.mobileValueText = mobileValueText;
        this.emailValueText = emailValueText;
        this.emailTitleText = emailTitleText;
    }

    /**
     * Implementations store the model, mark it dirty and request a rebind, so the texts follow on
     * the next pass.
     */
    public abstract void setContactDetails(PassengerFormViewModel passengerFormViewModel);
}
