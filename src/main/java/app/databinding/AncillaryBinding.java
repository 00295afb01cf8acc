/*
 * Binds the views of a drawer screen to the fields of CartLayoutBinding, without binding any data.
 * The public constructor collects views into a 27-slot array with mapBindings. The private
 * constructor casts those slots into the base constructor's arguments, clears the tags on the
 * three tag-mapped views and registers the binding on the root. dirtyFlags is the only state: the
 * constructor sets it to a non-zero value, and the first executeBindings clears it, which is all
 * that method does.
 */
package app.databinding;

import android.util.SparseIntArray;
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

import com.valrelor.od.app.R;

public class AncillaryBinding extends CartLayoutBinding {
    /**
     * Starts with every bit set. The constructor replaces it with 2 and executeBindings with 0, so
     * hasPendingBindings is true only until the first rebind runs.
     */
    public long dirtyFlags = -1L;

    /**
     * Maps each layout id to its slot in the bindings array. Ids fill slots 3 to 26, and slots 0
     * to 2 have no entry because mapBindings places those views by their data-binding tags.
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
        idIndexMap.put(R.id.scrollViewLayout, 13);
        idIndexMap.put(R.id.scrollView, 14);
        idIndexMap.put(R.id.Layout, 15);
        idIndexMap.put(R.id.tripsRecyclerview, 16);
        idIndexMap.put(R.id.llAncillaryError, 17);
        idIndexMap.put(R.id.error_icon, 18);
        idIndexMap.put(R.id.textViewTitle, 19);
        idIndexMap.put(R.id.rlHideSeat, 20);
        idIndexMap.put(R.id.txtHideSeatMsg, 21);
        idIndexMap.put(R.id.buttonLayout, 22);
        idIndexMap.put(R.id.buttonConfirm, 23);
        idIndexMap.put(R.id.menu_layout, 24);
        idIndexMap.put(R.id.menu_list_view, 25);
        idIndexMap.put(R.id.txtVersionName, 26);
    }

    public AncillaryBinding(androidx.databinding.DataBindingComponent context, View root) {
        // 27 is one past the highest index in idIndexMap. A view id that the inflated layout lacks
        // leaves its slot null, and the casts below pass null through, so the matching field is
        // null rather than an exception.
        this(context, root, ViewDataBinding.mapBindings(context, root, 27, null, idIndexMap));
    }

    // Views are mapped before the base constructor receives them
    private AncillaryBinding(androidx.databinding.DataBindingComponent context, View root, Object[] bindings) {
        // Each cast must match the view's real class, or a ClassCastException is thrown here. For
        // example, R.id.scrollView sits in slot 14 and must be a NestedScrollView.
        super(context, root, 0, (ConstraintLayout) bindings[15], (Button) bindings[23],
                (ConstraintLayout) bindings[22], (ConstraintLayout) bindings[4], (DrawerLayout) bindings[0],
                (ImageView) bindings[18], (ConstraintLayout) bindings[6], (ConstraintLayout) bindings[5],
                (ImageView) bindings[7], (ImageView) bindings[10], (ImageView) bindings[12],
                (ConstraintLayout) bindings[17], (ConstraintLayout) bindings[2], (FrameLayout) bindings[9],
                (View) bindings[3], (ConstraintLayout) bindings[24], (ListView) bindings[25],
                (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[20], (NestedScrollView) bindings[14],
                (ConstraintLayout) bindings[13], (TextView) bindings[19], (TextView) bindings[11],
                (RecyclerView) bindings[16], (TextView) bindings[21], (TextView) bindings[8],
                (TextView) bindings[26]);
        // drawerLayout, layoutFirst and layoutSecond hold slots 0, 2 and 1. Clearing their tags
        // removes the data-binding markers that mapBindings read, and a null slot here would
        // throw.
        this.drawerLayout.setTag((Object)null);
        this.layoutFirst.setTag((Object)null);
        this.layoutSecond.setTag((Object)null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings report true until executeBindings runs.
            // The lock matches the one those two methods take.
            this.dirtyFlags = 2L;
        }
        // Schedules executeBindings instead of running it inside the constructor.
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
        // With a local field count of 0, no observables are registered, so this returns false and
        // no change triggers a rebind.
        return false;
    }
}
