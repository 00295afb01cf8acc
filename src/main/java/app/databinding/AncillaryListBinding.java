/*
 * Binds the list variant of the layout, which holds only two RecyclerViews and a text view under
 * the root. The constructor maps them into a four-slot array and passes them to
 * AncillaryBaseBinding. It then tags the root with this binding and queues a rebind, and the
 * rebind only resets dirtyFlags to zero.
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

import app.booking.comfortkit.state.AddonsViewModel;

public class AncillaryListBinding extends AncillaryBaseBinding {
	public static final SparseIntArray viewIds = new SparseIntArray();
	public long dirtyFlags = -1L;

	static {
		viewIds.put(R.id.topRecyclerView, 1);
		viewIds.put(R.id.txtperbookingaddons, 2);
		viewIds.put(R.id.bottomRecyclerView, 3);
	}

	public AncillaryListBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIds));
	}

	// This layout has no error view or scroll container, so those views are passed as null.
	private AncillaryListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot 0, the root ConstraintLayout, becomes parentLayout here while rootLayout stays
		// null, so the tag clear below targets parentLayout.
		super(bindingComponent, root, 0, (RecyclerView) bindings[3], null, null, null, (ConstraintLayout) bindings[0], null, null, (RecyclerView) bindings[1], (TextView) bindings[2]);
		this.parentLayout.setTag(null);

		// Stores this binding on the root view under the dataBinding tag key, where
		// DataBindingUtil.getBinding looks it up.
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		synchronized (this) {
			dirtyFlags = 2L;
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
	@Override public void bindModel(AddonsViewModel model) {

	}
}
