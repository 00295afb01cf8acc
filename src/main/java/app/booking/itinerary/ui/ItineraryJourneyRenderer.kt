/*
 * Builds the itinerary journey list inside a container from journeys held in the shared
 * DataService singleton. Offline selections take precedence, then current selections, then
 * history. For each journey it inflates a header whose label depends on the first product's type
 * and the journey's numeric tag, and calls applyFareBrand to colour that header and show a fare
 * class looked up by tag. It then adds one detail row per trip, plus a transit row between
 * consecutive trips, showing times in each airport's own UTC offset. At the end it clears offline
 * selections unless editing and resets BookingDetailsMBActivity.initialized, a flag that
 * applyFareBrand reads during the render.
 */
package app.booking.itinerary.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo
import com.valrelor.od.app.R
import com.valrelor.od.app.activity.BookingDetailsMBActivity
import com.valrelor.od.app.utility.Constants

import app.boarding.ItineraryHelper
import app.cart.DataService
import app.cart.JourneyFilter
import app.cart.JourneyManager
import app.cart.BookingParams
import app.config.CommonHelper
import app.helpers.AppHelpers
import sdk.mretail.core.PlannerContext
import app.ui.adapter.JourneyListAdapter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.joda.time.format.DateTimeFormat

/**
 * Renders the journey list on the itinerary screen.
 */
object ItineraryJourneyRenderer {

