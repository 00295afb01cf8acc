package app.cart;

import com.torviro.defaultcon.model.RealmPassengerDetails;
import com.torviro.defaultcon.model.RecentSearchHistoryRealm;
import com.torviro.defaultcon.model.RecentSearchJourneysRealm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * Keeps the recent flight searches in their own Realm: one RecentSearchHistoryRealm a search,
 * with its multi-city legs as RecentSearchJourneysRealm and, once travellers are entered, its
 * passengers.
 */
public class RecentSearchManager {

    public static RecentSearchManager instance;
    public Realm realm;
    public Realm searchRealm;
    public RecentSearchHistoryRealm currentItinerary;

    public static RecentSearchManager getInstance() {
        if (instance == null) {
            instance = new RecentSearchManager();
            instance.openRealms();
        }
        return instance;
    }

    public void openRealms() {
        // its own store: the search screen empties the search realm at each search
        realm = Realm.getInstance(new RealmConfiguration.Builder().name("recent.realm").build());
        searchRealm = realm;
    }

    /**
     * Ends the last use of the search realm and opens a write on it; the caller commits.
     */
    public void closeSearchRealm() {
        openRealms();
        searchRealm.beginTransaction();
    }

    /**
     * A multi-city leg (multiCity) is only held as the current itinerary until setHistoryList
     * stores all legs as one search; any other search is stored at once. A one-way search keeps
     * no return date (0).
     */
    public void setCurrentItinerary(String origin, String destination, boolean isReturn, boolean multiCity, int cabinType,
                                    long departure, long returnDate, String promoCode, int adultCount, int childCount,
                                    int infantCount, boolean bookingComplete) {
        RecentSearchHistoryRealm history = multiCity ? new RecentSearchHistoryRealm() : newHistory();
        history.realmSet$origin(origin);
        history.realmSet$destination(destination);
        history.realmSet$pageSize(multiCity ? 26 : isReturn ? 25 : 24);
        history.realmSet$position(cabinType);
        history.realmSet$createdAt(new Date(departure));
        history.realmSet$updatedAt(new Date(isReturn ? returnDate : 0L));
        history.realmSet$keyword(promoCode);
        history.realmSet$count(adultCount);
        history.realmSet$sortOrder(childCount);
        history.realmSet$status(infantCount);
        history.realmSet$pinned(bookingComplete);
        currentItinerary = history;
    }

    public RecentSearchHistoryRealm getCurrentItinerary() {
        return currentItinerary;
    }

    /**
     * Stores the collected multi-city legs as one search, shown by its first leg.
     */
    public void setHistoryList(ArrayList<RecentSearchHistoryRealm> legs) {
        RecentSearchHistoryRealm first = legs.get(0);
        setCurrentItinerary(first.getOrigin(), first.getDestination(), false, false, first.getCabinType(),
                first.getDepartureDate().getTime(), 0L, first.getPromoCode(), first.getAdultCount(),
                first.getChildCount(), first.getInfantCount(), false);
        currentItinerary.realmSet$pageSize(26);
        for (int i = 0; i < legs.size(); i++) {
            RecentSearchJourneysRealm journey = realm.createObject(RecentSearchJourneysRealm.class);
            journey.realmSet$id(i + 1);
            journey.realmSet$count(currentItinerary.getKey());
            journey.realmSet$rank(i);
            journey.realmSet$origin(legs.get(i).getOrigin());
            journey.realmSet$destination(legs.get(i).getDestination());
            journey.realmSet$travelDate(legs.get(i).getDepartureDate());
        }
    }

    public RealmResults<RecentSearchHistoryRealm> getHistory() {
        return realm.where(RecentSearchHistoryRealm.class).equalTo("bookingComplete", Boolean.FALSE).findAll();
    }

    public ArrayList<RecentSearchJourneysRealm> getJourneysByReference(int historyId) {
        return new ArrayList<>(realm.where(RecentSearchJourneysRealm.class).equalTo("historyId", historyId).findAll());
    }

    public void updatePassengerDetails(int historyId, RealmList<RealmPassengerDetails> passengers) {
        RecentSearchHistoryRealm history = realm.where(RecentSearchHistoryRealm.class).equalTo("id", historyId).findFirst();
        if (history != null) {
            history.realmSet$passengers(passengers);
        }
    }

    /**
     * True when another stored search for the same route and departure day already has
     * travellers entered.
     */
    public boolean isDuplicate(int historyId) {
        RecentSearchHistoryRealm current = realm.where(RecentSearchHistoryRealm.class).equalTo("id", historyId).findFirst();
        if (current == null) {
            return false;
        }
        for (RecentSearchHistoryRealm other : realm.where(RecentSearchHistoryRealm.class).findAll()) {
            if (other.getKey() != historyId && other.realmGet$passengers() != null && !other.realmGet$passengers().isEmpty()
                    && other.getOrigin().equals(current.getOrigin()) && other.getDestination().equals(current.getDestination())
                    && formatDay(other.getDepartureDate()).equals(formatDay(current.getDepartureDate()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Callers take "1970-30-01" as "no return date": the pattern reads minutes, not months, and
     * gives that text for time 0 in the zone GMT+05:30.
     */
    public String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-mm-dd", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        return format.format(date);
    }

    private String formatDay(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
    }

    private RecentSearchHistoryRealm newHistory() {
        int id = 0;
        for (RecentSearchHistoryRealm history : realm.where(RecentSearchHistoryRealm.class).findAll()) {
            id = Math.max(id, history.getKey());
        }
        RecentSearchHistoryRealm history = realm.createObject(RecentSearchHistoryRealm.class);
        history.realmSet$id(id + 1);
        return history;
    }
}
