/*
 * Binds the baggage layout to a BaggageViewModel by rebuilding the passenger RecyclerView's
 * adapter whenever the model changes. The constructor collects the layout's views into slots
 * through mapBindings and viewIds, hands them to BaggageBaseBinding, marks an initial dirty bit
 * and schedules a pass. setBaggageModel sets bit 0x1 and schedules another pass. executeBindings
 * takes and clears the bits under the object lock, then wraps the model's items in a new
 * SeatAdapter, so the lock guards dirtyFlags between the setter and the binding pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valrelor.od.app.R;

import app.addons.ui.BaggageViewModel;
import app.addons.ui.PassengerItem;
import app.addons.ui.SeatAdapter;

/**
 * DataBinding implementation for passengerList.
 */
public class BaggageBinding extends BaggageBaseBinding
{

    /**
     * Maps view ids to slot indexes in the array that mapBindings returns. Slots 0 and 1 are
     * absent here and are filled from the views' binding tags instead; they become the root layout
     * and the list.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static
    {

        viewIds.put(R.id.llAncillary, 2);
        viewIds.put(R.id.baggageLayout, 3);
        viewIds.put(R.id.baggageHeader, 4);
        viewIds.put(R.id.txtBaagegeLbl, 5);
        viewIds.put(R.id.baggageContainer, 6);
        viewIds.put(R.id.lables, 7);
        viewIds.put(R.id.txtPassengerLbl, 8);
        viewIds.put(R.id.txtBaggageLbl, 9);
        viewIds.put(R.id.viewBR, 10);
        viewIds.put(R.id.txtSelectBaggage, 11);
        viewIds.put(R.id.llAncillaryError, 12);
        viewIds.put(R.id.error_icon, 13);
        viewIds.put(R.id.textViewTitle,14);
    }

    public final ConstraintLayout rootLayout;
    /**
     * Bit 0x1 means the model changed and 0x2 marks the initial pass. The constructor replaces the
     * -1 start value with 0x2 before its first rebind request.
     */
    public long dirtyFlags = -1L;

    public BaggageBinding(DataBindingComponent bindingComponent, View root)
    {
        // 15 is the slot count: indexes 0 to 14, the highest entry in viewIds being textViewTitle
        // at 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, viewIds));
    }

    private BaggageBinding(DataBindingComponent bindingComponent, View root,  Object[] bindings)
    {
        // Slot 1 becomes baggageList and slot 6 containerLayout. Each cast must match the view
        // type in the layout for that slot, or construction throws ClassCastException.
        super (bindingComponent, root, 0,(ConstraintLayout) bindings[6],
                (ConstraintLayout) bindings[4], (ConstraintLayout) bindings[3],
                (ImageView) bindings[13], (ConstraintLayout) bindings[7],
                (ScrollView) bindings[2],
                (LinearLayout) bindings[12], (RecyclerView) bindings[1], (TextView) bindings[14],
                (TextView) bindings[5], (TextView) bindings[9], (TextView) bindings[8],
                (TextView) bindings[11], (View) bindings[10]);

        this.rootLayout= (ConstraintLayout) bindings[0];
        // Clears the binding tags that mapBindings used to locate the root and the list.
        this.rootLayout.setTag(null);

        this.baggageList.setTag(null);
        // Ties this binding to the root view so it can be retrieved from that view later.
        setRootTag(root);
        synchronized(this)
        {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        // Returns true while any dirty bit is set, from the constructor or a setter marking work
        // until executeBindings clears it.
        synchronized(this)
        {
            if (dirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized(this)
        {
            // Copying and then zeroing inside the lock means a setBaggageModel call made during
            // this pass re-marks 0x1 and gets its own pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.util.ArrayList<PassengerItem> passengerList = null;
        BaggageViewModel baggageModel = this.baggageModel;

        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so with
        // no model yet the adapter is built from a null list. After setBaggageModel the flags are
        // 0x1 and the model's items are used.
        if ((dirtyFlags & 0x3L) != 0)
        {
            if (baggageModel != null)
            {
                passengerList = baggageModel.items;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A fresh adapter is created on every qualifying pass, so state held by the previous
            // adapter instance is not carried over.
            this.baggageList.setAdapter(new SeatAdapter(passengerList));
        }
    }

    @Override
    public void setBaggageModel(BaggageViewModel Model)
    {
        this.baggageModel = Model;
        synchronized(this)
        {
            // OR-ing keeps any 0x2 bit that is still pending, so both reasons survive until the
            // next pass.
            dirtyFlags |= 0x1L;
        }
        // generated property id of the bound model variable
        notifyPropertyChanged(7);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // No observable fields are registered, because the field count passed to the base is 0, so
        // there is never a field change to handle.
        return false;
    }
}
