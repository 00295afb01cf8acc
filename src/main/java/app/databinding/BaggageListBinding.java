/*
 * Binds a drawer layout to a TravellerSelectViewModel and fills its passenger RecyclerView from
 * that model. The public constructor maps the root's view tree into a 28-slot array, hands each
 * slot to the base class, tags the root with this binding and schedules a first full pass.
 * setBaggageData and that first pass both set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears the flags under the same lock and, if either bit was set,
 * builds a BaggageAdapter for the list. hasPendingBindings reports whether any flag is still set.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.addons.home.BaggageAdapter;
import app.booking.comfortkit.state.TravellerSelectViewModel;
import app.cart.DataService;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.addonsSearchBook.BaggageHomeScreen;
import com.valrelor.od.app.utility.Constants;

public class BaggageListBinding extends BaggageBaseBinding2  {

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slots 0 to 3 are not
     * listed because those views are found through their binding tags instead.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    // bit 0: baggageData changed, bit 1: full rebind requested
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loginLayout, 4);
        sViewsWithIds.put(R.id.parent, 5);
        sViewsWithIds.put(R.id.headerLayoutContainer, 6);
        sViewsWithIds.put(R.id.headerLayout, 7);
        sViewsWithIds.put(R.id.imgBack, 8);
        sViewsWithIds.put(R.id.txtTitle, 9);
        sViewsWithIds.put(R.id.llcartlayout, 10);
        sViewsWithIds.put(R.id.imgCart, 11);
        sViewsWithIds.put(R.id.textCartCount, 12);
        sViewsWithIds.put(R.id.imgMenu, 13);
        sViewsWithIds.put(R.id.tabLayoutContainer, 14);
        sViewsWithIds.put(R.id.tabLayout, 15);
        sViewsWithIds.put(R.id.scrollViewLayout, 16);
        sViewsWithIds.put(R.id.scrollView, 17);
        sViewsWithIds.put(R.id.pagerLayout, 18);
        sViewsWithIds.put(R.id.amountLayout, 19);
        sViewsWithIds.put(R.id.AmountTextView, 20);
        sViewsWithIds.put(R.id.currencyType, 21);
        sViewsWithIds.put(R.id.currency, 22);
        sViewsWithIds.put(R.id.buttonLayout, 23);
        sViewsWithIds.put(R.id.buttonReview, 24);
        sViewsWithIds.put(R.id.menu_layout, 25);
        sViewsWithIds.put(R.id.menu_list_view, 26);
        sViewsWithIds.put(R.id.txtVersionName, 27);
    }

    public BaggageListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Requests 28 slots, one more than the highest index (27) in sViewsWithIds. The count must
        // exceed every index in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, null, sViewsWithIds));
    }
    private BaggageListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because no observable fields are watched. Each cast must match the
        // view type in the layout, or construction fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.Button) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[10]
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (android.widget.ListView) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (com.google.android.material.tabs.TabLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[27]
            );
        // Clears the binding tags that mapBindings used to locate these four views.
        this.drawerLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.paxRecyclerView.setTag(null);
        this.paxLayout.setTag(null);
        // Storing the binding on the root under the library's dataBinding id lets the library look
        // the binding up from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Replaces the all-ones starting value with just the full-rebind bit, so the first
        // executeBindings runs the bind block even if no model has been set.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Schedules that first pass. The views are not filled until it runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from the setter or from the initial full rebind, means a pass
            // is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setBaggageData(TravellerSelectViewModel baggageData) {
        // The field is written before the flag is set, so the pass triggered below reads this
        // model.
        this.mBaggageData = baggageData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered for this property id, then asks for a pass. The bit is
        // ORed in, so repeated calls before the pass leave the same single flag.
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever marks this binding dirty.
        return false;
    }


    @Override
    public void executeBindings() {
        // Copying and zeroing the flags under the lock means a setter call made during the pass
        // sets fresh bits and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.ArrayList<com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo> baggageDataPaxList = null;
        BaggageHomeScreen baggageDataContext = null;
        java.lang.String baggageDataTag = null;
        android.widget.TextView baggageDataAmountView = null;
        boolean baggageDataSelectable = false;
        BaggageHomeScreen baggageDataActivity = null;
        android.widget.Button baggageDataButton = null;
        TravellerSelectViewModel baggageData = mBaggageData;
        // The mask 0x3 covers bit 0 (model set) and bit 1 (full rebind), so either case reads the
        // model. With a null model, every local keeps its null or false default.
        if ((dirtyFlags & 0x3L) != 0) {



                if (baggageData != null) {
                    baggageDataContext = baggageData.getContext();
                    baggageDataTag = baggageData.getTag();
                    baggageDataAmountView = baggageData.getAmountView();
                    baggageDataSelectable = baggageData.isSelectable();
                    baggageDataActivity = baggageData.getActivity();
                    baggageDataButton = baggageData.getButton();
                    // read baggageData.paxList
                    baggageDataPaxList = baggageData.getPaxList();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The adapter is replaced only for a non-empty list. A null model, null list or empty
            // list leaves whatever adapter the RecyclerView already had. For example, a model with
            // three travellers gets a fresh BaggageAdapter over those three, while a later model
            // with none keeps showing the old adapter.
            if (baggageDataPaxList != null && baggageDataPaxList.size() > 0) {
                // The property is looked up in the first travel product's properties using the
                // Integer key from Constants.BAGGAGEPROPERTY. If that lookup yields null,
                // String.valueOf passes the text "null" rather than a null reference.
                this.paxRecyclerView.setAdapter(new BaggageAdapter(baggageDataPaxList,
                        String.valueOf(DataService.getInstance().travelProducts[0].getProperties().get(Integer.valueOf(Constants.BAGGAGEPROPERTY))),
                        baggageDataActivity, baggageDataTag, baggageDataAmountView, baggageDataSelectable,
                        baggageDataContext, baggageDataButton));
            }
        }
    }
}
