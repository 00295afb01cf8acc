/*
 * Abstract holder for the views of layouts that take an AddonsViewModel; AncillaryErrorBinding and
 * AncillaryListBinding extend it, so callers can reach both RecyclerViews and the per-booking text
 * through one type. Subclasses map the inflated views into an array and cast its entries into this
 * constructor, which stores them in final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.comfortkit.state.AddonsViewModel;

public abstract class AncillaryBaseBinding extends ViewDataBinding {

	public final RecyclerView bottomRecyclerView;
	public final LinearLayout errorLayout;
	public final ConstraintLayout rootLayout;
	public final ConstraintLayout parentLayout;
	public final NestedScrollView scrollView;
	public final RecyclerView topRecyclerView;
	public final TextView txtPerBookingAddons;

	/**
	 * A subclass passes null for any view its layout lacks. The list binding passes null for
	 * errorLayout, rootLayout and scrollView, so code using the base type must null-check them.
	 */
	public AncillaryBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
			RecyclerView bottomRecyclerView, ImageView scrollDownBtn, LinearLayout errorLayout, ConstraintLayout rootLayout, ConstraintLayout parentLayout, NestedScrollView scrollView, TextView textViewTitle, RecyclerView topRecyclerView, TextView txtPerBookingAddons) {
		// _localFieldCount is the number of observable fields the binding tracks, and both
		// subclasses pass 0.
		super(_bindingComponent, _root, _localFieldCount);
		this.bottomRecyclerView = bottomRecyclerView;
		this.errorLayout = errorLayout;
		this.rootLayout = rootLayout;
		this.parentLayout = parentLayout;
		this.scrollView = scrollView;
		this.topRecyclerView = topRecyclerView;
		this.txtPerBookingAddons = txtPerBookingAddons;

	}
	public abstract void bindModel(AddonsViewModel model);
}
