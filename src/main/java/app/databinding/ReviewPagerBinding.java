/*
 * Binds the views of the review pager screen into JourneysPagerBinding, without binding data. The
 * public constructor maps 24 slots. The private constructor casts them into the base's arguments,
 * with null wherever this layout has no counterpart, clears tags on the three tag-mapped views and
 * registers on the root. dirtyFlags runs from 2 to 0 on the first executeBindings, which changes
 * no views.
 */
package app.databinding;

import android.util.SparseIntArray;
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
import com.valrelor.od.app.R;
import app.booking.comfortkit.state.FlightViewModel;

public class ReviewPagerBinding extends JourneysPagerBinding {
    public long dirtyFlags = -1L;

    /**
     * Ids fill slots 3 to 23, and slots 0 to 2 are left to the tag lookup in mapBindings.
     */
    public static final SparseIntArray idIndexMap = new SparseIntArray();

    static {
        idIndexMap.put(R.id.loginLayout, 3);
        idIndexMap.put(R.id.content_frame, 4);
        idIndexMap.put(R.id.llParent, 5);
        idIndexMap.put(R.id.lltopcorner, 6);
        idIndexMap.put(R.id.rlHeader, 7);
        idIndexMap.put(R.id.rlTitle, 8);
        idIndexMap.put(R.id.imgBack, 9);
        idIndexMap.put(R.id.txtTitle, 10);
        idIndexMap.put(R.id.llcartlayout, 11);
        idIndexMap.put(R.id.imgCart, 12);
        idIndexMap.put(R.id.textcartcounts, 13);
        idIndexMap.put(R.id.imgMenu, 14);
        idIndexMap.put(R.id.tablayout, 15);
        idIndexMap.put(R.id.llAncillaryScrollView, 16);
        idIndexMap.put(R.id.scrollView, 17);
        idIndexMap.put(R.id.rlParent, 18);
        idIndexMap.put(R.id.pager, 19);
        idIndexMap.put(R.id.buttonReview, 20);
        idIndexMap.put(R.id.menu_layout, 21);
        idIndexMap.put(R.id.menu_list_view, 22);
        idIndexMap.put(R.id.txtVersionName, 23);
    }

    public ReviewPagerBinding(androidx.databinding.DataBindingComponent context, View root) {
        // 24 must exceed 23, the index of txtVersionName and the highest in idIndexMap.
        this(context, root, ViewDataBinding.mapBindings(context, root, 24, null, idIndexMap));
    }

    // Views are mapped before the base constructor receives them
    private ReviewPagerBinding(androidx.databinding.DataBindingComponent context, View root, Object[] bindings) {
        // Fifteen arguments are null, among them layoutRoot, layoutContent, tabJourneys and
        // txtTotal, so those fields are null here. Several views go to differently named
        // arguments: R.id.llParent (slot 5) to layoutLeft, R.id.rlParent (18) to rlcartdata, and
        // slot 1 to red, which becomes layoutTabs.
        super(context, root, 0, null, null, null, (Button) bindings[20], null, (FrameLayout) bindings[4],
                (DrawerLayout) bindings[0], null, null, (ImageView) bindings[9], (ImageView) bindings[12],
                (ImageView) bindings[14], null, null, (ConstraintLayout) bindings[16], (LinearLayout) bindings[5],
                (View) bindings[2], (FrameLayout) bindings[11], (LinearLayout) bindings[6], (View) bindings[3],
                (View) bindings[21], (ListView) bindings[22], (ViewPager) bindings[19], (LinearLayout) bindings[1],
                null, (RelativeLayout) bindings[7], (ConstraintLayout) bindings[18], (LinearLayout) bindings[8],
                (NestedScrollView) bindings[17], null, null, (TabLayout) bindings[15], (TextView) bindings[13],
                null, (TextView) bindings[10], null, null, (TextView) bindings[23], null);
        // drawerLayout, loginLayout and layoutTabs hold slots 0, 2 and 1, so these three calls
        // clear the tag of each tag-mapped view. A null field here would throw.
        this.drawerLayout.setTag((Object)null);
        this.loginLayout.setTag((Object)null);
        this.layoutTabs.setTag((Object)null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        // Schedules executeBindings, and until it runs hasPendingBindings returns true.
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object fieldObj, int fieldId) {
        // Always false, because with no observable fields there is no change to react to.
        return false;
    }

    @Override
    public void setViewModel(FlightViewModel viewModel) {

    }
}
