/*
 * Binds the results layout without any model. The public constructor maps the root's view tree
 * into 25 slots, passes them to the base class, keeps slot 1 as an extra layout field, tags the
 * root with this binding and requests a first pass. executeBindings only clears mDirtyFlags, and
 * hasPendingBindings reads the same flags. As a result, the binding reports pending work from
 * construction until its first pass, and no method here sets the flags again.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valrelor.od.app.R;

public class FlightSearchBinding extends FlightSearchBaseBinding  {

    /**
     * Slot numbers for views found by id. Slots 0 to 2 are left to views located by binding tag.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    /**
     * The view in slot 1, kept here because the base class has no field for it.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * Starts with all bits set, but the constructor narrows it to 0x1 before the first pass.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llnoflights, 3);
        sViewsWithIds.put(R.id.loginLayout, 4);
        sViewsWithIds.put(R.id.llbookflighthedaer, 5);
        sViewsWithIds.put(R.id.llbookflighttab, 6);
        sViewsWithIds.put(R.id.lltopcorner, 7);
        sViewsWithIds.put(R.id.llbookflightheader, 8);
        sViewsWithIds.put(R.id.imgBack, 9);
        sViewsWithIds.put(R.id.llheadertext, 10);
        sViewsWithIds.put(R.id.txtorigincode, 11);
        sViewsWithIds.put(R.id.img, 12);
        sViewsWithIds.put(R.id.txtdestcode, 13);
        sViewsWithIds.put(R.id.txtdate, 14);
        sViewsWithIds.put(R.id.llcartlayout, 15);
        sViewsWithIds.put(R.id.imagcart, 16);
        sViewsWithIds.put(R.id.imgfilter, 17);
        sViewsWithIds.put(R.id.imgmenu, 18);
        sViewsWithIds.put(R.id.listsearchresults, 19);
        sViewsWithIds.put(R.id.detailsLayout, 20);
        sViewsWithIds.put(R.id.txtTitle, 21);
        sViewsWithIds.put(R.id.menu_layout, 22);
        sViewsWithIds.put(R.id.menu_list_view, 23);
        sViewsWithIds.put(R.id.txtVersionName, 24);
    }

    public FlightSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Requests 25 slots, one past the highest index (24) in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, null, sViewsWithIds));
    }
    private FlightSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the layout's view type. localFieldCount 0 means no observable
        // fields are watched.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ExpandableListView) bindings[19]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[10]
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.view.View) bindings[4]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.ListView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the binding tags on the three tag-located views (slots 0, 2 and 1) once they are
        // mapped.
        this.drawerLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Lets the library find this binding from its root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
                // Bit 0 stands for the initial full pass. It keeps hasPendingBindings true until
                // executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the initial bit is ever set in this class, so this returns true only between
            // construction and the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so field changes never request a rebind.
        return false;
    }


    @Override
    public void executeBindings() {
        // A pass only clears the flags, so hasPendingBindings() reports false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
