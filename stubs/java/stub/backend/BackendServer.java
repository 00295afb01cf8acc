/*
 * Stand-in for the app's backend: the retail/check-in server (cyraZo and mTicket paths, called by
 * sdk.mretail.core.PlannerContext), the payment server (mPoint paths, lib.payment.sdk.PaymentSession),
 * the profile server (com.caltetia.mprofile.mProfile), the promotion server
 * (com.caltetia.mpromotion.mPromotion) and the push/in-app message server (app.engage).
 * A small HTTP server on 127.0.0.1 only. It answers in the forms those classes send and parse
 * (XML maps with "@attribute" and "" text keys, or JSON) and computes each answer from the request
 * and its data file stubs/resources/backend-data.properties: airports and routes, flights made per
 * requested date, fares, seat maps, add-ons, and the profiles, carts, orders, bookings, tickets and
 * payments it keeps in memory. Payment is a billing stand-in: every payment stays unpaid unless a
 * test calls setPaymentApproved(true).
 * Start: java stub.backend.BackendServer [port]  (or -Dbackend.port=N; default 18080), or
 * BackendServer.start(port) / BackendServer.stop() from a test.
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class BackendServer {
    public static final int DEFAULT_PORT = 18080;
    private static HttpServer server;
    private static int port;
    private static volatile boolean paymentApproved;
    private static Properties data;

    // state kept between calls
    private static int nextId;
    private static final Map<Integer, Map> offers = new LinkedHashMap<>();      // product id -> flight offer
    private static final Map<Integer, Map> cart = new LinkedHashMap<>();        // cart id -> product
    private static final Map<String, Map> orders = new LinkedHashMap<>();       // order no -> order
    private static final Map<Integer, Map> travellers = new LinkedHashMap<>();  // traveller id -> profile
    private static final Map<Integer, Map> profiles = new LinkedHashMap<>();    // mProfile id -> profile
    private static final Map<String, Integer> tokens = new LinkedHashMap<>();   // session token -> profile id
    private static final Map<Integer, Map> txns = new LinkedHashMap<>();        // mPoint transaction id -> txn
    private static final List<String> otps = new ArrayList<>();
    private static final List<String> appEvents = new ArrayList<>();           // "app id:event id" posted to app_activity
    private static final List<Map> newTravellers = new ArrayList<>();         // named since the last checkout
    private static final Map<String, Integer> failures = new LinkedHashMap<>(); // user name -> wrong passwords in a row
    private static final Map<Integer, List<Map>> storedCards = new LinkedHashMap<>(); // account: profile id -> cards kept by paid "store card" payments

    private BackendServer() {
    }

    public static void main(String[] args) throws Exception {
        int p = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", DEFAULT_PORT);
        start(p);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port);
    }

    public static synchronized int start() throws Exception {
        return start(Integer.getInteger("backend.port", DEFAULT_PORT));
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public static synchronized int start(int p) throws Exception {
        if (server != null) {
            return port;
        }
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        port = server.getAddress().getPort();
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Base URL the app's Environment points every service at. */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** A test's own call: payments become paid (true) or stay unpaid (false, the default). */
    public static void setPaymentApproved(boolean approved) {
        paymentApproved = approved;
    }

    /** The last one-time code sent (what the user reads in the e-mail or SMS), or null. */
    public static synchronized String lastCodeSent() {
        return otps.isEmpty() ? null : otps.get(otps.size() - 1);
    }

    /** The push SDK's tracked events received so far, each "app id:event id". */
    public static synchronized List<String> appEvents() {
        return new ArrayList<>(appEvents);
    }

    /** Forgets every profile, cart, order and payment and reloads the data file. */
    public static synchronized void reset() throws Exception {
        data = new Properties();
        InputStream in = BackendServer.class.getResourceAsStream("/backend-data.properties");
        if (in == null) {
            in = new java.io.FileInputStream(System.getProperty("backend.data", "stubs/resources/backend-data.properties"));
        }
        data.load(in);
        in.close();
        nextId = 1000;
        offers.clear();
        cart.clear();
        orders.clear();
        travellers.clear();
        profiles.clear();
        tokens.clear();
        txns.clear();
        otps.clear();
        appEvents.clear();
        newTravellers.clear();
        failures.clear();
        storedCards.clear();
        paymentApproved = false;
        seedBookings();
    }

    /** My bookings: orders booked and paid before this run, kept in the data file (mybooking.<reference>). */
    private static void seedBookings() {
        for (String ref : keys("mybooking.")) {
            String[] b = data.getProperty("mybooking." + ref).split("\\|");
            int from = airportId(b[0].split("-")[0]);
            int to = airportId(b[0].split("-")[1]);
            String[] route = routeOf(from, to);
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.add(Calendar.DATE, Integer.parseInt(b[1]));
            Map fare = null;
            for (Map f : fares()) {
                if (f.get("code").equals(b[2])) {
                    fare = f;
                }
            }
            int[] pax = new int[10];
            pax[1] = 1;
            int id = 900 + orders.size(); // below the ids handed out in the run
            Map offer = map("id", id, "from", from, "to", to, "flight", route[0], "day", fmt("yyyy-MM-dd").format(c.getTime()), "time", route[1].split(",")[0],
                    "minutes", Integer.parseInt(route[2]), "fare", fare, "pax", pax, "type", 1, "each", Integer.parseInt(route[3]) * ((Integer) fare.get("pct")) / 100,
                    "sku", "SA" + b[2], "name", fare.get("name"), "tag", "1");
            offers.put(id, offer);
            Map traveller = map("@id", id + 50, "@passenger-id", "1", "title", b[3], "first-name", b[4], "last-name", b[5], "email", b[6],
                    "mobile", map("@country-id", data.getProperty("country"), "", b[7]));
            orders.put(ref, map("id", id, "no", ref, "items", new ArrayList(Arrays.asList(map("@id", id))), "seats", new ArrayList(), "state", "booked",
                    "journeys", new ArrayList(), "travellers", new ArrayList(Arrays.asList(traveller)), "total", totalOf(offer), "paid", b[8]));
        }
    }

    // ---- HTTP ------------------------------------------------------------------------------

    static final class Reply {
        int status = 200;
        String type;
        String body;
        byte[] raw;
        Map<String, String> headers = new LinkedHashMap<>();
    }

    private static void handle(HttpExchange ex) {
        Reply r;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String text = readAll(ex.getRequestBody());
            Map body = new LinkedHashMap();
            if (text.trim().startsWith("<")) {
                body = parseXml(text);
            } else if (text.trim().startsWith("{")) {
                body = (Map) new Json(text).value();
            } else if (text.length() > 0) {
                body.putAll(parseQuery(text));
            }
            synchronized (BackendServer.class) {
                r = route(path, query, body, ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = xml(500, status(500, "Stand-in failed: " + e));
        }
        try {
            byte[] bytes = r.raw != null ? r.raw : r.body == null ? new byte[0] : r.body.getBytes(StandardCharsets.UTF_8);
            if (r.type != null) {
                ex.getResponseHeaders().set("Content-Type", r.type);
            }
            for (Map.Entry<String, String> h : r.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            ex.sendResponseHeaders(r.status, r.status == 204 ? -1 : bytes.length);
            if (r.status != 204) {
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static Reply route(String path, Map<String, String> q, Map body, HttpExchange ex) throws Exception {
        Map root = body.get("root") instanceof Map ? (Map) body.get("root") : new LinkedHashMap();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map req = root.get(name) instanceof Map ? (Map) root.get(name) : new LinkedHashMap();
        if (path.startsWith("/mticket/") || path.startsWith("/cyrazo/") || path.startsWith("/cms/")) {
            return retail(name, root, req);
        }
        if (path.startsWith("/mpoint/")) {
            return payment(path, root, req, body);
        }
        if (path.startsWith("/mprofile/") || path.startsWith("/mvalidator/")) {
            return profile(name, q, body, ex);
        }
        if (path.startsWith("/mpromotion/")) {
            return promotion(name, q, ex);
        }
        if (path.startsWith("/images/")) {
            // a plain banner in a colour of its own for each image name
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(320, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new java.awt.Color(0x400000 + Math.abs(path.hashCode()) % 0xBFFFFF));
            g.fillRect(0, 0, 320, 160);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            Reply r = new Reply();
            r.type = "image/png";
            r.raw = png.toByteArray();
            return r;
        }
        return engage(path, q, body);
    }

    // ---- retail and check-in (XML) ---------------------------------------------------------

    private static Reply retail(String name, Map root, Map req) throws Exception {
        switch (name) {
            case "startup":
                return xml(200, startup(req));
            case "get-locations": {
                List ids = list(path(req, "locations", "location-id"));
                List locs = new ArrayList();
                for (Object id : ids) {
                    if (data.getProperty("airport." + id) != null) {
                        locs.add(location(Integer.parseInt(str(id))));
                    }
                }
                return xml(200, map("locations", map("location", locs)));
            }
            case "find-locations": {
                String crit = str(req.get("criteria")).toLowerCase(Locale.US);
                List locs = new ArrayList();
                for (int id : airportIds()) {
                    if (data.getProperty("airport." + id).toLowerCase(Locale.US).contains(crit)) {
                        locs.add(location(id));
                    }
                }
                return xml(200, map("location", locs));
            }
            case "search":
            case "search-itinerary":
                return search(req);
            case "get-addons":
            case "find-insurance":
                return addons(name, req);
            case "get-seat-map":
                return seatMap(req);
            case "add-to-cart":
                return addToCart(req);
            case "book-ticket":
                return bookTicket(req);
            case "del-from-cart": {
                List out = new ArrayList();
                for (Object id : list(path(req, "cart", "id"))) {
                    boolean had = cart.remove(Integer.valueOf(str(id))) != null;
                    out.add(map("@cart-id", str(id), "status", map("message", msg(had ? 100 : 50, had ? "Removed" : "Not in cart"))));
                }
                return xml(200, map("del-from-cart", map("products", map("product", out))));
            }
            case "clear-cart":
                cart.clear();
                return xml(200, status(100, "Cart cleared"));
            case "checkout":
                return checkout(req);
            case "complete-booking":
                return completeBooking(req);
            case "retrieve-booking":
            case "get-itineraries":
                return itineraries(name, req);
            case "update-passenger-info":
                return updatePassengers(req);
            case "check-in-passenger":
                return checkIn(req);
            case "email-boarding-pass": {
                Map bp = (Map) req.get("boarding-pass");
                Map o = bp == null ? null : orders.get(str(bp.get("@order-no")));
                if (o == null) {
                    return xml(404, status(71, "Booking not found"));
                }
                return xml(200, map("email-boarding-pass", map("boarding-pass", map("@order-no", o.get("no"), "ticket", travelCards(o, true)))));
            }
            case "reprint-boarding-pass": {
                Map o = orders.get(str(path(req, "boarding-pass", "@order-no")));
                if (o == null) {
                    return xml(404, status(71, "Booking not found"));
                }
                List t = travelCards(o, true);
                if (t.isEmpty()) {
                    return xml(404, status(73, "No passenger of this booking is checked in"));
                }
                return xml(200, map("reprint-boarding-pass", map("ticket", t)));
            }
            case "get-boarding-pass":
            case "get-tickets": {
                Map o = orders.get(str(path(req, "order", "")));
                if (o == null) {
                    return xml(404, status(71, "Order not found"));
                }
                if (!paid(o)) {
                    return xml(402, status(41, "Order not paid"));
                }
                return xml(200, name.equals("get-tickets") ? map("ticket", travelCards(o, false)) : map(name, map("ticket", travelCards(o, true))));
            }
            case "email-ticket": {
                Map o = orders.get(str(req.get("@order-no")));
                String email = str(path(req, "ticket", "email"));
                if (o == null) {
                    return xml(404, status(71, "Booking not found"));
                }
                return xml(200, map("email-ticket", status(email.contains("@") ? 100 : 52, email.contains("@") ? "Ticket sent to " + email : "Invalid e-mail address")));
            }
            case "confirm":
            case "track": {
                List out = new ArrayList();
                for (Object c : list(root.get(name.equals("confirm") ? "confirmation" : "track-point"))) {
                    Map o = orders.get(str(path((Map) c, "order", "")));
                    out.add(msg(o == null ? 71 : 100, o == null ? "Unknown order" : "Order " + o.get("no") + " " + str(((Map) c).get("@action"))));
                }
                return xml(200, map("status", out));
            }
            case "get-traffic-info":
                return trafficInfo(req);
            case "get-version-info":
                return xml(200, map("version-info", version(req)));
            case "cancel-reservation": {
                Map o = orders.get(str(path(req, "order", "")));
                if (o == null) {
                    return xml(404, status(71, "Order not found"));
                }
                o.put("state", "cancelled");
                return xml(200, map("cancel-reservation", map("order", map("@id", o.get("id"), "@order-no", o.get("no"), "status", msg(100, "Cancelled")))));
            }
            case "save-traveler": {
                Map p = req.get("profile") instanceof Map ? (Map) req.get("profile") : req;
                int id = p.get("@id") != null && !str(p.get("@id")).isEmpty() && !str(p.get("@id")).equals("-1") ? Integer.parseInt(str(p.get("@id"))) : ++nextId;
                p.put("@id", id);
                travellers.put(id, p);
                newTravellers.add(p);
                return xml(200, map("save-traveler", map("profile", p), "status", msg(100, "Saved")));
            }
            default:
                return xml(404, status(404, "The stand-in does not serve " + name));
        }
    }

    private static Map startup(Map req) {
        List locs = new ArrayList();
        for (int id : airportIds()) {
            locs.add(location(id));
        }
        List levels = new ArrayList();
        List comps = new ArrayList();
        for (String k : keys("servicelevel.")) {
            String n = data.getProperty("servicelevel." + k);
            Map level = serviceLevel(k);
            level.put("@action", "add"); // the app keeps it (a kept boarding pass names its cabin)
            levels.add(level);
            comps.add(map("@id", k, "@position", comps.size() + 1, "@max", 9, "name", n));
        }
        List pax = new ArrayList();
        for (String k : keys("passenger.")) {
            String[] p = data.getProperty("passenger." + k).split("\\|");
            pax.add(map("@id", k, "name", p[0], "information", map("name", map("@language", "us", "", p[0]))));
        }
        return map("locations", map("location", locs), "service-levels", map("service-level", levels),
                "compartments", map("compartment", comps), "passengers", map("passenger", pax), "products", map("product", catalogue()),
                "version-info", version(req), "timestamp", stamp(new Date()));
    }

    /** Update action from the app version the client-info carries and the versions in the data file (version.blocked, .minimum, .notify, .latest). */
    private static Map version(Map req) {
        double v = 0;
        try {
            v = Double.parseDouble(str(path(req, "client-info", "@app-version")));
        } catch (Exception ignored) {
            v = Double.parseDouble(data.getProperty("version.latest"));
        }
        boolean notify = Arrays.asList(data.getProperty("version.notify", "").split(",")).contains(str(path(req, "client-info", "@app-version")));
        String action = v <= Double.parseDouble(data.getProperty("version.blocked", "0")) ? "blocked"
                : v < Double.parseDouble(data.getProperty("version.minimum")) ? "update-required" : notify ? "notify"
                : v < Double.parseDouble(data.getProperty("version.latest")) ? "update-recommended" : "none";
        return map("@action", action, "@system", 2, "url", data.getProperty("version.url"),
                "info", map("message", map("@language", "us", "", action.equals("notify") ? data.getProperty("version.notice") : "Latest version is " + data.getProperty("version.latest"))));
    }

    private static Reply search(Map req) throws Exception {
        List criteria = list(path(req, "criterias", "criteria"));
        if (criteria.isEmpty() && req.get("origin") != null) {
            criteria.add(req);
        }
        Map paxReq = req.get("passengers") instanceof Map ? (Map) req.get("passengers") : new LinkedHashMap();
        List journeys = new ArrayList();
        for (Object c : criteria) {
            Map crit = (Map) c;
            int from = locId(crit.get("origin"));
            int to = locId(crit.get("destination"));
            String day = str(path(crit, "time", "")).length() >= 10 ? str(path(crit, "time", "")).substring(0, 10) : str(path(crit, "period", "start-date"));
            String[] route = routeOf(from, to);
            if (route == null || day.length() < 10 || day.compareTo(today()) < 0) {
                return xml(404, status(92, "No flights found for this route and date"));
            }
            Map paxMap = crit.get("passengers") instanceof Map ? (Map) crit.get("passengers") : paxReq;
            int[] pax = paxCounts(paxMap);
            for (String time : route[1].split(",")) {
                Map trip = trip(from, to, route[0], day, time, Integer.parseInt(route[2]));
                List products = new ArrayList();
                for (Map f : fares()) {
                    boolean shuttle = route.length > 6 && f.get("code").equals("EF");
                    List perType = new ArrayList(); // a product per passenger type searched, its first passenger of that type, as the app books one a traveller
                    for (String k : keys("passenger.")) {
                        int type = Integer.parseInt(k);
                        if (type >= pax.length || pax[type] == 0) continue;
                        int id = ++nextId;
                        String sku = ("26".equals(str(req.get("@product-type-id"))) ? "M" : criteria.size() == 1 ? "S" : criteria.size() == 2 ? "R" : "M") + paxLetter(type) + f.get("code") + (shuttle ? "-SF" : "");
                        Map offer = map("id", id, "from", from, "to", to, "flight", route[0], "day", day, "time", time,
                                "minutes", Integer.parseInt(route[2]), "fare", f, "pax", pax, "type", type,
                                "each", Integer.parseInt(route[3]) * ((Integer) f.get("pct")) / 100, "sku", sku, "name", shuttle ? "Shuttle" : f.get("name"));
                        offer.put("tag", crit.get("@tag"));
                        offers.put(id, offer);
                        perType.add(product(offer));
                    }
                    products.add(map("@fare-brand", f.get("code"), "@seq", products.size() + 1, "product", perType)); // a group per fare brand
                }
                Map journey = map("@id", trip.hashCode() & 0xffff, "@tag", crit.get("@tag"), "origin", str(from), "destination", str(to),
                        "trips", map("trip", Arrays.asList(trip)), "products", map("group", products),
                        "criterias", map("@product-type-id", req.get("@product-type-id"), "criteria", map("origin", str(from), "destination", str(to),
                                "service-level", crit.get("service-level") != null ? crit.get("service-level") : fares().get(0).get("sl"), // searched or first fare's class
                                "time", map("@type", "departure", "", day + "T00:00:00"), "passengers", paxElement(pax, -1))));
                journeys.add(journey);
            }
        }
        return xml(200, map("@earlier-possible", "false", "@later-possible", "false", "journey", journeys));
    }

    private static Reply addons(String name, Map req) {
        Map product = req.get("product") instanceof Map ? (Map) req.get("product") : new LinkedHashMap();
        Map offer = offers.get(intOf(product.get("@id")));
        int travellerCount = list(path(req, "travelers", "profile")).size();
        if (offer != null && travellerCount == 0) {
            int[] pax = (int[]) offer.get("pax");
            travellerCount = pax[1] + pax[2];
        }
        travellerCount = Math.max(travellerCount, 1);
        List out = new ArrayList();
        for (String k : keys("addon.")) {
            String[] a = data.getProperty("addon." + k).split("\\|");
            boolean insurance = a[1].equals("AC-INS");
            if (!insurance && name.equals("find-insurance")) {
                continue;
            }
            int qty = a[4].equals("trip") ? 1 : travellerCount;
            Map p = map("@id", k, "@product-type-id", a[0], "@sku", a[1], "@available", "true", "name", a[2],
                    "amount", amount(Integer.parseInt(a[3])), "passengers", map("passenger", map("@id", 1, "number", qty, "amount", amount(Integer.parseInt(a[3]))))); // the price of one traveller's add-on
            if (offer != null) {
                p.put("trips", map("trip", Arrays.asList(trip(offer))));
            }
            if (product.get("@tag") != null) p.put("@tag", product.get("@tag")); // add-ons: the journey they were asked for
            if (insurance) p.put("properties", map("property", map("@code", 47, "", data.getProperty("insurance.text")))); // the offer's texts and terms links
            out.add(p);
        }
        if (name.equals("find-insurance")) {
            return xml(200, map("find-insurance", map("products", map("product", out))));
        }
        return xml(200, map("get-addons", map("products", map("product", out))));
    }

    private static Reply seatMap(Map req) {
        Map offer = offers.get(intOf(path(req, "product", "@id")));
        if (offer == null && orders.get(str(req.get("@order-no"))) != null) { // check-in asks with a product of the booking (its add-on): the booking's flight
            offer = firstOffer(orders.get(str(req.get("@order-no"))));
        }
        if (offer == null) {
            return xml(404, status(90, "Unknown flight"));
        }
        String key = offer.get("flight") + "/" + offer.get("day") + "/" + offer.get("time");
        List taken = new ArrayList();
        for (Map o : orders.values()) {
            for (Object s : (List) o.get("seats")) {
                if (((String) s).startsWith(key + "/")) {
                    taken.add(((String) s).substring(key.length() + 1));
                }
            }
        }
        int rows = Integer.parseInt(data.getProperty("seats.rows"));
        String letters = data.getProperty("seats.letters");
        int price = Integer.parseInt(data.getProperty("seats.price"));
        List rowList = new ArrayList();
        for (int r = 1; r <= rows; r++) {
            List cols = new ArrayList();
            for (int c = 0; c < letters.length(); c++) {
                String seat = r + "" + letters.charAt(c);
                boolean occupied = taken.contains(seat) || (key + seat).hashCode() % 4 == 0;
                boolean window = c == 0 || c == letters.length() - 1;
                boolean aisle = c == letters.length() / 2 - 1 || c == letters.length() / 2;
                List props = new ArrayList();
                props.add(map("@code", occupied ? 32 : 34, "", seat));
                props.add(map("@code", window ? 35 : aisle ? 36 : 39, "", seat));
                if (r == rows / 2) {
                    props.add(map("@code", 37, "", seat));
                }
                cols.add(map("@character", String.valueOf(letters.charAt(c)), "@section", c < letters.length() / 2 ? 1 : 3,
                        "properties", map("property", props), "amount", amount(window || aisle ? price : price / 2)));
            }
            rowList.add(map("@character", String.valueOf(r), "@property", r == rows / 2 ? 1 : 0, // cyraZoSeatRowProperty ordinal: 1 over the wing
                "column", cols));
        }
        Map fare = (Map) offer.get("fare");
        return xml(200, map("get-seat-map", map("seat-map-details", map("service-level", fare.get("sl"), "row-detail-list", map("row", rowList)))));
    }

    private static Reply addToCart(Map req) {
        List out = new ArrayList();
        for (Object o : list(path(req, "products", "product"))) {
            Map p = (Map) o;
            int id = intOf(p.get("@id"));
            boolean known = offers.containsKey(id) || data.getProperty("addon." + id) != null;
            Map item = map("@ref-id", p.get("@ref-id"), "@type-id", p.get("@type-id") == null ? typeOf(id) : p.get("@type-id"), "@id", id);
            if (known) {
                int cartId = ++nextId;
                p.put("cart-id", cartId);
                cart.put(cartId, p);
                item.put("@cart-id", cartId);
                Map named = travellers.get(intOf(path(p, "profile", "@id")));
                if (named != null && named.get("lastName") != null && named.get("last-name") == null) {
                    // saved through the profile service (JSON names): the booking's traveller under the retail names
                    named.put("@id", named.get("id"));
                    named.put("first-name", named.get("firstName"));
                    named.put("last-name", named.get("lastName"));
                    for (Object c : list(named.get("contacts"))) {
                        if (path((Map) c, "email", "address") != null) named.put("email", path((Map) c, "email", "address"));
                        if (path((Map) c, "mobile", "number") != null) named.put("mobile", str(path((Map) c, "mobile", "number")));
                    }
                }
                if (named != null && !newTravellers.contains(named)) {
                    newTravellers.add(named);
                }
            }
            item.put("status", map("message", msg(known ? 100 : 50, known ? "Added to cart" : "Unknown product")));
            out.add(item);
        }
        return xml(200, map("add-to-cart", map("products", map("product", out))));
    }

    private static Reply bookTicket(Map req) {
        List out = new ArrayList();
        for (Object o : list(path(req, "products", "product"))) {
            Map p = (Map) o;
            Map offer = offers.get(intOf(p.get("@id")));
            Map back = offer == null ? new LinkedHashMap(p) : product(offer);
            if (offer != null) {
                int cartId = ++nextId;
                cart.put(cartId, back);
                back.put("@cart-id", cartId);
            }
            back.put("status", map("message", msg(offer == null ? 93 : 100, offer == null ? "Fare no longer available" : "Booked")));
            out.add(back);
        }
        return xml(200, map("book-ticket", map("products", map("product", out))));
    }

    private static Reply checkout(Map req) {
        String no = str(path(req, "order", ""));
        Map order = orders.get(no);
        if (order == null) {
            if (cart.isEmpty()) {
                return xml(400, map("checkout", status(50, "The cart is empty")));
            }
            int id = ++nextId;
            no = bookingRef(id);
            order = map("id", id, "no", no, "items", new ArrayList(cart.values()), "seats", new ArrayList(), "state", "pending",
                    "customer", req.get("@customer-id"), "journeys", list(path(req, "journeys", "journey")), "travellers", new ArrayList(newTravellers));
            orders.put(no, order);
            newTravellers.clear();
            cart.clear();
        } else if (!cart.isEmpty()) {
            return manageCheckout(order);
        }
        int total = 0;
        List products = new ArrayList();
        for (Object o : (List) order.get("items")) {
            Map p = (Map) o;
            Map offer = offers.get(intOf(p.get("@id")));
            int price = offer != null ? totalOf(offer) : data.getProperty("addon." + p.get("@id")) != null
                    ? Integer.parseInt(data.getProperty("addon." + p.get("@id")).split("\\|")[3]) * Math.max(1, intOf(p.get("quantity"))) : 0;
            total += price;
            products.add(orderLine(order, p, offer, products.size() + 1, price));
        }
        order.put("total", total);
        return xml(200, map("order", map("@id", order.get("id"), "@order-no", no, "amount", amount(total),
                "products", map("product", products), "hmac", Integer.toHexString((no + total).hashCode()))));
    }

    // ---- manage booking (add-ons bought after booking, change itinerary) ----------------------

    /** Line n of a checked-out order, reserved at its price: its own id in the order and the catalogue product it names (a fare by its SKU). */
    private static Map orderLine(Map order, Map p, Map offer, int n, int price) {
        return map("@id", offer != null ? fareProductId(str(offer.get("sku"))) : p.get("@id"), "@order-id", intOf(order.get("id")) * 100 + n,
                "quantity", Math.max(1, intOf(p.get("quantity"))), "status", map("@code", 100, "message", "code=100,message=Reserved"), "amount", amount(price)); // the message as the cart screens read it: "key=number" first
    }

    /** The order takes the change its last checkout left pending, if any. */
    private static void takePending(Map order) {
        if (order.get("pending") != null) {
            order.put("items", order.remove("pending"));
        }
    }

    /** A booked order checked out again with a cart: add-ons join it, a new flight replaces the booked one of the same leg; the amount is what is new less the replaced fares.
     *  The change waits on the order (pending, replacing any earlier one) until its payment settles paid or complete-booking succeeds. */
    private static Reply manageCheckout(Map order) {
        Map<Object, Map> fresh = new LinkedHashMap<>();
        for (Object o : cart.values()) {
            fresh.put(str(((Map) o).get("@id")), (Map) o);
        }
        cart.clear();
        int total = 0;
        List products = new ArrayList();
        List items = new ArrayList((List) order.get("items"));
        for (Map p : fresh.values()) {
            Map offer = offers.get(intOf(p.get("@id")));
            int price = offer != null ? totalOf(offer) : Integer.parseInt(data.getProperty("addon." + p.get("@id")).split("\\|")[3]) * Math.max(1, intOf(p.get("quantity")));
            for (Object old : new ArrayList(items)) {
                Map was = offers.get(intOf(((Map) old).get("@id")));
                if (offer != null && was != null && was.get("from").equals(offer.get("from"))) {
                    items.remove(old);
                    price -= totalOf(was);
                }
            }
            items.add(p);
            total += price;
            products.add(orderLine(order, p, offer, products.size() + 1, Math.max(price, 0)));
        }
        total = Math.max(total, 0);
        order.put("total", total);
        order.put("pending", items);
        Map fee = amount(0); // the handling fee (cyraZoFeeInfo type 1) of a change: none charged
        fee.put("@type-id", 1);
        return xml(200, map("order", map("@id", order.get("id"), "@order-no", order.get("no"), "amount", amount(total), "fees", map("fee", fee),
                "products", map("product", products), "hmac", Integer.toHexString((order.get("no") + "" + total).hashCode()))));
    }

    /** The booked journey's change status (cyraZoChangeItineraryStatusInfo codes): 4 a traveller is checked in, 7 add-ons were bought, else 1 changeable. */
    private static Map changeStatus(Map order) {
        boolean addons = false;
        for (Object o : (List) order.get("items")) {
            addons |= data.getProperty("addon." + ((Map) o).get("@id")) != null;
        }
        boolean checkedIn = false;
        for (Object t : (List) order.get("travellers")) {
            checkedIn |= "true".equals(((Map) t).get("@checked-in"));
        }
        int code = checkedIn ? 4 : addons ? 7 : 1;
        return map("status", map("@code", code, "", code == 1 ? "OK" : code == 4 ? "Already checked in" : "Add-ons bought"));
    }

    private static Reply completeBooking(Map req) {
        Map o = orders.get(str(path(req, "order", "")));
        if (o == null) {
            return xml(404, status(71, "Order not found"));
        }
        if (!paid(o)) {
            return xml(402, status(41, "The order is not paid"));
        }
        takePending(o);
        o.put("state", "booked");
        return xml(200, status(100, "Booking " + o.get("no") + " completed"));
    }

    private static Reply itineraries(String name, Map req) {
        List out = new ArrayList();
        Object customer = req.get("@customer-id");
        for (Object o : list(req.get("itinerary"))) {
            Map it = (Map) o;
            String no = str(it.get("@order-no")).isEmpty() ? str(it.get("booking-reference")) : str(it.get("@order-no"));
            if (no.isEmpty() && !str(path(it, "email", "")).isEmpty()) { // a member's bookings: those with a traveller of the member's e-mail and last name
                for (Map order : orders.values()) {
                    if (!"cancelled".equals(order.get("state")) && hasContact(order, str(path(it, "email", "")), str(it.get("last-name")))) {
                        out.add(itinerary(order, req.get("client-info")));
                    }
                }
                continue;
            }
            Map order = orders.get(no.toUpperCase(Locale.US));
            if (order == null || "cancelled".equals(order.get("state"))) {
                return xml(404, status(71, "Booking " + no + " not found"));
            }
            String last = str(it.get("last-name"));
            if (!last.isEmpty() && !hasLastName(order, last)) {
                return xml(404, status(72, "No passenger " + last + " on booking " + no));
            }
            out.add(itinerary(order, req.get("client-info")));
            if (customer == null) { // a booking found by its reference answers with its customer
                customer = intOf(order.get("customer")) > 0 ? order.get("customer") : order.get("id");
            }
        }
        if (out.isEmpty()) {
            return xml(404, status(71, "No booking given"));
        }
        return xml(200, map(name, map("@customer-id", customer, "itinerary", out)));
    }

    private static Reply updatePassengers(Map req) {
        Map o = orders.get(str(req.get("@order-no")));
        if (o == null) {
            return xml(404, status(71, "Booking not found"));
        }
        List tr = (List) o.get("travellers");
        for (Object p : list(path(req, "travellers", "profile"))) {
            Map np = (Map) p;
            for (Object c : list(path(np, "contacts", "contact"))) { // a contact edited on my bookings: kept as the retrieved booking gives it
                if (path((Map) c, "email", "") != null) np.put("email", str(path((Map) c, "email", "")));
                if (path((Map) c, "mobile", "") != null) np.put("mobile", map("@country-id", str(path((Map) c, "mobile", "@country-id")), "", str(path((Map) c, "mobile", ""))));
            }
            boolean replaced = false;
            for (int i = 0; i < tr.size(); i++) {
                if (str(((Map) tr.get(i)).get("@id")).equals(str(np.get("@id")))) {
                    ((Map) tr.get(i)).putAll(np);
                    replaced = true;
                }
            }
            if (!replaced) {
                tr.add(np);
            }
        }
        return xml(200, status(100, "Passenger information updated"));
    }

    private static Reply checkIn(Map req) {
        Map it = (Map) req.get("itinerary");
        Map o = it == null ? null : orders.get(str(it.get("@order-no")));
        if (o == null) {
            return xml(404, status(71, "Booking not found"));
        }
        if (!paid(o)) {
            return xml(403, status(74, "The booking is not paid"));
        }
        List chosen = list(path(it, "travellers", "profile"));
        List seats = (List) o.get("seats");
        String key = flightKey(o);
        List picked = new ArrayList(); // the seats chosen on the seat map, one a chosen traveller, in the trip
        for (Object j : list(it.get("journey"))) {
            for (Object trip : list(path((Map) j, "trips", "trip"))) {
                picked.addAll(list(path((Map) trip, "seats", "seat")));
            }
        }
        for (Object t : (List) o.get("travellers")) {
            Map tr = (Map) t;
            for (Object c : chosen) {
                if (str(((Map) c).get("@id")).equals(str(tr.get("@id")))) {
                    tr.put("@checked-in", "true");
                    int n = chosen.indexOf(c);
                    Map pick = n < picked.size() && picked.get(n) instanceof Map ? (Map) picked.get(n) : null;
                    String seat = pick != null ? str(pick.get("@row")) + str(pick.get("")) : str(path((Map) c, "seat", "")).isEmpty() ? (10 + seats.size()) + "C" : str(path((Map) c, "seat", ""));
                    tr.put("seat", seat);
                    seats.add(key + "/" + seat);
                }
            }
        }
        List tickets = tickets(o, true);
        if (tickets.isEmpty()) {
            return xml(400, status(73, "No passenger chosen for check-in"));
        }
        return xml(200, map("tickets", map("ticket", tickets)));
    }

    private static Reply trafficInfo(Map req) {
        String flight = str(req.get("code") != null ? req.get("code") : req.get("flight-number")).replaceAll("\\D", "");
        List out = new ArrayList();
        for (String k : keys("route.")) {
            String[] r = data.getProperty("route." + k).split("\\|");
            String[] ends = k.split("-");
            int from = airportId(ends[0]);
            int to = airportId(ends[1]);
            boolean match = flight.isEmpty() ? (intOf(req.get("origin")) == from && intOf(req.get("destination")) == to) : r[0].equals(flight);
            if (match) {
                String day = str(req.get("date")).length() >= 10 ? str(req.get("date")).substring(0, 10) : str(path(req, "time", "")).length() >= 10 ? str(path(req, "time", "")).substring(0, 10) : today();
                for (String time : r[1].split(",")) {
                    Map t = trip(from, to, r[0], day, time, Integer.parseInt(r[2]));
                    if (req.get("code") != null) {
                        // the flight status form (FlightStatusHomeActivity): one route per flight, as cyraZoTrafficInfo reads it
                        out.add(map("@cancelled", "false", "code", data.getProperty("carrier.code") + r[0], "time", t.get("departure-time"), "routes", map("route",
                                map("departure", map("@state", 1, "location", map("@external-id", ends[0], "", from), "scheduled-time", t.get("departure-time"), "estimated-time", t.get("departure-time"), "delay", 0),
                                        "arrival", map("@state", 1, "location", map("@external-id", ends[1], "", to), "scheduled-time", t.get("arrival-time"), "estimated-time", t.get("arrival-time"), "delay", 0)))));
                        continue;
                    }
                    out.add(map("origin", str(from), "destination", str(to), "flight-number", data.getProperty("carrier.code") + r[0],
                            "departure-time", t.get("departure-time"), "arrival-time", t.get("arrival-time"), "status", "ON TIME"));
                }
            }
        }
        if (out.isEmpty()) {
            return xml(404, status(92, "No flight found"));
        }
        return xml(200, map("traffic-info", out));
    }

    // ---- retail helpers --------------------------------------------------------------------

    private static Map serviceLevel(String id) {
        String n = data.getProperty("servicelevel." + id);
        return map("@id", id, "name", n, "information", map("name", map("@language", "us", "", n)));
    }

    private static Map location(int id) {
        String[] a = data.getProperty("airport." + id).split("\\|");
        List neighbours = new ArrayList();
        for (String k : keys("route.")) {
            if (k.startsWith(a[0] + "-")) {
                neighbours.add(airportId(k.substring(4)));
            }
        }
        return map("@id", id, "@type-id", 8, "@parent-id", 0, "@external-id", a[0], "@country-id", a[6],
                "@latitude", a[3], "@longitude", a[4], "name", a[2] + " (" + a[0] + ")",
                "information", map("info", map("@language", "us", "name", a[1], "short-name", a[0])),
                "neighbours", map("location-id", neighbours), "properties", map("property", Arrays.asList(map("@code", 41, "", a[5]), map("@code", 1, "", "true")))); // 1: flown to
    }

    private static Map trip(Map offer) {
        return trip((Integer) offer.get("from"), (Integer) offer.get("to"), (String) offer.get("flight"), (String) offer.get("day"),
                (String) offer.get("time"), (Integer) offer.get("minutes"));
    }

    private static Map trip(int from, int to, String flight, String day, String time, int minutes) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        try {
            // the schedule's times are the origin airport's local times; the app reads UTC instants
            SimpleDateFormat local = fmt("yyyy-MM-dd HH:mm");
            local.setTimeZone(TimeZone.getTimeZone("GMT" + data.getProperty("airport." + from).split("\\|")[5]));
            c.setTime(local.parse(day + " " + time));
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad date " + day);
        }
        Date dep = c.getTime();
        c.add(Calendar.MINUTE, minutes);
        Date arr = c.getTime();
        c.add(Calendar.MINUTE, -minutes - 45);
        String[] rt = routeOf(from, to);
        return map("@seq", 1, "origin", str(from), "destination", str(to), "departure-time", stamp(dep), "arrival-time", stamp(arr),
                "boarding-time", stamp(c.getTime()),
                "transportation", map("@id", flight, "name", data.getProperty("carrier.code") + flight,
                        "carriers", map("carrier", map("@code", data.getProperty("carrier.code"), "@type-id", 1, "name", data.getProperty("carrier.name"), "number", flight)),
                        "vehicle", map("@id", rt[5], "@type", rt[4], "name", rt[4] + " " + rt[5])));
    }

    private static Map product(Map offer) {
        Map f = (Map) offer.get("fare");
        int type = (Integer) offer.get("type");
        int[] pax = new int[10];
        pax[type] = ((int[]) offer.get("pax"))[type]; // its passenger type only: how many travellers, the price of one
        Map p = map("@id", offer.get("id"), "@product-type-id", 10, "@sku", offer.get("sku"),
                "@rate-code", f.get("code"), "@available", "true", "name", offer.get("name"), "amount", amount(totalOf(offer)),
                "service-level", f.get("sl"), "compartment", map("@id", f.get("sl"), "@max", 9),
                "passengers", paxElement(pax, (Integer) offer.get("each")), "trips", map("trip", Arrays.asList(trip(offer))),
                "properties", map("property", Arrays.asList(map("@code", 50, "", f.get("n")), map("@code", 51, "", f.get("bag")))));
        if (offer.get("tag") != null) p.put("@tag", offer.get("tag")); // the journey's tag, which the add-ons screens match on
        return p;
    }

    /** The product catalogue the app keeps from start-up, by which it names each line of a checked-out order: every add-on and each fare SKU a search gives. */
    private static List catalogue() {
        List out = new ArrayList();
        for (String k : keys("addon.")) {
            String[] a = data.getProperty("addon." + k).split("\\|");
            out.add(catalogueProduct(Integer.parseInt(k), Integer.parseInt(a[0]), a[1], a[2], Integer.parseInt(a[3])));
        }
        for (String sku : fareSkus()) {
            out.add(catalogueProduct(fareProductId(sku), 10, sku, sku, 0));
        }
        return out;
    }

    private static Map catalogueProduct(int id, int type, String sku, String name, int price) {
        return map("@id", id, "@type-id", type, "@sku", sku, "@position", id, "@action", "add", "name", name, "description", name,
                "information", map("info", map("@language", "us", "name", name, "description", name)),
                "amounts", map("amount", amount(price)), "vendor", map("@id", 1, "", data.getProperty("carrier.code")));
    }

    /** One-way, return and multi-city SKUs of each fare brand for each passenger type, and the shuttle form of the EF brand. */
    private static List<String> fareSkus() {
        List<String> out = new ArrayList<>();
        for (String type : keys("passenger.")) {
            char letter = paxLetter(Integer.parseInt(type));
            for (String kind : new String[]{"S", "R", "M"}) {
                for (Map f : fares()) {
                    out.add(kind + letter + f.get("code"));
                    if (f.get("code").equals("EF")) out.add(kind + letter + f.get("code") + "-SF");
                }
            }
        }
        return out;
    }

    private static int fareProductId(String sku) {
        return 1000 + fareSkus().indexOf(sku);
    }

    private static Map paxElement(int[] pax, int each) {
        List out = new ArrayList();
        for (String k : keys("passenger.")) {
            int t = Integer.parseInt(k);
            if (t < pax.length && pax[t] > 0) {
                Map p = map("@id", t, "number", pax[t]);
                if (each >= 0) {
                    p.put("amount", amount(each * Integer.parseInt(data.getProperty("passenger." + k).split("\\|")[1]) / 100));
                }
                out.add(p);
            }
        }
        return map("passenger", out);
    }

    /** The fare of one traveller of the offer's passenger type (the app books and carts a fare product once a traveller). */
    private static int totalOf(Map offer) {
        return ((Integer) offer.get("each")) * Integer.parseInt(data.getProperty("passenger." + offer.get("type")).split("\\|")[1]) / 100;
    }

    /** The letter of a passenger type in a fare SKU (A adult, C child, I infant): its name's first. */
    private static char paxLetter(int type) {
        return data.getProperty("passenger." + type).charAt(0);
    }

    private static int[] paxCounts(Map passengers) {
        int[] pax = new int[10];
        for (Object o : list(passengers.get("passenger"))) {
            Map p = o instanceof Map ? (Map) o : map("@id", 1, "", o);
            int n = intOf(p.get("") != null ? p.get("") : p.get("number"));
            pax[intOf(p.get("@id"))] += n;
        }
        if (pax[1] + pax[2] + pax[7] == 0) {
            pax[1] = 1;
        }
        return pax;
    }

    private static Map itinerary(Map order, Object clientInfo) {
        List journeys = new ArrayList();
        java.util.Set listed = new java.util.HashSet();
        Map<String, List> fareProducts = new LinkedHashMap<>(); // flight -> its fare products, one a passenger type
        List seats = new ArrayList(); // the seats of the travellers, in their order, as the trip carries them
        for (Object t : travellersOf(order)) {
            seats.add(((Map) t).get("seat") != null ? ((Map) t).get("seat") : map("@seq", seats.size() + 1));
        }
        boolean seated = seats.stream().anyMatch(x -> ((Map) x).get("@row") != null); // once a traveller has a seat
        for (Object o : (List) order.get("items")) {
            Map offer = offers.get(intOf(((Map) o).get("@id")));
            if (offer != null && listed.add(offer.get("id"))) { // a flight booked and then carted with its traveller is one journey
                String flight = offer.get("flight") + "/" + offer.get("day") + "/" + offer.get("time");
                boolean listedFlight = fareProducts.containsKey(flight);
                fareProducts.computeIfAbsent(flight, k -> new ArrayList()).add(withFees(product(offer), (Integer) offer.get("type")));
                if (listedFlight) continue; // another passenger type's fare joins the flight's journey
                Map t = trip(offer);
                if (seated) t.put("seats", map("seat", seats));
                journeys.add(map("@id", offer.get("id"), "@tag", offer.get("tag") != null ? offer.get("tag") : String.valueOf(journeys.size() + 1), "@isPast", str(offer.get("day")).compareTo(today()) < 0, "change-itinerary", changeStatus(order), "origin", str(offer.get("from")), "destination", str(offer.get("to")),
                        "trips", map("trip", Arrays.asList(t)), "products", map("group", map("product", fareProducts.get(flight))),
                        "criterias", map("criteria", map("origin", str(offer.get("from")), "destination", str(offer.get("to")), "service-level", ((Map) offer.get("fare")).get("sl"), // the booked cabin, as a search's criteria carry it
                                "time", map("@type", "departure", "", offer.get("day") + "T00:00:00"), "passengers", paxElement((int[]) offer.get("pax"), -1)))));
            }
        }
        Map it = map("@order-no", order.get("no"), "@product-type-id", 10, "travellers", map("profile", travellersOf(order)), "journey", journeys);
        if (clientInfo != null) {
            it.put("client-info", clientInfo);
        }
        List booked = new ArrayList(); // the add-ons bought, one itinerary each
        for (Object o : (List) order.get("items")) {
            String a = data.getProperty("addon." + ((Map) o).get("@id"));
            if (a != null) {
                String[] f = a.split("\\|");
                booked.add(map("@order-no", order.get("no"), "travellers", map("profile", travellersOf(order)), "journey", map("@id", ((Map) o).get("@id"),
                        "products", map("group", map("product", map("@id", ((Map) o).get("@id"), "@product-type-id", f[0], "@sku", f[1], "name", f[2],
                                "amount", amount(Integer.parseInt(f[3]) * Math.max(1, intOf(((Map) o).get("quantity"))))))))));
            }
        }
        it.put("addons", map("@count", booked.size(), "itinerary", booked));
        if (!paid(order)) {
            // as the SDK reads it (cyraZoPayLaterInfo): status code 1 still payable, a day left to pay
            it.put("pay-later", map("status", map("@code", 1, "", "Pending payment"), "time-to-pay",
                    new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 24L * 3600 * 1000)), "amount", amount(intOf(order.get("total")))));
        }
        return it;
    }

    /** A booked fare with its fees (mybooking-fee: name|amount per adult or child), as a retrieved booking shows them: the fee of one traveller of its type. */
    private static Map withFees(Map product, int type) {
        String[] fee = data.getProperty("mybooking-fee", "Fees|0").split("\\|");
        Map f = amount(type == 1 || type == 2 ? Integer.parseInt(fee[1]) : 0);
        f.put("@type-id", 1);
        f.put("@description", fee[0]);
        product.put("fees", map("fee", Arrays.asList(f)));
        return product;
    }

    private static List travellersOf(Map order) {
        List out = new ArrayList();
        Map offer = firstOffer(order); // the booked cabin (CabinClass): Y economy, C business
        for (Object t : (List) order.get("travellers")) {
            Map tr = (Map) t;
            Map p = new LinkedHashMap();
            p.put("@id", tr.get("@id"));
            p.put("@passenger-id", tr.get("@passenger-id") == null ? "1" : str(tr.get("@passenger-id"))); // the passenger type (cyraZoPassengerInfo.TYPES ordinal), adult unless saved otherwise
            p.put("@checked-in", str(tr.get("@checked-in")).equals("true") ? "true" : "false");
            if (offer != null) p.put("@booking-class", intOf(((Map) offer.get("fare")).get("sl")) == 5 ? "C" : "Y");
            for (String k : new String[]{"title", "first-name", "last-name", "dob", "gender", "email", "mobile"}) {
                if (tr.get(k) != null) {
                    p.put(k, tr.get(k));
                }
            }
            if (tr.get("seat") != null) {
                p.put("seat", map("@row", str(tr.get("seat")).replaceAll("\\D", ""), "", str(tr.get("seat")).replaceAll("\\d", "")));
            }
            out.add(p);
        }
        return out;
    }

    /** Tickets of the order's travellers: all of them, or only those checked in. */
    private static List tickets(Map order, boolean checkedInOnly) {
        List out = new ArrayList();
        Map offer = firstOffer(order);
        for (Object t : travellersOf(order)) {
            Map p = (Map) t;
            if (checkedInOnly && !"true".equals(p.get("@checked-in"))) {
                continue;
            }
            Map tk = map("@id", order.get("no") + "-" + p.get("@id"), "@order-id", order.get("id"), "@order-no", order.get("no"), "profile", p);
            if (offer != null) {
                Map trip = trip(offer);
                Map fare = (Map) offer.get("fare");
                tk.putAll(map("@booking-class", fare.get("code"), "@cabin", fare.get("code"), "origin", str(offer.get("from")), "destination", str(offer.get("to")),
                        "departure-time", trip.get("departure-time"), "arrival-time", trip.get("arrival-time"), "boarding-time", trip.get("boarding-time"),
                        "service-level", fare.get("sl"), "transportation", trip.get("transportation"), "gate-number", "G" + (1 + Math.abs(order.get("no").hashCode()) % 20),
                        "bag-count", fare.get("bag").equals("0") ? "0" : "1"));
            }
            if (p.get("seat") != null) {
                tk.put("seat", p.get("seat"));
            }
            tk.put("sequence-number", str(out.size() + 1));
            tk.put("bar-code", BarcodeImage.of("M1" + str(p.get("last-name")).toUpperCase(Locale.US) + "/" + str(p.get("first-name")).toUpperCase(Locale.US) + " E" + order.get("no")));
            tk.put("status", map("@code", 100, "", "Checked in"));
            out.add(tk);
        }
        return out;
    }

    /** The order's passes in the travel-card form (cyraZoTravelCardInfo, cyraZoBoardingPassInfo); the stored bar-code is Base64 of the Base64 PNG. */
    private static List travelCards(Map order, boolean checkedInOnly) {
        List out = new ArrayList();
        Map offer = firstOffer(order);
        List tr = travellersOf(order);
        for (int i = 0; offer != null && i < tr.size(); i++) {
            Map p = (Map) tr.get(i);
            if (checkedInOnly && !"true".equals(p.get("@checked-in"))) {
                continue;
            }
            Map trip = trip(offer);
            Map seat = p.get("seat") == null ? map("@row", "") : (Map) p.get("seat");
            String code = BarcodeImage.of("M1" + str(p.get("last-name")).toUpperCase(Locale.US) + "/" + str(p.get("first-name")).toUpperCase(Locale.US) + " E" + order.get("no"));
            Map card = map("@type-id", 24, "@id", intOf(order.get("id")) * 100 + i + 1, "@order-id", order.get("id"), "@order-no", order.get("no"),
                    "@product-id", offer.get("id"), "@status", "cancelled".equals(order.get("state")) ? 13 : 50, "amount", amount((Integer) offer.get("each")),
                    "validity", map("start", trip.get("boarding-time"), "end", trip.get("arrival-time")),
                    "boarding-pass-info", map("@gate", "G" + (1 + Math.abs(order.get("no").hashCode()) % 20), "@terminal", "1",
                            "@flight-no", data.getProperty("carrier.code") + offer.get("flight"), "@seq", i + 1, "@tag", offer.get("tag") != null ? str(offer.get("tag")) : "1", // the journey's tag (1 outbound), which the app parses
                            "@enabled", 1,
                            "profile", map("@external-id", p.get("@id"), "title", p.get("title"), "first-name", p.get("first-name"), "last-name", p.get("last-name"), "email", p.get("email")),
                            "departure-time", trip.get("departure-time"), "arrival-time", trip.get("arrival-time"), "boarding-time", trip.get("boarding-time"), "seat", seat),
                    "drm", map("bar-code", Base64.getEncoder().encodeToString(code.getBytes(StandardCharsets.US_ASCII))));
            card.put("service-level", serviceLevel(str(((Map) offer.get("fare")).get("sl")))); // the cabin, which the app stores with a kept pass and reads back
            for (String end : new String[]{"origin", "destination"}) { // the stations the kept pass is valid between
                Object id = offer.get(end.equals("origin") ? "from" : "to");
                String[] a = data.getProperty("airport." + id).split("\\|");
                card.put(end, map("@id", id, "name", a[2] + " (" + a[0] + ")", "transfer-area", a[0]));
            }
            out.add(card);
        }
        return out;
    }

    private static Map firstOffer(Map order) {
        for (Object o : (List) order.get("items")) {
            Map offer = offers.get(intOf(((Map) o).get("@id")));
            if (offer != null) {
                return offer;
            }
        }
        return null;
    }

    private static String flightKey(Map order) {
        Map offer = firstOffer(order);
        return offer == null ? "" : offer.get("flight") + "/" + offer.get("day") + "/" + offer.get("time");
    }

    private static boolean hasLastName(Map order, String last) {
        List tr = (List) order.get("travellers");
        if (tr.isEmpty()) {
            return true;
        }
        for (Object t : tr) {
            if (last.equalsIgnoreCase(str(((Map) t).get("last-name")))) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasContact(Map order, String email, String last) {
        for (Object t : (List) order.get("travellers")) {
            if (email.equalsIgnoreCase(str(((Map) t).get("email"))) && (last.isEmpty() || last.equalsIgnoreCase(str(((Map) t).get("last-name"))))) {
                return true;
            }
        }
        return false;
    }

    private static boolean paid(Map order) {
        if ("true".equals(order.get("paid"))) { // booked and paid before this run (data file)
            return true;
        }
        for (Map t : txns.values()) {
            if (str(t.get("order-no")).equals(order.get("no")) && Boolean.TRUE.equals(t.get("paid"))) {
                return true;
            }
        }
        return false;
    }

    private static String bookingRef(int id) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder();
        for (int n = id * 7919, i = 0; i < 6; i++, n /= letters.length()) {
            sb.append(letters.charAt(n % letters.length()));
        }
        return sb.toString();
    }

    private static List<Map> fares() {
        List<Map> out = new ArrayList<>();
        for (String k : keys("fare.")) {
            String[] f = data.getProperty("fare." + k).split("\\|");
            out.add(map("n", k, "code", f[0], "name", f[1], "sl", Integer.parseInt(f[2]), "pct", Integer.parseInt(f[3]), "bag", f[4]));
        }
        return out;
    }

    private static String[] routeOf(int from, int to) {
        String a = data.getProperty("airport." + from);
        String b = data.getProperty("airport." + to);
        if (a == null || b == null) {
            return null;
        }
        String r = data.getProperty("route." + a.split("\\|")[0] + "-" + b.split("\\|")[0]);
        return r == null ? null : r.split("\\|");
    }

    private static List<Integer> airportIds() {
        List<Integer> ids = new ArrayList<>();
        for (String k : keys("airport.")) {
            ids.add(Integer.parseInt(k));
        }
        return ids;
    }

    private static int airportId(String code) {
        for (int id : airportIds()) {
            if (data.getProperty("airport." + id).startsWith(code + "|")) {
                return id;
            }
        }
        return -1;
    }

    private static int locId(Object loc) {
        if (loc instanceof Map) {
            Map m = (Map) loc;
            if (m.get("@id") != null) {
                return intOf(m.get("@id"));
            }
            return airportId(str(m.get("@external-id")));
        }
        return intOf(loc);
    }

    private static Object typeOf(int id) {
        return offers.containsKey(id) ? "10" : data.getProperty("addon." + id) == null ? "0" : data.getProperty("addon." + id).split("\\|")[0];
    }

    private static Map amount(int minor) {
        return map("@country-id", data.getProperty("country"), "@currency", data.getProperty("currency"), "@symbol", data.getProperty("currency.symbol"),
                "@format", "{PRICE} {CURRENCY}", "@decimals", 2, "", minor);
    }

    private static Map status(int code, String text) {
        return map("status", msg(code, text));
    }

    private static Map msg(int code, String text) {
        return map("@code", code, "", text);
    }

    // ---- payment (mPoint, XML) -------------------------------------------------------------

    private static Reply payment(String path, Map root, Map req, Map form) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        switch (name) {
            case "initialize-payment":
            case "payment-method-inquiry": {
                Map t = (Map) req.get("transaction");
                if (t == null) {
                    return xml(400, status(400, "No transaction"));
                }
                int id = ++nextId;
                Map txn = map("id", id, "order-no", str(t.get("@order-no")), "type", t.get("@type-id") == null ? "40" : str(t.get("@type-id")),
                        "amount", intOf(path(t, "amount", "")), "paid", paymentApproved, "created", new Date());
                txns.put(id, txn);
                List cards = new ArrayList();
                for (String k : keys("card.")) {
                    String[] c = data.getProperty("card." + k).split("\\|");
                    cards.add(map("@type-id", k, "@psp-id", c[1], "@min-length", c[2], "@max-length", c[3], "@cvc-length", c[4], "@state-id", 1, "name", c[0],
                            "prefixes", map("prefix", map("min", k.equals("8") ? 4 : 51, "max", k.equals("8") ? 4 : 55))));
                }
                // FPX online banking (payment area): the banks of fpx.bank.<issuing bank>, no card number prefixes
                List banks = new ArrayList();
                for (String b : keys("fpx.bank.")) {
                    banks.add(map("logoName", b, "logoURL", baseUrl() + "/mpoint/logo/" + b, "displayName", data.getProperty("fpx.bank." + b), "issuingBank", b));
                }
                if (!banks.isEmpty()) {
                    cards.add(map("@type-id", 73, "@psp-id", 5, "@state-id", 1, "name", "FPX", "active-payment-menthods", map("payment-method", banks)));
                }
                return xml(200, map("client-config", map("@id", str(req.get("@client-id")), "@account", str(req.get("@account")), "@store-card", 0,
                        "@auto-capture", "true", "@mode", 0, "@enable-cvv", "true", "name", "OD Air app", "callback-url", baseUrl() + "/mpoint/callback"),
                        "transaction", txnElement(txn), "cards", map("card", cards)));
            }
            case "pay": {
                Map txn = txns.get(intOf(path(req, "transaction", "@id")));
                if (txn == null) {
                    return xml(404, status(404, "Unknown transaction"));
                }
                if ("73".equals(str(path(req, "transaction", "card", "@type-id"))) && data.getProperty("fpx.bank." + str(path(req, "transaction", "card", "token", ""))) == null) {
                    return xml(400, status(24, "Unknown FPX bank"));
                }
                txn.put("store-for", "true".equals(str(path(req, "transaction", "@store-card"))) ? intOf(path(req, "client-info", "customer-ref")) : 0); // account
                txn.put("card-type", str(path(req, "transaction", "card", "@type-id")));
                return xml(200, map("psp-info", map("@id", 4, "@merchant-account", "OD", "url", map("@method", "post", "@content-type", "application/x-www-form-urlencoded", "", baseUrl() + "/mpoint/psp/" + txn.get("id")),
                        "card-number", "cardnumber", "expiry-month", "expmonth", "expiry-year", map("@digits", 2, "", "expyear"), "cvc", "cvc", "name", "cardholder",
                        "hidden-fields", map("order-no", txn.get("order-no"), "amount", txn.get("amount")),
                        "accept-url", baseUrl() + "/mpoint/accept/" + txn.get("id"), "decline-url", baseUrl() + "/mpoint/decline/" + txn.get("id"))));
            }
            case "authorize-payment": {
                Map txn = txns.get(intOf(path(req, "transaction", "@id")));
                return settle(txn);
            }
            case "get-status": {
                Map t = (Map) path(req, "transactions", "transaction");
                Map txn = t == null ? null : txns.get(intOf(t.get("@id")));
                if (txn == null && t != null) {
                    for (Map x : txns.values()) {
                        if (str(x.get("order-no")).equals(str(t.get("@order-no")))) {
                            txn = x;
                        }
                    }
                }
                if (txn == null) {
                    return xml(404, status(404, "Unknown transaction"));
                }
                return xml(200, map("transaction", txnStatus(txn)));
            }
            case "login": { // account: the cards kept for the profile of the session (auth-token) or the customer-ref
                List cards = storedCards.getOrDefault(cardOwner(req), new ArrayList<>());
                return xml(200, map("stored-cards", cards.isEmpty() ? "" : map("card", cards)));
            }
            case "delete-card": { // account
                boolean gone = storedCards.getOrDefault(cardOwner(req), new ArrayList<>()).removeIf(c -> intOf(c.get("@id")) == intOf(req.get("card")));
                return xml(200, gone ? status(100, "Card deleted") : status(404, "Unknown card"));
            }
            case "get-account":
                return xml(200, map("stored-cards", ""));
            default:
                if (path.startsWith("/mpoint/psp/") && txns.get(intOf(name)) != null) { // account: a paid payment asked to store the card keeps it
                    Map txn = txns.get(intOf(name));
                    Reply r = settle(txn);
                    String number = str(form.get("cardnumber"));
                    if (Boolean.TRUE.equals(txn.get("paid")) && intOf(txn.get("store-for")) > 0 && number.length() > 10) {
                        String type = str(txn.get("card-type"));
                        storedCards.computeIfAbsent(intOf(txn.get("store-for")), k -> new ArrayList<>()).add(map("@id", ++nextId, "@type-id", type, "@psp-id", 4,
                                "name", data.getProperty("card." + type, type).split("\\|")[0], "card-number-mask", number.substring(0, 6) + "******" + number.substring(number.length() - 4),
                                "expiry", str(form.get("expmonth")) + "/" + str(form.get("expyear")), "card-holder-name", str(form.get("cardholder"))));
                    }
                    return r;
                }
                if (path.startsWith("/mpoint/psp/") || path.startsWith("/mpoint/accept/") || path.startsWith("/mpoint/decline/")) {
                    return settle(txns.get(intOf(name)));
                }
                return xml(200, map("status", msg(100, "Accepted: " + name)));
        }
    }

    /** account: the profile a card request is for: its session's (auth-token), else its customer-ref. */
    private static int cardOwner(Map req) {
        Integer session = tokens.get(str(req.get("auth-token")));
        return session != null ? session : intOf(path(req, "client-info", "customer-ref"));
    }

    /** The billing stand-in: authorised when a test approved payments, else declined. */
    private static Reply settle(Map txn) {
        if (txn == null) {
            return xml(404, status(404, "Unknown transaction"));
        }
        if (paymentApproved) {
            txn.put("paid", true);
        }
        if (Boolean.TRUE.equals(txn.get("paid"))) {
            for (Map o : orders.values()) { // the order paid takes its pending change (a change is paid under its id and number)
                if (str(txn.get("order-no")).endsWith(str(o.get("no")))) {
                    takePending(o);
                }
            }
            return xml(200, status(2000, "Payment authorized"));
        }
        return xml(402, status(2010, "Payment declined"));
    }

    private static Map txnElement(Map txn) {
        return map("@id", txn.get("id"), "@order-no", txn.get("order-no"), "@type-id", txn.get("type"), "@eua-id", -1, "@language", "us",
                "@auto-capture", "true", "@mode", 0, "amount", amount((Integer) txn.get("amount")), "callback-url", baseUrl() + "/mpoint/callback");
    }

    private static Map txnStatus(Map txn) {
        if (paymentApproved) {
            txn.put("paid", true);
        }
        boolean paid = Boolean.TRUE.equals(txn.get("paid"));
        List messages = new ArrayList();
        messages.add(map("@id", 1, "@state-id", 1001, "timestamp", stamp((Date) txn.get("created"))));
        messages.add(map("@id", 2, "@state-id", paid ? 2000 : 2010, "timestamp", stamp(new Date())));
        return map("@id", txn.get("id"), "@type-id", txn.get("type"), "@order-no", txn.get("order-no"), "@current-state", 2,
                "amount", amount((Integer) txn.get("amount")), "messages", map("message", messages));
    }

    // ---- profile (mProfile, JSON) ----------------------------------------------------------

    private static Reply profile(String name, Map<String, String> q, Map body, HttpExchange ex) {
        Integer session = tokens.get(ex.getRequestHeaders().getFirst("x-cpm-token"));
        switch (name) {
            case "save-profile": {
                Map p = (Map) body.get("saveProfile");
                if (p == null) {
                    return json(400, jstatus(400, "No profile"));
                }
                int id = intOf(p.get("id")) > 0 ? intOf(p.get("id")) : (session != null ? session : 0);
                if (id <= 0) {
                    if (findProfile(contactOf(p)) != null) {
                        return json(200, jstatus(93, "A profile with this e-mail or mobile exists"));
                    }
                    id = ++nextId;
                } else if (profiles.get(id) != null) {
                    Map old = profiles.get(id);
                    old.putAll(p);
                    p = old;
                }
                p.put("id", id);
                passportSlot(p);
                if (!(p.get("socialProfiles") instanceof List)) { // every account is a loyalty (CRIS) member: its id is the miles number
                    p.put("socialProfiles", new ArrayList(Arrays.asList(map("type", 4, "socialId", String.valueOf(100000000000L + id)))));
                }
                p.put("loyalty", map("id", id, "pointBalance", 0, "tier", "Basic", "awardMiles", 0, "qualifyingMiles", 0,
                        "totalAwardMilesSinceEnrollment", 0, "totalQualifyingMilesSinceEnrollment", 0, "qualifyingSectors", 0.0));
                profiles.put(id, p);
                Map back = withoutPassword(p);
                back.remove("loyalty"); // a flat reply: the app's JSON reader keeps loyalty's decimals only one level down
                back.put("status", map("code", 100, "description", "Profile saved"));
                Reply r = json(200, back);
                r.headers.put("X-cpm-token", token(id));
                return r;
            }
            case "login": {
                Map l = (Map) body.get("login");
                Map p = l == null ? null : findProfile(str(l.get("username")));
                if (p == null) {
                    return json(200, jstatus(91, "Unknown user"));
                }
                String pw = str(p.get("password"));
                String who = str(l.get("username")).toLowerCase(Locale.ROOT);
                boolean wrong = l.get("password") != null && !pw.isEmpty() && !pw.equals(str(l.get("password")));
                int failed = failures.getOrDefault(who, 0) + (wrong ? 1 : 0);
                if (failed > 0) {
                    failures.put(who, failed);
                }
                if (failed >= Integer.parseInt(data.getProperty("account.lock-after", "3"))) {
                    return json(200, jstatus(93, "Account locked"));
                }
                if (wrong) {
                    return json(200, jstatus(92, "Wrong password"));
                }
                failures.remove(who);
                Reply r = json(200, map("login", withoutPassword(p), "status", map("code", 100, "description", "Logged in")));
                r.headers.put("X-cpm-token", token(intOf(p.get("id"))));
                return r;
            }
            case "get-profile":
            case "sync-profile": {
                Map p = profiles.get(q.containsKey("id") ? intOf(q.get("id")) : q.containsKey("profileid") ? intOf(q.get("profileid")) : session == null ? 0 : session);
                if (p == null) {
                    return json(200, jstatus(91, "Profile not found"));
                }
                return json(200, name.equals("get-profile") ? map("profile", withoutPassword(p)) : map("profile", withoutPassword(p), "status", map("code", 100, "description", "Synced")));
            }
            case "save-traveler": {
                Map t = (Map) body.get("saveTraveler");
                int id = intOf(t.get("id")) > 0 ? intOf(t.get("id")) : ++nextId;
                t.put("id", id);
                passportSlot(t);
                travellers.put(id, t);
                Map back = new LinkedHashMap(t);
                back.put("status", map("code", 100, "description", "Traveller saved"));
                return json(200, back);
            }
            case "get-traveler": {
                int owner = intOf(q.get("profileid"));
                List out = new ArrayList();
                for (Map t : travellers.values()) {
                    if (q.containsKey("id") ? intOf(t.get("id")) == intOf(q.get("id")) : intOf(t.get("profileId")) == owner && !"true".equals(str(t.get("disabled")))) {
                        out.add(t);
                    }
                }
                return json(200, map("travelers", out));
            }
            case "disable-traveler-profile": {
                Map t = travellers.get(intOf(q.get("id")));
                if (t == null) {
                    return json(200, jstatus(91, "Traveller not found"));
                }
                t.put("disabled", "true");
                return json(200, jstatus(100, "Traveller disabled"));
            }
            case "save-address": {
                Map a = (Map) body.get("saveAddress");
                int id = intOf(a.get("id")) > 0 ? intOf(a.get("id")) : ++nextId;
                a.put("id", id);
                Map p = profiles.get(session == null ? intOf(a.get("profileId")) : session);
                if (p != null) {
                    List addresses = p.get("addresses") instanceof List ? (List) p.get("addresses") : new ArrayList();
                    addresses.removeIf(o -> intOf(((Map) o).get("id")) == id);
                    addresses.add(a);
                    p.put("addresses", addresses);
                }
                Map back = new LinkedHashMap(a);
                back.put("status", map("code", 100, "description", "Address saved"));
                return json(200, back);
            }
            case "get-address": {
                int owner = q.containsKey("profileid") ? intOf(q.get("profileid")) : session == null ? 0 : session;
                List out = new ArrayList();
                for (Map p : profiles.values()) {
                    for (Object a : p.get("addresses") instanceof List ? (List) p.get("addresses") : new ArrayList()) {
                        if (q.containsKey("id") ? intOf(((Map) a).get("id")) == intOf(q.get("id")) : intOf(p.get("id")) == owner) {
                            out.add(a);
                        }
                    }
                }
                return json(200, map("addresses", out));
            }
            case "send-otp":
            case "forgot-password": {
                Map m = (Map) (name.equals("send-otp") ? body.get("sendotp") : body.get("forgotPassword"));
                String who = str(m.get(name.equals("send-otp") ? "receiver" : "username"));
                if (findProfile(who) == null) { // no account for the address: 92, which the forgot-password dialog reads as "not found, sign up"
                    return json(200, jstatus(92, "No profile found"));
                }
                String otp = String.valueOf(100000 + Math.abs((who + otps.size()).hashCode()) % 900000);
                otps.add(otp);
                return json(200, map("status", map("code", 100, "description", "Code sent to " + who), "otp", otp));
            }
            case "verify": {
                boolean ok = otps.contains(str(q.get("otp")));
                for (String kind : new String[]{"email", "mobile"}) { // the address verified (verifyEmail sends only its e-mail header, verifyMobile its mobile) stays verified
                    String who = ok ? ex.getRequestHeaders().getFirst("X-CPM-" + kind) : null;
                    Map p = findProfile(who);
                    for (Object c : p != null && p.get("contacts") instanceof List ? (List) p.get("contacts") : new ArrayList()) {
                        if (((Map) c).get(kind) instanceof Map && holds(((Map) c).get(kind), who)) {
                            ((Map) ((Map) c).get(kind)).put("validated", true);
                        }
                    }
                }
                return json(200, jstatus(ok ? 100 : 94, ok ? "Verified" : "Wrong code"));
            }
            case "reset-password": {
                Map m = (Map) body.get("resetPassword");
                if (m == null || !otps.contains(str(m.get("otp")))) {
                    return json(200, jstatus(94, "Wrong code"));
                }
                Map p = findProfile(ex.getRequestHeaders().getFirst("X-CPM-email") != null ? ex.getRequestHeaders().getFirst("X-CPM-email") : str(ex.getRequestHeaders().getFirst("X-CPM-mobile")));
                if (p != null) {
                    p.put("password", m.get("newPassword"));
                }
                return json(200, jstatus(p == null ? 91 : 100, p == null ? "Unknown user" : "Password changed"));
            }
            case "get-sso-token":
                return session == null && !q.containsKey("profileid") ? json(200, jstatus(91, "Not logged in"))
                        : json(200, map("ssoToken", token(session != null ? session : intOf(q.get("profileid")))));
            case "logout":
                tokens.remove(ex.getRequestHeaders().getFirst("x-cpm-token"));
                return json(200, jstatus(100, "Logged out"));
            default:
                return json(200, jstatus(100, "Accepted: " + name));
        }
    }

    private static Map jstatus(int code, String text) {
        return map("status", map("code", code, "description", text));
    }

    private static String token(int profileId) {
        String t = "stub." + profileId + "." + Integer.toHexString(++nextId * 31);
        tokens.put(t, profileId);
        return t;
    }

    private static Map withoutPassword(Map p) {
        Map c = new LinkedHashMap(p);
        c.remove("password");
        return c;
    }

    /** The first contact string (e-mail or mobile) found in a saved profile. */
    /** Travellers and companions: every profile holds a passport document (type 1), blank until the user fills it in. */
    private static void passportSlot(Map p) {
        List docs = p.get("documents") instanceof List ? (List) p.get("documents") : new ArrayList();
        if (docs.stream().noneMatch(d -> d instanceof Map && "1".equals(str(((Map) d).get("type"))))) {
            docs.add(map("id", ++nextId, "type", 1, "number", "", "enabled", false));
        }
        p.put("documents", docs);
    }

    private static String contactOf(Object o) {
        if (o instanceof Map) {
            for (Object v : ((Map) o).values()) {
                String s = contactOf(v);
                if (s != null) {
                    return s;
                }
            }
        } else if (o instanceof List) {
            for (Object v : (List) o) {
                String s = contactOf(v);
                if (s != null) {
                    return s;
                }
            }
        } else if (o != null && str(o).contains("@")) {
            return str(o);
        }
        return null;
    }

    /** The profile holding the user name anywhere among its contacts (e-mail or mobile number). */
    private static Map findProfile(String who) {
        if (who == null || who.isEmpty()) {
            return null;
        }
        for (Map p : profiles.values()) {
            if (holds(p.get("contacts"), who) || holds(p.get("email"), who) || holds(p.get("mobile"), who)) {
                return p;
            }
        }
        return null;
    }

    private static boolean holds(Object o, String who) {
        if (o instanceof Map) {
            for (Object v : ((Map) o).values()) {
                if (holds(v, who)) {
                    return true;
                }
            }
            return false;
        }
        if (o instanceof List) {
            for (Object v : (List) o) {
                if (holds(v, who)) {
                    return true;
                }
            }
            return false;
        }
        return o != null && str(o).replaceAll("\\.0$", "").equalsIgnoreCase(who);
    }

    // ---- promotions (mPromotion, JSON) -----------------------------------------------------

    private static Reply promotion(String name, Map<String, String> q, HttpExchange ex) {
        List promos = new ArrayList();
        for (String k : keys("promotion.")) {
            String[] p = data.getProperty("promotion." + k).split("\\|");
            List params = new ArrayList();
            int[] ids = {1, 2, 3, 4, 5, 6, 8}; // ORIGIN, DESTIINATION, TRAVELFROM, TRAVELTILL, BOOKFROM, BOOKTILL, TRIPTYPE (PromotionParameterInfo ordinals)
            for (int i = 0; i < ids.length; i++) {
                params.add(map("id", ids[i], "value", p[5 + i]));
            }
            promos.add(map("id", Integer.parseInt(k), "code", p[0], "name", p[1], "text", p[2], "startDate", p[3], "endDate", p[4],
                    "type", map("id", 1, "name", "PROMOTION"), "imageUrls", Arrays.asList(map("type", 13, "mode", 1, "value", baseUrl() + "/images/promotion-" + k + ".png")),
                    "productType", map("id", Integer.parseInt(p[12])), "parameters", params));
        }
        List events = new ArrayList();
        for (String k : keys("event.")) {
            String[] e = data.getProperty("event." + k).split("\\|");
            events.add(map("id", Integer.parseInt(k), "name", e[0], "text", e[1], "startDate", e[2], "endDate", e[3],
                    "imageUrls", Arrays.asList(map("type", 13, "mode", 1, "value", baseUrl() + "/images/event-" + k + ".png"))));
        }
        switch (name) {
            case "startup": {
                List urls = new ArrayList();
                for (Object p : promos) {
                    urls.addAll((List) ((Map) p).get("imageUrls"));
                }
                return json(200, map("configuration", Arrays.asList(map("key", "version", "value", data.getProperty("version.latest"))), "url", urls));
            }
            case "get-promotions":
                return json(200, map("promotions", promos, "events", events));
            case "get-promotion": {
                List from = "EVENT".equals(q.get("type")) ? events : promos;
                for (Object o : from) {
                    if (intOf(((Map) o).get("id")) == intOf(q.get("id"))) {
                        return json(200, (Map) o);
                    }
                }
                return json(404, jstatus(91, "Not found"));
            }
            case "get-topics":
                return json(200, map("topic", Arrays.asList(map("id", 1, "broadcastType", intOf(ex.getRequestHeaders().getFirst("x-cpm-channel-id")),
                        "broadcastValue", "all", "content", "Deals and flight alerts"))));
            default:
                return json(200, map("status", map("code", 100, "description", "Accepted: " + name)));
        }
    }

    // ---- push and in-app messages (app.engage, JSON) ---------------------------------------

    private static Reply engage(String path, Map<String, String> q, Map body) {
        if (path.endsWith(".json")) {
            String app = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            List rules = new ArrayList();
            for (String k : keys("inapp.")) {
                String[] f = data.getProperty("inapp." + k).split("\\|");
                if (f[0].equals(app)) {
                    rules.add(map("id", k, "fromDate", f[4], "toDate", f[5], "whereTo", f[2], "whatTo", f[3],
                            "whomTo", map("everyone", "everyone", "eventList", f[1])));
                }
            }
            return json(200, map("InAppRuleList", rules, "appId", app));
        }
        if (path.contains("inapp")) {
            Reply r = new Reply();
            r.type = "text/html";
            r.body = "<html><body>" + q + "</body></html>";
            return r;
        }
        if (path.endsWith("/getnotifications")) {
            // push amplification: the app's messages sent after its last poll (lts, in seconds) and not after now
            List list = new ArrayList();
            long now = System.currentTimeMillis() / 1000;
            for (String k : keys("pa.")) {
                String[] f = data.getProperty("pa." + k).split("\\|");
                long sent = java.time.LocalDateTime.parse(f[1]).toEpochSecond(java.time.ZoneOffset.UTC);
                if (f[0].equals(q.get("appid")) && sent > Long.parseLong(q.get("lts")) && sent <= now) {
                    list.add(map("trid", "pa-" + k, "title", f[2], "message", f[3]));
                }
            }
            return json(200, map("pa_enable", 1, "pa_freq", 15, "notifications", list));
        }
        if (path.endsWith("/app_activity")) {
            String d = String.valueOf(body.get("data"));
            if (!d.startsWith("{")) {
                return json(400, map("status", "failure", "message", "no event data"));
            }
            Map event = (Map) new Json(d).value();
            appEvents.add(event.get("appid") + ":" + event.get("eventid"));
        }
        return json(200, map("status", "success", "received", body.size() + q.size()));
    }

    // ---- replies ---------------------------------------------------------------------------

    private static Reply xml(int status, Map root) {
        Reply r = new Reply();
        r.status = status;
        r.type = "text/xml; charset=UTF-8";
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        toXml(sb, "root", root);
        r.body = sb.toString();
        return r;
    }

    private static Reply json(int status, Map body) {
        Reply r = new Reply();
        r.status = status;
        r.type = "application/json";
        StringBuilder sb = new StringBuilder();
        toJson(sb, body);
        r.body = sb.toString();
        return r;
    }

    /** The app's own map form: "@x" keys are attributes, "" is text, a list repeats the element. */
    static void toXml(StringBuilder sb, String name, Object value) {
        if (value instanceof List) {
            for (Object o : (List) value) {
                toXml(sb, name, o);
            }
            return;
        }
        sb.append('<').append(name);
        if (value instanceof Map) {
            Map<String, Object> m = (Map) value;
            for (Map.Entry<String, Object> e : m.entrySet()) {
                if (e.getKey().startsWith("@") && e.getValue() != null) {
                    sb.append(' ').append(e.getKey().substring(1)).append("=\"").append(esc(str(e.getValue())).replace("\"", "&quot;")).append('"');
                }
            }
            sb.append('>');
            for (Map.Entry<String, Object> e : m.entrySet()) {
                if (e.getKey().isEmpty()) {
                    sb.append(esc(str(e.getValue())));
                } else if (!e.getKey().startsWith("@") && e.getValue() != null) {
                    toXml(sb, e.getKey(), e.getValue());
                }
            }
        } else {
            sb.append('>').append(esc(str(value)));
        }
        sb.append("</").append(name).append('>');
    }

    static Map parseXml(String text) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setExpandEntityReferences(false);
        Element e = f.newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
        Map m = new LinkedHashMap();
        m.put(e.getTagName(), fromXml(e));
        return m;
    }

    private static Object fromXml(Element e) {
        Map m = new LinkedHashMap();
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            m.put("@" + attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        StringBuilder text = new StringBuilder();
        NodeList kids = e.getChildNodes();
        for (int i = 0; i < kids.getLength(); i++) {
            Node n = kids.item(i);
            if (n instanceof Element) {
                String k = ((Element) n).getTagName();
                Object v = fromXml((Element) n);
                Object old = m.get(k);
                if (old == null) {
                    m.put(k, v);
                } else if (old instanceof List) {
                    ((List) old).add(v);
                } else {
                    m.put(k, new ArrayList(Arrays.asList(old, v)));
                }
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(n.getNodeValue());
            }
        }
        String t = text.toString().trim();
        if (m.isEmpty()) {
            return t;
        }
        if (!t.isEmpty()) {
            m.put("", t);
        }
        return m;
    }

    static void toJson(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry e : ((Map<?, ?>) v).entrySet()) {
                sb.append(first ? "" : ",");
                first = false;
                toJson(sb, str(e.getKey()));
                sb.append(':');
                toJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            for (int i = 0; i < ((List) v).size(); i++) {
                sb.append(i == 0 ? "" : ",");
                toJson(sb, ((List) v).get(i));
            }
            sb.append(']');
        } else if (v instanceof Number || v instanceof Boolean || v == null) {
            sb.append(v);
        } else {
            sb.append('"');
            for (char c : str(v).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    /** A small JSON reader: objects become LinkedHashMaps, arrays ArrayLists, numbers Long or Double. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map m = new LinkedHashMap();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    skip();
                    String k = (String) value();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    skip();
                    if (s.charAt(i++) == '}') {
                        return m;
                    }
                }
            }
            if (c == '[') {
                List l = new ArrayList();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    skip();
                    if (s.charAt(i++) == ']') {
                        return l;
                    }
                }
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else if (ch == 'n') {
                            ch = '\n';
                        } else if (ch == 't') {
                            ch = '\t';
                        }
                    }
                    sb.append(ch);
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String w = s.substring(start, i);
            if (w.equals("true") || w.equals("false")) {
                return Boolean.valueOf(w);
            }
            if (w.equals("null")) {
                return null;
            }
            return w.contains(".") || w.contains("e") ? (Object) Double.valueOf(w) : (Object) Long.valueOf(w);
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }
    }

    // ---- small helpers ---------------------------------------------------------------------

    static Map map(Object... kv) {
        Map m = new LinkedHashMap();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Object path(Map m, String... keys) {
        Object o = m;
        for (String k : keys) {
            if (!(o instanceof Map)) {
                return k.isEmpty() ? o : null;
            }
            o = ((Map) o).get(k);
        }
        return o;
    }

    private static List list(Object o) {
        if (o == null || "".equals(o)) {
            return new ArrayList();
        }
        return o instanceof List ? new ArrayList((List) o) : new ArrayList(Arrays.asList(o));
    }

    private static List<String> keys(String prefix) {
        List<String> out = new ArrayList<>();
        for (String k : data.stringPropertyNames()) {
            if (k.startsWith(prefix)) {
                out.add(k.substring(prefix.length()));
            }
        }
        out.sort((a, b) -> a.matches("\\d+") && b.matches("\\d+") ? Integer.parseInt(a) - Integer.parseInt(b) : a.compareTo(b));
        return out;
    }

    static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.floor((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return o == null ? "" : String.valueOf(o);
    }

    private static int intOf(Object o) {
        try {
            return (int) Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static SimpleDateFormat fmt(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static String stamp(Date d) {
        return fmt("yyyy-MM-dd'T'HH:mm:ss").format(d);
    }

    private static String today() {
        return fmt("yyyy-MM-dd").format(new Date());
    }

    private static Map<String, String> parseQuery(String q) throws Exception {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null) {
            return m;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
