package app.addons.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.booking.comfortkit.state.ComfortKitState
import app.databinding.TripItemBinding
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.addonsSearchBook.ComfortKitActivity
import sdk.mretail.core.PlannerContext

/**
 * One row per trip of the journey on the comfort kit screen: the route, the kit currency and total,
 * and the travellers' list (ComfortKitAdapter, bound by the row's binding from its ComfortKitState).
 */
class ComfortKitTripAdapter(
    private val trips: Array<cyraZoTripInfo>,
    private val tag: String,
    private val loaded: Boolean,
    private val activity: ComfortKitActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return trips.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: TripItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.comfort_kit_trip, parent, false
        )
        return TripViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as TripViewHolder).binding
        val trip = trips[position]
        val travelers = AddonsCartManager.getAddonTravelers()
        binding.currentHeaderView.text = AddonsCartManager.getCurrencyBySku("AC-COM", tag)
        binding.paxRecyclerView.layoutManager = LinearLayoutManager(activity)
        val state = ComfortKitState()
        state.originDestination = trip.getOrigin().getShortName(PlannerContext.Region.us) + " To " +
                trip.getDestination().getShortName(PlannerContext.Region.us)
        state.checked = loaded
        state.amountView = binding.chargeHeaderView
        state.trip = trip
        state.passengerCount = travelers.size
        state.travelers = travelers
        state.context = activity
        state.tag = tag
        binding.setData(state)
        binding.executePendingBindings()
    }

    class TripViewHolder(val binding: TripItemBinding) : RecyclerView.ViewHolder(binding.getRoot())
}
