/*
 * Holds typed references to a drawer layout's header, tab, passenger-list and price views, plus
 * the TravellerSelectViewModel that feeds them, as an abstract binding base. A subclass maps the
 * inflated view tree and passes the views to the constructor in its exact parameter order. The
 * constructor keeps a subset of them as public final fields. The subclass's setBaggageData is the
 * only way the model reaches the views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.booking.comfortkit.state.TravellerSelectViewModel;

public abstract class BaggageBaseBinding2 extends ViewDataBinding {
    /**
     * The model last given to setBaggageData; it stays null until then and is read by the subclass
     * during each binding pass.
     */
    public TravellerSelectViewModel mBaggageData;
    public final android.widget.Button buttonReview;
    public final android.widget.TextView currency;
    public final android.widget.TextView currencyType;
    public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    public final android.widget.ImageView imgBack;
    public final android.widget.ImageView imgCart;
    public final android.widget.ImageView imgMenu;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout parent;
    public final androidx.recyclerview.widget.RecyclerView paxRecyclerView;
    public final androidx.constraintlayout.widget.ConstraintLayout paxLayout;
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final android.widget.TextView cartCountText;
    public final android.widget.TextView txtTitle;

    /**
     * Subclasses must pass views in exactly this order. Many neighbouring slots share a type
     * (ConstraintLayout, TextView, ImageView), so a swapped pair still compiles but binds the
     * wrong view.
     */
    public BaggageBaseBinding2(java.lang.Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView AmountTextView
        , androidx.constraintlayout.widget.ConstraintLayout amountLayout
        , androidx.constraintlayout.widget.ConstraintLayout buttonLayout
        , android.widget.Button buttonReview
        , android.widget.TextView currency
        , android.widget.TextView currencyType
        , androidx.drawerlayout.widget.DrawerLayout drawerLayout
        , androidx.constraintlayout.widget.ConstraintLayout headerLayout
        , androidx.constraintlayout.widget.ConstraintLayout headerLayoutContainer
        , android.widget.ImageView imgBack
        , android.widget.ImageView imgCart
        , android.widget.ImageView imgMenu
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , android.widget.FrameLayout llcartlayout
        , android.view.View loginLayout
        , androidx.constraintlayout.widget.ConstraintLayout menuLayout
        , android.widget.ListView menuListView
        , androidx.constraintlayout.widget.ConstraintLayout pagerLayout
        , androidx.constraintlayout.widget.ConstraintLayout parent
        , androidx.recyclerview.widget.RecyclerView paxRecyclerView
        , androidx.constraintlayout.widget.ConstraintLayout paxLayout
        , androidx.core.widget.NestedScrollView scrollView
        , androidx.constraintlayout.widget.ConstraintLayout scrollViewLayout
        , com.google.android.material.tabs.TabLayout tabLayout
        , androidx.constraintlayout.widget.ConstraintLayout tabLayoutContainer
        , android.widget.TextView textCartCount
        , android.widget.TextView titleText
        , android.widget.TextView versionName
        ) {
        // Must run first. localFieldCount is the number of observable fields the binding tracks.
        super(bindingComponent, root, localFieldCount);
        this.buttonReview = buttonReview;
        this.currency = currency;
        this.currencyType = currencyType;
        this.drawerLayout = drawerLayout;
        this.imgBack = imgBack;
        this.imgCart = imgCart;
        this.imgMenu = imgMenu;
        this.contentLayout = contentLayout;
        this.parent = parent;
        this.paxRecyclerView = paxRecyclerView;
        this.paxLayout = paxLayout;
        this.tabLayout = tabLayout;
        // Two fields are stored under different names from their parameters: textCartCount becomes
        // cartCountText and titleText becomes txtTitle.
        this.cartCountText = textCartCount;
        this.txtTitle = titleText;
    }
    /**
     * Implementations store the model, mark the binding dirty and request a rebind so that the
     * next pass reads it.
     */
    public abstract void setBaggageData(TravellerSelectViewModel baggageData);
}
