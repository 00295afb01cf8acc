/*
 * Wide callback contract in which every method is an overload of processResponse. Java picks the
 * method from the argument types, so one implementer receives profile addresses, travelers and
 * personal data, order maps, journeys, traffic, travel products, payment card, transaction and
 * account results, and errors. Each implementer must define all overloads, including the
 * no-argument one.
 */
package app.listeners;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;

import app.http.response.HttpClient;
import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;

import java.util.ArrayList;

public interface ResultCallback {
    void processResponse(HttpClient client, PlannerContext mPlannerContext, int resultCode, String message);

    /**
     * Takes a boxed Boolean, so a null result can be delivered; the primitive boolean overload
     * below differs in arity, so the two never clash.
     */
    void processResponse(Boolean aBoolean, HttpClient httpClient, PlannerContext mPlannerContext);

    void processResponse(mProfileAddressInfo[] addresses, HttpClient httpClient, mProfile mProfile);

    /**
     * The array and single-object forms for address and traveler data differ only in whether the
     * first parameter is an array, so callers must pass the matching type.
     */
    void processResponse(mProfileTravelerInfo[] addresses, HttpClient httpClient, mProfile mProfile);

    void processResponse(mProfilePersonalInfo customer, HttpClient httpClient, mProfile mProfile);

    void processResponse(mProfileAddressInfo customer, HttpClient httpClient, mProfile mProfile);

    void processResponse(mProfileTravelerInfo customer, HttpClient httpClient, mProfile mProfile);

    /**
     * The array of maps goes with a planner context, while the single-map form below pairs with a
     * profile; the third argument type therefore also separates them.
     */
    void processResponse(TypedMap<String, Object>[] passengers, HttpClient mHttpClient, PlannerContext mPlannerContext);

    void processResponse(TypedMap<String, Object> order, HttpClient mHttpClient, mProfile mProfile);

    void processResponse(cyraZoOrderInfo order);

    void processResponse(Exception e, HttpClient httpClient, PlannerContext mPlannerContext);

    void processResponse(cyraZoTrafficInfo[] traffics, HttpClient mHttpClient, PlannerContext mPlannerContext);

    void processResponse(cyraZoJourneyInfo[] journeyList);

    void processResponse(cyraZoTravelProductInfo[] products);

    void processResponse(cyraZoTravelProductInfo[] cyraZoTravelProductInfo, HttpClient mHttpClient, PlannerContext mPlannerContext);

    void processResponse();

    void processResponse(mPointCardInfo cardInfo, PaymentSession paymentSession, int cvv);

    void processResponse(mPointTxnInfo result, int action);

    void processResponse(boolean isPointSupported, ArrayList<mPointCardInfo> walletCards);

    void processResponse(mPointAccountInfo mPointAccountInfo, ArrayList<mPointStoredCardInfo> mPointStoredCardInfoArrayList, PaymentSession paymentSession);
}
