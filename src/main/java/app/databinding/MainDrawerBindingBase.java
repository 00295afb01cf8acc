/*
 * Base for drawer-rooted screens such as the cart. The constructor hands obj, view and
 * localFieldCount to ViewDataBinding and keeps seven of its eighteen view arguments as final
 * fields, leaving binding logic to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

public abstract class MainDrawerBindingBase extends ViewDataBinding {

    public final TextView titleText;

    public final LinearLayout contentLayout;

    public final TextView subtitleText;

    public final DrawerLayout drawerLayout;

    public final ImageView menuButton;

    public final TextView headerText;

    public final TextView footerText;

    /**
     * Parameters are positional. CartBinding fills them in this order from its mapBindings array,
     * so inserting or reordering one shifts every later argument.
     */
    public MainDrawerBindingBase(Object obj, View view, int localFieldCount,
                                 ConstraintLayout parentToolbar,
                                 ConstraintLayout toolbarLayout,
                                 TextView titleText, LinearLayout contentLayout, TextView subtitleText,
                                 ConstraintLayout topLayout, FrameLayout contentFrame, DrawerLayout rootDrawer,
                                 ConstraintLayout headerLayout, ImageView backImage, ImageView deleteImage,
                                 ImageView menuButton, ConstraintLayout footerLayout,
                                 TextView itemText1, TextView headerText, TextView itemText2,
                                 TextView footerText, TextView itemText3) {
        super(obj, view, localFieldCount);
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        // drawerLayout comes from rootDrawer, which CartBinding fills with slot 0, the root view.
        this.drawerLayout = rootDrawer;
        this.menuButton = backImage;
        this.headerText = headerText;
        this.footerText = footerText;
    }
}
