/*
 * Declares the shared view fields for pager screens. The constructor keeps 14 of its 39 view
 * arguments and passes only the component, root and field count to ViewDataBinding. Subclasses
 * fill the arguments from their own bindings arrays and pass null for views their layout lacks, so
 * a field may be null for a given subclass. setViewModel is the one abstract method they must
 * supply.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.booking.comfortkit.state.FlightViewModel;

public abstract class JourneysPagerBinding extends ViewDataBinding {
    /**
     * Null in ReviewPagerBinding, which passes null for this argument. FlightJourneysBinding fills
     * it from R.id.containerLayout.
     */
    public final ConstraintLayout layoutRoot;

    public final DrawerLayout drawerLayout;

    public final ImageView imgBack;

    public final ImageView imgCart;

    public final ImageView imgMenu;

    /**
     * Takes the loginLayout argument, which both subclasses here fill from slot 2, a tag-mapped
     * view. The view with R.id.loginLayout goes to loginLayout2 and is not kept.
     */
    public final View loginLayout;

    public final ViewPager pager;

    public final LinearLayout layoutTabs;

    /**
     * Null in ReviewPagerBinding, while FlightJourneysBinding passes slot 1.
     */
    public final ConstraintLayout layoutContent;

    /**
     * tabJourneys and tabLayout come from separate TabLayout arguments. ReviewPagerBinding passes
     * null for tabJourneys and for txtTotal.
     */
    public final TabLayout tabJourneys;

    public final TabLayout tabLayout;

    public final TextView txtCartCount;

    public final TextView txtTitle;

    public final TextView txtTotal;

    public abstract void setViewModel(FlightViewModel viewModel);
    /**
     * Arguments bind by position, so a subclass must keep this order. Arguments such as Layout,
     * textview and txtconfirm go to no field.
     */
    public JourneysPagerBinding(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout Layout
            , RelativeLayout buttonLayout
            , FrameLayout buttonParentLayout
            , Button buttonReview
            , ConstraintLayout layoutRoot
            , FrameLayout content_frame
            , DrawerLayout drawerLayout
            , ConstraintLayout headerLayout
            , ConstraintLayout headerLayoutContainer
            , ImageView imgBack
            , ImageView imgCart
            , ImageView imgMenu
            , ImageView imgUparrow
            , RelativeLayout layout
            , ConstraintLayout layoutBottom
            , LinearLayout layoutLeft
            , View loginLayout
            , FrameLayout llcartlayout
            , LinearLayout llmenuContainer
            , View loginLayout2
            , View menuLayout
            , ListView menuListView
            , ViewPager pager
            , LinearLayout red
            , ConstraintLayout layoutContent
            , RelativeLayout rlHeader
            , ConstraintLayout rlcartdata
            , LinearLayout rlcarthedaer
            , NestedScrollView scrollView
            , ConstraintLayout scrollViewLayout
            , TabLayout tabJourneys
            , TabLayout tabLayout
            , TextView textcartcounts
            , TextView textview
            , TextView txtTitle
            , TextView txtTotal
            , TextView txtTotalPrice
            , TextView txtVersionName
            , TextView txtconfirm
    ) {
        super(bindingComponent, root, localFieldCount);
        this.layoutRoot = layoutRoot;
        this.drawerLayout = drawerLayout;
        this.imgBack = imgBack;
        this.imgCart = imgCart;
        this.imgMenu = imgMenu;
        this.loginLayout = loginLayout;
        this.pager = pager;
        // layoutTabs receives the parameter named red.
        this.layoutTabs = red;
        this.layoutContent = layoutContent;
        this.tabJourneys = tabJourneys;
        this.tabLayout = tabLayout;
        this.txtCartCount = textcartcounts;
        this.txtTitle = txtTitle;
        this.txtTotal = txtTotal;
    }
}
