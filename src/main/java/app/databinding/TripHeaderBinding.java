/*
 * Binds a layout onto TripHeaderBaseBinding. Eight view ids map to slots 1–8, mapBindings fills a
 * nine-slot array, and the constructor casts those slots into the superclass while keeping slot 0
 * itself as rootLayout. It then marks itself dirty and queues a rebind that only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valrelor.od.app.R;

public class TripHeaderBinding extends TripHeaderBaseBinding {
	public static final SparseIntArray viewIds = new SparseIntArray();
	public final ConstraintLayout rootLayout;
	public long dirtyFlags = -1L;

	static {
		viewIds.put(R.id.rlTripContainer, 1);
		viewIds.put(R.id.txtHeaderTitle, 2);
		viewIds.put(R.id.txtTripCurHeader, 3);
		viewIds.put(R.id.txtTripChargeHeader, 4);
		viewIds.put(R.id.passengerContanier, 5);
		viewIds.put(R.id.paxContainer, 6);
		viewIds.put(R.id.borderView, 7);
		viewIds.put(R.id.txtSelectText, 8);
	}

	public TripHeaderBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIds));
	}

	// Index 0 of the mapped views is the layout root.
	private TripHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the superclass parameter order, not slot order. For example,
		// R.id.borderView maps to 7, so bindings[7] is the first view passed.
		super(bindingComponent, root, 0, (View) bindings[7], (ConstraintLayout) bindings[5], (RecyclerView) bindings[6], (ConstraintLayout) bindings[1], (TextView) bindings[2], (TextView) bindings[8], (TextView) bindings[4], (TextView) bindings[3]);
		// rootLayout is assigned after super returns, because a field of this class cannot be set
		// before the superclass constructor runs.
		rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);

		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		synchronized (this) {
			dirtyFlags = 1L;
		}
		requestRebind();
	}

	@Override public void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0x0L;
		}
	}
	@Override public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}
	@Override public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
