/*
 * Builds, in onCreate, a read-only summary of each passenger's add-ons for every trip of the first
 * itinerary held by the DataService singleton. For each trip it inflates a header row labelled
 * "origin -> destination". Under the header it adds one row per passenger, showing the seat taken
 * from the trip's seat list and a baggage weight parsed from a matching "AC-BAG" product.
 * Passengers' products are found by matching their journeys to the displayed journey by tag.
 * Nothing is listed when the passenger itinerary array is null or empty.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatDetailInfo;
import com.valrelor.od.app.R;
import app.cart.DataService;
import app.helpers.AppHelpers;
import app.listeners2.AddonsCloseClickListener;
import sdk.mretail.core.PlannerContext;

public class AddonsMBActivity extends Activity{

	public ImageView backButton;
	public LayoutInflater inflater;
	/**
	 * Only index 0 is read; its journeys, trips and traveller list drive the whole layout.
	 */
	public cyraZoItinerarieInfo[] itineraries;
	public boolean hasInsurance = false;
	/**
	 * Holds one entry per passenger; each row uses that entry's first traveller and its journeys
	 * for the product lookup.
	 */
	public cyraZoItinerarieInfo[] passengerItineraries;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.activity_addons_mb);
		inflater = LayoutInflater.from(this);
		itineraries = DataService.getInstance(). itineraries;
		passengerItineraries = DataService.getInstance().addonItineraries;
		hasInsurance = false;
		backButton = (ImageView) findViewById(R.id.imgBack);
		backButton.setOnClickListener(new AddonsCloseClickListener(this));
		LinearLayout llContainer = (LinearLayout) findViewById(R.id.llContainer);
		// Both guards must pass before any header row is built; otherwise llContainer stays empty.
		if(passengerItineraries!= null && passengerItineraries.length > 0){

			if(itineraries != null && itineraries.length > 0 && itineraries[0].getJourneys()!= null && itineraries[0].getJourneys().length>0){
				
				for(int i=0; i< itineraries[0].getJourneys().length;i++){

					if(itineraries[0].getJourneys()[i].getTrips() != null && itineraries[0].getJourneys()[i].getTrips().length > 0){
						for(int j=0;j< itineraries[0].getJourneys()[i].getTrips().length;j++){

							hasInsurance = false;
							// Each trip gets its own inflated header, so each header has its own
							// llPaxAddons for the passenger rows.
							View view = inflater.inflate(R.layout.trip_pax_layout,null);
							LinearLayout llPaxAddons = (LinearLayout)view.findViewById(R.id.llPaxAddons);
							TextView txtTripname = (TextView) view.findViewById(R.id.txtTripname);
							txtTripname.setText(itineraries[0].getJourneys()[i].getTrips()[j].getOrigin().getShortName(PlannerContext.Region.us)+" -> "+itineraries[0].getJourneys()[i].getTrips()[j].getDestination().getShortName(PlannerContext.Region.us));
							for(int k=0; k< passengerItineraries.length ; k++){

								// Inflated with a null parent, so the row is only shown if it is
								// added to llPaxAddons further down.
								View view1 = inflater.inflate(R.layout.pax_addons_layout, null);
								TextView txtBaggeges = (TextView) view1.findViewById(R.id.txtBaggages);
								TextView txtSeats = (TextView) view1.findViewById(R.id.txtSeats);
								TextView txtPaxname = (TextView) view1.findViewById(R.id.txtPaxname);
								RelativeLayout rlSeatLay = (RelativeLayout) view1.findViewById(R.id.rlSeatLay);
								RelativeLayout rlBaggageLay = (RelativeLayout) view1.findViewById(R.id.rlBaggageLay);
								String  baggageWeight = null;
								cyraZoSeatDetailInfo seat = null;
								
								cyraZoTripInfo trip = null;
								cyraZoJourneyInfo traveller = null;
								txtPaxname.setText(passengerItineraries[k].getTravellers()[0].getTitle() +". "+
										passengerItineraries[k].getTravellers()[0].getFirstName()+" "
										+ passengerItineraries[k].getTravellers()[0].getLastName());
								cyraZoJourneyInfo journey1 = itineraries[0].getJourneys()[i];
								cyraZoJourneyInfo[] journey2 = passengerItineraries[k].getJourneys();
								// The passenger's journey is matched to the displayed journey by
								// tag, ignoring case, and the first match wins; with no match,
								// traveller stays null and the baggage and insurance checks are
								// skipped for this passenger.
								if(journey1 != null && journey2!=null && journey2.length > 0){
									
									for(int o=0;o<journey2.length;o++){
										if(journey1.getTag().equalsIgnoreCase(journey2[o].getTag())){
											
											traveller = journey2[o];
											break;
										}
									}
								}												
								trip = itineraries[0].getJourneys()[i].getTrips()[j];
								// The seat list appears to be indexed by the traveller's position
								// in itineraries[0]'s traveller list: a traveller found at index 2
								// gets seat list entry 2, but only if the list has at least three
								// entries.
								int travellerId = passengerItineraries[k].getTravellers()[0].getID();
								if(itineraries[0].getTravellers() != null && itineraries[0].getTravellers().length > 0){
									
									cyraZoTravelerInfo[] travellersList = itineraries[0].getTravellers();
									for(int n=0;n<travellersList.length;n++){
																			
										if( travellerId == travellersList[n].getID()){
											
											if( trip.getSeatDetailInfoList() != null && trip.getSeatDetailInfoList().length > n){
												
												seat = trip.getSeatDetailInfoList()[n];
												break;
											}

										}
									}
								}
								
								
								//check product group
								cyraZoTripInfo trip1 = null;
								cyraZoTravelProductInfo baggageProduct = null;
								// Searches the matched journey's product groups for this trip's
								// baggage product and for any insurance product.
								if(traveller != null && traveller.getProductGroups() != null && traveller.getProductGroups().length > 0){
									
									productGroups:
									for(int m=0; m < traveller.getProductGroups().length;m++){
										if(traveller.getProductGroups()[m] != null && traveller.getProductGroups()[m].getProducts() != null){
											for(int n = 0; n <traveller.getProductGroups()[m].getProducts().length ; n++ ){
												
												cyraZoTravelProductInfo[] products = traveller.getProductGroups()[m].getProducts();
												
												if(products != null && products.length > 0){
													for(int u=0;u< products.length;u++){
														
														
														// A product is taken as baggage when its SKU
														// contains "AC-BAG" and the trip returned by
														// getTripByOrigin has the same origin and
														// destination IDs as the displayed trip; the first
														// such product ends the scan.
														for(int o=0; o< products[u].getTrips().size();o++){
															
															trip1 = (cyraZoTripInfo) AppHelpers.getTripByOrigin(trip ,products[u].getTrips() );
															if(trip1 != null && products[u].getSKU().contains("AC-BAG") && trip1.getOrigin().getID() == trip.getOrigin().getID() && trip1.getDestination().getID() == trip.getDestination().getID()){
																baggageProduct = products[u];
																break;
															}
														}
														if(baggageProduct != null){
															break;
														}
													}
												}
												
												cyraZoTravelProductInfo[] products1 = traveller.getProductGroups()[m].getProducts();
												
												if(products1 != null && products1.length > 0){
													for(int u=0;u< products1.length;u++){
														for(int o=0; o< products1[u].getTrips().size();o++){
															// The check only runs when the product has at least
															// one trip, because it sits inside the loop over
															// that product's trips.
															if(products1[u].getSKU().contains("AC-INS")){
																// hasInsurance is a field that is set to false at
																// the start of each trip, so once one passenger has
																// an "AC-INS" product, this trip header reads
																// "Insurance".
																hasInsurance = true;
																cyraZoTravelProductInfo insProduct = products1[u];
																break;
															}
														}
													}
												}
												
												if(baggageProduct != null){
													// The labelled break stops the scan of every
													// remaining product group as soon as a baggage
													// product is found.
													break productGroups;
												}
											}
										}
									}	
								}
								
								
								if(baggageProduct != null){
									// the weight sits between the SKU prefix and its three-character suffix
									baggageWeight = baggageProduct.getSKU().substring(9, baggageProduct.getSKU().length() - 3);
								}
								// n counts the add-ons shown for this passenger: 1 for a seat,
								// plus 1 for baggage.
								int n =0;
								if( seat != null){
									
									// Row and column are joined with no separator, so row 12 and
									// column "C" read "12C".
									txtSeats.setText(seat.getRow().toString()+seat.getColumn().toString());
									rlSeatLay.setVisibility(View.VISIBLE);
									n=1;
								} else{
									rlSeatLay.setVisibility(View.GONE);
								}



								if(baggageWeight != null){
									n=n+1;
									// For example, a parsed weight of "20" is shown as "20kgs".
									txtBaggeges.setText(baggageWeight+"kgs");
									rlBaggageLay.setVisibility(View.VISIBLE);
								} else{
									rlBaggageLay.setVisibility(View.GONE);
								}
								
								// A passenger with neither a seat nor baggage gets no row under
								// this trip.
								if( n > 0){
									llPaxAddons.addView(view1);
								}
								
							}
							
							if(hasInsurance){
								txtTripname.setText("Insurance");
							
								
							}
							
								// The header is added even when no passenger row was added under
								// it.
								llContainer.addView(view);
							
							
						}
					}
				}
			}
			
		}
	}
}
