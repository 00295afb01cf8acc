/*
 * Reads stored certificate records, each carrying boarding pass info, from the DataService
 * database and groups them by order. getOrdersByNumber loads all certificates and asks
 * getEligibleOrderNos which orders still count. It then maps each such order number to that
 * order's certificates that have boarding pass info. getEligibleOrderNos in turn uses
 * findBoardingPassId to find each order's last leg. The lookup methods match passengers by "First
 * Last", ignoring case. getPassengerNames, getOrdersByNumber and getEligibleOrderNos log and
 * swallow exceptions and return whatever they have built so far. isNetworkAvailable stands apart
 * and checks the device's active connection.
 */
package app.boarding;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;

import app.cart.DataService;
import app.config.CommonHelper;
import app.cyrazo.TypedMap;

import com.caltetia.sdk.dao.mdelivery.cyraZoBoardingPassInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import com.valrelor.od.app.utility.Constants;

public class BoardingPassUtils {

    /**
     * True only when there is an active network and it is Wi-Fi or mobile; any other network type,
     * or no network, gives false.
     */
    public static boolean isNetworkAvailable(Context _context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return true;
            else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                return true;
        }
        return false;
    }

    /**
     * Created on the first getInstance call and reused after that; the field is public and can be
     * replaced.
     */
    public static BoardingPassUtils instance = null;

    public static BoardingPassUtils getInstance() {

        if (instance == null) {

            instance = new BoardingPassUtils();

        }
        return instance;
    }

    /**
     * Builds "First Last" for every entry, then removes exact duplicates through a HashSet. The
     * result is therefore not in input order, and names that differ only in case both stay.
     */
    public ArrayList getPassengerNames(SparseArray<cyraZoCertificateInfo> passList) {

        ArrayList passengerNamesList = new ArrayList();
        // An exception while reading an entry, such as null boarding pass info, is logged, and the
        // names gathered so far are returned without removing duplicates.
        try {

            for (int i = 0; i < passList.size(); i++) {

                passengerNamesList.add(passList.get(passList.keyAt(i)).getBoardingPassInfo().getPassengerFirstName() + " " + passList.get(passList.keyAt(i)).getBoardingPassInfo().getPassengerLastName());

            }

            Set<String> set = new HashSet<String>();

            try {

                set.addAll(passengerNamesList);
                passengerNamesList.clear();
                passengerNamesList.addAll(set);

            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();

        }

        return passengerNamesList;

    }

    /**
     * Maps each eligible order number to that order's certificates that carry boarding pass info;
     * on any exception, the map built so far is returned.
     */
    public HashMap<String, SparseArray<cyraZoCertificateInfo>> getOrdersByNumber() {

        HashMap<String, SparseArray<cyraZoCertificateInfo>> ordersByNumber = new HashMap();

        try {

            SparseArray<cyraZoCertificateInfo> listPass = cyraZoCertificateInfo.produceAll(DataService.getInstance().database.database, null, true);
            ArrayList orderList = BoardingPassUtils.getInstance().getEligibleOrderNos(listPass);

            for (int i = 0; i < orderList.size(); i++) {

                SparseArray<cyraZoCertificateInfo> passList = new SparseArray<>();
                for (int j = 0; j < listPass.size(); j++) {

                    // Order numbers are compared ignoring case.
                    if (listPass.get(listPass.keyAt(j)).getOrderNo().equalsIgnoreCase(orderList.get(i).toString())) {

                        if (listPass.get(listPass.keyAt(j)).getBoardingPassInfo() != null) {


                            // The group is keyed by the entry's index j in listPass, not by its
                            // original key.
                            passList.append(j, listPass.valueAt(j));

                        }

                    }

                }

                ordersByNumber.put(orderList.get(i).toString(), passList);

            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return ordersByNumber;

    }


    /**
     * Returns the ID of the last entry whose tag parses to 1 and whose sequence equals sequence,
     * or -1 if none matches. A tag or sequence that is not an integer throws
     * NumberFormatException.
     */
    public int findBoardingPassId(SparseArray<cyraZoCertificateInfo> list, int sequence) {

        int id = -1;

        for (int k = 0; k < list.size(); k++) {

            if (Integer.parseInt(list.valueAt(k).getBoardingPassInfo().getTag()) == 1) {

                if (Integer.parseInt(list.valueAt(k).getBoardingPassInfo().getSequence()) == sequence) {

                    id = list.valueAt(k).getID();

                }

            }

        }

        return id;

    }

    /**
     * Collects the IDs of every entry whose "First Last" matches name, ignoring case; the list is
     * empty when none match.
     */
    public ArrayList findPassengerIds(String name, SparseArray<cyraZoCertificateInfo> passengerList) {

        ArrayList passIds = new ArrayList();
        for (int z = 0; z < passengerList.size(); z++) {

            if ((passengerList.get(passengerList.keyAt(z)).getBoardingPassInfo().getPassengerFirstName() + " " + passengerList.get(passengerList.keyAt(z)).getBoardingPassInfo().getPassengerLastName()).equalsIgnoreCase(name)) {

                passIds.add(passengerList.get(passengerList.keyAt(z)).getID());

            }

        }

        return passIds;

    }

    /**
     * Returns the email of the first entry whose name matches, ignoring case, or null when none
     * does.
     */
    public String findPassengerEmail(String name, SparseArray<cyraZoCertificateInfo> passengerList) {

        for (int z = 0; z < passengerList.size(); z++) {

            if ((passengerList.get(passengerList.keyAt(z)).getBoardingPassInfo().getPassengerFirstName() + " " + passengerList.get(passengerList.keyAt(z)).getBoardingPassInfo().getPassengerLastName()).equalsIgnoreCase(name)) {

                return passengerList.get(passengerList.keyAt(z)).getBoardingPassInfo().getPassengerEmail();

            }

        }

        return null;

    }

    /**
     * An order is eligible while the current time is at or before five days after its last leg's
     * arrival, read as local time at the destination. For each entry, the whole list is scanned
     * again for that entry's order, so an order is checked once per entry it has; the repeats are
     * removed below.
     */
    public ArrayList getEligibleOrderNos(SparseArray<cyraZoCertificateInfo> list) {

        ArrayList orderListByDate = new ArrayList();
        Set<String> set = new HashSet<String>();

        try {

            for (int i = 0; i < list.size(); i++) {

                String orderNo = list.get(list.keyAt(i)).getOrderNo();

                SparseArray<cyraZoCertificateInfo> passList = new SparseArray<>();

                for (int j = 0; j < list.size(); j++) {

                    if (list.get(list.keyAt(j)).getOrderNo().equalsIgnoreCase(orderNo)) {

                        if (list.get(list.keyAt(j)).getBoardingPassInfo() != null) {

                            passList.append(j, list.valueAt(j));

                        }

                    }

                }

                if (passList.size() > 0) {

                    ArrayList seqList = new ArrayList();
                    for (int x = 0; x < passList.size(); x++) {

                        seqList.add(Integer.parseInt(passList.valueAt(x).getBoardingPassInfo().getSequence()));

                    }

                    // The leg with the highest sequence number is taken as the last one; sequences
                    // 1, 2 and 3 pick 3.
                    int seq = (int) Collections.max(seqList);

                    DateFormat formatter = new SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);

                    // Loads the pass info for that leg; findBoardingPassId only finds legs whose
                    // tag is 1.
                    TypedMap<String, Object> boardingPassInfo = cyraZoBoardingPassInfo.produceAll(findBoardingPassId(passList, seq), DataService.getInstance().database.database);
                    cyraZoLocationInfo arrivalLoc = cyraZoLocationInfo.produceInfo(Integer.parseInt(boardingPassInfo.getString("DESTINATIONID")), DataService.getInstance().database.database);
                    // ARRIVAL_TIME is in seconds, so it is scaled to milliseconds.
                    Timestamp tsArrivalTime = new Timestamp(boardingPassInfo.getLong("ARRIVAL_TIME") * 1000);

                    // The arrival is formatted in the destination's time zone and parsed back with
                    // formatter, which uses the device's default zone, so the destination's
                    // wall-clock time is read as device-local time. A string that does not fit the
                    // "yyyy-MM-dd'T'HH:mm" pattern throws and ends the whole scan through the
                    // outer catch.
                    String arrTime = CommonHelper.getInstance().formatInTimeZone(tsArrivalTime, arrivalLoc.getProperties().get(Constants.TIMEZONEPROPERTYCODE));

                    Date flightDate = formatter.parse(arrTime);
                    Date selectDate = new Date(flightDate.getTime());


                    Calendar cal = Calendar.getInstance();
                    cal.setTime(selectDate);

                    // Adds five days to the arrival: an arrival at 10:00 on some day stays
                    // eligible until 10:00 five days later.
                    cal.add(Calendar.DAY_OF_MONTH, +5);

                    Calendar calC1 = Calendar.getInstance();
                    Calendar calC2 = cal;

                    boolean status = false;
                    boolean b1 = calC1.before(calC2);
                    boolean b2 = calC1.equals(calC2);
                    if (b1 || b2) {
                        status = true;
                    } else {
                        status = false;
                    }

                    if (status) {

                        orderListByDate.add(orderNo);

                    }


                }


            }

            // Repeated order numbers are removed through a HashSet, which loses the insertion
            // order.
            if (orderListByDate.size() > 0) {

                set.addAll(orderListByDate);
                orderListByDate.clear();
                orderListByDate.addAll(set);


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A list of more than 10 orders is cut to its first 9, while exactly 10 stay as they are;
        // for example, 12 orders give 9.
        if (orderListByDate.size() > 10) {

            orderListByDate = new ArrayList(orderListByDate.subList(0, 9));

        }


        return orderListByDate;

    }


}
