package app.addons.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.boarding.AmountFormatter
import app.boarding.ItineraryHelper
import app.cart.DataService
import app.databinding.PassengerKitBindingBase
import com.caltetia.sdk.dao.morder.cyraZoCartItem
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.addonsSearchBook.ComfortKitActivity
import java.sql.Date

/**
 * One row per traveller of a trip with a comfort kit checkbox. Checking puts a comfort kit item
 * for the traveller and trip into the screen's selection (AddonsCartManager.selectedAddons), which
 * the screen saves to the cart; the trip header shows the selection's kit total.
 */
class ComfortKitAdapter(
    val paxList: ArrayList<cyraZoTravelerInfo>,
    val callBackInstance: ComfortKitActivity,
    private val tag: String,
    private val tripCount: Int,
    private val amountView: TextView,
    private val checked: Boolean,
    val trip: cyraZoTripInfo
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return paxList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: PassengerKitBindingBase = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.comfort_kit_pax_layout, parent, false
        )
        return PaxKitViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val binding = (viewHolder as PaxKitViewHolder).binding
        val pax = paxList[position]
        binding.nameView.text = if (pax.getTitle() != null) pax.getTitle() + " " + pax.getFirstName() + " " + pax.getLastName()
        else pax.getFirstName() + " " + pax.getLastName()
        binding.checkBox.setOnCheckedChangeListener(null)
        binding.purchasedView.visibility = View.GONE
        binding.checkBox.visibility = View.VISIBLE
        // Offline (manage booking) a kit bought before shows as purchased, with no checkbox.
        if (DataService.getInstance().isOfflineMode && ItineraryHelper.INSTANCE.hasComfortKitProduct(pax.getID(), tag.toInt(), trip)) {
            binding.purchasedView.text = callBackInstance.getString(R.string.lbl_purchased)
            binding.purchasedView.visibility = View.VISIBLE
            binding.checkBox.visibility = View.GONE
            return
        }
        // A kit already in the cart is carried into the selection, so saving keeps it.
        if (checked) {
            val inCart = AddonsCartManager.findCartItem(tag, trip.getSequence(), pax.getID(), "AC-COM")
            if (inCart != null && AddonsCartManager.findMatchingAddonIndex(inCart, AddonsCartManager.selectedAddons) == -1) {
                AddonsCartManager.selectedAddons.add(inCart)
            }
        }
        binding.checkBox.isChecked = findSelected(pax) != null
        updateAmount()
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val item = createCartItem(pax)
                if (item != null && findSelected(pax) == null) {
                    AddonsCartManager.selectedAddons.add(item)
                    callBackInstance.setHeight(0.0)
                }
            } else {
                val item = findSelected(pax)
                if (item != null) {
                    AddonsCartManager.selectedAddons.remove(item)
                    callBackInstance.setWidth(0.0)
                }
            }
            updateAmount()
        }
    }

    /** The comfort kit product of this journey tag for the trip (matched by trip sequence). */
    private fun findProduct(): cyraZoTravelProductInfo? {
        val products = AddonsCartManager.getProductsBySkuAndTag(tag, "AC-COM")
        for (product in products) {
            val first = product.getTrips()[product.getTrips().keys.first()]
            if (first != null && first.getSequence() == trip.getSequence()) return product
        }
        return if (products.size > 0) products[0] else null
    }

    private fun isForThisTrip(item: cyraZoCartItem): Boolean {
        val product = item.getProduct() as cyraZoTravelProductInfo
        val first = product.getTrips()[product.getTrips().keys.first()]
        return product.getSKU().contains("AC-COM") && product.getTag() == tag && first != null && first.getSequence() == trip.getSequence()
    }

    private fun findSelected(pax: cyraZoTravelerInfo): cyraZoCartItem? {
        for (item in AddonsCartManager.selectedAddons) {
            if (item.getTraveler().getID() == pax.getID() && isForThisTrip(item)) return item
        }
        return null
    }

    private fun createCartItem(pax: cyraZoTravelerInfo): cyraZoCartItem? {
        val product = findProduct() ?: return null
        val keys = product.getTrips().keys.toTypedArray()
        val first = product.getTrips()[keys[0]]!!
        val last = product.getTrips()[keys[keys.size - 1]]!!
        val passenger = if (DataService.getInstance().isOfflineMode)
            cyraZoPassengerInfo.produceInfo(pax.getPassengerType().ordinal, DataService.getInstance().database.database)
        else cyraZoPassengerInfo.produceInfo(pax.getPassenger().getID(), DataService.getInstance().database.database)
        return cyraZoCartItem(
            DataService.getInstance().random.nextInt(10000), -1, 0, product, 1,
            Date(first.getDeparture().getTime()), Date(last.getArrival().getTime()), null,
            passenger, product.getServiceLevel(), first.getOrigin(), first.getDestination(), pax, null, product.getRateCode()
        )
    }

    /** Shows the total of the kits selected for this trip in the trip header. */
    private fun updateAmount() {
        var total: Long = 0
        for (item in AddonsCartManager.selectedAddons) {
            if (isForThisTrip(item)) total += (item.getProduct() as cyraZoTravelProductInfo).getPrice().getAmount()
        }
        val product = findProduct() ?: return
        amountView.text = AmountFormatter.getInstance().formatAmount(total, product.getPrice().getCountryID())
    }

    class PaxKitViewHolder(val binding: PassengerKitBindingBase) : RecyclerView.ViewHolder(binding.getRoot())
}
