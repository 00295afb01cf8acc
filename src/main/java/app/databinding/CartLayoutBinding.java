/*
 * Keeps 13 of the 27 views a subclass passes as public final fields and passes only the component,
 * root and local field count on to ViewDataBinding. Several fields take a differently named
 * argument, so callers must follow the assignments, not the names.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CartLayoutBinding extends ViewDataBinding {
    public final Button buttonPay;

    public final ConstraintLayout layoutContainer;

    public final DrawerLayout drawerLayout;

    public final ImageView imgTop;

    public final ImageView imgMiddle;

    public final ImageView imgBottom;

    public final ConstraintLayout layoutFirst;

    public final ConstraintLayout layoutSecond;

    public final ConstraintLayout layoutThird;

    public final TextView txtFirst;

    public final RecyclerView recyclerJourneys;

    public final TextView txtSecond;

    public final TextView txtThird;

    /**
     * Arguments are positional, so a subclass must pass them in this exact order. A null argument
     * leaves its field null.
     */
    public CartLayoutBinding(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout Layout
            , Button buttonPay
            , ConstraintLayout layout52
            , ConstraintLayout layoutContainer
            , DrawerLayout drawerLayout
            , ImageView divider
            , ConstraintLayout headerLayout
            , ConstraintLayout headerLayoutContainer
            , ImageView imgTop
            , ImageView imgMiddle
            , ImageView imgBottom
            , ConstraintLayout llAncillaryError
            , ConstraintLayout layoutFirst
            , FrameLayout llcartlayout
            , View loginLayout
            , ConstraintLayout menuLayout
            , ListView menuListView
            , ConstraintLayout rlErrorView
            , ConstraintLayout rlHideSeat
            , NestedScrollView scrollView
            , ConstraintLayout scrollViewLayout
            , TextView textViewTitle
            , TextView textcartcounts
            , RecyclerView tripsRecyclerview
            , TextView txtHideSeatMsg
            , TextView txtTitle
            , TextView txtVersionName
    ) {
        super(bindingComponent, root, localFieldCount);
        this.buttonPay = buttonPay;
        this.layoutContainer = layoutContainer;
        this.drawerLayout = drawerLayout;
        // imgTop, imgMiddle and imgBottom take the arguments of the same names, which
        // AncillaryBinding fills from slots 7, 10 and 12, the back, cart and menu image ids.
        this.imgTop = imgTop;
        this.imgMiddle = imgMiddle;
        this.imgBottom = imgBottom;
        this.layoutFirst = layoutFirst;
        // layoutSecond, layoutThird, txtFirst, recyclerJourneys, txtSecond and txtThird take
        // rlErrorView, rlHideSeat, textcartcounts, tripsRecyclerview, txtHideSeatMsg and txtTitle.
        // In AncillaryBinding these are slots 1, 20, 11, 16, 21 and 8.
        this.layoutSecond = rlErrorView;
        this.layoutThird = rlHideSeat;
        this.txtFirst = textcartcounts;
        this.recyclerJourneys = tripsRecyclerview;
        this.txtSecond = txtHideSeatMsg;
        this.txtThird = txtTitle;
    }
}
