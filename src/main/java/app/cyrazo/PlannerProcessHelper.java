/*
 * Turns parsed planner responses, held as TypedMap trees, into info objects and hands them to the
 * callbacks of the context's delegate, logging a warning or error in most methods when the
 * delegate lacks the needed interface. Journeys are handled in two passes. parseJourneys first
 * gathers every location ID that journeys, trips, zones, special offers and criteria refer to,
 * asking the delegate's findLocation and recording the misses. It then fetches all misses in one
 * context request, retried on cache errors, and finally rewrites each ID in the tree into a full
 * location map before building journey info. expandDetails, collectLocationIds and
 * findTripLocation share the static locationsById and unresolvedIds with that pass, and traffic
 * info follows the same collect, batch-fetch and resolve pattern with local sparse arrays.
 */
package app.cyrazo;

import sdk.mretail.core.PlannerContext;
import static sdk.mretail.core.PlannerContext.toJsonMapArray;

import android.util.Log;
import android.util.SparseArray;

import sdk.mretail.core.PlannerContext.Region;
import app.order.delegate.LookupCallback;
import app.order.delegate.PreferenceCallback;
import app.order.delegate.TravelPlanCallback;
import app.order.delegate.VoucherDelegate;
import app.http.response.HttpClient;
import app.cache.exception.CacheRuntimeException;
import app.util.Helpers;

