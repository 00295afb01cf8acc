/*
 * Holds typed references to the views of a SIM purchase screen inside a drawer for data binding. A
 * subclass maps the layout into slots and passes them to the constructor by position. The
 * constructor keeps twenty-four of the forty-three views as public final fields. Fields are chosen
 * by parameter position, not by name, so a field's name does not always match the name of the
 * parameter it comes from. No model variable or setter is declared here.
 */
package app.databinding;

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
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

/**
 * Base DataBinding class for SIMPurchase.
 */
public abstract class SimPurchaseBaseBinding extends ViewDataBinding
{

    public final Button submitButton;
    public final CheckBox termsCheckBox;
    public final LinearLayout headerLayout;
    public final DrawerLayout drawerLayout;
    public final ImageView backImage;
    public final ImageView menuImage;
    public final LinearLayout parentLayout;
    public final LinearLayout contentLayout;
    public final LinearLayout quantityLayout;
    public final LinearLayout smsLayout;
    public final ConstraintLayout confirmLayout;
    public final ViewPager simPager;
    public final Spinner quantitySpinner;
    public final TextView itineraryText;
    public final TextView benefitsText;
    public final TextView disclaimerText;
    public final TextView messageText;
    public final TextView quantityText;
    public final TextView simStatusText;
    public final TextView simChargeText;
    public final TextView simCurrentText;
    public final TextView thankText;
    public final ConstraintLayout itineraryLayout;
    public final TextView termsText;

    /**
     * The order of these forty-three view parameters is the contract with the subclass. Inserting
     * or removing one shifts every later view into a different field or fails a cast in the
     * subclass.
     */
    public SimPurchaseBaseBinding(Object component, View root, int fieldCount, Button button, CheckBox checkbox, LinearLayout headerLayout,
                              FrameLayout fragmentFrame, DrawerLayout drawerLayout, ImageView backImage, ImageView cartImage,
                              ImageView menuImage, LinearLayout mainLayout, LinearLayout messageLayout, LinearLayout dynamicLayout, FrameLayout cartLayout,
                              LinearLayout stackLayout, LinearLayout linearLayout, View hintLayout, RelativeLayout menuListLayout, ListView menuListView,
                              LinearLayout layout, RelativeLayout headerLayout1, RelativeLayout detailLayout,
                              RelativeLayout messageHeaderLayout, ConstraintLayout headerTitleLayout,
                              LinearLayout itineraryLayout, LinearLayout textLayout, ScrollView scrollView, ViewPager viewPager,
                              Spinner spinners, TextView title, TextView benefitsDescText, TextView benefitsText,
                              TextView disDesc, TextView disText, TextView messageText, TextView quantity,
                              TextView simCurHeader, TextView simText, TextView simTotal, TextView simFinalTxt,
                              TextView messageView, ConstraintLayout itineraryParentLayout,
                              TextView termsText, TextView termsTitle, TextView termsDesc)
    {
        super(component, root, fieldCount);

        this.submitButton = button;
        this.termsCheckBox = checkbox;
        // headerLayout is stored from the third argument, which SimPurchaseBinding fills from slot
        // 38, the slot viewIds assigns to R.id.confirmLayout.
        this.headerLayout = headerLayout;
        this.drawerLayout = drawerLayout;
        this.backImage = backImage;
        this.menuImage = menuImage;
        // parentLayout, contentLayout and quantityLayout take the dynamicLayout, stackLayout and
        // linearLayout arguments, in that order.
        this.parentLayout = dynamicLayout;
        this.contentLayout = stackLayout;
        this.quantityLayout = linearLayout;
        // smsLayout takes the layout argument, and confirmLayout takes the headerTitleLayout
        // argument.
        this.smsLayout = layout;
        this.confirmLayout = headerTitleLayout;
        this.simPager = viewPager;
        this.quantitySpinner = spinners;
        // itineraryText is taken from the title argument.
        this.itineraryText = title;
        this.benefitsText = benefitsText;
        // disclaimerText takes disText rather than disDesc; benefitsText likewise takes
        // benefitsText rather than benefitsDescText.
        this.disclaimerText = disText;
        this.messageText = messageText;
        // quantityText comes from simCurHeader, simStatusText from simText, simChargeText from
        // simTotal and simCurrentText from simFinalTxt.
        this.quantityText = simCurHeader;
        this.simStatusText = simText;
        this.simChargeText = simTotal;
        this.simCurrentText = simFinalTxt;
        // thankText takes messageView, and itineraryLayout takes the ConstraintLayout argument
        // itineraryParentLayout.
        this.thankText = messageView;
        this.itineraryLayout = itineraryParentLayout;
        this.termsText = termsText;
    }
}
