/*
 * Binds a trip item that lists passengers for a comfort kit. setData stores a ComfortKitState,
 * sets bit 1 of dirtyFlags and requests a rebind; executeBindings then copies the state's fields,
 * checks that each required one is set, builds a ComfortKitAdapter for the passenger RecyclerView
 * and writes the origin-destination text. The constructor maps fifteen views, clears the tags of
 * the bound views and sets bit 2, so a rebind before any view model arrives changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.addonsSearchBook.ComfortKitActivity;

import java.util.ArrayList;

import app.addons.home.ComfortKitAdapter;
import app.booking.comfortkit.state.ComfortKitState;
import app.helpers.AppHelpers;

/**
 * Data binding for the ComfortKit Trip Item XML
 */
public class ComfortKitTripBinding extends TripItemBinding {
    /**
     * View ids of this layout mapped to their index in the bindings array.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        // Indices 1 and 2, the origin-destination text and the passenger RecyclerView, have no
        // entry here; mapBindings locates them by their binding tags, which the constructor clears
        // afterwards.
        VIEWS_WITH_IDS.put(R.id.rlComfortKitDetails, 3);
        VIEWS_WITH_IDS.put(R.id.rlComfortKitHeader, 4);
        VIEWS_WITH_IDS.put(R.id.txtComfortKitCurHeader, 5);
        VIEWS_WITH_IDS.put(R.id.txtComfortKitChargeHeader, 6);
        VIEWS_WITH_IDS.put(R.id.rlHideComfortKit, 7);
        VIEWS_WITH_IDS.put(R.id.txtHideComfortKitMsg, 8);
        VIEWS_WITH_IDS.put(R.id.llComfortKitP, 9);
        VIEWS_WITH_IDS.put(R.id.llComfortKitlayover, 10);
        VIEWS_WITH_IDS.put(R.id.txtComfortKitLayover, 11);
        VIEWS_WITH_IDS.put(R.id.rlComfortKitPaxHeader, 12);
        VIEWS_WITH_IDS.put(R.id.txtComfortKitPaxTitle, 13);
        VIEWS_WITH_IDS.put(R.id.viewComfortKitBR, 14);
    }

    public long dirtyFlags = -1L;

    /**
     * The root view of the layout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    public ComfortKitTripBinding(DataBindingComponent _bindingComponent, View _root) {
        // Fifteen slots: the root at 0, the two tagged views at 1 and 2, and the twelve ids at 3
        // to 14.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 15, null, VIEWS_WITH_IDS));
    }

    private ComfortKitTripBinding(DataBindingComponent _bindingComponent, View _root, Object[] binding) {
        // The array is reordered into TripItemBinding's parameter order. That parent keeps only
        // paxRecyclerView, chargeHeaderView, currentHeaderView and originDestinationView.
        super(
                _bindingComponent,
                _root,
                0,
                (LinearLayout) binding[9],
                (LinearLayout) binding[10],
                (RecyclerView) binding[2],
                (RelativeLayout) binding[3],
                (RelativeLayout) binding[4],
                (RelativeLayout) binding[12],
                (RelativeLayout) binding[7],
                (TextView) binding[6],
                (TextView) binding[5],
                (TextView) binding[11],
                (TextView) binding[13],
                (TextView) binding[8],
                (TextView) binding[1],
                (View) binding[14]);

        this.rootLayout = (ConstraintLayout)binding[0];
        this.rootLayout.setTag(null);

        this.paxRecyclerView.setTag(null);

        this.originDestinationView.setTag(null);

        _root.setTag(androidx.databinding.library.R.id.dataBinding, this);

        synchronized(this) {
            dirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirty;
        String originDestination;
        boolean currFlag;
        TextView amountHeader;
        cyraZoTripInfo trip;
        ArrayList<cyraZoTravelerInfo> paxList;
        int tripCount;
        ComfortKitActivity activityInstance;
        String tag;

        // Reading and zeroing the flags under one lock means a concurrent setData is either seen
        // in this pass or leaves a fresh nonzero flag for the next one.
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }

        ComfortKitState viewModel = this.viewModel;

        // Bit 1 comes from setData and bit 2 from the constructor, and mask 3 accepts either. For
        // example, after construction and one setData the flags are 2|1 = 3, so this branch runs
        // once the view model is non-null.
        if ((dirty & 3) != 0 && viewModel != null) {
            originDestination = viewModel.originDestination;

            if (originDestination == null) {
                // An unset property of the view model is reported by name through this call, which
                // always throws, so the throw null after it is never reached.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("originDestination");
                throw null;
            }

            currFlag = viewModel.checked;

            amountHeader = viewModel.amountView;

            if (amountHeader == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("amountView");
                throw null;
            }

            trip = viewModel.trip;

            if (trip == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("trip");
                throw null;
            }

            tripCount = viewModel.passengerCount;
            paxList = viewModel.travelers;

            activityInstance = viewModel.context;

            if (activityInstance == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }

            tag = viewModel.tag;

            if (tag == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tag");
                throw null;
            }
        } else {
            // With no view model or no relevant dirty bit, every local gets a neutral value. The
            // second block is skipped under the same condition, so no view changes.
            originDestination = null;
            tag = null;
            amountHeader = null;
            trip = null;
            tripCount = 0;
            paxList = null;
            activityInstance = null;
            currFlag = false;
        }

        // Each value is checked again before it goes to the adapter; checkNotNullParameter with
        // null always throws, naming the missing argument, and this is where a null travelers list
        // is caught.
        if ((dirty & 3) != 0 && viewModel != null) {
            RecyclerView rcy = this.paxRecyclerView;

            if (rcy == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "recyclerView");
                throw null;
            }
            if (paxList == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "paxList");
                throw null;
            }
            if (activityInstance == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "callBackInstance");
                throw null;
            }
            if (tag == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "tag");
                throw null;
            }
            if (amountHeader == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "amountView");
                throw null;
            }
            if (trip == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "trip");
                throw null;
            }
            // An empty traveler list leaves whatever adapter the RecyclerView already had;
            // otherwise a new adapter is built on every bind.
            if (paxList.size() > 0) {
                ComfortKitAdapter kitAdapter = new ComfortKitAdapter(paxList, activityInstance, tag, tripCount, amountHeader, currFlag, trip);
                rcy.setAdapter(kitAdapter);
            }

            // The text is set even when the list is empty, because this call sits outside the size
            // check.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.originDestinationView, originDestination);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The setter funciton for the data binding for this view
     *
     * @param data
     */
    @Override
    public void setData(@Nullable ComfortKitState data) {
        this.viewModel = data;
        synchronized (this) {
            // The OR keeps bit 2 if the first bind has not run yet, so both flags stay set until
            // executeBindings clears them.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(11);
        requestRebind();
    }
}
