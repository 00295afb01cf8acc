/*
 * Builds a nested TypedMap for one order: an "orders" node that holds a single line item, whose
 * product carries "airline-data" with the order number, totals, fees, traveler profiles and trips.
 * Fee entries and total fields are copied into both the orders node and the airline data. Each
 * traveler's own map is reshaped into a profile: date of birth renamed, the full name split into
 * first and last, and contact details flattened. Trips come from each distinct product tag. When
 * the planner context's delegate can look up locations, origin and destination ids are replaced by
 * location maps, and times are given in each location's zone. The first product supplies the sku,
 * name and description.
 */
package com.caltetia.sdk.dao.morder;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTerminalInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;

import app.util.Helpers;

import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import app.order.delegate.TravelPlanCallback;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class mPointOrderHelper {
   
    /**
     * Formats the instant as "yyyy-MM-dd HH:mm:ss" in the zone "GMT" plus the given suffix. For
     * example, the suffix "+02:00" turns 10:00 UTC into 12:00:00. TimeZone.getTimeZone falls back
     * to GMT for ids it cannot parse.
     */
    private static String getLocalTime(Timestamp input, String timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar  = Calendar.getInstance();
        calendar.setTime(new Date(input.getTime()));
        calendar.setTime(new Date(input.getTime()));
        sdf.setTimeZone(TimeZone.getTimeZone("GMT" + timeZone));
        // Timestamp extends Date, so the formatter takes it directly.
        return sdf.format(input);
    }
    
    /**
     * Preconditions: the order's total must be non-null and products must hold at least one
     * element, because the first one is read without a check.
     */
    public static TypedMap<String, Object> toMap(cyraZoOrderInfo order, ArrayList<cyraZoTravelProductInfo> products, ArrayList<cyraZoTravelerInfo> travelers, PlannerContext client) {
        TypedMap<String, Object> output = new TypedMap<String, Object>();
        // The skeleton is output.orders.line-item. Later puts go through these same map instances,
        // so they show up in the output.
        output.put("orders", new TypedMap<String, Object>());
        ((TypedMap) output.get("orders")).put("line-item", new TypedMap<String, Object>());
        ((TypedMap) ((TypedMap) output.get("orders")).get("line-item")).put("amount", order.getTotal().getAmount());
        // When the order has no points, the line item gets 1 as its points value.
        if(order.getPoints() != null) { 
            ((TypedMap) ((TypedMap) output.get("orders")).get("line-item")).put("points", order.getPoints().getAmount());
        } else {
            ((TypedMap) ((TypedMap) output.get("orders")).get("line-item")).put("points", 1);
        }
        ((TypedMap) ((TypedMap) output.get("orders")).get("line-item")).put("reward", 1);
        ((TypedMap) ((TypedMap) output.get("orders")).get("line-item")).put("quantity", 1);
       
        // The product node is attached to the line item before it is filled. Entries added to it
        // further down still end up in the output.
        TypedMap<String, Object> product = new TypedMap<String, Object>();
        ((TypedMap) ((TypedMap) output.get("orders")).get("line-item")).put("product", product);
        product.put("airline-data", new TypedMap<String, Object>());
        ((TypedMap) product.get("airline-data")).put("@order-no", order.getOrderNo()); 
        ((TypedMap) product.get("airline-data")).put("@order-type", "TICKET");
        ((TypedMap) product.get("airline-data")).putAll(order.getTotal().toMap());
        ((TypedMap) output.get("orders")).putAll(order.getTotal().toMap());
        // The same fees list instance is put under both the airline data and the orders node.
        ArrayList<TypedMap<String, Object>> fees = new ArrayList<TypedMap<String, Object>>();
        for(cyraZoFeeInfo.TYPES type:order.getFees().keySet()) {
           
            TypedMap<String, Object> feeNode = new TypedMap<String, Object>();
            int typeId = 0;
            // numeric id of the fee type
            switch(type) {
                case UNKNOWN: typeId = 0;
                    break;
                case HANDLING_FEE: typeId = 1;
                    break;
                case ISSUING_FEE: typeId = 2;
                    break;
                case REFUND_FEE: typeId = 3;
                    break;
                // Any fee type other than the four listed gets -1.
                default : typeId = -1;   
                    break;
                
            }
           
            feeNode.put("@type-id", typeId);
            // Merges the entries of the fee's "amount" sub-map into the fee node, next to
            // @type-id.
            feeNode.putAll((TypedMap<String, Object>) order.getFee(type).toMap().get("amount"));
            fees.add(feeNode);
        }
        
        // With no fees, neither fees node is created.
        if(fees.size() > 0) {            
            ((TypedMap) product.get("airline-data")).put("fees", new TypedMap<String, Object>());
            ((TypedMap) ((TypedMap) product.get("airline-data")).get("fees")).put("fee", fees);
            
            ((TypedMap) output.get("orders")).put("fees", new TypedMap<String, Object>());
            ((TypedMap) ((TypedMap) output.get("orders")).get("fees")).put("fee", fees);
            
        }
        ArrayList<TypedMap<String, Object>> profileNodes = new ArrayList<TypedMap<String, Object>>();
        
        // Each traveler's "profile" sub-map is edited in place, and then that same map is added to
        // the list.
        for(cyraZoTravelerInfo traveler:travelers) {
           
            TypedMap<String, Object> profile = (TypedMap<String, Object>) traveler.toMap().get("profile");
            // The dob key is replaced by date-of-birth only when the traveler has a date of birth.
            if(traveler.getDob() != null) {
                profile.remove("dob");
                profile.put("date-of-birth", traveler.getDob().toString());
            }
            
            // "#" separates the name parts. For example, "Ann#Lee" gives first "Ann" and last
            // "Lee", and "A#B#C" gives "A" and "B". A name without "#" stays whole as the first
            // name, with an empty last name.
            if(profile.containsKey("full-name")) {
                String firstName = profile.getString("full-name").replace("#", " ");
                String lastName = "";
                if(profile.getString("full-name").contains("#")) {
                    firstName = profile.getString("full-name").split("#", -1)[0];
                    lastName = profile.getString("full-name").split("#", -1)[1];
                }                
                profile.put("first-name", firstName);
                profile.put("last-name", lastName);
            }            
            profile.put("type", traveler.getPassengerType().name());
            
            // Only the first contacts entry and its first "contact" are read. The email is added
            // only when the email node exists and has a value.
            if(profile.get("contacts") != null) { 
                profile.put("contact-info", new TypedMap<String, Object>());
                ArrayList<TypedMap<String, Object>> contacts = Helpers.toJsonObjectList(profile.get("contacts")); 
                ((TypedMap) profile.get("contact-info")).put("mobile", ((TypedMap) Helpers.toJsonObjectList((ArrayList) ((TypedMap) contacts.get(0)).get("contact")).get(0)).get("mobile"));
                TypedMap<String, Object> emailNode = (TypedMap<String, Object>) ((TypedMap) Helpers.toJsonObjectList((ArrayList) ((TypedMap) contacts.get(0)).get("contact")).get(0)).get("email");
                String email = emailNode == null ? null : emailNode.getString("");
                if(email != null) { 
                    ((TypedMap) profile.get("contact-info")).put("email", email);
                }
            }     
            profileNodes.add(profile);
   
        }
        ((TypedMap) product.get("airline-data")).put("profiles", new TypedMap<String, Object>());
        ((TypedMap) ((TypedMap) product.get("airline-data")).get("profiles")).put("profile", profileNodes); 
        
        ArrayList<TypedMap<String, Object>> tripNodesArray = new ArrayList<TypedMap<String, Object>>();
        ArrayList<String> tags = new ArrayList<String>();
        // The sku and the type switch below use only the first product.
        String sku = products.get(0).getSKU(); 
        String name = "";
        String description = "";
       
        switch(products.get(0).getTypeID()) {
            case cyraZoProductInfo.AIRLINE_SINGLE_JOURNEY_TICKET : name = "single journey";
                      description = "single journey";
                break;
            case cyraZoProductInfo.AIRLINE_RETURN_JOURNEY_TICKET : name = "return journey";
                      description = "return journey";
                break;
            case cyraZoProductInfo.AIRLINE_MULTI_CITY_JOURNEY_TICKET : name = "multi city journey";
                      description = "multi city journey";
                break;
            default: name = "unknown";
                description = "unknown";
                break;
            
        }
        // Products that share a tag add their trips once, and the first product with that tag
        // wins.
        for(cyraZoTravelProductInfo travelProductInfo : products) {
            if(!tags.contains(travelProductInfo.getTag())) {
                tags.add(travelProductInfo.getTag());
                for(cyraZoTripInfo trip : travelProductInfo.getTrips().values()) {
                    TypedMap<String, Object> tripNode = trip.toMap();
                    ((TypedMap) tripNode.get("trip")).put("@tag",  travelProductInfo.getTag());            
                    // Falls back to the first localized name when the service level has no plain
                    // name. Without a service level the trip gets no "service-level" entry.
                    if(travelProductInfo.getServiceLevel() != null && travelProductInfo.getServiceLevel().getName() != null) {
                        ((TypedMap) tripNode.get("trip")).put("service-level", travelProductInfo.getServiceLevel().getName());
                    } else if(travelProductInfo.getServiceLevel() != null) {
                        ((TypedMap) tripNode.get("trip")).put("service-level", travelProductInfo.getServiceLevel().getNames().values().iterator().next());
                    }                                    
                    // With more than one trip, each trip takes one character of the rate code at
                    // position sequence minus one, stored as a char. For example, rate code "YM"
                    // and sequence 2 give 'M'.
                    if(travelProductInfo.getTripCount() > 1) {
                        ((TypedMap) tripNode.get("trip")).put("booking-class", travelProductInfo.getRateCode().charAt(trip.getSequence() - 1));
                    } else {
                        ((TypedMap) tripNode.get("trip")).put("booking-class", travelProductInfo.getRateCode());
                    }
                    
                    // resolve origin and destination ids to full locations when the delegate can look them up
                    if (client.delegate instanceof TravelPlanCallback && !(((TypedMap) tripNode.get("trip")).get("origin") instanceof TypedMap<?, ?>)) {    
                        // getInteger reads the raw location ids, because the check above
                        // guarantees origin is not already a map.
                        int originRef = ((TypedMap) tripNode.get("trip")).getInteger("origin");
                        cyraZoLocationInfo originLocation = ((TravelPlanCallback)client.delegate).findLocation(originRef);
                        
                        int destinationRef = ((TypedMap) tripNode.get("trip")).getInteger("destination");
                        cyraZoLocationInfo destLocation = ((TravelPlanCallback)client.delegate).findLocation(destinationRef);
                        
                        // Only a resolved location replaces its id. The property under key 41
                        // serves as both the zone suffix for getLocalTime and the @time-zone
                        // attribute.
                        if (originLocation != null) {
                            ((TypedMap) tripNode.get("trip")).put("departure-time", getLocalTime(trip.getDeparture(),
                                originLocation.getProperties().get(41).toString()));
                            
                            // The location's name is moved from "name" to the empty-string key,
                            // and the same reshaping is repeated for the destination and for the
                            // traffic-info locations.
                            TypedMap<String, Object> location = (TypedMap<String, Object>) originLocation.toMap().get("location");
                            location.put("", location.getString("name"));
                            location.remove("name");
                            location.put("@time-zone", originLocation.getProperties().get(41));
                            ((TypedMap) tripNode.get("trip")).put("origin", location);    
                        }
                         
                        if (destLocation != null) {
                            ((TypedMap) tripNode.get("trip")).put("arrival-time", getLocalTime(trip.getArrival(), 
                                destLocation.getProperties().get(41).toString()));
                        
                            TypedMap<String, Object> location = (TypedMap<String, Object>) destLocation.toMap().get("location");
                            location.put("", location.getString("name"));
                            location.remove("name");
                            location.put("@time-zone", destLocation.getProperties().get(41));
                            ((TypedMap) tripNode.get("trip")).put("destination", location);
                        } 
                    }
                    // make sure the transportation node carries a @code attribute
                    if(!((TypedMap) ((TypedMap) tripNode.get("trip")).get("transportation")).containsKey("@code")){
                         ((TypedMap) ((TypedMap) tripNode.get("trip")).get("transportation")).put("@code", "");
                    }

                    
                    // The traffic-info node is built only when the trip has traffic info.
                    if(trip.getTrafficInfo() != null) { 
                        ((TypedMap) tripNode.get("trip")).put("traffic-info", new TypedMap<String, Object>());
                        // Transportation from the traffic info takes priority. Otherwise the
                        // trip's own transportation node is moved under traffic-info and removed
                        // from the trip.
                        if(trip.getTrafficInfo().getTransportation() != null) {
                            ((TypedMap) ((TypedMap) tripNode.get("trip")).get("traffic-info")).put("transportation", trip.getTrafficInfo().getTransportation().toMap());
                        } else if(((TypedMap) tripNode.get("trip")).containsKey("transportation")) {
                            ((TypedMap) ((TypedMap) tripNode.get("trip")).get("traffic-info")).put("transportation", (TypedMap) ((TypedMap) tripNode.get("trip")).get("transportation"));
                            ((TypedMap) tripNode.get("trip")).remove("transportation");
                           
                        }    
                        ((TypedMap) ((TypedMap) tripNode.get("trip")).get("traffic-info")).put("@cancelled", trip.getTrafficInfo().isCancelled()); 
                        // Traffic-info origin and destination are added only when present. Their
                        // times below use Helpers.formatTimestamp with the space swapped for "T".
                        if(trip.getTrafficInfo().getOrigin() != null) {   
                            TypedMap<String, Object> location = (TypedMap<String, Object>) trip.getTrafficInfo().getOrigin().toMap().get("location");
                            location.put("", location.getString("name"));
                            location.remove("name");        
                            location.put("@time-zone", trip.getTrafficInfo().getOrigin().getProperties().get(41));
                            ((TypedMap) ((TypedMap) tripNode.get("trip")).get("traffic-info")).put("origin", location);                            
                        } 
                        if(trip.getTrafficInfo().getDestination() != null) {                         
                            TypedMap<String, Object> location = (TypedMap<String, Object>) trip.getTrafficInfo().getDestination().toMap().get("location");
                            location.put("", location.getString("name"));
                            location.remove("name");
                            location.put("@time-zone", trip.getTrafficInfo().getDestination().getProperties().get(41));
                            ((TypedMap) ((TypedMap) tripNode.get("trip")).get("traffic-info")).put("destination", location);
                        }  
                        
                        ((TypedMap) ((TypedMap) tripNode.get("trip")).get("traffic-info")).put("departure-time", Helpers.formatTimestamp(trip.getTrafficInfo().getDeparture()).replace(' ', 'T')); 
                        ((TypedMap) ((TypedMap) tripNode.get("trip")).get("traffic-info")).put("arrival-time", Helpers.formatTimestamp(trip.getTrafficInfo().getArrival()).replace(' ', 'T'));
                        ((TypedMap) ((TypedMap) tripNode.get("trip")).get("traffic-info")).put("messages", "");
                        ((TypedMap) ((TypedMap) tripNode.get("trip")).get("traffic-info")).put("terminals", new TypedMap<String, Object>());   
                       
                        // Holds each terminal's "terminal" sub-map, collected into a list under
                        // terminals.terminal.
                        ArrayList<TypedMap<String, Object>> terminalNodesArray = new ArrayList<TypedMap<String, Object>>();
                        for(cyraZoTerminalInfo terminal : trip.getTrafficInfo().getTerminals()) {
                            terminalNodesArray.add((TypedMap<String, Object>) terminal.toMap().get("terminal"));
                        } 
         
                        ((TypedMap) ((TypedMap) ((TypedMap) tripNode.get("trip")).get("traffic-info")).get("terminals")).put("terminal", terminalNodesArray);
                        ((TypedMap) ((TypedMap) tripNode.get("trip")).get("traffic-info")).put("track", trip.getTrafficInfo().getTrack());
                        ((TypedMap) ((TypedMap) tripNode.get("trip")).get("traffic-info")).put("delay", trip.getTrafficInfo().getDelay());
                        ((TypedMap) ((TypedMap) tripNode.get("trip")).get("traffic-info")).put("departing", trip.getTrafficInfo().getDeparting());
                    }
                    // Only the inner "trip" map is kept, not the wrapper that trip.toMap()
                    // returned.
                    tripNodesArray.add((TypedMap<String, Object>) tripNode.get("trip"));
                }
            }
        }
        ((TypedMap) product.get("airline-data")).put("trips", new TypedMap<String, Object>());
        ((TypedMap) ((TypedMap) product.get("airline-data")).get("trips")).put("trip", tripNodesArray);
        // The sku, name and description fill the product node last. The image url is a fixed
        // value.
        product.put("@sku", sku);
        product.put("name", name);
        product.put("description", description);
        product.put("image-url", "https://www.store.example");
        return output;
    }

}
