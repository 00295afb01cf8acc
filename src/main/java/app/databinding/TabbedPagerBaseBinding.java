/*
 * Holds typed references to the views of a drawer screen with a tab strip and a ViewPager for data
 * binding. Subclasses pass fifteen views by position to the constructor, which keeps eight of them
 * as public final fields. Subclasses also implement setTabsModel to receive a
 * BookingRetrieveViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.myb.booking.viewmodel.BookingRetrieveViewModel;

/**
 * Base DataBinding class for TabbedPager.
 */
public abstract class TabbedPagerBaseBinding extends ViewDataBinding
{

  public final Button actionButton;
  public final DrawerLayout drawerLayout;
  public final ImageView backImage;
  public final ImageView cartImage;
  public final LinearLayout contentLayout;
  public final ViewPager pager;
  public final ImageView menuImage;
  public final TabLayout tabLayout;

    /**
     * Views are matched by argument position, so a subclass must pass them in exactly this order.
     */
    public TabbedPagerBaseBinding(Object component, View root, int fieldCount, Button button, DrawerLayout drawer,
                              ImageView backImage, ImageView imageView, ConstraintLayout headerLayout,
                              LinearLayout linearLayout, View layout1, RelativeLayout layout,
                              ListView list, ViewPager viewPager, ImageView menuImage,
                              TabLayout tabLayout, ConstraintLayout layout2,
                              TextView title, TextView subtitle)
    {
        super(component, root, fieldCount);

        this.actionButton = button;
        this.drawerLayout = drawer;
        this.backImage = backImage;
        // cartImage takes the fourth view argument, imageView, and contentLayout takes the sixth,
        // linearLayout.
        this.cartImage = imageView;
        this.contentLayout = linearLayout;
        this.pager = viewPager;
        this.menuImage = menuImage;
        this.tabLayout = tabLayout;
    }

    /**
     * This class declares no field for the model, so storing it is left to the implementation.
     */
    abstract public void setTabsModel(BookingRetrieveViewModel model);

}
