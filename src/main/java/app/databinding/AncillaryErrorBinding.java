/*
 * Binds the error variant of the layout. A static table maps eight view ids to slots 1–8, and the
 * constructor collects the views into a nine-slot array and hands them to AncillaryBaseBinding. It
 * then marks itself dirty and queues a rebind. executeBindings only clears the flags, so
 * hasPendingBindings turns false after the first rebind, and no fields are observed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valrelor.od.app.R;

import app.booking.comfortkit.state.AddonsViewModel;

public class AncillaryErrorBinding extends AncillaryBaseBinding {
	/**
	 * Maps each layout view id to its slot in the array that mapBindings fills. For example,
	 * R.id.bottomRecyclerView sits at 5, which the constructor casts and passes as
	 * bottomRecyclerView.
	 */
	public static final SparseIntArray viewIds = new SparseIntArray();
	public long dirtyFlags = -1L;

	static {
		viewIds.put(R.id.scrollView, 1);
		viewIds.put(R.id.parentLayout, 2);
		viewIds.put(R.id.topRecyclerView, 3);
		viewIds.put(R.id.txtperbookingaddons, 4);
		viewIds.put(R.id.bottomRecyclerView, 5);
		viewIds.put(R.id.llAncillaryError, 6);
		viewIds.put(R.id.error_icon, 7);
		viewIds.put(R.id.textViewTitle, 8);
	}

	public AncillaryErrorBinding(DataBindingComponent bindingComponent, View root) {
		// Size 9 covers slot 0, which holds the layout root and has no id entry, plus slots 1 to
		// 8.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIds));
	}

	private AncillaryErrorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (RecyclerView) bindings[5], (ImageView) bindings[7], (LinearLayout) bindings[6], (ConstraintLayout) bindings[0], (ConstraintLayout) bindings[2], (NestedScrollView) bindings[1], (TextView) bindings[8], (RecyclerView) bindings[3], (TextView) bindings[4]);
		this.rootLayout.setTag(null);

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
