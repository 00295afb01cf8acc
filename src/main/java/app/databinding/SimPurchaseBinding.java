/*
 * Binds the SIM purchase layout by collecting its views into SimPurchaseBaseBinding; nothing in
 * the layout is bound to data. The constructor maps 43 view slots through mapBindings and viewIds,
 * passes them by position to the base, clears the binding tags on the three tag-located views,
 * marks bit 0x2 and schedules a pass. executeBindings only clears that bit, after which
 * hasPendingBindings returns false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.valrelor.od.app.R;

/**
 * DataBinding implementation for SIMPurchase.
 */
public class SimPurchaseBinding extends SimPurchaseBaseBinding
{
    /**
     * Slots 3 to 42 are located by id. Slots 0, 1 and 2 are absent and come from binding tags;
     * they are passed to the base as the drawer root and two LinearLayouts.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static
    {
        viewIds.put(R.id.loginLayout, 3);
        viewIds.put(R.id.content_frame, 4);
        viewIds.put(R.id.llParent, 5);
        viewIds.put(R.id.rlHeader, 6);
        viewIds.put(R.id.rlTitle, 7);
        viewIds.put(R.id.imgBack, 8);
        viewIds.put(R.id.txtTitle, 9);
        viewIds.put(R.id.llcartlayout, 10);
        viewIds.put(R.id.imgCart, 11);
        viewIds.put(R.id.textcartcounts, 12);
        viewIds.put(R.id.imgMenu, 13);
        viewIds.put(R.id.simPager, 14);
        viewIds.put(R.id.scrollView, 15);
        viewIds.put(R.id.rlSMSDetails, 16);
        viewIds.put(R.id.rlSMSHeader, 17);
        viewIds.put(R.id.txtSmsItinerary, 18);
        viewIds.put(R.id.txtSIMPurchasedStatus, 19);
        viewIds.put(R.id.txtSIMCurHeader, 20);
        viewIds.put(R.id.txtSimChargeHeader, 21);
        viewIds.put(R.id.rlSMSItinerary, 22);
        viewIds.put(R.id.llSMSMsgs1, 23);
        viewIds.put(R.id.txtMessage, 24);
        viewIds.put(R.id.lldynamicText, 25);
        viewIds.put(R.id.txtBenefits, 26);
        viewIds.put(R.id.txtBenefitsDesc, 27);
        viewIds.put(R.id.txtDisclaimer, 28);
        viewIds.put(R.id.txtDisclaimerDesc, 29);
        viewIds.put(R.id.llquantity, 30);
        viewIds.put(R.id.txtQuantity, 31);
        viewIds.put(R.id.spinnerQuantity, 32);
        viewIds.put(R.id.rlSMSItin, 33);
        // Slot 34 ends up in the base's termsText field, and slot 37 (R.id.txtTerms) ends up in
        // thankText.
        viewIds.put(R.id.txtThankMessage, 34);
        viewIds.put(R.id.checkBox, 35);
        // Slot 36 is cast to ConstraintLayout and stored as the base's itineraryLayout.
        viewIds.put(R.id.txtTermsAndCondition, 36);
        viewIds.put(R.id.txtTerms, 37);
        // The view with id confirmLayout (slot 38) is passed as the base's headerLayout argument,
        // while the base's confirmLayout field gets slot 33, R.id.rlSMSItin.
        viewIds.put(R.id.confirmLayout, 38);
        viewIds.put(R.id.buttonConfirm, 39);
        viewIds.put(R.id.menu_layout, 40);
        viewIds.put(R.id.menu_list_view, 41);
        viewIds.put(R.id.txtVersionName, 42);
    }
    /**
     * The -1 start value is replaced with 0x2 by the constructor. Nonzero means a pass is pending.
     */
    public long dirtyFlags = -1L;

    public SimPurchaseBinding(DataBindingComponent bindingComponent, View root)
    {
        // 43 slots cover indexes 0 through 42, the last being txtVersionName.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 43, null, viewIds));
    }

    private SimPurchaseBinding (DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Arguments match the base parameters by position: for example, slot 39 (buttonConfirm)
        // becomes submitButton and slot 35 (checkBox) becomes termsCheckBox. Each cast must match
        // the layout's view or construction throws ClassCastException, so the view at slot 36 must
        // be a ConstraintLayout.
        super (bindingComponent, root, 0, (Button) bindings[39], (CheckBox) bindings[35], (LinearLayout) bindings[38],
                (FrameLayout) bindings[4], (DrawerLayout) bindings[0], (ImageView) bindings[8], (ImageView) bindings[11],
                (ImageView) bindings[13], (LinearLayout) bindings[5], (LinearLayout) bindings[23],
                (LinearLayout) bindings[2], (FrameLayout) bindings[10], (LinearLayout) bindings[25],
                (LinearLayout) bindings[30], (View) bindings[3], (RelativeLayout) bindings[40],(ListView) bindings[41],
                (LinearLayout) bindings[1], (RelativeLayout) bindings[6],(RelativeLayout) bindings[16],
                (RelativeLayout)bindings[17], (ConstraintLayout) bindings[33], (LinearLayout) bindings[22],(LinearLayout) bindings[7],
                (ScrollView) bindings[15], (ViewPager) bindings[14], (Spinner) bindings[32],(TextView) bindings[12], (TextView) bindings[26],
                (TextView) bindings[27], (TextView) bindings[28], (TextView) bindings[29], (TextView) bindings[24],
                (TextView) bindings[31], (TextView) bindings[20], (TextView) bindings[19], (TextView) bindings[21],
                (TextView) bindings[18], (TextView) bindings[37],(ConstraintLayout) bindings[36],(TextView) bindings[34],
                (TextView) bindings[9], (TextView) bindings[42]);

        // Clears the binding tags on the three views mapBindings found by tag: slot 0, slot 2
        // (parentLayout) and slot 1 (smsLayout). If the layout lacks any of them, that field is
        // null and these calls throw NullPointerException.
        this.drawerLayout.setTag(null);
        this.parentLayout.setTag(null);
        this.smsLayout.setTag(null);
        // Lets the binding be found from the root view afterwards.
        setRootTag(root);
        synchronized(this)
        {
            // Gives the first scheduled pass a bit to clear.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings()
    {
        synchronized(this)
        {
            // No view takes a value from data, so the pass only zeroes the flags, under the same
            // lock that hasPendingBindings reads them with.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this)
        {
            if (dirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // The field count of 0 means no observables are watched, so this always reports no change.
        return false;
    }
}
