/*
 * Builds one baggage row per traveler in paxList. On each bind the adapter reads this tag's
 * "AC-BAG" products from AddonsCartManager, turns them into baggage codes, and sizes a seek bar
 * and a row of weight labels to match. It also looks up the free allowance in DataService's travel
 * products and hands everything to a BaggageSeekBarListener. The nested holder has helpers that
 * the listener can call: one totals cart prices into amountView, one writes the allowance text,
 * and one enables the confirm button. All of them read the shared AddonsCartManager state rather
 * than anything stored in the adapter.
 */
package app.addons.home

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.boarding.AmountFormatter
import app.booking.comfortkit.state.PassengerSelection
import app.callback.DoubleCallback
import app.cart.DataService
import app.databinding.FilterBaseBinding
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo
import com.facebook.FacebookSdk
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.addonsSearchBook.BaggageHomeScreen

/**
 * mTag must hold a decimal integer, because each bind calls toInt on it and compares it with the
 * travel product tags.
 */
class BaggageAdapter(
    private val paxList: ArrayList<cyraZoTravelerInfo>,
    private val bagsLimit: String?,
    private val callBack: DoubleCallback,
    private var mTag: String, private var amountView: TextView,
    private var selected: Boolean, private var context: Context,
    private var button: Button
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * There is one row per traveler, so adding or removing travelers in paxList changes the row
     * count.
     */
    override fun getItemCount(): Int {
        return paxList.size
    }

    @SuppressLint("SetTextI18n", "ResourceType")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as BaggageViewHolder
        if (paxList != null && paxList.size > 0) {
            val data: cyraZoTravelerInfo = paxList.get(position)
            // These cart products are the source of the seek bar stops, so every row with the same
            // tag shares the same choices.
            val productsOfSet =
                AddonsCartManager.getProductsBySkuAndTag(mTag, "AC-BAG")

            // A new model is made on every bind and seeded with the adapter's selected flag, so
            // clearing it later leaves the adapter's flag unchanged.
            val filterModel = PassengerSelection()
            filterModel.selected = selected
            if (!TextUtils.isEmpty(data.title))
                filterModel.name = data.title + " " + data.firstName + " " + data.lastName
            else
                filterModel.name = data.firstName + " " + data.lastName
            val baggageConstants =
                AddonsCartManager.getBaggageCodes(productsOfSet)
            // Progress 0 means no extra bag, and progress i stands for baggageConstants[i - 1], so
            // max equals the number of codes.
            itemHolder.binding.baggageSeekbar.max = baggageConstants.size
            val intTag = mTag.toInt()
            var bagsLimit: String? = ""
            // Free allowance from the first travel product with this tag whose first passenger is an adult
            for (index in DataService.getInstance().getTravelProducts().indices) {

                if (intTag == DataService.getInstance().getTravelProducts()[index].getTag()
                        .toInt()
                ) {

                    // Only the first passenger of each matching product is checked, and an empty
                    // passenger list would throw here.
                    if (DataService.getInstance().getTravelProducts()[index]
                            .getPassengers()[0].getType().ordinal == cyraZoPassengerInfo.TYPES.ADULT.ordinal
                    ) {
                        // If no product matches, bagsLimit stays an empty string rather than null,
                        // so setBaggageText still shows the allowance wording instead of
                        // lbl_baggageFreeMsg.
                        bagsLimit =
                            DataService.getInstance().getTravelProducts()[index].getProperties()[25] as String?
                        break
                    }
                }
            }
            val mssg = context.getString(R.string.lbl_baggageMsgOne) + " " + bagsLimit + " kg " +
                    context.getString(R.string.lbl_baggageMsgTwo)
            itemHolder.binding.containerLayout.removeAllViews()
            // The inclusive range gives size + 1 labels, one for each seek bar stop from 0 to max.
            for (i in 0..(baggageConstants.size)) {
                val containerLayout = itemHolder.binding.containerLayout
                // Stop 0 is labelled "0", and any other stop shows its code from character 6 on,
                // which throws if the code is shorter than that.
                val value = if (i > 0) "+${baggageConstants[i - 1].substring(6, baggageConstants[i - 1].length)}" else "0"

                // Integer division gives each label an equal weight, for example 3 codes give 100
                // / 4 = 25 each, so the labels line up under the stops.
                val count = 100 / (baggageConstants.size + 1)
                val label = TextView(FacebookSdk.getApplicationContext())
                label.layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    count.toFloat()
                )
                label.gravity = Gravity.CENTER_HORIZONTAL
                label.text = value.plus("kg")
                label.setTextColor(context.resources.getColor(R.color.colortheme))
                // Labels are appended to containerLayout on every bind, after the layout is
                // cleared above, so a rebound holder does not keep the labels it already had.
                containerLayout.addView(label)
            }
            filterModel.similartBagSet = mssg
            // The listener is set before the progress is restored below, so that programmatic
            // change is also reported to it.
            itemHolder.binding.baggageSeekbar.setOnSeekBarChangeListener(
                BaggageSeekBarListener(
                    itemHolder,
                    callBack,
                    productsOfSet,
                    baggageConstants,
                    data,
                    amountView,
                    bagsLimit,
                    context,
                    filterModel,
                    button
                )
            )

            if (filterModel.selected) {
                // The saved progress comes from the cart entry for this traveler and tag, and is
                // resolved against the same baggageConstants as the stops.
                itemHolder.binding.baggageSeekbar.progress =
                    AddonsCartManager.checkIfPaxSelectedInRetailTripItem(data.id, mTag, baggageConstants)
                itemHolder.setBaggageText(
                    itemHolder.binding.freeBaggageText,
                    itemHolder.binding.baggageSeekbar.progress,
                    baggageConstants,
                    bagsLimit,
                    context,
                    filterModel,
                )
                // The flag is cleared only after the restore, so this model carries selected =
                // false into the binding.
                filterModel.selected = false
            }
            itemHolder.binding.setFilterData(filterModel)
            // Applies the binding at once, so the row is correct before RecyclerView measures it.
            itemHolder.binding.executePendingBindings()
        }
    }

    @SuppressLint("ResourceType")
    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val binding: FilterBaseBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.baggage_item_layout,
            parent,
            false
        )
        return BaggageViewHolder(binding)
    }

    class BaggageViewHolder(itemView: FilterBaseBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        val binding = itemView

        /*
         * Sums the prices of the selected baggage items and shows the total
         */
        @SuppressLint("SetTextI18n")
        fun updateTotalAmount(
            amountView: TextView
        ) {
            // Every cart item is summed, not just this tag's, and each item's product must be a
            // cyraZoTravelProductInfo or the cast throws; for example 1500 + 2500 gives 4000.
            var totalPrice: Long = 0
            AddonsCartManager.cartItemsById.values.forEach {
                val product = it.product as cyraZoTravelProductInfo
                totalPrice += product.price.amount
            }

            amountView.text = AmountFormatter.getInstance().formatPrice(
                totalPrice,
                BaggageHomeScreen.originId
            )
        }

        /*
         * Sets the baggage description: the free allowance message in "kg",
         * followed by the prepaid baggage chosen on the seek bar, if any
         */
        fun setBaggageText(
            tv: TextView,
            position: Int,
            baggageConstants: ArrayList<String>,
            bagsLimit: String?,
            context: Context,
            baggageViewModel: PassengerSelection
        ) {
            var unit = ""
            // Position i + 1 selects baggageConstants[i], and the weight is the text after "BAG".
            // If position is 0 or past the end, unit stays empty.
            for (i in 0 until baggageConstants.size) {
                val baggageId =
                    baggageConstants[i].substring(baggageConstants[i].indexOf("BAG") + 3, baggageConstants[i].length)
                if (position != 0 && position == (i + 1)) {
                    unit = " + " + baggageId + " kg of prepaid baggage."
                    break
                }
            }
            var itemName = if (bagsLimit != null) {
                val dataService = DataService.getInstance()

                // In offline mode the allowance value is shown without the " kg" suffix.
                if (dataService.offlineMode) {
                    context.getString(R.string.lbl_baggageMsgOne) + " " + bagsLimit + " " +
                            context.getString(R.string.lbl_baggageMsgTwo)
                } else {
                    context.getString(R.string.lbl_baggageMsgOne) + " " + bagsLimit + " kg " +
                            context.getString(R.string.lbl_baggageMsgTwo)
                }
            } else {
                context.getString(R.string.lbl_baggageFreeMsg)
            }
            if (unit != "")
                // Every period in the allowance text becomes a space, so the sentence runs on into
                // the prepaid part.
                itemName = itemName.replace(".", " ")

            tv.text = itemName + unit


            // The same text is stored in the model, so the binding shows what the TextView shows.
            baggageViewModel.similartBagSet = itemName + unit
        }

        fun updateConfirmButton(context: Context, button: Button) {
            button.text = context.resources.getString(R.string.confirm)
            // The button is enabled while the cart has items or a change is pending, and greyed
            // out at half alpha otherwise.
            if ((AddonsCartManager.cartItemsById?.size ?: 0) > 0 || AddonsCartManager.isPending) {
                button.isEnabled = true
                button.isClickable = true
                button.alpha = 1f
            } else {
                button.isEnabled = false
                button.isClickable = false
                button.alpha = 0.5f
            }

        }
    }
}
