package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Base for the fare comparison layout (activity_change_fare_details): the drawer root, the
 * content layout that takes the fare rows, and the back and menu buttons.
 */
public abstract class TravellerCache extends ViewDataBinding {
    public final DrawerLayout rootLayout;
    public final LinearLayout contentLayout;
    public final LinearLayout fareContainer;
    public final ImageView backButton;
    public final ImageView menuButton;

    public TravellerCache(Object bindingComponent, View root, int localFieldCount, View borderView1, View borderView2,
            ConstraintLayout constraintLayout1, ConstraintLayout constraintLayout2, TextView currentTaxesAndFees,
            TextView currentTaxesAndFeesAmount, TextView currentTaxesAndFeesCurrency, DrawerLayout drawerLayout,
            ImageView imgBack, ImageView imgCurrentFare, ImageView imgPreviousFare, ImageView imgmenu,
            ConstraintLayout layoutCurrentTaxes, ConstraintLayout layoutParent, ConstraintLayout layoutPreviousTaxes,
            ConstraintLayout layoutTotalAmount, ConstraintLayout layoutTotalPayable, ConstraintLayout llContainerCurrentFare,
            ConstraintLayout llContainerPreviousFare, LinearLayout contentLayout, RelativeLayout llbookflightheader,
            RelativeLayout llbookflighthedaer, LinearLayout llbookflighttab, LinearLayout llheadertext,
            LinearLayout lltopcorner, View loginLayout, NestedScrollView mainScrollView, RelativeLayout menuLayout,
            ListView menuListView, TextView previousTaxesAndFees, TextView previousTaxesAndFeesAmount,
            TextView previousTaxesAndFeesCurrency, TextView totalPayable, TextView txtTitleCurrentFare,
            TextView txtTitlePreviousFare, TextView txtVersionName, TextView txtcurrency, TextView txtprice,
            TextView txttitle) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = drawerLayout;
        this.contentLayout = contentLayout;
        this.fareContainer = contentLayout;
        this.backButton = imgBack;
        this.menuButton = imgmenu;
    }
}
