/*
 * Collects the six views of a route summary row into RouteBindingBase for typed access. Nothing in
 * the layout is bound to data, so after construction maps the view slots and schedules one pass,
 * executeBindings just clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valrelor.od.app.R;

public class FlightSearchSummaryBinding extends RouteBindingBase {

    /**
     * Slots 1 to 5 are found by id. Slot 0, the root LinearLayout, comes from its binding tag.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.lllocations, 1);
        viewIds.put(R.id.txtSource, 2);
        viewIds.put(R.id.imgArrow, 3);
        viewIds.put(R.id.txtDestination, 4);
        viewIds.put(R.id.txtDate, 5);
    }
    public long dirtyFlags = -1L;



    public FlightSearchSummaryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIds));
    }
    private FlightSearchSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are matched to the base by position; for example, slot 3 is passed as the
        // ImageView and slot 0 as the second LinearLayout. Each cast must match the layout, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0

                , (android.widget.ImageView) bindings[3]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
                );
        // Clears the binding tag on the view that the base keeps as routeContainer.
        this.routeContainer.setTag(null);




        setRootTag(root);
        // Unlike the other bindings here, the initial bit is 0x1. Any nonzero value keeps
        // hasPendingBindings true until the pass runs.
        synchronized(this) { dirtyFlags = 0x1L; }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this)
        {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings()
    {
        synchronized(this)
        {
            // No data is bound, so the pass only resets the flag.
            dirtyFlags = 0x0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // With a field count of 0 there are no observed fields whose changes could be reported.
        return false;
    }
}
