/*
 * Shows the add-ons for one journey tab as two lists of SKUs, with a top list from the booking map
 * and a bottom list from the journey map. Each map is handed to the fragment-scoped
 * AddonsViewModel and to an AddonsAdapter. The key set is copied into an SKU list, and the
 * insurance key is filtered by DataService state. onCreate must run before onCreateView, because
 * onCreateView reads the restored maps, tabPosition and the view model. A tapped row calls accept,
 * which starts the matching screen and passes the zero-based tab plus the one-based journey tag.
 */
package app.addons.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.booking.comfortkit.state.AddonsViewModel
import app.callback.StringCallback
import app.cart.CartManager
import app.cart.DataService
import app.databinding.AncillaryBaseBinding
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.PaidMealsActivity
import com.valrelor.od.app.activity.SnacksOnBoardActivity
import com.valrelor.od.app.activity.addonsSearchBook.AddonsHomeActivity
import com.valrelor.od.app.activity.addonsSearchBook.AddonsPerBookingScreen
import com.valrelor.od.app.activity.addonsSearchBook.BaggageHomeScreen
import com.valrelor.od.app.activity.addonsSearchBook.ComfortKitActivity
import com.valrelor.od.app.activity.addonsSearchBook.MobileSimActivity
import com.valrelor.od.app.activity.addonsSearchBook.SeatHomeScreen
import com.valrelor.od.app.activity.myb.SelectPrepaidBagsMYBActivity

class AddonsListFragment : Fragment, StringCallback {

    lateinit var viewModel: AddonsViewModel
    lateinit var binding: AncillaryBaseBinding
    /**
     * Zero-based tab index; the journey number used for DataService lookups and intent tags is
     * tabPosition + 1, so tab 0 maps to journey 1. It is saved and restored under "tabPosition".
     */
    var tabPosition = 0
    private lateinit var activityContext: AddonsHomeActivity
    /**
     * Keyed by add-on SKU; only the keys become rows, while the whole map goes to the view model
     * and the adapter.
     */
    private lateinit var bookingAddonsList: HashMap<String, String>
    private lateinit var journeyAddonsList: HashMap<String, String>
    /**
     * Recreated from the current maps on every onCreateView, so entries never carry over between
     * view creations.
     */
    lateinit var addonsBookingSKUs: ArrayList<String>
    lateinit var addonsJourneySKUs: ArrayList<String>

    constructor() : super()

