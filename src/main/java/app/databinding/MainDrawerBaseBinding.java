/*
 * Abstract binding for the main drawer layout. It takes every view of the layout through one long
 * constructor but keeps only five of them as final fields: the DrawerLayout, the content
 * ConstraintLayout, the bottom bar, and the header and menu images. The other parameters, such as
 * the cart, price summary, error, empty and progress views, are not stored and can only be reached
 * through the view tree.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

public abstract class MainDrawerBaseBinding extends ViewDataBinding {

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final ImageView headerImage;

    @NonNull
    public final ImageView menuImage;

    /**
     * A subclass must pass views in exactly this sequence. Many parameters share a type, such as
     * the TextViews and ConstraintLayouts, so swapping two of them still compiles but stores the
     * wrong view in a field.
     */
    public MainDrawerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 View divider, View divider1, ConstraintLayout drawerHeaderLayout, ConstraintLayout drawerFooterLayout,
                                 TextView drawerTitleView, TextView drawerSubtitleView, TextView drawerVersionView, DrawerLayout drawerLayout,
                                 ImageView headerImage, ImageView imgLogo, ImageView cartImage, ImageView menuImage, ConstraintLayout toolbarLayout,
                                 ConstraintLayout tabLayout, ConstraintLayout pagerLayout, ConstraintLayout infoLayout, ConstraintLayout listLayout,
                                 ConstraintLayout contentLayout, ConstraintLayout footerLayout, LinearLayout bottomBar, RelativeLayout rlCart_layout, RelativeLayout rlRedCircle_layout,
                                 LinearLayout errorLayout, LinearLayout emptyLayout, LinearLayout progressLayout, View viewLine, NestedScrollView scrollview, RelativeLayout priceSummaryLayout, ListView lvCart_priceSummary,
                                 TextView txtTotalDueCartPayment_priceSummary, TextView txtTotalDueCartPaymentValue_priceSummary, TextView txtTaxDueCartPaymentValue_OKTotal_priceSummary,
                                 TextView txtTaxDueCartPaymentValue_priceSummary, TextView txtTaxCartCurrency_priceSummary, TextView textosrheading, TextView textosrheading1, TextView textosrText, TextView textosrText1,
                                 TextView noteTextView) {

        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;

        this.headerImage = headerImage;

        this.menuImage = menuImage;

        this.contentLayout = contentLayout;

        this.bottomBar = bottomBar;
    }
}