import com.caltetia.sdk.dao.cyraZoClientInfo;
import com.caltetia.sdk.dao.mcoupon.cyraZoUpdatedVoucherInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoCategoryInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoCompartmentInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoCoordinateInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoInsuranceTravelerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoMaintenanceInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPreferenceType;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mticket.cyraZoSeatMapInfo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Static-only helper: the only state is the static location fields below, shared by every call.
 * parseJourneys replaces them at the start of each call, so they hold the locations of the most
 * recent parse plus anything later collectLocationIds calls add.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class PlannerProcessHelper
{
	private static final String TAG = "com.caltetia.sdk.mPlannerProcessHelper";

	// Locations known for the current parse, keyed by location ID. It is filled from delegate
	// lookups and from the batch fetch, and read whenever an ID in the tree is replaced by a
	// location map. A later put for the same ID replaces the earlier location.
	public static TypedMap<Integer, cyraZoLocationInfo> locationsById = new TypedMap<Integer, cyraZoLocationInfo>();
	// IDs the delegate could not resolve, or every referenced ID when the delegate is not a
	// TravelPlanCallback. Being a set, an ID referenced by several journeys or trips is requested
	// only once.
	public static HashSet<Integer> unresolvedIds = new HashSet<Integer>();
	// Result of the batch fetch in parseJourneys. It is null until a fetch returns, and is passed
	// to a LookupCallback delegate after the journeys are built when it holds at least one
	// location.
	public static cyraZoLocationInfo[] updatedLocations;
	
	/**
	 * Resolve TypedMap to {@link cyraZoLocationInfo} object using provided tag of json.
	 * 
	 * @param tag Single Locations tag
	 * @param journey Json holding the location ID or the location itself under the tag
	 * @param locations Known locations by ID
	 * @return Known location for the ID under the tag. If it can't be looked up,
	 *         a location built from the value under the tag.
	 */
	public static cyraZoLocationInfo resolveLocation(String tag, TypedMap<String, Object> journey, TypedMap<Integer, cyraZoLocationInfo> locations)
	{
		cyraZoLocationInfo location = null;
		try {
			// If reading the tag as an integer throws a RuntimeException, the catch below builds a
			// location from the raw value instead of looking it up.
			location = locations.get(journey.getInteger(tag));	
		} catch (RuntimeException re) {
			// The first location in the map serves as a template: its name regions and its country
			// ID are copied into the built location. So locations must hold at least one entry
			// whenever this fallback runs.
			cyraZoLocationInfo referenceLocation = locations.values().toArray(new cyraZoLocationInfo[locations.values().size()])[0];
			HashMap<Region, String> names = new HashMap<Region, String>();
			String name = null;
			cyraZoLocationInfo.TYPES type = null;
			String externalID = null;
			// A nested map under the tag is treated as a stop that also carries an external ID.
			// Any other value is treated as an address whose text is the name, and its external ID
			// stays null.
			if (journey.get(tag) instanceof TypedMap) {
				type = cyraZoLocationInfo.TYPES.STOP;
				// The stop's name is the entry under the empty-string key of the nested map.
				name = ((TypedMap<String, Object>) journey.get(tag)).getString("");
				externalID = ((TypedMap<String, Object>) journey.get(tag)).getString("@external-id");
				// The same name is stored for every region the template has a name for, so the
				// built location has names in exactly the template's regions.
				for (Region r : referenceLocation.getNames().keySet()) {
					names.put(r, ((TypedMap<String, Object>) journey.get(tag)).getString(""));
				}
			} else {
				type = cyraZoLocationInfo.TYPES.ADDRESS;
				name = journey.getString(tag);
				for (Region r : referenceLocation.getNames().keySet()) {
					names.put(r, journey.getString(tag));
				}
			}
			// The built location is returned but not added to locations, so a second call with the
			// same tag builds a new one.
			location = new cyraZoLocationInfo(name, type, referenceLocation.getCountryID(), externalID, names);
		}
		return location;
	}

	/**
	 * Parse locations from json
	 * 
	 * @param json Incoming cyraZoResponse json
	 * @return Array of parsed {@link cyraZoLocationInfo} from json
	 */
	public static cyraZoLocationInfo[] parseLocations(TypedMap<String, Object> json)
	{
		ArrayList<cyraZoLocationInfo> parsedLocations = new ArrayList<cyraZoLocationInfo>();
		// A root that is not a map yields an empty array, not an exception.
		if (json.get("root") instanceof TypedMap) {
			TypedMap<String, Object>[] locations = null;
			// Two shapes are accepted: location entries wrapped in a locations element under root,
			// or location entries directly under root.
			if (((TypedMap<String, Object>)json.get("root")).get("locations") == null) {
				locations = toJsonMapArray(((TypedMap<String, Object>)json.get("root")).get("location"));
			} else {
				locations = toJsonMapArray(((TypedMap<String, Object>) ((TypedMap<String, Object>)json.get("root")).get("locations")).get("location"));
			}
			int length = locations.length;
			for (int idx = 0; idx < length; idx++) {
				// Each entry becomes one location info, in the order of the array, so the result
				// has as many elements as there are location entries.
				parsedLocations.add(cyraZoLocationInfo.produceInfo(locations[idx]));
			}
		}
		return parsedLocations.toArray(new cyraZoLocationInfo[parsedLocations.size()]);
	}
	
	/**
	 * Parse journeys from json
	 * 
	 * @param json Incoming cyraZoResponse json
	 * @param client HTTP Client
	 * @return Array of parsed {@link cyraZoJourneyInfo} from json
	 */
	public static cyraZoJourneyInfo[] parseJourneys(TypedMap<String, Object> json, HttpClient client, PlannerContext context, TypedMap<String, Object> clientInfo)
	{
		ArrayList<cyraZoJourneyInfo> parsedJourneys = new ArrayList<cyraZoJourneyInfo>();
		// The json here is the element holding the journey entries: the response root for
		// searches, or the reserve-seats or seat-lookup element for those responses.
		TypedMap<String, Object>[] journeys = toJsonMapArray(json.get("journey"));
		// Shared state is reset here, so IDs gathered by collectLocationIds and locations read by
		// expandDetails during this call belong to this response only.
		locationsById = new TypedMap<Integer, cyraZoLocationInfo>();
		unresolvedIds = new HashSet<Integer>();
		updatedLocations = null;
		// Without a TravelPlanCallback delegate no lookup is possible, so every referenced ID goes
		// to the batch fetch below.
		if (!(context.delegate instanceof TravelPlanCallback)) {
			Log.w(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" should implement method: \"produceLocation\" defined by interface: \"mPlannerDelegate\"");
		}
		// First pass: collect IDs from every part of every journey before any fetch, so all
		// missing locations are requested together in a single call.
		for (TypedMap<String, Object> journey: journeys) {
			if (context.delegate instanceof TravelPlanCallback) {
				// 0 marks an absent endpoint. Only string values count as IDs, since an endpoint
				// already given as a nested map needs no lookup. For origin "12" and destination
				// "34" both IDs are looked up; for a map origin only 34 is.
				int[] ids = new int[] { 0, 0 };
				if (journey.get("origin") instanceof String) {
					ids[0] = journey.getInteger("origin");
				}
				if (journey.get("destination") instanceof String) {
					ids[1] = journey.getInteger("destination");
				}
				for (int id : ids) {
					if (id != 0) {
						cyraZoLocationInfo location = ((TravelPlanCallback)context.delegate).findLocation(id);
						if (location == null) {
							// Misses go to the fetch set. Hits are stored under the location's own
							// ID, not the ID that was asked for.
							unresolvedIds.add(id);
						} else {
							locationsById.put(location.getID(), location);
						}
					}
				}
			} else {
				// Here the key's presence alone decides, so each present endpoint is taken as an
				// ID.
				if (journey.containsKey("origin")) {
					unresolvedIds.add(journey.getInteger("origin"));
				}
				if (journey.containsKey("destination")) {
					unresolvedIds.add(journey.getInteger("destination"));
				}
			}
			// A trips value that is a string carries no trip entries and is skipped. Zones are
			// read only inside this branch, so a journey with zones but no trips contributes no
			// zone IDs here.
			if (journey.containsKey("trips") && !(journey.get("trips") instanceof String)) {
				// collectLocationIds adds trip endpoints, via locations and traffic-info endpoints
				// to the same shared map and set.
				collectLocationIds(toJsonMapArray(((TypedMap<String, Object>)journey.get("trips")).get("trip")), context);
				if (journey.containsKey("zones") && !(journey.get("zones") instanceof String)) {
					// Each zone entry is a location ID in text form and is parsed with
					// Integer.parseInt, which throws NumberFormatException for any non-numeric
					// text.
					for (String zone : Helpers.toStringList(((TypedMap<String, Object>)journey.get("zones")).get("location"))) {
						int locationID = Integer.parseInt(zone);
						if (context.delegate instanceof TravelPlanCallback) {
							// IDs already in the map skip the delegate call, so each known
							// location is looked up once.
							if (!locationsById.containsKey(locationID)) {
								cyraZoLocationInfo location = ((TravelPlanCallback)context.delegate).findLocation(locationID);
								if (location == null) {
									unresolvedIds.add(locationID);
								} else {
									locationsById.put(location.getID(), location);
								}
							}
						} else {
							unresolvedIds.add(locationID);
						}
					}
				}
			}
			// Special-offer endpoints are looked up through a direct cast to TravelPlanCallback,
			// so a response with a special offer requires that delegate type.
			if (journey.containsKey("special-offer")) {
				TypedMap<String, Object> specialOffer = (TypedMap<String, Object>)journey.get("special-offer");
				if (specialOffer.containsKey("origin")) {
					if (!locationsById.containsKey(specialOffer.getInteger("origin"))) {
						cyraZoLocationInfo location = ((TravelPlanCallback)context.delegate).findLocation(specialOffer.getInteger("origin"));
						if (location == null) {
							unresolvedIds.add(specialOffer.getInteger("origin"));
						} else {
							locationsById.put(location.getID(), location);
						}
					}
				}
				if (specialOffer.containsKey("destination")) {
					if (!locationsById.containsKey(specialOffer.getInteger("destination"))) {
						cyraZoLocationInfo location = ((TravelPlanCallback)context.delegate).findLocation(specialOffer.getInteger("destination"));
						if (location == null) {
							unresolvedIds.add(specialOffer.getInteger("destination"));
						} else {
							locationsById.put(location.getID(), location);
						}
					}
				}
			}
			// The criteria key itself stays on the journey, and any existing criterias entry is
			// replaced by the new wrapper.
			if (journey.containsKey("criteria")) {
				// Wrap a single criteria in a new criterias element
				journey.put("criterias", new TypedMap<String, Object>());
				((TypedMap<String, Object>)journey.get("criterias")).put("criteria", (TypedMap<String, Object>)journey.get("criteria"));
			}
			// Attributes set on the criterias wrapper (add-on, product type, passengers, service
			// level, promo code, compartment) are copied onto each criteria, overwriting its own
			// values, so each criteria can be resolved on its own in the second pass.
			if (journey.containsKey("criterias")) {
				for (TypedMap<String, Object> criteria : toJsonMapArray(((TypedMap<String, Object>)journey.get("criterias")).get("criteria"))) {
					if (((TypedMap<String, Object>)journey.get("criterias")).containsKey("@add-on")) {
						criteria.put("@add-on", ((TypedMap<String, Object>)journey.get("criterias")).get("@add-on"));
					}
					if (((TypedMap<String, Object>)journey.get("criterias")).containsKey("@product-type-id")) {
						criteria.put("@product-type-id", ((TypedMap<String, Object>)journey.get("criterias")).get("@product-type-id"));
					}
					if (((TypedMap<String, Object>)journey.get("criterias")).containsKey("passengers")) {
						criteria.put("passengers", (TypedMap<String, Object>)((TypedMap<String, Object>)journey.get("criterias")).get("passengers"));
					}
					if (((TypedMap<String, Object>)journey.get("criterias")).containsKey("service-level")) {
						// A string service level is stored as an integer, while a nested map is
						// kept as it is; the second pass accepts both shapes.
						if (((TypedMap<String, Object>)journey.get("criterias")).get("service-level") instanceof String) {
							criteria.put("service-level", ((TypedMap<String, Object>)journey.get("criterias")).getInteger("service-level"));
						} else {
							criteria.put("service-level", (TypedMap<String, Object>)((TypedMap<String, Object>)journey.get("criterias")).get("service-level"));
						}
					}
					if (((TypedMap<String, Object>)journey.get("criterias")).containsKey("promo-code")) {
						criteria.put("promo-code", ((TypedMap<String, Object>)journey.get("criterias")).get("promo-code"));
					}
					if (((TypedMap<String, Object>)journey.get("criterias")).containsKey("compartment")) {
						criteria.put("compartment", (TypedMap<String, Object>)((TypedMap<String, Object>)journey.get("criterias")).get("compartment"));
					}
					// With both endpoints present, each one is looked up on its own. A
					// RuntimeException from either lookup is ignored, leaving that endpoint for
					// resolveLocation in the second pass.
					if (criteria.containsKey("origin") && criteria.containsKey("destination")) {
						try {
							// Without a TravelPlanCallback delegate the location is null, so the
							// ID goes straight to the fetch set.
							cyraZoLocationInfo location = (context.delegate instanceof TravelPlanCallback) ? ((TravelPlanCallback)context.delegate).findLocation(criteria.getInteger("origin")) : null;
							if (location == null) {
								unresolvedIds.add(criteria.getInteger("origin"));
							} else {
								locationsById.put(location.getID(), location);
							}
						} catch (RuntimeException re) {}
						try {
							cyraZoLocationInfo location = (context.delegate instanceof TravelPlanCallback) ? ((TravelPlanCallback)context.delegate).findLocation(criteria.getInteger("destination")) : null;
							if (location == null) {
								unresolvedIds.add(criteria.getInteger("destination"));
							} else {
								locationsById.put(location.getID(), location);
							}
						} catch (RuntimeException re) {}
					} else if (criteria.containsKey("trips")) {
						// Criteria with trips but without both endpoints have each trip parsed. A
						// trip that parses is written back in its map form: in a list, the value
						// under its trip key replaces entry i; a single trip's map is merged into
						// the trips element. A trip that does not parse keeps its raw entry.
						TypedMap<String, Object>[] trips2 = toJsonMapArray(((TypedMap<String, Object>)criteria.get("trips")).get("trip"));
						for (int i = 0; i < trips2.length; i++) {
							cyraZoTripInfo tripInfo = cyraZoTripInfo.produceInfo(trips2[i]);
							if (tripInfo != null) {
								trips2[i] = tripInfo.toMap();
								if (((TypedMap<String, Object>)criteria.get("trips")).get("trip") instanceof ArrayList<?>) {
									((ArrayList<TypedMap>)((TypedMap<String, Object>)criteria.get("trips")).get("trip")).set(i, (TypedMap<String, Object>)trips2[i].get("trip"));
								} else {
									((TypedMap<String, Object>)criteria.get("trips")).putAll(trips2[i]);
								}
							}
						}
					}
					// Via locations are collected like zones. A string via value holds no location
					// list and is skipped.
					if (criteria.containsKey("via") && !(criteria.get("via") instanceof String)) {
						for (String tripPart : Helpers.toStringList(((TypedMap<String, Object>)criteria.get("via")).get("location"))) {
							int locationID = Integer.parseInt(tripPart);
							if (context.delegate instanceof TravelPlanCallback) {
								if (!locationsById.containsKey(locationID)) {
									cyraZoLocationInfo location = ((TravelPlanCallback)context.delegate).findLocation(locationID);
									if (location == null) {
										unresolvedIds.add(locationID);
									} else {
										locationsById.put(location.getID(), location);
									}
								}
							} else {
								unresolvedIds.add(locationID);
							}
						}
					}
				}
			}
		}
		// The batch fetch runs only when some ID is missing and the request's client info is
		// present. The client info is parsed once and reused across retries.
		if ((unresolvedIds.size() > 0) && (clientInfo != null)) {
			int count = 0;
			// The loop ends as soon as getLocations returns a non-null array. Each
			// CacheRuntimeException counts as one try, and the failure that brings the count to
			// MAX_RETRY_COUNT (10) is rethrown to the caller. Any other exception leaves at once.
			for (cyraZoClientInfo client_info = cyraZoClientInfo.produceInfo(clientInfo); (updatedLocations == null) && (count < MAX_RETRY_COUNT); ) {
				try {
					// The set becomes an array, so IDs reach the request in the set's iteration
					// order, not the order in which they were found.
					updatedLocations = (cyraZoLocationInfo[]) context.getLocations(unresolvedIds.toArray(new Integer[unresolvedIds.size()]), client_info, false);
				} catch (CacheRuntimeException cre) {
					count++;
					if (count == MAX_RETRY_COUNT) throw cre;
				}
			}
			// Fetched locations replace any delegate result stored under the same ID.
			for (cyraZoLocationInfo location : updatedLocations) {
				locationsById.put(location.getID(), location);
			}
		}
		// Second pass: replace IDs in the tree with location maps, now that the shared map holds
		// every location this response can resolve.
		for (TypedMap<String, Object> journey: journeys) {
			if (journey.containsKey("criterias")) {
				TypedMap<String, Object>[] criteriaArray = toJsonMapArray(((TypedMap<String, Object>)journey.get("criterias")).get("criteria"));
				ArrayList<TypedMap<String, Object>> processedCriterias = new ArrayList<TypedMap<String, Object>>();
				for (TypedMap<String, Object> criteria : criteriaArray) {
					// Endpoints already given as maps are kept. Others go through resolveLocation,
					// which returns the known location or builds one from the raw value. toMap
					// wraps the fields under a location key, and only the inner map is stored.
					if (!(criteria.get("origin") instanceof TypedMap)) {
						criteria.put("origin", (TypedMap<String, Object>)resolveLocation("origin", criteria, locationsById).toMap().get("location"));
					}
					if (!(criteria.get("destination") instanceof TypedMap)) {
						criteria.put("destination", (TypedMap<String, Object>)resolveLocation("destination", criteria, locationsById).toMap().get("location"));
					}
					if (criteria.containsKey("via") && !(criteria.get("via") instanceof String)) {
						ArrayList<TypedMap<String, Object>> viaLocations = new ArrayList<TypedMap<String, Object>>();
						for (String via : Helpers.toStringList(((TypedMap<String, Object>)criteria.get("via")).get("location"))) {
							// Every via ID must be in locationsById by now, since the lookup
							// result is dereferenced.
							viaLocations.add((TypedMap<String, Object>)locationsById.get(Integer.parseInt(via)).toMap().get("location"));
						}
						((TypedMap<String, Object>)criteria.get("via")).put("location", viaLocations);
					}
					// The integer service level indexes the TYPES enum by ordinal: a value of 2
					// selects TYPES.values()[2], and a value at or past the enum's length throws
					// ArrayIndexOutOfBoundsException. The delegate is cast to TravelPlanCallback
					// directly.
					if (criteria.containsKey("service-level")) {
						cyraZoServiceLevelInfo serviceLevelInfo = null;
						if ((criteria.get("service-level") instanceof Integer) || (criteria.get("service-level") instanceof String)) {
							serviceLevelInfo = ((TravelPlanCallback)context.delegate).findServiceLevelInfo(cyraZoServiceLevelInfo.TYPES.values()[criteria.getInteger("service-level")]);
						} else {
							serviceLevelInfo = ((TravelPlanCallback)context.delegate).findServiceLevelInfo(cyraZoServiceLevelInfo.TYPES.values()[((TypedMap<String, Object>)criteria.get("service-level")).getInteger("@id")]);
						}
						// When the delegate has no matching info, an error is logged and a service
						// level built from the integer value, with null for its other two
						// arguments, is merged instead.
						if (serviceLevelInfo != null) {
							criteria.putAll(serviceLevelInfo.toMap());
						} else {
							Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" should implement method: \"produceServiceLevel\" defined by interface: \"mPlannerDelegate\"");
							criteria.putAll(new cyraZoServiceLevelInfo(criteria.getInteger("service-level"), null, null).toMap());
						}
					}
					// The wrapper's promo code is copied onto each criteria again here, overriding
					// any value the criteria gained in between.
					if (((TypedMap<String, Object>)journey.get("criterias")).containsKey("promo-code")) {
						criteria.put("promo-code", ((TypedMap<String, Object>)journey.get("criterias")).get("promo-code"));
					}
					// The compartment keeps its ID and seats from the response. Its name, names,
					// service level and position come from the delegate's compartment of the same
					// type when there is one, and from the response otherwise.
					if (criteria.containsKey("compartment")) {
						cyraZoCompartmentInfo compartment = cyraZoCompartmentInfo.produceInfo((TypedMap<String, Object>)criteria.get("compartment"));
						cyraZoCompartmentInfo temporaryCompartment = ((TravelPlanCallback)context.delegate).findCompartment(compartment.getType());
						if (temporaryCompartment != null) {
							criteria.putAll(new cyraZoCompartmentInfo(compartment.getID(), temporaryCompartment.getName(), temporaryCompartment.getNames(), temporaryCompartment.getServiceLevel(), temporaryCompartment.getPosition(), compartment.getSeats()).toMap());
						} else {
							Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" should implement method: \"produceCompartment\" defined by interface: \"mPlannerDelegate\"");
							criteria.putAll(new cyraZoCompartmentInfo(compartment.getID(), compartment.getName(), compartment.getNames(), compartment.getServiceLevel(), compartment.getPosition(), compartment.getSeats()).toMap());
						}
					} 
					// Each passenger keeps its ID, number and price from the response and takes
					// its name and names from the delegate's passenger of the same type. Without a
					// match the raw entry is left unchanged and an error is logged.
					if (criteria.containsKey("passengers")) {
						TypedMap<String, Object>[] passengers = toJsonMapArray(((TypedMap<String, Object>)criteria.get("passengers")).get("passenger"));
						for (int i = 0; i < passengers.length; i++) {
							cyraZoPassengerInfo passengerInfo = cyraZoPassengerInfo.produceInfo(passengers[i]);
							cyraZoPassengerInfo temporaryPassenger = ((TravelPlanCallback)context.delegate).findPassengerInfo(passengerInfo.getType());
							if (temporaryPassenger != null) {
								passengers[i] = new cyraZoPassengerInfo(passengerInfo.getID(), temporaryPassenger.getName(), temporaryPassenger.getNames(), passengerInfo.getNumber(), passengerInfo.getPrice()).toMap();
								// The passengers element holds either a list, whose entry i is
								// replaced, or a single passenger, which is replaced by merging in
								// the new map.
								if (((TypedMap<String, Object>)criteria.get("passengers")).get("passenger") instanceof ArrayList<?>) {
									((ArrayList<TypedMap>)((TypedMap<String, Object>)criteria.get("passengers")).get("passenger")).set(i, (TypedMap<String, Object>)passengers[i].get("passenger"));
								} else {
									((TypedMap<String, Object>)criteria.get("passengers")).putAll(passengers[i]);
								}
							} else {
								Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" should implement method: \"producePassenger\" defined by interface: \"mPlannerDelegate\"");
							}
						}
					}
					// Every criteria is collected so that the value written back is a list, even
					// when the response held a single criteria.
					processedCriterias.add(criteria);
				}
				((TypedMap<String, Object>)journey.get("criterias")).put("criteria", processedCriterias);
			}
			// A string journey endpoint is an ID that must have been resolved in the first pass,
			// since the lookup result is dereferenced.
			if (journey.get("origin") instanceof String) {
				journey.put("origin", locationsById.get(journey.getInteger("origin")).toMap().get("location"));
			}
			if (journey.get("destination") instanceof String) {
				journey.put("destination", locationsById.get(journey.getInteger("destination")).toMap().get("location"));
			}
			// Every product in every group is expanded in place by expandDetails, which also
			// resolves trip locations from the shared map. Groups and products are written back as
			// lists.
			if (journey.get("products") != null) {
				TypedMap<String, Object>[] groups = toJsonMapArray(((TypedMap<String, Object>)journey.get("products")).get("group"));
				ArrayList<TypedMap<String, Object>> parsedGroups = new ArrayList<TypedMap<String, Object>>();
				int len = groups.length;
				for (int idx = 0; idx < len; idx++) {
					TypedMap<String, Object> group = groups[idx];
					ArrayList<TypedMap<String, Object>> productList = new ArrayList<TypedMap<String, Object>>();
					TypedMap<String, Object>[] products = toJsonMapArray(group.get("product"));
					// An empty product array leaves an empty product list on the group.
					if (products.length > 0) {
						for (TypedMap<String, Object> product : products) {
							product = expandDetails(product, context);
							productList.add(product);
						}
					}
					group.put("product", productList);
					parsedGroups.add(group);
				}
				((TypedMap<String, Object>)journey.get("products")).put("group", parsedGroups);
			}
			// Zone IDs are replaced by location maps in their original order, and each zone ID
			// must have been resolved.
			if (journey.containsKey("zones") && !(journey.get("zones") instanceof String)) {
				ArrayList<String> zones = Helpers.toStringList(((TypedMap<String, Object>)journey.get("zones")).get("location"));
				ArrayList<TypedMap<String, Object>> locations = new ArrayList<TypedMap<String, Object>>();
				for (String zone : zones) {
					locations.add((TypedMap<String, Object>)locationsById.get(Integer.parseInt(zone)).toMap().get("location"));
				}
				((TypedMap<String, Object>)journey.get("zones")).put("location", locations);
			}
			// Special-offer endpoints, collected in the first pass, are replaced by their location
			// maps; either one missing from the map is dereferenced as null.
			if (journey.containsKey("special-offer")) {
				TypedMap<String, Object> specialOffer = (TypedMap<String, Object>)journey.get("special-offer");
				if (specialOffer.containsKey("origin")) {
					specialOffer.put("origin", (TypedMap<String, Object>)locationsById.get(specialOffer.getInteger("origin")).toMap().get("location"));
				}
				if (specialOffer.containsKey("destination")) {
					specialOffer.put("destination", (TypedMap<String, Object>)locationsById.get(specialOffer.getInteger("destination")).toMap().get("location"));
				}
			}
			// Journey info is built from the rewritten tree and also receives the shared location
			// map.
			cyraZoJourneyInfo journeyInfo = cyraZoJourneyInfo.produceInfo(journey, locationsById);
			parsedJourneys.add(journeyInfo);
		}
		// Locations fetched during this call are passed to a LookupCallback delegate's onLocations
		// once all journeys are built; an empty or absent fetch result triggers no call.
		if ((updatedLocations != null) && (updatedLocations.length > 0)) {
			if (context.delegate instanceof LookupCallback) {
				((LookupCallback)context.delegate).onLocations(updatedLocations, client, context);
			} else {
				Log.w(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" should implement method: \"handleUpdatedLocations\" defined by interface: \"mLookupDelegate\"");
			}
		}
		return parsedJourneys.toArray(new cyraZoJourneyInfo[parsedJourneys.size()]);
	}
	
	/**
	 * Expand details like compartment, service-level, passengers, and trips
	 * 
	 * @param rawDetails Object to expand details
	 * @param context {@link PlannerContext} context process
	 * @return TypedMap representation of object
	 */
	@SuppressWarnings("unchecked")
	public static TypedMap<String, Object> expandDetails(TypedMap<String, Object> rawDetails, PlannerContext context)
	{
		// Service level is resolved by enum ordinal, as in parseJourneys, whenever the value is
		// non-null. The delegate is cast to TravelPlanCallback directly, so this method requires
		// that delegate type.
		if (rawDetails.get("service-level") != null) {
			cyraZoServiceLevelInfo serviceLevelInfo = ((TravelPlanCallback)context.delegate).findServiceLevelInfo(cyraZoServiceLevelInfo.TYPES.values()[rawDetails.getInteger("service-level")]);
			// Without a delegate match, a fallback built from the integer value is merged after
			// logging an error.
			if (serviceLevelInfo == null) {
				Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" should implement method: \"produceServiceLevel\" defined by interface: \"mPlannerDelegate\"");
				serviceLevelInfo = new cyraZoServiceLevelInfo(rawDetails.getInteger("service-level"), null, null);
			}
			rawDetails.putAll(serviceLevelInfo.toMap());
		}
		// Same compartment rule as in parseJourneys: ID and seats from the response, the rest from
		// the delegate's compartment of the same type when it has one.
		if (rawDetails.get("compartment") != null) {
			cyraZoCompartmentInfo compartment = cyraZoCompartmentInfo.produceInfo((TypedMap<String, Object>)rawDetails.get("compartment"));
			cyraZoCompartmentInfo temporaryCompartment = ((TravelPlanCallback)context.delegate).findCompartment(compartment.getType());
			if (temporaryCompartment != null) {
				rawDetails.putAll(new cyraZoCompartmentInfo(compartment.getID(), temporaryCompartment.getName(), temporaryCompartment.getNames(), temporaryCompartment.getServiceLevel(), temporaryCompartment.getPosition(), compartment.getSeats()).toMap());
			} else {
				Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" should implement method: \"produceCompartment\" defined by interface: \"mPlannerDelegate\"");
				rawDetails.putAll(new cyraZoCompartmentInfo(compartment.getID(), compartment.getName(), compartment.getNames(), compartment.getServiceLevel(), compartment.getPosition(), compartment.getSeats()).toMap());
			}
		} 
		// Same passenger rule as in parseJourneys; unmatched passengers keep their raw entry.
		if (rawDetails.containsKey("passengers")) {
			TypedMap<String, Object>[] passengers = toJsonMapArray(((TypedMap<String, Object>)rawDetails.get("passengers")).get("passenger"));
			for (int i = 0; i < passengers.length; i++) {
				cyraZoPassengerInfo passengerInfo = cyraZoPassengerInfo.produceInfo(passengers[i]);
				cyraZoPassengerInfo temporaryPassenger = ((TravelPlanCallback)context.delegate).findPassengerInfo(passengerInfo.getType());
				if (temporaryPassenger != null) {
					passengers[i] = new cyraZoPassengerInfo(passengerInfo.getID(), temporaryPassenger.getName(), temporaryPassenger.getNames(), passengerInfo.getNumber(), passengerInfo.getPrice()).toMap();
					if (((TypedMap<String, Object>)rawDetails.get("passengers")).get("passenger") instanceof ArrayList<?>) {
						((ArrayList<TypedMap>)((TypedMap<String, Object>)rawDetails.get("passengers")).get("passenger")).set(i, (TypedMap<String, Object>)passengers[i].get("passenger"));
					} else {
						((TypedMap<String, Object>)rawDetails.get("passengers")).putAll(passengers[i]);
					}
				} else {
					Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" should implement method: \"producePassenger\" defined by interface: \"mPlannerDelegate\"");
				}
			}
		}
		// Trips are rebuilt into a new trips element whose trip entry is always a list, even when
		// the input held a single trip.
		if (rawDetails.get("trips") != null) {
			TypedMap<String, Object> sourceTrips = (TypedMap<String, Object>) rawDetails.get("trips");
			TypedMap<String, TypedMap<String, Object>> trips = new TypedMap<String, TypedMap<String, Object>>();
			trips.put("trips", new TypedMap<String, Object>());
			ArrayList<TypedMap<String, Object>> tripsList = new ArrayList<TypedMap<String, Object>>();
			for (TypedMap<String, Object> trip : Helpers.toJsonObjectList(sourceTrips.get("trip"))) {
				// A string endpoint is the ID itself. A nested element carries its ID as text
				// under the "" key. Either way the delegate or locationsById must know the
				// location, since the result is dereferenced.
				if (trip.get("origin") instanceof String) {
					// findTripLocation asks the delegate first and falls back to the shared map
					// left by the latest parseJourneys or collectLocationIds calls.
					trip.put("origin", (TypedMap<String, Object>)findTripLocation(trip.getInteger("origin"), context).toMap().get("location"));
				} else {
					trip.put("origin", (TypedMap<String, Object>)findTripLocation(((TypedMap<String, Object>)trip.get("origin")).getInteger(""), context).toMap().get("location"));
				}
				if (trip.get("destination") instanceof String) {
					trip.put("destination", (TypedMap<String, Object>)findTripLocation(trip.getInteger("destination"), context).toMap().get("location"));
				} else {
					trip.put("destination", (TypedMap<String, Object>)findTripLocation(((TypedMap<String, Object>)trip.get("destination")).getInteger(""), context).toMap().get("location"));
				}
				// Via IDs are resolved only from the shared map, not through the delegate.
				if ((trip.get("via") != null) && !(trip.get("via") instanceof String)) {
					ArrayList<TypedMap<String, Object>> viaLocations = new ArrayList<TypedMap<String, Object>>();
					for (String via : Helpers.toStringList(((TypedMap<String, Object>)trip.get("via")).get("location"))) {
						viaLocations.add((TypedMap<String, Object>)locationsById.get(Integer.parseInt(via)).toMap().get("location"));
					}
					((TypedMap<String, Object>)trip.get("via")).put("location", viaLocations);
				}
				// Origin and destination are location maps by now, so their @id entries give the
				// IDs used to resolve the traffic-info endpoints, which replace the traffic-info's
				// own origin and destination.
				if (trip.get("traffic-info") != null) {
					((TypedMap<String, Object>)trip.get("traffic-info")).put("origin", (TypedMap<String, Object>)findTripLocation(((TypedMap<String, Object>)trip.get("origin")).getInteger("@id"), context).toMap().get("location"));
					((TypedMap<String, Object>)trip.get("traffic-info")).put("destination", (TypedMap<String, Object>)findTripLocation(((TypedMap<String, Object>)trip.get("destination")).getInteger("@id"), context).toMap().get("location"));
				}
				tripsList.add(trip);
			}
			trips.get("trips").put("trip", tripsList);
			// The new trips element replaces the original. The same rawDetails map is returned, so
			// callers may use either the argument or the result.
			rawDetails.put("trips", trips.get("trips"));
		}
		return rawDetails;
	}
	
	/**
	 * Process Addons response and convert it to appropriate objects
	 * 
	 * @param json Incoming json
	 * @param client HTTPClient
	 * @param context {@link PlannerContext} process
	 */
	@SuppressWarnings("unchecked")
	public static void processAddons(TypedMap<String, Object> json, HttpClient client, PlannerContext context)
	{
		ArrayList<cyraZoTravelProductInfo> addons = new ArrayList<cyraZoTravelProductInfo>();
		// A root that is not a map, or a missing get-addons element, yields an empty list, which
		// is still delivered to the delegate.
		if (json.get("root") instanceof TypedMap) {
			if (((TypedMap<String, Object>)json.get("root")).get("get-addons") != null) {
				TypedMap<String, Object> productsJson = (TypedMap<String, Object>)((TypedMap<String, Object>)((TypedMap<String, Object>)json.get("root")).get("get-addons")).get("products");
				// Each product is expanded before parsing, so its service level, compartment,
				// passengers and trips are resolved.
				for (TypedMap<String, Object> product : toJsonMapArray(productsJson.get("product"))) {
					product = expandDetails(product, context);
					addons.add(cyraZoTravelProductInfo.produceInfo(product));
				}
			}
		}
		// The delegate receives the list itself, not an array as in most other handlers.
		if (context.delegate instanceof TravelPlanCallback) {
			((TravelPlanCallback)context.delegate).onTravelProductList(addons, client, context);
		} else {
			Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" must implement method: \"handleFoundAddons\" defined by interface: \"mPlannerDelegate\"");
		}
	}

	/**
	 * Process Location response and convert it to appropriate objects
	 * 
	 * @param json Incoming json
	 * @param client HTTPClient
	 * @param context {@link PlannerContext} process
	 */
	public static void processLocations(TypedMap<String, Object> json, HttpClient client, PlannerContext context)
	{
		ArrayList<cyraZoLocationInfo> locations = new ArrayList<cyraZoLocationInfo>();
		// A root that is not a map yields an empty location array for the callback.
		if (json.get("root") instanceof TypedMap) {
			TypedMap<String, Object>[] locationsJson = toJsonMapArray(((TypedMap<String, Object>)json.get("root")).get("location"));
			for (final TypedMap<String, Object> location : locationsJson) {
				locations.add(cyraZoLocationInfo.produceInfo(location));
			}
		}
		// Which callback fires depends on the request body, not the response: a criteria search
		// gets onLocationsUpdated, a coordinate search gets onCoordinates. A request with neither
		// gets no callback and no log entry.
		if (context.delegate instanceof TravelPlanCallback) {
			TypedMap<String, Object> locationReq = (TypedMap<String, Object>) ((TypedMap<String, Object>)client.body.get("root")).get("find-locations");
			if (locationReq.containsKey("criteria")) {
				final String name = (String) locationReq.get("criteria");
				((TravelPlanCallback)context.delegate).onLocationsUpdated(locations.toArray(new cyraZoLocationInfo[locations.size()]), name, client, context);
			} else if (locationReq.containsKey("coordinate")) {
				cyraZoCoordinateInfo coord = null;
				// The coordinate is passed as null unless both latitude and longitude are present
				// in the request.
				if ((((TypedMap<String, Object>)locationReq.get("coordinate")).get("latitude") != null) && (((TypedMap<String, Object>)locationReq.get("coordinate")).get("longitude") != null)) {
			        coord = new cyraZoCoordinateInfo(((TypedMap<String, Object>)locationReq.get("coordinate")).getDouble("latitude"), ((TypedMap<String, Object>)locationReq.get("coordinate")).getDouble("longitude"));
				}
				((TravelPlanCallback)context.delegate).onCoordinates(locations.toArray(new cyraZoLocationInfo[locations.size()]), coord, client, context);
			}
		} else {
			Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" must implement method: \"handleFoundLocations\" defined by interface: \"mPlannerDelegate\"");
		}
	}
	
	/**
	 * Process Insurance response and convert it to appropriate objects.
	 * 
	 * @param json Incoming json
	 * @param client HTTPClient
	 * @param context {@link PlannerContext} process
	 */
	public static void processInsurance(TypedMap<String, Object> json, HttpClient client, PlannerContext context)
	{
		ArrayList<cyraZoTravelProductInfo> insurances = new ArrayList<cyraZoTravelProductInfo>();
		ArrayList<cyraZoInsuranceTravelerInfo> travelers = new ArrayList<cyraZoInsuranceTravelerInfo>();
        if (json.get("root") instanceof TypedMap) {
    		// Products are read from root.find-insurance.products.product, so a map root must
    		// contain a find-insurance element with products.
    		TypedMap<String, Object>[] insurancesList = toJsonMapArray(((TypedMap<String, Object>)((TypedMap<String, Object>)((TypedMap<String, Object>)json.get("root")).get("find-insurance")).get("products")).get("product"));
    		// All trip locations of all products are collected first, so the shared map holds them
    		// when expandDetails resolves trip endpoints below. The shared state is not reset
    		// here, so entries from earlier parses stay in it.
    		for (TypedMap<String, Object> insurance : insurancesList) {
    			if (insurance.get("trips") != null) {
        			// The trip children of the "trips" element are passed to toJsonMapArray.
        			TypedMap<String, Object>[] trips = toJsonMapArray(((TypedMap<String, Object>)insurance.get("trips")).get("trip"));
        			collectLocationIds(trips, context);
    			}
    		}
    		// Each product is expanded and then parsed in a second loop, after every trip ID has
    		// been collected.
    		for (TypedMap<String, Object> insurance : insurancesList) {
    			insurance = expandDetails(insurance, context);
    			insurances.add(cyraZoTravelProductInfo.produceInfo(insurance));
    		}
    		// Travelers are optional. Their profile entry is either a list or a single map, and
    		// both shapes end up in the same travelers list.
    		if (((TypedMap<String, Object>)((TypedMap<String, Object>)json.get("root")).get("find-insurance")).containsKey("travelers")) {
    			if (((TypedMap<String, Object>)((TypedMap<String, Object>)((TypedMap<String, Object>)json.get("root")).get("find-insurance")).get("travelers")).get("profile") instanceof ArrayList<?>) {
	    			ArrayList<TypedMap<String, Object>> travelersList = (ArrayList<TypedMap<String, Object>>)((TypedMap<String, Object>)((TypedMap<String, Object>)((TypedMap<String, Object>)json.get("root")).get("find-insurance")).get("travelers")).get("profile");
	    			for (TypedMap<String, Object> traveler : travelersList) {
	    				travelers.add(cyraZoInsuranceTravelerInfo.produceInfo(traveler));
	    			}
    			} else {
        			travelers.add(cyraZoInsuranceTravelerInfo.produceInfo((TypedMap<String, Object>)((TypedMap<String, Object>)((TypedMap<String, Object>)((TypedMap<String, Object>)json.get("root")).get("find-insurance")).get("travelers")).get("profile")));
    			}
    		}
    	}
		
		// Products and travelers are delivered together; both arrays are empty when the root is
		// not a map.
		if (context.delegate instanceof TravelPlanCallback) {
			((TravelPlanCallback)context.delegate).onInsurance(insurances.toArray(new cyraZoTravelProductInfo[insurances.size()]), travelers.toArray(new cyraZoInsuranceTravelerInfo[travelers.size()]), client, context);
		} else {
			Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" must implement method: \"handleFoundInsurance\" defined by interface: \"mPlannerDelegate\"");
		}
	}

	/**
	 * Process updated Locations response and pass them to the delegate.
	 * 
	 * @param json cyraZoResponse in json representation
	 * @param client HTTP client
	 * @param context {@link PlannerContext} context of process
	 */
	public static void processUpdatedLocations(TypedMap<String, Object> json, HttpClient client, PlannerContext context)
	{
		// Reuses parseLocations, so both the wrapped and the direct location shapes are accepted.
		cyraZoLocationInfo[] locations = parseLocations(json);
		if (context.delegate instanceof LookupCallback) {
			((LookupCallback)context.delegate).onLocations(locations, client, context);
		} else {
			Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" must implement method: \"handleUpdatedLocations\" defined by interface: \"mLookupDelegate\" and \"mPlannerDelegate\"");
		}
	}
	
	/**
	 * Process Maintenance info response and convert it to appropriate objects.
	 * 
	 * @param json Incoming json
	 * @param client HTTP Client
	 * @param context {@link PlannerContext} context of process
	 */
	public static void processMaintenanceInfo(TypedMap<String, Object> json, HttpClient client, PlannerContext context)
	{
		ArrayList<cyraZoMaintenanceInfo> mtInfos = new ArrayList<cyraZoMaintenanceInfo>();
        if (json.get("root") instanceof TypedMap) {
        	// Each maintenance-info entry under root becomes one info object.
        	TypedMap<String, Object>[] mtInfosList = toJsonMapArray(((TypedMap<String, Object>)json.get("root")).get("maintenance-info"));
        	for (TypedMap<String, Object> mtInfo : mtInfosList) {
        		mtInfos.add(cyraZoMaintenanceInfo.produceInfo(mtInfo));
        	}
        }
        // The location ID comes from the request body, not the response.
        int locationID = ((TypedMap<String, Object>)((TypedMap<String, Object>)client.body.get("root")).get("get-maintenance-info")).getInteger("location");
        cyraZoLocationInfo location = null;
		if (context.delegate instanceof TravelPlanCallback) {
			location = ((TravelPlanCallback)context.delegate).findLocation(locationID);
		}
		// If the delegate can't supply the location, it is fetched by ID with the request's client
		// info, without a retry loop, and the first element of the result is used.
		if (location == null) {
			cyraZoClientInfo clientInfo = cyraZoClientInfo.produceInfo(((TypedMap<String, Object>)((TypedMap<String, Object>)((TypedMap<String, Object>)client.body.get("root")).get("get-maintenance-info")).get("client-info")));
			location = ((cyraZoLocationInfo[])context.getLocationsByIds(new int[]{locationID}, clientInfo, false))[0];
		}
		// The callback fires only when at least one entry was parsed; an empty result logs the
		// same warning as a missing delegate interface.
		if (!mtInfos.isEmpty() && (context.delegate instanceof TravelPlanCallback)) {
			((TravelPlanCallback)context.delegate).onMaintenance(mtInfos.toArray(new cyraZoMaintenanceInfo[mtInfos.size()]), location, client, context);
		} else {
			Log.w(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" should implement method: \"handleFoundMaintenanceInfo\" defined by interface: \"mPlannerDelegate\"");
		}
	}
	
	/**
	 * Process Preferences response and convert it to appropriate objects.
	 * 
	 * @param json Incoming json
	 * @param client HTTP Client
	 * @param context {@link PlannerContext} context of process
	 */
	public static void processPreferences(TypedMap<String, Object> json, HttpClient client, PlannerContext context)
	{
		ArrayList<cyraZoPreferenceType> preferences = new ArrayList<cyraZoPreferenceType>();
        // Root is not type-checked here, so the response must contain root.preferences.
        TypedMap<String, Object>[] preferencesList = toJsonMapArray(((TypedMap<String, Object>)((TypedMap<String, Object>)json.get("root")).get("preferences")).get("preferencetype"));
        Timestamp timestamp = null;
        // The timestamp is optional and stays null when root has none.
        if (((TypedMap<String, Object>)json.get("root")).get("timestamp") != null) {
        	timestamp = Helpers.parseTimestampSafe(((TypedMap<String, Object>)json.get("root")).getString("timestamp"));
        }
        for (TypedMap<String, Object> preference : preferencesList) {
        	preferences.add(cyraZoPreferenceType.produceInfo(preference));
        }
		if (context.delegate instanceof PreferenceCallback) {
			((PreferenceCallback)context.delegate).onPreferences(preferences.toArray(new cyraZoPreferenceType[preferences.size()]), timestamp, client, context);
		} else {
			Log.w(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" should implement method: \"handleFoundPreferences\" defined by interface: \"mPreferenceDelegate\"");
		}
	}

	/**
	 * Process Traffic info response and convert it to appropriate objects.
	 * 
	 * @param json Incoming json
	 * @param client HTTP Client
	 * @param context {@link PlannerContext} context of process
	 */
	public static void processTrafficInfo(TypedMap<String, Object> json, HttpClient client, PlannerContext context)
	{
		ArrayList<cyraZoTrafficInfo> trafficInfos = new ArrayList<cyraZoTrafficInfo>();
		// Resolved locations keyed by ID; a SparseArray returns null for IDs never put.
		SparseArray<cyraZoLocationInfo> parsedLocations = new SparseArray<cyraZoLocationInfo>();
        if (json.get("root") instanceof TypedMap) {
        	// Used as an ID set: only keys matter, and every value stored is null.
        	SparseArray<String> unresolvedIds = new SparseArray<String>();
        	TypedMap<String, Object>[] trafficInfosList = toJsonMapArray(((TypedMap<String, Object>)json.get("root")).get("traffic-info"));
        	// If the first entry has routes, all entries are parsed with the context directly and
        	// delivered at once, skipping location resolution. Only the first entry is checked.
        	if ((trafficInfosList != null) && (trafficInfosList.length > 0) && trafficInfosList[0].containsKey("routes")) {
        		for (TypedMap<String, Object> trafficInfo : trafficInfosList) {
	            	trafficInfos.add(cyraZoTrafficInfo.produceInfo(trafficInfo, context));
	            }
				if (!trafficInfos.isEmpty() && (context.delegate instanceof TravelPlanCallback)) {
					((TravelPlanCallback)context.delegate).onTraffic(trafficInfos.toArray(new cyraZoTrafficInfo[trafficInfos.size()]), client, context);
				} else {
					Log.w(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" should implement method: \"handleFoundTrafficInfo\" defined by interface: \"mPlannerDelegate\"");
				}
        		return;
        	}
        	// Last destination of the list or the requested location; used when no location was found otherwise
        	int locationID = -1;
        	// The requested location when the request names one, else the most recent location
        	// returned by the delegate. When it is still null after the
        	// batch fetch, it is taken from the fetched locations under locationID.
        	cyraZoLocationInfo loc = null;
        	// Each origin and destination is resolved at most once: an ID already found or already
        	// marked missing is not asked again.
        	for (TypedMap<String, Object> trafficInfo : trafficInfosList) {
        		if (context.delegate instanceof TravelPlanCallback) {
					int originID = trafficInfo.getInteger("origin");
					if ((parsedLocations.get(originID) == null) && (unresolvedIds.get(originID) == null)) {
	        			loc = ((TravelPlanCallback)context.delegate).findLocation(originID);
	        			if (loc == null) {
	        				unresolvedIds.put(originID, null);
	        			} else {
	        				parsedLocations.put(originID, loc);
	        			}
	        		} else {
	        			// After the loop loc holds the last delegate result of the final entry:
	        			// its destination lookup if one ran, else its origin lookup, else null.
	        			loc = null;
	        		}
        			// locationID always ends as the final entry's destination ID.
        			locationID = trafficInfo.getInteger("destination");
	        		if ((parsedLocations.get(locationID) == null) && (unresolvedIds.get(locationID) == null)) {
	        			loc = ((TravelPlanCallback)context.delegate).findLocation(locationID);
	        			if (loc == null) {
	        				unresolvedIds.put(locationID, null);
	        			} else {
	        				parsedLocations.put(locationID, loc);
	        			}
	        		}
        		} else {
        			// Without a TravelPlanCallback delegate every endpoint goes to the fetch set
        			// and loc stays null.
        			unresolvedIds.put(trafficInfo.getInteger("origin"), null);
        			unresolvedIds.put(trafficInfo.getInteger("destination"), null);
        			loc = null;
        			locationID = -1;
        		}
        	}
        	// A request naming a single location makes it the reported location, replacing what
        	// the loop left in locationID and loc. loc becomes that location when it is known, and
        	// null until the batch fetch otherwise.
        	if (((TypedMap<String, Object>)((TypedMap<String, Object>)client.body.get("root")).get("get-traffic-info")).containsKey("location")) {
        		locationID = ((TypedMap<String, Object>)((TypedMap<String, Object>)client.body.get("root")).get("get-traffic-info")).getInteger("location");
        		if (context.delegate instanceof TravelPlanCallback) {
		        	if ((parsedLocations.get(locationID) == null) && (unresolvedIds.get(locationID) == null)) {
		    			loc = ((TravelPlanCallback)context.delegate).findLocation(locationID);
		    			if (loc == null) {
		    				unresolvedIds.put(locationID, null);
		    			} else {
		    				parsedLocations.put(locationID, loc);
		    			}
		    		}
		        	loc = parsedLocations.get(locationID);
        		} else {
        			// Without a TravelPlanCallback delegate loc is still null from the loop, so it
        			// is filled from the fetch below.
        			unresolvedIds.put(locationID, null);
        		}
        	} else {
        		// Otherwise the request's origin and destination are resolved too, and loc may
        		// change to the result of these lookups while locationID keeps the loop's value.
        		int originID = ((TypedMap<String, Object>)((TypedMap<String, Object>)client.body.get("root")).get("get-traffic-info")).getInteger("origin");
        		int destinationID = ((TypedMap<String, Object>)((TypedMap<String, Object>)client.body.get("root")).get("get-traffic-info")).getInteger("destination");
        		if (context.delegate instanceof TravelPlanCallback) {
		        	if ((parsedLocations.get(originID) == null) && (unresolvedIds.get(originID) == null)) {
		    			loc = ((TravelPlanCallback)context.delegate).findLocation(originID);
		    			if (loc == null) {
		    				unresolvedIds.put(originID, null);
		    			} else {
		    				parsedLocations.put(originID, loc);
		    			}
		    		}
		    		if ((parsedLocations.get(destinationID) == null) && (unresolvedIds.get(destinationID) == null)) {
		    			loc = ((TravelPlanCallback)context.delegate).findLocation(destinationID);
		    			if (loc == null) {
		    				unresolvedIds.put(destinationID, null);
		    			} else {
		    				parsedLocations.put(destinationID, loc);
		    			}
		    		}
        		} else {
        			unresolvedIds.put(originID, null);
        			unresolvedIds.put(destinationID, null);
        		}
        	}
        	cyraZoLocationInfo[] cachedLocations = null;
        	// All missing IDs go into one getLocationsByIds request. SparseArray keys come out in
        	// ascending order, so for missing IDs 40 and 7 the array is {7, 40}.
        	if (unresolvedIds.size() > 0) {
            	int[] ids = new int[unresolvedIds.size()];
            	for (int idx = 0; idx < unresolvedIds.size(); idx++) {
            		ids[idx] = unresolvedIds.keyAt(idx);
            	}
            	cyraZoClientInfo clientInfo = cyraZoClientInfo.produceInfo((TypedMap<String, Object>) ((TypedMap<String, Object>)((TypedMap<String, Object>)client.body.get("root")).get("get-traffic-info")).get("client-info"));
        		// Same retry rule as in parseJourneys: each CacheRuntimeException is one try, and
        		// the tenth is rethrown.
        		for (int tries = 0; (cachedLocations == null) && (tries < MAX_RETRY_COUNT); ) {
        			try {
        				cachedLocations = (cyraZoLocationInfo[]) context.getLocationsByIds(ids, clientInfo, false);
            		} catch (CacheRuntimeException cre) {
            			tries++;
            			if (tries == MAX_RETRY_COUNT) throw cre;
            		}
            	}
	            // Fetched locations are stored under their own IDs and override any earlier entry.
	            for (cyraZoLocationInfo location : cachedLocations) {
	            	parsedLocations.put(location.getID(), location);
	            }
	            // Only when no location was found so far does the fetched location under
	            // locationID become loc; it stays null if that ID was not fetched either.
	            if (loc == null) {
	            	loc = parsedLocations.get(locationID);
	            }
        	}
        	
        	// Parse trafficInfos with their resolved locations
        	for (TypedMap<String, Object> trafficInfo : trafficInfosList) {
        		// Each entry gets its resolved endpoints; an ID that neither the delegate nor the
        		// fetch knew gives null.
        		trafficInfos.add(cyraZoTrafficInfo.produceInfo(trafficInfo, parsedLocations.get(trafficInfo.getInteger("origin")), parsedLocations.get(trafficInfo.getInteger("destination"))));
        	}
			// An empty traffic list logs the same warning as a missing delegate interface.
			if (!trafficInfos.isEmpty() && (context.delegate instanceof TravelPlanCallback)) {
				((TravelPlanCallback)context.delegate).onTrafficLocation(trafficInfos.toArray(new cyraZoTrafficInfo[trafficInfos.size()]), loc, client, context);
			} else {
				Log.w(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" should implement method: \"handleFoundTrafficInfo\" defined by interface: \"mPlannerDelegate\"");
			}
			// Locations fetched here are also passed to a LookupCallback delegate; a call without
			// a fetch reports nothing.
			if ((cachedLocations != null) && (cachedLocations.length > 0)) {
				if (context.delegate instanceof LookupCallback) {
					((LookupCallback)context.delegate).onLocations(cachedLocations, client, context);
				} else {
					Log.w(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" should implement method: \"handleUpdatedLocations\" defined by interface: \"mLookupDelegate\"");
				}
			}
        }
	}
	
	/**
	 * Process Reserved seats response and convert it to appropriate objects.
	 * 
	 * @param json Incoming json
	 * @param client HTTP Client
	 * @param cp {@link PlannerContext} context of request
	 */
	public static void processReservedSeats(TypedMap<String, Object> json, HttpClient client, PlannerContext cp)
	{
		cyraZoJourneyInfo[] journeys = null;
        if (json.get("root") instanceof TypedMap) {
        	// Client info for any batch fetch comes from the reserve-seats element of the request
        	// body, and journeys come from the reserve-seats element of the response root.
        	TypedMap<String, Object> clientInfo = (TypedMap<String, Object>)((TypedMap<String, Object>)((TypedMap<String, Object>)client.body.get("root")).get("reserve-seats")).get("client-info");
            journeys = parseJourneys((TypedMap<String, Object>)((TypedMap<String, Object>)json.get("root")).get("reserve-seats"), client, cp, clientInfo);
        }
		// Only the first parsed journey is delivered.
		if (cp.delegate instanceof TravelPlanCallback) {
			((TravelPlanCallback)cp.delegate).onJourney(journeys[0], client, cp);
		} else {
			Log.e(TAG, "Delegate: \"" + cp.delegate.getClass().getName() + "\" must implement method: \"handleReservedSeats\" defined by interface: \"mPlannerDelegate\"");
		}
	}

	/**
	 * Process JOURNEY response and save journeys.
	 * 
	 * @param json Incoming json
	 * @param client HTTP Client
	 * @param cp {@link PlannerContext} context of request
	 */
	public static void processJourneys(TypedMap<String, Object> json, HttpClient client, PlannerContext cp)
	{
		cyraZoJourneyInfo[] journeys = null;
        if (json.get("root") instanceof TypedMap) {
        	// The request path picks which request element supplies the client info; both paths
        	// parse journeys from the response root. Any other path leaves journeys null.
        	if (client.url.getPath().equalsIgnoreCase("/mticket/search")) {
        		TypedMap<String, Object> clientInfo = (TypedMap<String, Object>)((TypedMap<String, Object>)((TypedMap<String, Object>)client.body.get("root")).get("search")).get("client-info");
                journeys = parseJourneys((TypedMap<String, Object>)json.get("root"), client, cp, clientInfo);
        	} else if (client.url.getPath().equalsIgnoreCase("/mticket/search-itinerary")) {
        		TypedMap<String, Object> clientInfo = (TypedMap<String, Object>)((TypedMap<String, Object>)((TypedMap<String, Object>)client.body.get("root")).get("search-itinerary")).get("client-info");
                journeys = parseJourneys((TypedMap<String, Object>)json.get("root"), client, cp, clientInfo);
        	}
        }
		if (cp.delegate instanceof TravelPlanCallback) {
			// The earlier and later flags come from attributes on the response root and are passed
			// along with the journeys.
			boolean earlierPossible = ((TypedMap<String, Object>)json.get("root")).getBoolean("@earlier-possible");
			boolean laterPossible = ((TypedMap<String, Object>)json.get("root")).getBoolean("@later-possible");
			((TravelPlanCallback)cp.delegate).onJourneys(journeys, earlierPossible, laterPossible, client, cp);
		} else {
			Log.e(TAG, "Delegate: \"" + cp.delegate.getClass().getName() + "\" must implement method: \"handleFoundJourneys\" defined by interface: \"mPlannerDelegate\"");
		}
	}

	/**
	 * Process SEAT-LOOKUP results and convert them to appropriate objects.
	 * 
	 * @param json Incoming json
	 * @param client HTTP Client
	 * @param cp {@link PlannerContext} context of request
	 */
	public static void processSeatLookup(TypedMap<String, Object> json, HttpClient client, PlannerContext cp)
	{
		cyraZoJourneyInfo[] journeys = null;
        if (json.get("root") instanceof TypedMap) {
        	// Client info and journeys both come from the seat-lookup elements of the request and
        	// response.
        	TypedMap<String, Object> clientInfo = (TypedMap<String, Object>)((TypedMap<String, Object>)((TypedMap<String, Object>)client.body.get("root")).get("seat-lookup")).get("client-info");
            journeys = parseJourneys((TypedMap<String, Object>)((TypedMap<String, Object>)json.get("root")).get("seat-lookup"), client, cp, clientInfo);
        }
		// Only the first parsed journey is delivered.
		if (cp.delegate instanceof TravelPlanCallback) {
			((TravelPlanCallback)cp.delegate).onSeatLookup(journeys[0], client, cp);
		} else {
			Log.e(TAG, "Delegate: \"" + cp.delegate.getClass().getName() + "\" must implement method: \"handleSeatLookup\" defined by interface: \"mPlannerDelegate\"");
		}
	}
	
	/**
	 * Process SEAT-MAP and convert it to appropriate objects.
	 * 
	 * @param json Incoming json
	 * @param client HTTP Client
	 * @param cp {@link PlannerContext} context of request
	 */
	public static void processSeatMap(TypedMap<String, Object> json, HttpClient client, PlannerContext cp)
	{
		// Seat map details are read from root.get-seat-map.seat-map-details, which must be
		// present.
		TypedMap<String, Object> seatMapData = (TypedMap<String, Object>)((TypedMap<String, Object>)((TypedMap<String, Object>)json.get("root")).get("get-seat-map")).get("seat-map-details");
		// The service level is resolved by enum ordinal through a direct TravelPlanCallback cast,
		// with the same fallback as elsewhere when the delegate has no match.
		if (seatMapData.containsKey("service-level")) {
			cyraZoServiceLevelInfo serviceLevelInfo = ((TravelPlanCallback)cp.delegate).findServiceLevelInfo(cyraZoServiceLevelInfo.TYPES.values()[seatMapData.getInteger("service-level")]);
			if (serviceLevelInfo == null) {
				Log.e(TAG, "Delegate: \"" + cp.delegate.getClass().getName() + "\" should implement method: \"produceServiceLevel\" defined by interface: \"mPlannerDelegate\"");
				serviceLevelInfo = new cyraZoServiceLevelInfo(seatMapData.getInteger("service-level"), null, null);
			}
			seatMapData.putAll(serviceLevelInfo.toMap());
		}
		if (cp.delegate instanceof TravelPlanCallback) {
			((TravelPlanCallback)cp.delegate).onSeatMap(cyraZoSeatMapInfo.produceInfo(seatMapData), client, cp);
		} else {
			Log.e(TAG, "Delegate: \"" + cp.delegate.getClass().getName() + "\" must implement method: \"handleFoundSeatMap\" defined by interface: \"mPlannerDelegate\"");
		}
	}
	
	/**
	 * Process root of json and extract parts.
	 * 
	 * @param json Incoming json
	 * @param client HTTP Client
	 * @param context {@link PlannerContext} context of request
	 */
	public static void processRootResponse(TypedMap<String, Object> json, HttpClient client, PlannerContext context)
	{
		// All debug logging in this method is gated on this level.
		PlannerContext.LogLevel level = PlannerContext.LogLevel.DEBUG;
		ArrayList<cyraZoLocationInfo> parsedLocations = new ArrayList<cyraZoLocationInfo>();
		ArrayList<cyraZoCategoryInfo> categories = new ArrayList<cyraZoCategoryInfo>();
		ArrayList<cyraZoProductInfo> products = new ArrayList<cyraZoProductInfo>();
		ArrayList<cyraZoUpdatedVoucherInfo> vouchers = new ArrayList<cyraZoUpdatedVoucherInfo>();
		ArrayList<cyraZoServiceLevelInfo> serviceLevels = new ArrayList<cyraZoServiceLevelInfo>();
		ArrayList<cyraZoCompartmentInfo> compartments = new ArrayList<cyraZoCompartmentInfo>();
		ArrayList<cyraZoPassengerInfo> passengers = new ArrayList<cyraZoPassengerInfo>();
		SparseArray<String> refundedOrders = new SparseArray<String>();
		SparseArray<String> transferredOrders = new SparseArray<String>();
		SparseArray<String> cancelledOrders = new SparseArray<String>();
		SparseArray<String> issuedOrders = new SparseArray<String>();
		if (json.get("root") instanceof TypedMap) {
			if (context.isLogEnabled(level)) Log.d(TAG, "Locations: " + json.get("root").toString());
			TypedMap<String, Object> root = (TypedMap<String, Object>)json.get("root");
			// Each section is handled only when present as a map; a missing or string section is
			// skipped and its callback is not invoked. Sections are independent, so one response
			// may trigger several callbacks.
			if ((root.get("locations") != null) && (root.get("locations") instanceof TypedMap)) {
				TypedMap<String, Object>[] locations = toJsonMapArray(((TypedMap<String, Object>)root.get("locations")).get("location"));
				for (final TypedMap<String, Object> location : locations) {
					parsedLocations.add(cyraZoLocationInfo.produceInfo(location));
				}
				// Parsed locations go to a LookupCallback delegate, in response order.
				if (context.delegate instanceof LookupCallback) {
					((LookupCallback)context.delegate).onLocations(parsedLocations.toArray(new cyraZoLocationInfo[parsedLocations.size()]), client, context);
				} else {
					Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" must implement method: \"handleUpdatedLocations\" defined by interface: \"mLookupDelegate\" and \"mPlannerDelegate\"");
				}
			}
			if ((root.get("categories") != null) && (root.get("categories") instanceof TypedMap)) {
				if (context.isLogEnabled(level)) Log.d(TAG, "Categories: " + root.get("categories").toString());;
				// Each category entry becomes one category info.
				TypedMap<String, Object>[] array = toJsonMapArray(((TypedMap<String, Object>)root.get("categories")).get("category"));
				for (final TypedMap<String, Object> category : array) {
					categories.add(cyraZoCategoryInfo.produceInfo(category));
				}
				if (context.delegate instanceof LookupCallback) {
					((LookupCallback)context.delegate).onCategories(categories.toArray(new cyraZoCategoryInfo[categories.size()]), client, context);
				} else {
					Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" must implement method: \"handleUpdatedCategories\" defined by interface: \"mLookupDelegate\" and \"mPlannerDelegate\"");
				}
			}
			if ((root.get("products") != null) && (root.get("products") instanceof TypedMap)) {
				if (context.isLogEnabled(level)) Log.d(TAG, "Procucts: " + root.get("products").toString());;
				// Each product entry becomes one product info.
				TypedMap<String, Object>[] array = toJsonMapArray(((TypedMap<String, Object>)root.get("products")).get("product"));
				for (final TypedMap<String, Object> product : array) {
					products.add(cyraZoProductInfo.produceInfo(product));
				}
				if (context.delegate instanceof LookupCallback) {
					((LookupCallback)context.delegate).onProducts(products.toArray(new cyraZoProductInfo[products.size()]), client, context);
				} else {
					Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" must implement method: \"handleUpdatedProducts\" defined by interface: \"mLookupDelegate\" and \"mPlannerDelegate\"");
				}
			}
			if ((root.get("service-levels") != null) && (root.get("service-levels") instanceof TypedMap)) {
				if (context.isLogEnabled(level)) Log.d(TAG, "Service Levels " + root.get("service-levels").toString());;
				// Service levels are reference data here, parsed from their own entries rather
				// than resolved by ordinal.
				TypedMap<String, Object>[] array = toJsonMapArray(((TypedMap<String, Object>)root.get("service-levels")).get("service-level"));		
				for (final TypedMap<String, Object> info : array) {
					serviceLevels.add(cyraZoServiceLevelInfo.produceInfo(info));
				}
				if (context.delegate instanceof TravelPlanCallback) {
					((TravelPlanCallback)context.delegate).onServiceLevels(serviceLevels.toArray(new cyraZoServiceLevelInfo[serviceLevels.size()]), client, context);
				} else {
					Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" must implement method: \"handleUpdatedServiceLevels\" defined by interface: \"mPlannerDelegate\"");
				}
			}
			if ((root.get("compartments") != null) && (root.get("compartments") instanceof TypedMap)) {
				if (context.isLogEnabled(level)) Log.d(TAG, "Compartments " + root.get("compartments").toString());;
				// Each compartment entry becomes one compartment info.
				TypedMap<String, Object>[] array = toJsonMapArray(((TypedMap<String, Object>)root.get("compartments")).get("compartment"));
				for (final TypedMap<String, Object> info : array) {
					compartments.add(cyraZoCompartmentInfo.produceInfo(info));
				}
				if (context.delegate instanceof TravelPlanCallback) {
					((TravelPlanCallback)context.delegate).onCompartments(compartments.toArray(new cyraZoCompartmentInfo[compartments.size()]), client, context);
				} else {
					Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" must implement method: \"handleUpdatedCompartments\" defined by interface: \"mPlannerDelegate\"");
				}
			}
			if ((root.get("passengers") != null) && (root.get("passengers") instanceof TypedMap)) {
				if (context.isLogEnabled(level)) Log.d(TAG, "Passgengers " + root.get("passengers").toString());;
				// Each passenger entry becomes one passenger info.
				TypedMap<String, Object>[] array = toJsonMapArray(((TypedMap<String, Object>)root.get("passengers")).get("passenger"));
				for (final TypedMap<String, Object> info : array) {
					passengers.add(cyraZoPassengerInfo.produceInfo(info));
				}
				if (context.delegate instanceof TravelPlanCallback) {
					((TravelPlanCallback)context.delegate).onPassengers(passengers.toArray(new cyraZoPassengerInfo[passengers.size()]), client, context);
				} else {
					Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" must implement method: \"handleUpdatedPassengers\" defined by interface: \"mPlannerDelegate\"");
				}
			}
			if (context.isLogEnabled(level)) {
				if (root.get("refunded-tickets") != null) {
					Log.d(TAG, "Refunded orders " + root.get("refunded-tickets").toString());;
				} else {
					Log.d(TAG, "Refunded orders " + root.get("refunded-orders"));
				}
			}
			// Refunded orders may arrive under refunded-orders or refunded-tickets; when both are
			// present, refunded-orders wins.
			if (((root.get("refunded-orders") != null) && (root.get("refunded-orders") instanceof TypedMap)) || ((root.get("refunded-tickets") != null) && (root.get("refunded-tickets") instanceof TypedMap))){
				TypedMap<String, Object>[] array = null;
				if (root.get("refunded-orders") == null) {
					array = toJsonMapArray(((TypedMap<String, Object>)root.get("refunded-tickets")).get("order"));
				} else {
					array = toJsonMapArray(((TypedMap<String, Object>)root.get("refunded-orders")).get("order"));
				}
				for (TypedMap<String, Object> order : array) {
					// Each order maps its @id to the value under its empty-string key; a repeated
					// @id keeps the last value.
					refundedOrders.put(order.getInteger("@id"), order.getString(""));
				}
				if (context.delegate instanceof LookupCallback) {
					// The callback fires only when at least one order was read.
					if (refundedOrders.size() > 0) {
						((LookupCallback)context.delegate).onDescriptions(refundedOrders, client, context);
					}
				} else {
					Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" must implement method: \"handleRefundedOrders\" defined by interface: \"mLookupDelegate\" and \"mPlannerDelegate\"");
				}
			}
			if ((root.get("transferred-orders") != null) && (root.get("transferred-orders") instanceof TypedMap)) {
				if (context.isLogEnabled(level)) Log.d(TAG, "Transfered Orders " + root.get("transferred-orders").toString());;
				// Transferred orders use the same @id to value mapping and go to onTitles.
				for (TypedMap<String, Object> order : toJsonMapArray(((TypedMap<String, Object>)root.get("transferred-orders")).get("order"))) {
					transferredOrders.put(order.getInteger("@id"), order.getString(""));
				}
				if (context.delegate instanceof LookupCallback) {
					if (transferredOrders.size() > 0) {
						((LookupCallback)context.delegate).onTitles(transferredOrders, client, context);
					}
				} else {
					Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" must implement method: \"handleTransferredOrders\" defined by interface: \"mPlannerDelegate\"");
				}
			}
			if ((root.get("cancelled-orders") != null) && (root.get("cancelled-orders") instanceof TypedMap)) {
				if (context.isLogEnabled(level)) Log.d(TAG, "Cancelled Orders " + root.get("cancelled-orders").toString());;
				// Cancelled orders use the same mapping and go to onLabels.
				for (TypedMap<String, Object> order : toJsonMapArray(((TypedMap<String, Object>)root.get("cancelled-orders")).get("order"))) {
					cancelledOrders.put(order.getInteger("@id"), order.getString(""));
				}
				if (context.delegate instanceof LookupCallback) {
					if (cancelledOrders.size() > 0) {
						((LookupCallback)context.delegate).onLabels(cancelledOrders, client, context);
					}
				} else {
					Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" must implement method: \"handleCancelledOrders\" defined by interface: \"mLookupDelegate\"");
				}
			}
			if ((root.get("issued-orders") != null) && (root.get("issued-orders") instanceof TypedMap)) {
				if (context.isLogEnabled(level)) Log.d(TAG, "issued Orders " + root.get("issued-orders").toString());;
				// Issued orders use the same mapping and go to onNames.
				for (TypedMap<String, Object> order : toJsonMapArray(((TypedMap<String, Object>)root.get("issued-orders")).get("order"))) {
					issuedOrders.put(order.getInteger("@id"), order.getString(""));
				}
				if (context.delegate instanceof LookupCallback) {
					if (issuedOrders.size() > 0) {
						((LookupCallback)context.delegate).onNames(issuedOrders, client, context);
					}
				} else {
					Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" must implement method: \"handleIssuedOrders\" defined by interface: \"mLookupDelegate\"");
				}
			}
			// A string updated-vouchers value holds no vouchers. The delegate type is checked
			// before parsing, so without a VoucherDelegate the vouchers are not parsed at all.
			if ((root.containsKey("updated-vouchers")) && !(root.get("updated-vouchers") instanceof String)) {
				if (context.isLogEnabled(level)) Log.d(TAG, "Vouchers " + root.get("updated-vouchers").toString());;
				if (context.delegate instanceof VoucherDelegate) {
					TypedMap<String, Object>[] vouchersInfo = toJsonMapArray(((TypedMap<String, Object>)root.get("updated-vouchers")).get("voucher"));
					for (TypedMap<String, Object> element : vouchersInfo) {
						// One voucher element may yield several updated-voucher entries, and all
						// of them are flattened into one list.
						cyraZoUpdatedVoucherInfo[] vouchersProcessArray = cyraZoUpdatedVoucherInfo.produceInfo(element);
						vouchers.addAll(Arrays.asList(vouchersProcessArray));
					}
					if (context.isLogEnabled(level)) Log.d(TAG, "Processed " + vouchers.size() + " Vouchers " + vouchers.toString());;
					if (vouchers.size() > 0) {
						((VoucherDelegate)context.delegate).onVouchers(vouchers, client, context);
					}
				} else {
					Log.e(TAG, "Delegate: \"" + context.delegate.getClass().getName() + "\" must implement interface " + "\"mVoucherDelegate\"");
				}
			}
			
			// The whole response, not only root, is passed on for version handling.
			if ((root.get("version-info") != null) && (root.get("version-info") instanceof TypedMap)) {
				VersionResponses.handleVersionInfo(json, client, context);
			}
		}
	}
	
	/**
	 * Collect location IDs of trips; IDs the delegate can't resolve are kept so they can be fetched in one request
	 * 
	 * @param trips Incoming trips with locations IDs
	 * @param context {@link PlannerContext} context of the process
	 */
	public static void collectLocationIds(TypedMap<String, Object>[] trips, PlannerContext context)
	{
		// Adds to the shared locationsById and unresolvedIds sets, which parseJourneys recreates
		// for each response. Endpoints follow the same rule there: only string values count as
		// IDs, and 0 means absent.
		for (TypedMap<String, Object> trip : trips) {
			// With a TravelPlanCallback delegate, endpoints are looked up at once and only misses
			// reach the fetch set; 0 marks an absent endpoint, as in parseJourneys.
			if (context.delegate instanceof TravelPlanCallback) {
				int[] ids = new int[] { 0, 0 };
				if (trip.get("origin") instanceof String) {
					ids[0] = trip.getInteger("origin");
				}
				if (trip.get("destination") instanceof String) {
					ids[1] = trip.getInteger("destination");
				}
				for (int id : ids) {
					if (id != 0) {
						cyraZoLocationInfo location = ((TravelPlanCallback)context.delegate).findLocation(id);
						if (location == null) {
							unresolvedIds.add(id);
						} else {
							locationsById.put(location.getID(), location);
						}
					}
				}
			} else {
				// Without a TravelPlanCallback delegate both endpoints are added whatever their
				// form, read with getInteger.
				unresolvedIds.add(trip.getInteger("origin"));
				unresolvedIds.add(trip.getInteger("destination"));
			}
			// Via IDs already in the shared map skip the delegate; without a TravelPlanCallback
			// delegate they go straight to the fetch set.
			if ((trip.get("via") != null) && !(trip.get("via") instanceof String)) {
				for (String tripPart : Helpers.toStringList(((TypedMap<String, Object>)trip.get("via")).get("location"))) {
					int locationID = Integer.parseInt(tripPart);
					if (context.delegate instanceof TravelPlanCallback) {
						if (!locationsById.containsKey(locationID)) {
							cyraZoLocationInfo location = ((TravelPlanCallback)context.delegate).findLocation(locationID);
							if (location == null) {
								unresolvedIds.add(locationID);
							} else {
								locationsById.put(location.getID(), location);
							}
						}
					} else {
						unresolvedIds.add(locationID);
					}
				}
			}
			// Traffic-info endpoints are checked against the shared map and looked up through a
			// direct TravelPlanCallback cast, so trips with traffic info require that delegate
			// type.
			if ((trip.get("traffic-info") != null) && !(trip.get("traffic-info") instanceof String)) {
				for (int idx : new int[] { ((TypedMap<String, Object>)trip.get("traffic-info")).getInteger("origin"), ((TypedMap<String, Object>)trip.get("traffic-info")).getInteger("destination") }) {
					if (!locationsById.containsKey(idx)) {
						cyraZoLocationInfo location = ((TravelPlanCallback)context.delegate).findLocation(idx);
						if (location == null) {
							unresolvedIds.add(idx);
						} else {
							locationsById.put(location.getID(), location);
						}
					}
				}
			}
		}
	}
	
	/** Location from the delegate, or from locationsById when the delegate does not know it. */
	private static cyraZoLocationInfo findTripLocation(int id, PlannerContext context)
	{
		// The delegate's answer wins even when the shared map also holds the ID; null is returned
		// only when neither knows it.
		cyraZoLocationInfo location = ((TravelPlanCallback)context.delegate).findLocation(id);
		return (location != null) ? location : locationsById.get(id);
	}
	
	/** Constant for retry process. */
	private static final int MAX_RETRY_COUNT = 10;
}
