/*
 * Binds the meals screen layout to a ComfortKitViewModel and fills the trip RecyclerView from the
 * view model's data. The constructor pulls 27 views out of the inflated layout into an array and
 * passes them to MainBaseBinding by fixed index. setViewModel sets a dirty bit and asks for a
 * rebind. executeBindings later reads and clears the bits and builds the adapter. The dirty bits
 * are read and written only under a lock on the binding itself.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import app.addons.home.AddonsCartManager
import app.addons.home.ComfortKitTripAdapter
import app.booking.comfortkit.state.ComfortKitViewModel
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo
import com.google.android.material.tabs.TabLayout
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.addonsSearchBook.ComfortKitActivity

class MealsActivityBinding
/**
 * The array must hold each view at the index used below; indices 4 to 26 are filled from the ids
 * in viewIndexMap. The 0 passed to the base means no observable fields are tracked.
 */
private constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        os: Array<Any?>)
    : MainBaseBinding(bindingComponent, root, 0
        , os[23] as Button
        , os[5] as FrameLayout
        , os[0] as DrawerLayout
        , os[20] as ImageView
        , os[10] as ImageView
        , os[13] as ImageView
        , os[15] as ImageView
        , os[22] as LinearLayout
        , os[19] as LinearLayout
        , os[6] as RelativeLayout
        , os[3] as LinearLayout
        , os[12] as FrameLayout
        , os[7] as LinearLayout
        , os[4] as View
        , os[18] as NestedScrollView
        , os[24] as RelativeLayout
        , os[25] as ListView
        , os[1] as LinearLayout
        , os[8] as RelativeLayout
        , os[9] as LinearLayout
        , os[17] as TabLayout
        , os[16] as ConstraintLayout
        , os[21] as TextView
        , os[14] as TextView
        , os[2] as RecyclerView
        , os[11] as TextView
        , os[26] as TextView
) {
    // Bit 0x1 means the view model was set, and bit 0x2 forces the first full bind. Starting at -1
    // sets every bit until init narrows it to 0x2.
    private var dirtyFlags: Long = -1

    // Reports pending work while any dirty bit is still set, using the same lock that
    // executeBindings uses to clear the bits.
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (this.dirtyFlags != 0L) {
                true
            } else false
        }
    }

    // The listed views get their tags cleared. The root is tagged with this binding so it can be
    // found from the view, and 0x2 schedules the first executeBindings.
    init {
        this.bottomBar.setTag(null)
        this.contentLayout.setTag(null)
        this.drawerLayout.setTag(null)
        this.recyclerView.setTag(null)
        root.setTag(androidx.databinding.library.R.id.dataBinding, this)
        synchronized(this) {
            dirtyFlags = 0x2
        }
        requestRebind()
    }

    // Maps the inflated root into 27 slots using viewIndexMap, then delegates to the private
    // constructor.
    constructor(component: DataBindingComponent?, root: View) : this(component, root, ViewDataBinding.mapBindings(component, root, 27
        , null
        , viewIndexMap)) {
    }
    companion object {
        /**
         * Maps layout view ids to their slot in the array given to the private constructor; each
         * slot from 4 to 26 is used once.
         */
        private val viewIndexMap = SparseIntArray()
        init {
            viewIndexMap.put(R.id.loginLayout, 4)
            viewIndexMap.put(R.id.content_frame, 5)
            viewIndexMap.put(R.id.llParent, 6)
            viewIndexMap.put(R.id.lltopcorner, 7)
            viewIndexMap.put(R.id.rlHeader, 8)
            viewIndexMap.put(R.id.rlTitle, 9)
            viewIndexMap.put(R.id.imgBack, 10)
            viewIndexMap.put(R.id.txtTitle, 11)
            viewIndexMap.put(R.id.llcartlayout, 12)
            viewIndexMap.put(R.id.imgCart, 13)
            viewIndexMap.put(R.id.textcartcounts, 14)
            viewIndexMap.put(R.id.imgMenu, 15)
            viewIndexMap.put(R.id.tabLayoutContainer, 16)
            viewIndexMap.put(R.id.tabLayout, 17)
            viewIndexMap.put(R.id.meals_container, 18)
            viewIndexMap.put(R.id.llAncillaryError, 19)
            viewIndexMap.put(R.id.error_icon, 20)
            viewIndexMap.put(R.id.textViewTitle, 21)
            viewIndexMap.put(R.id.layoutConfirm, 22)
            viewIndexMap.put(R.id.buttonConfirm, 23)
            viewIndexMap.put(R.id.menu_layout, 24)
            viewIndexMap.put(R.id.menu_list_view, 25)
            viewIndexMap.put(R.id.txtVersionName, 26)
        }
    }
    override fun executeBindings() {
        // Flags are copied and reset inside the lock. A setViewModel call made during binding
        // therefore sets its bit again and leads to another pass instead of being lost.
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        var activity: ComfortKitActivity? = null
        var mthis: ComfortKitViewModel? = this.viewModel
        var trips: Array<cyraZoTripInfo>? = null
        var loaded = false
        var tag: String? = null
        // Only the two known bits count. After init alone temp is 0x2, and after setViewModel it
        // is 0x3; either is nonzero, so the fields are read. With a null view model all values
        // keep their defaults and nothing is bound.
        val temp = dirtyFlags and 3
        if (temp != 0L && mthis != null) {
            tag = mthis!!.tag
            trips = mthis!!.trips
            loaded = mthis!!.loaded
            activity = mthis!!.activity
        }
        if (temp != 0L && trips != null) {
            // the adapter needs all view model values, so nothing is bound until trips are set
            if (trips!!.size > 0) {
                // Trips are merged before display. When trips is non-empty, tag and activity must
                // be non-null, or the !! checks throw.
                val mList = AddonsCartManager.mergeTrips(trips).toTypedArray()
                this.recyclerView.adapter = ComfortKitTripAdapter(mList, tag!!, loaded, activity!!)
            }
        }
    }

        // -------------------------------------------------------------------
    // general methods
    // -------------------------------------------------------------------
    override fun setViewModel(_viewModel: ComfortKitViewModel?) {
        viewModel = _viewModel
        synchronized(this) {
            // Only bit 0x1 is added; bits already pending stay set until executeBindings clears
            // all of them.
            dirtyFlags = dirtyFlags or 0x1
        }
        // binding id of the view model variable
        notifyPropertyChanged(3)
        super.requestRebind()
    }

    // No observable fields are registered, so there is no field change to handle and false is
    // returned.
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }
}