    /**
     * Every journey's tag must be a decimal integer string, because every labelling branch passes
     * it to parseInt and would throw NumberFormatException otherwise. v1Activity is only forwarded
     * to applyFareBrand, and isEdit only decides whether offline selections survive the call.
     */
    fun renderJourneys(
        container: LinearLayout,
        context: Context,
        inflater: LayoutInflater,
        v1Activity: Boolean,
        isEdit: Boolean
    ) {
        // Emptying the container first makes a repeated call replace the list instead of appending
        // a second copy of every header.
        container.removeAllViews()
        val journeys: ArrayList<cyraZoJourneyInfo>

        // Source precedence: a non-empty offline list wins. Otherwise current selections are used,
        // and if those are empty the history is used, so an empty offline list plus an empty
        // selection shows the history.
        if (DataService.getInstance().offlineSelectedJourneys.isNullOrEmpty()) {
            if (DataService.getInstance().selectedJourneys.size == 0) {
                journeys = DataService.getInstance().journeyHistory
            } else {
                // Non-empty current selections overwrite journeyHistory, so a later call that
                // finds no selections still falls back to these same journeys.
                DataService.getInstance().journeyHistory = DataService.getInstance().selectedJourneys
                journeys = DataService.getInstance().selectedJourneys
            }
        } else {
            journeys = DataService.getInstance().offlineSelectedJourneys
        }
        // journeyList receives a new array built from whichever list was chosen, so later changes
        // to that list's membership do not change the array.
        DataService.getInstance().journeyList = journeys.toTypedArray()
        if (journeys.size > 0) {
            if (journeys.size > 0) {
                // Passenger numbers are assigned once, from the first journey only, before any
                // header is built.
                JourneyManager.getInstance().assignPassengerNumbers(journeys[0])
                for (i in 0 until journeys.size) {
                    // The header is inflated without a parent and is attached to the container
                    // only after all of its trip rows have been added.
                    val journeyHeaderLayout = inflater.inflate(
                        R.layout.trips_hearder_details_mb,
                        null
                    ) as View
                    val llTripsDetails =
                        journeyHeaderLayout.findViewById<View>(R.id.llTripsDetails) as LinearLayout
                    val txtJourney = journeyHeaderLayout.findViewById<View>(R.id.txtJourney) as TextView
                    val txtClass = journeyHeaderLayout.findViewById<View>(R.id.txtClass) as TextView
                    val journeyBgLayout = journeyHeaderLayout.findViewById<View>(R.id.rlJourneyBg) as RelativeLayout

                    // Three checks guard against null or empty product groups and products before
                    // the first product is read. A multi-city first product gives a numbered
                    // label. Otherwise tag 1 gives the departure label, or the return label when
                    // verified, and tag 2 gives the return label. Any other tag leaves both the
                    // label and the fare brand unset.
                    if (journeys[i].getProductGroups() != null && journeys[i].getProductGroups().size > 0) {
                        if (journeys[i].getProductGroups()[0].getProducts() != null && journeys[i].getProductGroups()[0].getProducts().size > 0) {
                            // A return-journey product sets the shared ItineraryHelper modified
                            // flag; nothing in this renderer clears it again.
                            if (journeys[i].getProductGroups()[0].getProducts()[0].getTypeID() == cyraZoProductInfo.AIRLINE_RETURN_JOURNEY_TICKET) {
                                ItineraryHelper.INSTANCE.modified = true
                            }
                            if (journeys[i].getProductGroups()[0].getProducts()[0].getTypeID() == cyraZoProductInfo.AIRLINE_MULTI_CITY_JOURNEY_TICKET) {
                                // parseInt normalises the tag, so a tag of "03" is shown as
                                // "FLIGHT 3".
                                txtJourney.setText(
                                    "FLIGHT " + java.lang.Integer.parseInt(
                                        journeys[i].getTag()
                                    )
                                )
                                applyFareBrand(journeys[i], journeyBgLayout, txtClass, txtJourney, context, v1Activity)
                            } else if (Integer.parseInt(journeys[i].getTag()) == 1) {
                                // The verified flag switches tag 1 from the departure label to the
                                // return label.
                                if (DataService.getInstance().verified)
                                    txtJourney.setText(context.getResources().getString(R.string.lbl_ret_flight))
                                else
                                    txtJourney.setText(context.getResources().getString(R.string.lbl_depart_flight))
                                applyFareBrand(journeys[i], journeyBgLayout, txtClass, txtJourney, context, v1Activity)
                            } else if (Integer.parseInt(journeys[i].getTag()) == 2) {
                                txtJourney.setText(context.getResources().getString(R.string.lbl_ret_flight))
                                applyFareBrand(journeys[i], journeyBgLayout, txtClass, txtJourney, context, v1Activity)
                            }
                        } else {
                            // Journeys whose first group has no products use the same tag mapping,
                            // without the multi-city case.
                            if (Integer.parseInt(journeys[i].getTag()) == 1) {
                                if (DataService.getInstance().verified)
                                    txtJourney.setText(context.getResources().getString(R.string.lbl_ret_flight))
                                else
                                    txtJourney.setText(context.getResources().getString(R.string.lbl_depart_flight))
                                applyFareBrand(journeys[i], journeyBgLayout, txtClass, txtJourney, context, v1Activity)
                            } else if (Integer.parseInt(journeys[i].getTag()) == 2) {
                                txtJourney.setText(context.getResources().getString(R.string.lbl_ret_flight))
                                applyFareBrand(journeys[i], journeyBgLayout, txtClass, txtJourney, context, v1Activity)
                            }

                        }
                    } else {
                        // Journeys with no product groups at all follow the same tag mapping as
                        // above.
                        if (Integer.parseInt(journeys[i].getTag()) == 1) {
                            if (DataService.getInstance().verified)
                                txtJourney.setText(context.getResources().getString(R.string.lbl_ret_flight))
                            else
                                txtJourney.setText(context.getResources().getString(R.string.lbl_depart_flight))
                            applyFareBrand(journeys[i], journeyBgLayout, txtClass, txtJourney, context, v1Activity)
                        } else if (Integer.parseInt(journeys[i].getTag()) == 2) {
                            txtJourney.setText(context.getResources().getString(R.string.lbl_ret_flight))
                            applyFareBrand(journeys[i], journeyBgLayout, txtClass, txtJourney, context, v1Activity)
                        }
                    }

                    val journey = journeys[i]
                    val tripsDetailsFormat = DateTimeFormat.forPattern("dd MMM").withLocale(Locale.ENGLISH)
                    // Each trip becomes one detail row appended to this header's llTripsDetails,
                    // in list order.
                    for (j in 0 until journey.getTrips().size) {
                        val trips = journey.getTrips()[j]

                        val addTripDetailView = inflater.inflate(
                            R.layout.layout_tripdetail,
                            null, false
                        ) as View

                        val txtOperatedByFlight =
                            addTripDetailView.findViewById<View>(R.id.txtOperatedByFlight) as TextView
                        val llOtherFlights =
                            addTripDetailView.findViewById<View>(R.id.llOtherFlights) as LinearLayout
                        val txtoriginname =
                            addTripDetailView.findViewById<View>(R.id.txtoriginname) as TextView

                        val txtflightno =
                            addTripDetailView.findViewById<View>(R.id.txtflightno) as TextView
                            val txtdeparturetime =
                            addTripDetailView.findViewById<View>(R.id.txtdeparturetime) as TextView
                        val txtdepartureday =
                            addTripDetailView.findViewById<View>(R.id.txtdepartureday) as TextView
                        val txttimetaken =
                            addTripDetailView.findViewById<View>(R.id.txttimetaken) as TextView
                        val txtarrival =
                            addTripDetailView.findViewById<View>(R.id.txtarrtime) as TextView
                        val txtarrivalDay =
                            addTripDetailView.findViewById<View>(R.id.txtarrday) as TextView
                        val txtdestinationame =
                            addTripDetailView.findViewById<View>(R.id.txtdestinationame) as TextView
                        val txtairlinename =
                            addTripDetailView.findViewById<View>(R.id.txtairlinename) as TextView
                        val txtFlighCount =
                            addTripDetailView.findViewById<View>(R.id.txtFlighCount) as TextView
                        val llMultiCityView =
                            addTripDetailView.findViewById<View>(R.id.llMultiCityView) as LinearLayout
                        val viewMulticityUpperView =
                            addTripDetailView.findViewById<View>(R.id.viewMulticityUpperView) as View
                        val txtAirCraftType =
                            addTripDetailView.findViewById<View>(R.id.txtAirCraftType) as TextView
                        // At least one carrier is required, because index carriersCount - 1 is -1
                        // for an empty list and throws. The last carrier decides the operated-by
                        // text; the flight number below uses the first carrier.
                        val carriersCount = trips.getTransportation().getCarriers().size
                        if (trips.getTransportation().getCarriers()[carriersCount - 1].getCode().equals("id", true)) {
                            // Only the two matched carrier codes request operated-by text with the
                            // aircraft view set to GONE. The aircraft check further down reads
                            // that view's visibility, so its text is filled only when the view was
                            // left showing.
                            AppHelpers.showTextWithVisibility(
                                txtOperatedByFlight,
                                View.VISIBLE,
                                txtAirCraftType,
                                View.GONE,
                                "Operated By Coral Airline"
                            )
                        } else if (trips.getTransportation().getCarriers()[carriersCount - 1].getCode().equals("tk", true)) {
                            AppHelpers.showTextWithVisibility(
                                txtOperatedByFlight,
                                View.VISIBLE,
                                txtAirCraftType,
                                View.GONE,
                                "Operated By Turkish Airline"
                            )
                        }
                        // The short name is requested for PlannerContext.Region.us and appended in
                        // parentheses after the full origin name.
                        txtoriginname.setText(
                            trips.getOrigin().getName() + "(" +
                                trips.getOrigin().getShortName(PlannerContext.Region.us) + ")"
                        )
                        // airlineName is a static field on JourneyListAdapter and is therefore
                        // shared with that adapter; when it is empty, a fixed prefix is used
                        // instead.
                        if (!TextUtils.isEmpty(JourneyListAdapter.airlineName))
                            txtairlinename.setText(
                                JourneyListAdapter.airlineName + " | " + context.getResources()
                                    .getString(R.string.airlinename)
                            )
                        else
                            txtairlinename.setText(
                                "Meridian " + context.getResources()
                                    .getString(R.string.airlinename)
                            )

                        val aircraft_type = trips.getTransportation().getVehicle().getType() +
                            " " + trips.getTransportation().getVehicle().getName()
                        // This visibility check ties the aircraft text to the carrier branch
                        // above: rows for the two matched carriers keep their aircraft view hidden
                        // and empty.
                        if (txtAirCraftType.getVisibility() != View.GONE)
                            txtAirCraftType.setText(
                                context.getResources()
                                    .getString(R.string.air_craft_type) + " " + aircraft_type
                            )

                        // Every trip row gets the same fixed height from the journey_height
                        // dimension, truncated to whole pixels by toInt.
                        addTripDetailView.setLayoutParams(
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                context.getResources().getDimension(R.dimen.journey_height)
                                    .toInt()
                            )
                        )
                        // The flight number is the first carrier's code and number joined by a
                        // space; for a single-carrier trip this is the same carrier named in the
                        // operated-by check.
                        txtflightno.setText(
                            trips.getTransportation().getCarriers()
                                .get(0).getCode() + " " +
                                trips.getTransportation().getCarriers()
                                    .get(0).getNumber()
                        )

                        txtdestinationame.setText(
                            trips.getDestination().getName() + "(" +
                                trips.getDestination().getShortName(PlannerContext.Region.us) + ")"
                        )
                        // Both parse calls below expect formatInTimeZone to return text in this
                        // pattern. SimpleDateFormat created without a zone uses the device default
                        // zone.
                        val simpleDateFormat =
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
                        // UTC offset of the destination (property 41), +08:00 when not given
                        val offset =
                            if (trips.getDestination().getProperties() != null) if (trips.getDestination()
                                    .getProperties().get(Constants.TIMEZONEPROPERTYCODE) != null
                            ) trips.getDestination()
                                .getProperties().get(Constants.TIMEZONEPROPERTYCODE) as String? ?: ""
                            else "+08:00"
                            else "+08:00"

                        // The !! throws if formatInTimeZone returns null, which stops the whole
                        // render.
                        val arrivalFormattedTime = CommonHelper.getInstance()
                            .formatInTimeZone(trips.getArrival(), offset)!!
                        // In a yyyy-MM-ddTHH:mm:ss string, index 11 is the first hour digit just
                        // after the T, so characters 11 to 15 are the HH:mm part.
                        val arrivalTime = arrivalFormattedTime.substring(11, 16)
                        txtarrival.setText(arrivalTime)
                        // Despite its name, this day-and-short-month English formatter prints both
                        // the arrival day and the departure day.
                        val originDate = DateTimeFormat.forPattern("dd MMM").withLocale(Locale.ENGLISH)
                        var destinationDate: Date? = null
                        // A parse failure is only printed. destinationDate then stays null, and
                        // the !! on the next use throws, aborting the render.
                        try {
                            destinationDate = simpleDateFormat.parse(
                                CommonHelper.getInstance().formatInTimeZone(trips.getArrival(), offset)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }


                        // The Joda formatter has no zone set and so uses the default zone, the
                        // same zone the parse used. The day printed therefore matches the day
                        // digits of the offset-formatted arrival text.
                        txtarrivalDay.setText(originDate.print(destinationDate!!.time))
                        // UTC offset of the origin (property 41), +08:00 when not given
                        val originOffset =
                            if (trips.getOrigin().getProperties() != null) if (trips.getOrigin()
                                    .getProperties().get(Constants.TIMEZONEPROPERTYCODE) != null
                            ) trips.getOrigin()
                                .getProperties().get(Constants.TIMEZONEPROPERTYCODE) as String? ?: ""
                            else "+08:00"
                            else "+08:00"
                        // Departure time and day use the origin's offset, so each end of a trip is
                        // shown in its own local time.
                        val departureFormattedTime = CommonHelper.getInstance()
                            .formatInTimeZone(trips.getDeparture(), originOffset)!!

                            val txtDepartime = departureFormattedTime.substring(11, 16)
                            txtdeparturetime.setText(txtDepartime)

                        // formatDuration receives the raw departure and arrival values, not the
                        // offset-formatted strings, so the shown duration does not depend on
                        // either offset.
                        txttimetaken.setText(
                            JourneyFilter.getInstance()
                                .formatDuration(trips.getDeparture(), trips.getArrival())
                        )
                            // This parse behaves like the arrival parse: on failure departureTime
                            // stays null and the !! below throws.
                            var departureTime: Date? = null
                            try {
                                departureTime = simpleDateFormat.parse(
                                    CommonHelper.getInstance().formatInTimeZone(trips.getDeparture(), originOffset)
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                             txtdepartureday.setText(originDate.print(departureTime!!.time))
                        // The trip row goes inside the header's own list, so each journey's
                        // segments stay grouped under their header.
                        llTripsDetails.addView(addTripDetailView)

                        // A transit row is added only when another trip follows, so n trips give n
                        // - 1 transit rows; three trips give two.
                        if (journey.getTrips().size > j + 1) {
                            val inflater2 =
                                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                            val addV = inflater2.inflate(
                                R.layout.layout_flight_transit,
                                null
                            ) as View
                            val transitTime = addV.findViewById<View>(R.id.txttimetaken) as TextView
                            // The layover is measured from trip j's arrival to trip j + 1's
                            // departure, both raw values.
                            transitTime.setText(
                                JourneyFilter.getInstance()
                                    .formatDuration(journey.getTrips().get(j).getArrival(), journey.getTrips().get(j + 1).getDeparture())
                            )
                            llTripsDetails.addView(addV)
                        }
                    }


                    // The header is added only once all its trip and transit rows are inside,
                    // keeping journeys in list order.
                    container.addView(journeyHeaderLayout)
                }
            }
        }
        // Outside edit mode, offline selections are emptied so the next render falls back to
        // current selections or history. In edit mode they persist and keep taking precedence.
        if (DataService.getInstance().offlineSelectedJourneys != null && !isEdit)
            DataService.getInstance().offlineSelectedJourneys.clear()
        // applyFareBrand read this flag during the loop above. After the reset, later calls use
        // fareBrandsByTag until the flag is set true again.
        BookingDetailsMBActivity.initialized = false
    }

    /**
     * Looks up a BookingParams by the journey's tag and maps its reference code to a class label,
     * white text on both text views, and a header background colour. A missing entry, a null
     * reference or an unmatched code leaves all three views unchanged.
     */
    fun applyFareBrand(
        journey: cyraZoJourneyInfo,
        bgLayout: RelativeLayout,
        txtClass: TextView,
        txtJourney: TextView,
        context: Context,
        v1Activity: Boolean
    ) {
        var searchResultForFarebrand: BookingParams? = DataService.getInstance().fareBrandsByTag[journey.getTag()]
        // The changed-fare map replaces the first lookup rather than backing it up, so a tag
        // missing from changeFareBrandsByTag yields null even when fareBrandsByTag has it.
        if (!v1Activity && BookingDetailsMBActivity.initialized) {
            searchResultForFarebrand = DataService.getInstance().changeFareBrandsByTag[journey.getTag()]
        }
        if (searchResultForFarebrand != null) {
            val code = searchResultForFarebrand!!.reference
            if (code != null) {
                // Codes are compared whole and case-insensitively, so "ep" matches here while
                // "EP-SF" does not and reaches the shuttle branch instead.
                if (code.equals("EP", true)) {
                    context.getResources().getString(R.string.lbl_farebrand_value).uppercase()
                    // The value fare label is shown in upper case, like every fare label in this
                    // method.
                    txtClass.setText(
                        context.getResources().getString(R.string.lbl_farebrand_value)
                            .uppercase()
                    )
                    txtJourney.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    txtClass.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    bgLayout.setBackgroundColor(context.getResources().getColor(R.color.colorValueFare))
                } else if (code.equals("EF", true)) {
                    context.getResources().getString(R.string.lbl_farebrand_premium).uppercase()
                    txtJourney.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    txtClass.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    txtClass.setText(
                        context.getResources()
                            .getString(R.string.lbl_farebrand_premium).uppercase()
                    )
                    bgLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPremiumFare))
                } else if (code.equals("EF-SF", true) || code.equals("EP-SF", true)) {
                    context.getResources().getString(R.string.shuttle).uppercase()
                    txtJourney.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    txtClass.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    txtClass.setText(
                        context.getResources().getString(R.string.shuttle).uppercase()
                    )
                    // Both shuttle codes reuse the premium background colour that the EF branch
                    // uses.
                    bgLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPremiumFare))
                } else if (code.equals("BP", true)) {
                    context.getResources().getString(R.string.lbl_farebrand_bussiness).uppercase()
                    txtJourney.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    txtClass.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    // BP shows the business promo label with its own promo background colour.
                    txtClass.setText(
                        context.getResources()
                            .getString(R.string.lbl_farebrand_bussiness_promo).uppercase()
                    )
                    bgLayout.setBackgroundColor(context.getResources().getColor(R.color.colorBussinessPromoFare))
                } else if (code.equals("BF", true)) {
                    context.getResources().getString(R.string.lbl_farebrand_premium).uppercase()
                    txtJourney.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    txtClass.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    // BF shows the business flexi label on the business flexi colour.
                    txtClass.setText(
                        context.getResources()
                            .getString(R.string.lbl_farebrand_bussiness_flexi).uppercase()
                    )
                    bgLayout.setBackgroundColor(context.getResources().getColor(R.color.colorBussinessFlexiFare))
                } else if (code.equals("EU", true)) {
                    context.getResources().getString(R.string.lbl_farebrand_super_saver)
                        .uppercase()
                    txtJourney.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    txtClass.setTextColor(context.getResources().getColor(R.color.colorWhite))
                    // EU shows the super saver label on the super saver colour.
                    txtClass.setText(
                        context.getResources()
                            .getString(R.string.lbl_farebrand_super_saver).uppercase()
                    )
                    bgLayout.setBackgroundColor(context.getResources().getColor(R.color.colorSuperSaverFare))
                }
                val journeyTag = Integer.parseInt(journey.getTag().toString())
            }
        }
    }
}
