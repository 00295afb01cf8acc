/*
 * Binds the views of a tabbed journeys screen into JourneysPagerBinding, without binding any data.
 * The public constructor maps 30 slots. The private constructor casts them into the base's 39
 * arguments, passing null where this layout has no matching view, then clears tags on the three
 * tag-mapped views and registers on the root. dirtyFlags goes from 2 at construction to 0 after
 * executeBindings, and only that value drives hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class FlightJourneysBinding extends JourneysPagerBinding {
    public long dirtyFlags = -1L;

    /**
     * Ids fill slots 3 to 29, and slots 0 to 2 come from the layout's data-binding tags.
     * R.id.tablayout (13) reaches tabLayout and R.id.tabJourneys (14) reaches tabJourneys, and
     * both must be TabLayouts.
     */
    public static final SparseIntArray idIndexMap = new SparseIntArray();

    static {
        idIndexMap.put(R.id.loginLayout, 3);
        idIndexMap.put(R.id.containerLayout, 4);
        idIndexMap.put(R.id.headerLayoutContainer, 5);
        idIndexMap.put(R.id.headerLayout, 6);
        idIndexMap.put(R.id.imgBack, 7);
        idIndexMap.put(R.id.txtTitle, 8);
        idIndexMap.put(R.id.llcartlayout, 9);
        idIndexMap.put(R.id.imgCart, 10);
        idIndexMap.put(R.id.textcartcounts, 11);
        idIndexMap.put(R.id.imgMenu, 12);
        idIndexMap.put(R.id.tablayout, 13);
        idIndexMap.put(R.id.tabJourneys, 14);
        idIndexMap.put(R.id.scrollViewLayout, 15);
        idIndexMap.put(R.id.scrollView, 16);
        idIndexMap.put(R.id.Layout, 17);
        idIndexMap.put(R.id.pager, 18);
        idIndexMap.put(R.id.buttonParentLayout, 19);
        idIndexMap.put(R.id.buttonLayout, 20);
        idIndexMap.put(R.id.txtTotal, 21);
        idIndexMap.put(R.id.imgUparrow, 22);
        idIndexMap.put(R.id.txtTotalPrice, 23);
        idIndexMap.put(R.id.txtCurrency, 24);
        idIndexMap.put(R.id.layout, 25);
        idIndexMap.put(R.id.txtconfirm, 26);
        idIndexMap.put(R.id.menu_layout, 27);
        idIndexMap.put(R.id.menu_list_view, 28);
        idIndexMap.put(R.id.txtVersionName, 29);
    }

    public FlightJourneysBinding(androidx.databinding.DataBindingComponent context, View root) {
        // 30 must stay above the highest index in idIndexMap, which is 29 for txtVersionName.
        this(context, root, ViewDataBinding.mapBindings(context, root, 30, null, idIndexMap));
    }

    // Views are mapped before the base constructor receives them
    private FlightJourneysBinding(androidx.databinding.DataBindingComponent context, View root, Object[] bindings) {
        // Nine arguments are null, including the one stored as layoutTabs, so that field is null
        // on this binding. loginLayout receives slot 2, a tag-mapped view, while the view with
        // R.id.loginLayout (slot 3) goes to an argument the base does not keep. layoutRoot gets
        // slot 4 from R.id.containerLayout.
        super(context, root, 0, (ConstraintLayout) bindings[17], (RelativeLayout) bindings[20],
                (FrameLayout) bindings[19], null, (ConstraintLayout) bindings[4], null, (DrawerLayout) bindings[0],
                (ConstraintLayout) bindings[6], (ConstraintLayout) bindings[5], (ImageView) bindings[7],
                (ImageView) bindings[10], (ImageView) bindings[12], (ImageView) bindings[22],
                (RelativeLayout) bindings[25], null, null, (View) bindings[2], (FrameLayout) bindings[9], null,
                (View) bindings[3], (View) bindings[27], (ListView) bindings[28], (ViewPager) bindings[18], null,
                (ConstraintLayout) bindings[1], null, null, null, (NestedScrollView) bindings[16],
                (ConstraintLayout) bindings[15], (TabLayout) bindings[14], (TabLayout) bindings[13],
                (TextView) bindings[11], (TextView) bindings[24], (TextView) bindings[8], (TextView) bindings[21],
                (TextView) bindings[23], (TextView) bindings[29], (TextView) bindings[26]);
        // These three fields hold slots 0, 2 and 1, so clearing their tags covers every view that
        // mapBindings placed by tag.
        this.drawerLayout.setTag((Object)null);
        this.loginLayout.setTag((Object)null);
        this.layoutContent.setTag((Object)null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        // Schedules executeBindings. Until it runs, hasPendingBindings returns true.
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole effect, and no view is updated.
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
        // Returns false, since a local field count of 0 means no observable fields exist.
        return false;
    }

    @Override
    public void setViewModel(FlightViewModel viewModel) {
    }
}
