/*
 * Holds typed references to a drawer layout's header icons, route and date texts, an expandable
 * results list and a separate View used when there are no results. It declares no model variable
 * and no setter, so a subclass only maps views into the constructor and runs its own binding
 * passes.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FlightSearchBaseBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout detailsLayout;
    public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    public final android.widget.ImageView imgBack;
    public final android.widget.ImageView imgfilter;
    public final android.widget.ImageView imgmenu;
    public final android.widget.ExpandableListView listsearchresults;
    public final android.widget.LinearLayout contentLayout;
    /**
     * Typed as a plain View, so only View methods such as visibility are reachable without a cast.
     */
    public final android.view.View llnoflights;
    public final android.widget.TextView txtdate;
    public final android.widget.TextView txtdestcode;
    public final android.widget.TextView txtorigincode;

    /**
     * Twenty-four views follow localFieldCount in a fixed order that subclasses must match.
     * Several adjacent slots share a type (ImageView, LinearLayout, TextView), so a misordered
     * call compiles but binds the wrong view.
     */
    public FlightSearchBaseBinding(java.lang.Object bindingComponent, View root, int localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout detailsLayout
        , androidx.drawerlayout.widget.DrawerLayout drawerLayout
        , android.widget.ImageView imagcart
        , android.widget.ImageView img
        , android.widget.ImageView imgBack
        , android.widget.ImageView imgfilter
        , android.widget.ImageView imgmenu
        , android.widget.ExpandableListView listsearchresults
        , android.widget.LinearLayout contentLayout
        , android.widget.RelativeLayout llbookflightheader
        , android.widget.RelativeLayout llbookflighthedaer
        , android.widget.LinearLayout llbookflighttab
        , android.widget.LinearLayout llcartlayout
        , android.widget.LinearLayout llheadertext
        , android.view.View llnoflights
        , android.widget.LinearLayout lltopcorner
        , android.view.View loginLayout
        , android.widget.RelativeLayout menuLayout
        , android.widget.ListView menuListView
        , android.widget.TextView txtTitle
        , android.widget.TextView txtVersionName
        , android.widget.TextView txtdate
        , android.widget.TextView txtdestcode
        , android.widget.TextView txtorigincode
        ) {
        // Must run first. It passes localFieldCount, the number of observable fields tracked.
        super(bindingComponent, root, localFieldCount);
        this.detailsLayout = detailsLayout;
        this.drawerLayout = drawerLayout;
        this.imgBack = imgBack;
        this.imgfilter = imgfilter;
        this.imgmenu = imgmenu;
        this.listsearchresults = listsearchresults;
        this.contentLayout = contentLayout;
        this.llnoflights = llnoflights;
        this.txtdate = txtdate;
        this.txtdestcode = txtdestcode;
        this.txtorigincode = txtorigincode;
    }

}
