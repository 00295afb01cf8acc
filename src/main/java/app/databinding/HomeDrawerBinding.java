/*
 * Binds a layout with a side drawer, a tab bar, a pager and a button, without reading anything
 * from the model that the base class declares. The constructor maps the root view into 15 slots,
 * hands them to TabbedPagerBaseBinding in its parameter order, tags the root with this binding and
 * requests a first pass. That pass only clears mDirtyFlags, which is all that hasPendingBindings
 * consults.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.myb.booking.viewmodel.BookingRetrieveViewModel;

import com.valrelor.od.app.R;

public class HomeDrawerBinding extends TabbedPagerBaseBinding {

    /**
     * Id-to-slot table for mapBindings. Slots 0 and 1, the drawer and the content layout, come
     * from binding tags.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loginLayout, 2);
        sViewsWithIds.put(R.id.ll_booking_header, 3);
        sViewsWithIds.put(R.id.imgBack, 4);
        sViewsWithIds.put(R.id.txttitle, 5);
        sViewsWithIds.put(R.id.refreshButton, 6);
        sViewsWithIds.put(R.id.imgMenu, 7);
        sViewsWithIds.put(R.id.tablayoutContainer, 8);
        sViewsWithIds.put(R.id.tablayout, 9);
        sViewsWithIds.put(R.id.pager, 10);
        sViewsWithIds.put(R.id.btnAddBooking, 11);
        sViewsWithIds.put(R.id.menu_layout, 12);
        sViewsWithIds.put(R.id.menu_list_view, 13);
        sViewsWithIds.put(R.id.txtVersionName, 14);
    }
    /**
     * Set to 0x2 in the constructor before the first pass. Any nonzero value means a pass is due.
     */
    public long mDirtyFlags = -1L;

    public HomeDrawerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Requests 15 slots, one past the highest index (14) in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }
    private HomeDrawerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match TabbedPagerBaseBinding's constructor. localFieldCount 0 means
        // no observable fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.ListView) bindings[13]
            , (androidx.viewpager.widget.ViewPager) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the binding tags used to locate the two tag-found views.
        this.drawerLayout.setTag(null);
        this.contentLayout.setTag(null);
        // Registers this binding on the root so the library can retrieve it from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Bit 1 marks the initial full rebind and keeps hasPendingBindings true until the
                // first pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes are ignored.
        return false;
    }

    @Override
    public void setTabsModel(BookingRetrieveViewModel tabsModel) {
        // this layout binds nothing from the model
    }
    @Override
    public void executeBindings() {
        // A pass only clears the flags, and this leaves hasPendingBindings() false until the flags are set again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
