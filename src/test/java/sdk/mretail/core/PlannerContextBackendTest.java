package sdk.mretail.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.Parcel;

import app.cyrazo.TypedMap;
import app.db.MTicketDatabaseHelper;
import app.order.delegate.ApiDelegate;
import app.order.delegate.CartResponseHandler;
import app.order.delegate.ItineraryCallback;
import app.order.delegate.TravelPlanCallback;

import android.util.Base64;
import android.util.SparseArray;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.ValidityInfo;
import com.caltetia.sdk.dao.cyraZoClientInfo;
import com.caltetia.sdk.dao.mcoupon.cyraZoUpdatedVoucherInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoBoardingPassInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoDRMInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoProductInfo;
import com.caltetia.sdk.dao.morder.cyraZoMessageInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderItem;
import com.caltetia.sdk.dao.morder.cyraZoPromotionInfo;
import com.caltetia.sdk.dao.morder.mPointOrderHelper;
import com.caltetia.sdk.dao.mplanner.cyraZoProductGroupInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoSearchCriteriaInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoCheckinInfo;
import com.caltetia.sdk.dao.mticket.cyraZoPublicTransportationTicketInfo;
import com.caltetia.sdk.dao.mticket.cyraZoStationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The cyraZo client against the backend replacement: requests out, answers back into the DAO classes. */
@RunWith(RobolectricTestRunner.class)
public class PlannerContextBackendTest {
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();
    private final Map<String, cyraZoLocationInfo> airports = new ConcurrentHashMap<>();
    private PlannerContext client;

    @Before
    public void setUp() throws Exception {
        System.setProperty("valrelor.backend", "http://127.0.0.1:" + BackendServer.start(0));
        BackendServer.reset();
        Object delegate = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{TravelPlanCallback.class, ItineraryCallback.class, CartResponseHandler.class}, (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "getContext":
                            return RuntimeEnvironment.getApplication();
                        case "findLocation":
                            for (cyraZoLocationInfo l : airports.values()) {
                                if (l.getID() == (Integer) args[0]) {
                                    return l;
                                }
                            }
                            return null;
                        case "onLocations":
                            for (cyraZoLocationInfo l : (cyraZoLocationInfo[]) args[0]) {
                                airports.put(l.getExternalID(), l);
                            }
                            break;
                        case "hashCode":
                            return 0;
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "test delegate";
                    }
                    if (args != null) {
                        calls.put(m.getName(), args);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        client = new PlannerContext(new URL(System.getProperty("valrelor.backend")), (ApiDelegate) delegate, "app", "app", null, PlannerContext.LogLevel.NONE);
    }

    private Object[] await(String callback) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !calls.containsKey(callback) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no " + callback + " call; got " + calls.keySet(), calls.containsKey(callback));
        return calls.get(callback);
    }

    private static cyraZoClientInfo clientInfo() {
        return new cyraZoClientInfo(10, "4.17", "", 0L, 0, 0L, null, "test-device", PlannerContext.Region.us);
    }

    @Test
    public void searchForTwoAdultsGivesFlightsOfThatRouteAndDate() throws Exception {
        client.startup(null, clientInfo());
        await("onLocations");
        Timestamp day = new Timestamp(System.currentTimeMillis() + 3L * 24 * 3600 * 1000);
        cyraZoSearchCriteriaInfo criteria = new cyraZoSearchCriteriaInfo(airports.get("KUL"), airports.get("PEN"), null, day, null, 1, 1, null,
                new cyraZoPassengerInfo[]{new cyraZoPassengerInfo(cyraZoPassengerInfo.TYPES.ADULT, 2)}, null, 0, 0, 0, false, "1", null, "MYR", 638);

        client.searchForFlights(new cyraZoSearchCriteriaInfo[]{criteria}, clientInfo());

        cyraZoJourneyInfo[] journeys = (cyraZoJourneyInfo[]) await("onJourneys")[0];
        assertEquals(3, journeys.length);
        for (cyraZoJourneyInfo journey : journeys) {
            assertEquals("KUL", journey.getOrigin().getExternalID());
            assertEquals("PEN", journey.getDestination().getExternalID());
            java.text.SimpleDateFormat local = new java.text.SimpleDateFormat("yyyy-MM-dd"); // the day at the origin (+08:00)
            local.setTimeZone(java.util.TimeZone.getTimeZone("GMT+08:00"));
            assertEquals(day.toString().substring(0, 10), local.format(journey.getDeparture()));
            List<String> skus = new ArrayList<>();
            for (cyraZoProductGroupInfo group : journey.getProductGroups()) {
                for (cyraZoTravelProductInfo product : group.getProducts()) {
                    skus.add(product.getSKU());
                    assertEquals(2, product.getPassengers()[0].getNumber());
                }
            }
            assertTrue(skus.toString(), skus.contains("SAEU") && skus.contains("SAEF-SF"));
        }
    }