    /**
     * Use this constructor. onCreateView reads the three lateinit fields it sets; when the system
     * recreates the fragment through the no-arg constructor, onCreate takes them back from the
     * saved state.
     */
    constructor(
        context: AddonsHomeActivity,
        booking: HashMap<String, String>,
        journey: HashMap<String, String>
    ) : super() {
        this.activityContext = context
        this.bookingAddonsList = booking
        this.journeyAddonsList = journey
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The host must be an AddonsHomeActivity, or this cast throws ClassCastException.
            activityContext = activity as AddonsHomeActivity
            // The keys "booking" and "journey" must match the ones written in onSaveInstanceState.
            bookingAddonsList = savedInstanceState.getSerializable("booking") as HashMap<String, String>
            journeyAddonsList = savedInstanceState.getSerializable("journey") as HashMap<String, String>
            tabPosition = savedInstanceState.getInt("tabPosition")
        }
        // Scoped to this fragment, so the same view model instance is returned after a
        // configuration change.
        viewModel = ViewModelProviders.of(this).get(AddonsViewModel::class.java)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("booking", bookingAddonsList)
        outState.putSerializable("journey", journeyAddonsList)
        outState.putInt("tabPosition", tabPosition)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_addons_list, container, false)
        // The adapters read these maps back through viewModel with !!, so they must be assigned
        // before the adapters are built.
        viewModel.outboundAddons = bookingAddonsList
        viewModel.returnAddons = journeyAddonsList
        viewModel.homeActivity = activityContext
        binding.topRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.bottomRecyclerView.layoutManager = LinearLayoutManager(context)
        addonsBookingSKUs = ArrayList()
        // HashMap iteration order is unspecified, so the row order need not follow the order in
        // which entries were put into the map.
        for ((key, value) in bookingAddonsList) {
            addonsBookingSKUs.add(key)
        }
        addonsJourneySKUs = ArrayList()
        for ((key, value) in journeyAddonsList) {
            // Insurance is listed when a product list exists or, offline, when the first journey's seat flag allows it
            if(key.contains("AC-INS")) {
                    if(DataService.getInstance().productList != null){
                        addonsJourneySKUs.add(key)
                    }
                    else{
                        if(DataService.getInstance().offlineMode){
                            // Insurance is listed only if the journey 1 entry is a map whose
                            // "AC-INS" value is true; a null entry, a missing key or false leaves
                            // it out. For example, tab 1 offline with a null productList and
                            // journey 1 flags {"AC-INS": true} still lists it, because journey 1
                            // is read whatever the tab.
                            if(DataService.getInstance().addonCodeFlagsByJourney != null && DataService.getInstance().addonCodeFlagsByJourney.get(1) != null && (DataService.getInstance().addonCodeFlagsByJourney.get(1) as HashMap<String, Boolean>).get("AC-INS") != null && (DataService.getInstance().addonCodeFlagsByJourney.get(1) as HashMap<String, Boolean>).get("AC-INS") == true){
                                addonsJourneySKUs.add(key)
                            }
                        }
                    }
            }
            else {
                addonsJourneySKUs.add(key)
            }
        }

        // Both filters read journey 1 whatever the tab, and their sizes only matter in the tab 0
        // branch below.
        val productsInJourneyOutBound: ArrayList<cyraZoTravelProductInfo> = CartManager.getInstance().filterBySku(DataService.getInstance().productsByJourney[1], "AC-INS")
        var filterSMS: ArrayList<cyraZoTravelProductInfo> = CartManager.getInstance().filterBySku(DataService.getInstance().productsByJourney[1], "AC-SMS")

        if (tabPosition == 0) {
            //show per booking part
            binding.bottomRecyclerView.visibility = View.VISIBLE
            binding.txtPerBookingAddons.visibility = View.VISIBLE

            // Hide the per booking part when the first journey has neither insurance nor SMS products
            if(productsInJourneyOutBound.size == 0 && filterSMS.size == 0) {
                binding.bottomRecyclerView.visibility = View.GONE
                binding.txtPerBookingAddons.visibility = View.GONE
            }
        } else {
            //per booking part is only shown on the first tab
            binding.bottomRecyclerView.visibility = View.GONE
            binding.txtPerBookingAddons.visibility = View.GONE
        }

        // If the fragment has no context, let returns null and the top list gets no adapter.
        // Passing this as the StringCallback routes row taps to accept, and tabPosition + 1 gives
        // the adapter the journey number.
        var adapter: AddonsAdapter? = context?.let {
            AddonsAdapter(
                androidx.fragment.app.FragmentActivity(),
                addonsBookingSKUs,
                viewModel.outboundAddons!!,
                it,
                this,
                tabPosition + 1
            )
        }
        binding.topRecyclerView.adapter = adapter

        // Built the same way as the top adapter but over the journey SKUs and returnAddons, so
        // taps in either list reach the same accept.
        var journeyAdapter = context?.let {
            AddonsAdapter(
                androidx.fragment.app.FragmentActivity(),
                addonsJourneySKUs,
                viewModel.returnAddons!!,
                it,
                this,
                tabPosition + 1
            )
        }
        binding.bottomRecyclerView.adapter = journeyAdapter

        //Show the error layout when the products of this tab's journey are empty
        if (DataService.getInstance().productsByJourney != null
            && DataService.getInstance().productsByJourney[tabPosition + 1] != null
            && (DataService.getInstance().productsByJourney[tabPosition + 1] as ArrayList<cyraZoTravelProductInfo>?)?.size == 0
        ) {
            binding.scrollView.visibility = View.GONE
            binding.errorLayout.visibility = View.VISIBLE
        } else {
            binding.scrollView.visibility = View.VISIBLE
            binding.errorLayout.visibility = View.GONE
        }

        // Binding happens after the view model's maps and activity are set, so the layout sees the
        // filled model.
        binding.bindModel(viewModel)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    //Opens the screen for the selected add-on; unknown SKUs open the seat screen
    override fun accept(sku: String) {
        // Matches the whole SKU string exactly, whereas the insurance filter above uses contains.
        when (sku) {
            "AC-INS" -> {
                // Each branch passes the same pair of extras, the zero-based "tabPosition" and the
                // one-based "tag".
                val intent = Intent(context, AddonsPerBookingScreen::class.java)
                intent.putExtra("tabPosition", tabPosition)
                intent.putExtra("tag", tabPosition + 1)
                startActivity(intent)
            }
            "AC-SMS" -> {
                // SMS opens the same per-booking screen as insurance, with the same extras.
                val intent = Intent(context, AddonsPerBookingScreen::class.java)
                intent.putExtra("tabPosition", tabPosition)
                intent.putExtra("tag", tabPosition + 1)
                startActivity(intent)
            }
            "AC-SIM" -> {
                val intent = Intent(context, MobileSimActivity::class.java)
                intent.putExtra("tabPosition", tabPosition)
                intent.putExtra("tag", tabPosition + 1)
                startActivity(intent)
            }
            "AC-BAG" -> {
                var intent = Intent(context, BaggageHomeScreen::class.java)
                // In offline mode the prepaid bags screen replaces the baggage home screen; both
                // get the same extras.
                if (DataService.getInstance().offlineMode) {
                    intent = Intent(context, SelectPrepaidBagsMYBActivity::class.java)
                }
                intent.putExtra("tabPosition", tabPosition)
                intent.putExtra("tag", tabPosition + 1)
                startActivity(intent)
            }
            "AC-COM" -> {
                val intent = Intent(context, ComfortKitActivity::class.java)
                intent.putExtra("tabPosition", tabPosition)
                intent.putExtra("tag", tabPosition + 1)
                startActivity(intent)
            }
            "AC-SNA" -> {
                val intent = Intent(context, SnacksOnBoardActivity::class.java)
                intent.putExtra("tabPosition", tabPosition)
                intent.putExtra("tag", tabPosition + 1)
                startActivity(intent)
            }
            "AC-MEA" -> {
                val intent = Intent(context, PaidMealsActivity::class.java)
                intent.putExtra("tabPosition", tabPosition)
                intent.putExtra("tag", tabPosition + 1)
                startActivity(intent)
            }
            else -> {
                // Any SKU not matched above, including unknown ones, opens the seat screen with
                // the same two extras.
                val intent = Intent(context, SeatHomeScreen::class.java)
                intent.putExtra("tabPosition", tabPosition)
                intent.putExtra("tag", tabPosition + 1)
                startActivity(intent)
            }
        }
    }
}