    @Test
    public void aSearchWithOnlyADepartureSendsThatTimeWithTheDevicesOffset() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
        try {
            Timestamp departure = Timestamp.valueOf("2030-01-31 08:00:00");
            cyraZoSearchCriteriaInfo criteria = new cyraZoSearchCriteriaInfo(null, null, null, departure, null, 1, 1, null,
                    new cyraZoPassengerInfo[]{new cyraZoPassengerInfo(cyraZoPassengerInfo.TYPES.ADULT, 1)}, null, 0, 0, 0, false, "1", null, "MYR", 638);

            String time = ((TypedMap<String, Object>) ((TypedMap<String, Object>) criteria.toMap().get("search")).get("time")).getString("");
            assertEquals(departure.getTime(), java.time.OffsetDateTime.parse(time).toInstant().toEpochMilli());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void orderMapOfAFlightWithoutServiceLevelLeavesTheServiceLevelOut() throws Exception {
        client.startup(null, clientInfo());
        await("onLocations");
        cyraZoSearchCriteriaInfo criteria = new cyraZoSearchCriteriaInfo(airports.get("KUL"), airports.get("PEN"), null, new Timestamp(System.currentTimeMillis() + 3L * 24 * 3600 * 1000), null, 1, 1, null,
                new cyraZoPassengerInfo[]{new cyraZoPassengerInfo(cyraZoPassengerInfo.TYPES.ADULT, 1)}, null, 0, 0, 0, false, "1", null, "MYR", 638);
        client.searchForFlights(new cyraZoSearchCriteriaInfo[]{criteria}, clientInfo());
        cyraZoTravelProductInfo found = ((cyraZoJourneyInfo[]) await("onJourneys")[0])[0].getProductGroups()[0].getProducts()[0];
        cyraZoTravelProductInfo flight = new cyraZoTravelProductInfo(found.getProductID(), found.getTypeID(), found.getSKU(), false, true, false, found.getPrice(), found.getTrips(), null, found.getPassengers(), null, 0);

        TypedMap<String, Object> order = mPointOrderHelper.toMap(new cyraZoOrderInfo(1, "ABCDEF", found.getPrice(), null, null, new SparseArray<>(), null),
                new ArrayList<>(Arrays.asList(flight)), new ArrayList<>(), client);
        TypedMap<String, Object> trip = ((List<TypedMap<String, Object>>) ((TypedMap) ((TypedMap) ((TypedMap) ((TypedMap) ((TypedMap) order.get("orders")).get("line-item")).get("product")).get("airline-data")).get("trips")).get("trip")).get(0);
        assertFalse(trip.containsKey("service-level"));
    }

    @Test
    public void unknownBookingReferenceGivesBookingNotFound() throws Exception {
        client.retrieveBooking(new cyraZoCheckinInfo[]{new cyraZoCheckinInfo(cyraZoCheckinInfo.TYPES.PNR, "ZZZZZZ", "TAN", null)}, clientInfo());

        TypedMap<String, Object>[] statuses = (TypedMap<String, Object>[]) await("onStatusReceived")[0];
        assertEquals(71, statuses[0].getInteger("@code").intValue());
    }

    @Test
    public void checkInDetailsComeBackWholeFromAParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new cyraZoCheckinInfo(cyraZoCheckinInfo.TYPES.PNR, "ABCDEF", "TAN", null), 0);
        parcel.setDataPosition(0);
        cyraZoCheckinInfo back = parcel.readParcelable(cyraZoCheckinInfo.class.getClassLoader());
        assertEquals("ABCDEF", back.getOrdernumber());
        assertEquals("TAN", back.getLastname());
    }

    @Test
    public void aBookingReferenceTypedTwiceGivesEqualCheckInDetails() {
        // as the booking screens build them from the typed text, with no origin
        cyraZoCheckinInfo first = new cyraZoCheckinInfo(cyraZoCheckinInfo.TYPES.PNR, new String("ABCDEF"), new String("XYZ123"), "TAN", null);
        assertEquals(first, new cyraZoCheckinInfo(cyraZoCheckinInfo.TYPES.PNR, new String("ABCDEF"), new String("XYZ123"), "TAN", null));
    }

    @Test
    public void checkInDetailsWithoutALastNameDoNotEqualThoseWithOne() {
        // as the booking list builds them from a reference alone
        cyraZoCheckinInfo bare = new cyraZoCheckinInfo(cyraZoCheckinInfo.TYPES.PNR, "ABCDEF", null, null);
        assertNotEquals(bare, new cyraZoCheckinInfo(cyraZoCheckinInfo.TYPES.PNR, "ABCDEF", "TAN", null));
    }

    @Test
    public void aProductComesBackFromAParcelWithItsPromotionAndExternalId() {
        PriceInfo price = new PriceInfo(458, 10000, "", "RM", "MYR");
        cyraZoTravelProductInfo product = new cyraZoTravelProductInfo(1, 2, 10, "SKU", null, false, true, false, false, false, price, null, new LinkedHashMap<>(), null, null, null, null, null, 0,
                new cyraZoPromotionInfo("SALE10", price, "1", "10"), null, -1, "EXT-1");
        Parcel parcel = Parcel.obtain();
        product.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        cyraZoTravelProductInfo back = cyraZoTravelProductInfo.CREATOR.createFromParcel(parcel);
        assertEquals("SALE10", back.getPromotion()._promocode);
        assertEquals("EXT-1", back.getExternalProductId());
    }

    @Test
    public void aGuestTravellerKeepsCountryAndGuestFlagThroughItsMap() {
        cyraZoTravelerInfo traveller = new cyraZoTravelerInfo(1, 2, "Ana", "Tan", "MS", null, null, null, null, cyraZoTravelerInfo.genderType.FEMALE, null, null, null, null, null,
                458, null, cyraZoPassengerInfo.TYPES.ADULT, null, false, true, null, null);
        cyraZoTravelerInfo back = cyraZoTravelerInfo.produceInfo((TypedMap<String, Object>) traveller.toMap().get("profile"));
        assertEquals(458, back.getCountryId());
        assertTrue(back.isGuest());
    }

    @Test
    public void anOrderComesBackFromAParcelWithItsMessagesAndState() {
        SparseArray<cyraZoMessageInfo> messages = new SparseArray<>();
        messages.put(1, new cyraZoMessageInfo(1, cyraZoMessageInfo.STATES.ORDER_CREATED, Timestamp.valueOf("2030-01-31 08:00:00")));
        messages.put(2, new cyraZoMessageInfo(2, cyraZoMessageInfo.STATES.PAYMENT_AUTHORIZED, null));
        cyraZoOrderInfo order = new cyraZoOrderInfo(1, "ABCDEF", null, null, null, new SparseArray<>(), messages, null);
        Parcel parcel = Parcel.obtain();
        order.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        cyraZoOrderInfo back = cyraZoOrderInfo.CREATOR.createFromParcel(parcel);
        assertEquals(order.getMessages(), back.getMessages());
        assertEquals(cyraZoMessageInfo.STATES.PAYMENT_AUTHORIZED, back.getState().getState());
    }

    @Test
    public void orderItemsWithoutServiceLevelThatDifferInStatusAreNotEqual() {
        cyraZoOrderItem done = new cyraZoOrderItem(1, null, null, null, null, 1, null, "OK", null);
        assertNotEquals(done, new cyraZoOrderItem(1, null, null, null, null, 1, null, "FAILED", "Seat taken"));
    }

    @Test
    public void reprintForAnUnknownBookingGivesBookingNotFound() throws Exception {
        client.reprintBoardingPass("ZZZZZZ", clientInfo());

        TypedMap<String, Object>[] statuses = (TypedMap<String, Object>[]) await("onStatusReceived")[0];
        assertEquals(71, statuses[0].getInteger("@code").intValue());
    }

    @Test
    public void aRefundMessageMarksThePassAndTheVoucherRefunded() {
        TypedMap<String, Object> validity = new TypedMap<>();
        validity.put("start", "2030-01-31 08:00:00");
        validity.put("end", "2030-01-31 09:00:00");
        TypedMap<String, Object> pass = new TypedMap<>();
        pass.putAll(Map.of("@id", 101, "@order-id", 1, "@order-no", "ABCDEF", "@product-id", 1, "@type-id", 24, "validity", validity, "drm", new TypedMap<>(), "sales-info", new TypedMap<>()));
        pass.put("@status", cyraZoMessageInfo.STATES.PAYMENT_REFUNDED.getID());
        assertTrue(cyraZoCertificateInfo.produceInfo(pass).isRefunded());

        TypedMap<String, Object> product = new TypedMap<>();
        product.putAll(Map.of("@type-id", 30, "@id", 5, "uses-left", 1, "quantity", 1));
        TypedMap<String, Object> products = new TypedMap<>();
        products.put("product", product);
        pass.putAll(Map.of("redemptions", "", "products", products));
        assertEquals(18, cyraZoUpdatedVoucherInfo.produceInfo(pass)[0].getStatus()); // the refunded state, as on the pass
    }

    @Test
    public void aTicketWithNeitherPassengersNorSeatsIsKeptWithItsValidity() {
        app.cache.database.Database db = new MTicketDatabaseHelper(RuntimeEnvironment.getApplication()).database;
        Timestamp from = Timestamp.valueOf("2030-01-31 08:00:00"), to = Timestamp.valueOf("2030-01-31 09:00:00");
        cyraZoPublicTransportationTicketInfo ticket = new cyraZoPublicTransportationTicketInfo(7, -1, 7, "ABCDEF", 1, cyraZoProductInfo.PUBLIC_TRANSPORTATION_TICKET, null, from, to,
                new cyraZoStationInfo(1, "Kuala Lumpur", "KUL"), new cyraZoStationInfo(2, "Penang", "PEN"), null, null, null, null, null, null,
                new cyraZoDRMInfo(-1L, -1, null, null), null, new ValidityInfo(null, from, to), 11, 0, null);
        assertTrue(ticket.save(db));
        assertNotNull(db.queryFirstRow("SELECT _id FROM Validity_Tbl WHERE certificateid = 7"));
    }

    /** A booking made, paid and checked in on the backend the way the app's booking steps leave it. */
    private static String checkedInBooking(String day) throws Exception {
        BackendServer.setPaymentApproved(true);
        String found = post("/mticket/search", "<root><search><passengers><passenger id=\"1\">1</passenger></passengers><criterias><criteria tag=\"1\">"
                + "<origin>1</origin><destination>2</destination><time type=\"departure\">" + day + "T00:00:00+00:00</time></criteria></criterias></search></root>");
        String productId = found.replaceAll("(?s).*?<product id=\"(\\d+)\".*", "$1");
        post("/cyrazo/save-traveler", "<root><save-traveler><profile id=\"-1\"><first-name>Ana</first-name><last-name>Tan</last-name></profile></save-traveler></root>");
        post("/cyrazo/add-to-cart", "<root><add-to-cart><products><product id=\"" + productId + "\" type-id=\"10\"/></products></add-to-cart></root>");
        String orderNo = post("/cyrazo/checkout", "<root><checkout customer-id=\"-1\"/></root>").replaceAll("(?s).*order-no=\"([A-Z]+)\".*", "$1");
        post("/mpoint/initialize-payment", "<root><initialize-payment><transaction order-no=\"" + orderNo + "\"><amount>1</amount></transaction></initialize-payment></root>");
        String booking = post("/mticket/retrieve-booking", "<root><retrieve-booking><itinerary order-no=\"" + orderNo + "\"/></retrieve-booking></root>");
        String travellerId = booking.replaceAll("(?s).*<profile id=\"(\\d+)\".*", "$1");
        post("/mticket/check-in-passenger", "<root><check-in-passenger><itinerary order-no=\"" + orderNo + "\"><travellers><profile id=\"" + travellerId
                + "\"/></travellers></itinerary></check-in-passenger></root>");
        return orderNo;
    }

    private static String post(String path, String xml) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("valrelor.backend") + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(xml.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void reprintGivesTheCheckedInTravellersPassWithItsBarcode() throws Exception {
        String orderNo = checkedInBooking(new Timestamp(System.currentTimeMillis() + 3L * 24 * 3600 * 1000).toString().substring(0, 10));

        client.reprintBoardingPass(orderNo, clientInfo());

        SparseArray<cyraZoCertificateInfo> passes = (SparseArray<cyraZoCertificateInfo>) await("onCertificateRefresh")[0];
        assertEquals(1, passes.size());
        cyraZoCertificateInfo pass = passes.valueAt(0);
        assertEquals(orderNo, pass.getOrderNo());
        cyraZoBoardingPassInfo info = pass.getBoardingPassInfo();
        assertEquals("Ana", info.getPassengerFirstName());
        assertEquals("OD1101", info.getFlightNumber());
        assertEquals("10", info.getSeatDetails().getRow());
        assertEquals("C", info.getSeatDetails().getColumn());
        // the stored bar-code is the Base64 text of the PNG, which the offline pass screen decodes once more
        byte[] png = Base64.decode(pass.getDRM().getBarCode().getImage(), Base64.DEFAULT);
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
    }
}
