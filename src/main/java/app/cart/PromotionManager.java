/*
 * Wraps a single mPromotion client for promotion lookups and user location updates, and adds date
 * and image URL helpers for showing promotions. getInstance creates the shared instance on first
 * use. The constructor builds the client from AppConfig settings and a client info record that
 * carries the DataService device ID. fetchPromotion and updateUserLocation pass that client info
 * and the promotionDelegate field on each call, so the delegate should be assigned before either
 * runs. If the client cannot be created, promotion stays null and both calls send nothing.
 */
package app.cart;

import com.caltetia.mpromotion.PromotionImageUrlInfo;
import com.caltetia.mpromotion.interfaces.mPromotionDelegate;
import com.caltetia.mpromotion.interfaces.mPromotionStartupDelegate;
import com.caltetia.mpromotion.mPromotion;
import com.caltetia.mpromotion.mPromotionClientInfo;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;

import app.config.AppConfig;
import app.config.NetworkUtils;
import app.cyrazo.CountryCode;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PromotionManager {

    // Singleton scoped for the application
    public static PromotionManager instance;

    public mPromotion promotion;
    public mPromotionClientInfo clientInfo;
    public String promotionCode;

    public mPromotionDelegate promotionDelegate;

    public mPromotionStartupDelegate startupDelegate;


    public PromotionManager()
    {
        try
        {
            // promotionDelegate has no value yet when this runs, so the client is given null here;
            // the request methods pass the delegate on each call. Debug output follows AppLogger's
            // enabled state.
            promotion = new mPromotion(new URL(AppConfig.promotionUrl), promotionDelegate, AppConfig.promotionUserName,
                    AppConfig.promotionPassword, AppConfig.promotionClientId,
                    AppLogger.isEnabled()? mPromotion.OUTPUT_MODE.DEBUG : mPromotion.OUTPUT_MODE.NONE,
                    AppConfig.promotionImageKey);
        }
        catch(Exception ex)
        {
            AppLogger.e("PromotionManager", "mPromotion creation failed: " + ex);
        }

        // Reads the device ID from DataService, so DataService's retail client info must exist before
        // the first getInstance.
        clientInfo = new mPromotionClientInfo(10, "4.17", "", AppConfig.promotionClientId, 0,
                0, null, DataService.getInstance().getRetailClientInfo().getDeviceID(),CountryCode.us);
    }

    /**
     * Created on the first call and reused after that. The first call needs DataService's retail
     * client info to exist, because the constructor reads its device ID.
     */
    public static PromotionManager getInstance()
    {
        if (instance == null)
        {
            instance = new PromotionManager ();

        }
        return instance;
    }

    /**
     * Returns enddate as "dd MMM yy" when it is after today, otherwise today's date. If enddate
     * cannot be parsed, null is returned, as for a date that is not given.
     */
    public String formatDateRelativeToToday(String enddate)
    {
        AppLogger.e("in findDatesFortoday", enddate);
        SimpleDateFormat localDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String dateStringExpiry = null;
        Date begin = new Date();
        Date date = null,convertedDate = null;

        try {
            // Formatting now as yyyy-MM-dd and parsing it back drops the time of day, so an
            // enddate equal to today's date compares equal rather than earlier.
            Date current_Date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(new SimpleDateFormat("yyyy-MM-dd").format(begin));
            date=current_Date;
            Date expiry_date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(enddate);

            convertedDate = expiry_date;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        // Only a strictly later enddate is returned, reformatted; an earlier or equal enddate
        // gives today's date. The result is therefore never earlier than today.
        if(convertedDate.compareTo(date) > 0){
            SimpleDateFormat df = new SimpleDateFormat("dd MMM yy");
            dateStringExpiry = df.format(convertedDate);
        }
        else if(convertedDate.compareTo(date) < 0){
            SimpleDateFormat df = new SimpleDateFormat("dd MMM yy");
            dateStringExpiry = df.format(begin);
        }
        else if(convertedDate.compareTo(date) == 0){
            SimpleDateFormat df = new SimpleDateFormat("dd MMM yy");
            dateStringExpiry = df.format(begin);
        }
        return dateStringExpiry;

    }

    /**
     * Scans every entry and keeps the last one whose type value lies between MDPI and XXXHDPI
     * inclusive, so later array entries win. Returns null for an empty array or when no entry is
     * in range.
     */
    public String findImageUrl(PromotionImageUrlInfo[] urlInfo) {
        String url = null;
        for (int i=0;i<urlInfo.length;i++){
            if(urlInfo[i].get_type().getVal() >= PromotionImageUrlInfo.PromotionImageType.MDPI.getVal() &&
                    urlInfo[i].get_type().getVal()<=PromotionImageUrlInfo.PromotionImageType.XXXHDPI.getVal()){
                url = urlInfo[i].getUrl();
            }
        }
        return url;
    }

    /**
     * Reformats a yyyy-MM-dd date as dd MMM yy. If parsing fails, expiry_date stays null and
     * formatting it throws; that exception is caught, so null is returned.
     */
    public String formatDateString(String date) {
        AppLogger.e("in findDatesFortoday", date);
        Date expiry_date=null;
        String dateString = null;
        try {

            expiry_date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try{


            SimpleDateFormat df = new SimpleDateFormat("dd MMM yy");
            dateString = df.format(expiry_date);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return dateString;
    }

    /**
     * Requests the promotion for the given code with the logged-in customer's profile id, or -1
     * when no profile is logged in.
     */
    public void fetchPromotion(int code){

        int customerId;
        if(MyApplication.getInstance().get_profileIsLogin(MyApplication.getAppContext())) {
            customerId = MyApplication.getInstance().get_CustomerProfileId(MyApplication.getAppContext());
        }else{
            customerId = -1;
        }

        if (promotion == null) {
            AppLogger.e("PromotionManager", "fetchPromotion skipped: mPromotion not available");
            return;
        }
        // The promotion code is read from the shared instance returned by getInstance, not from
        // this object's own field.
        promotion.getPromotion(clientInfo, promotionDelegate, code, PromotionManager.getInstance().promotionCode, customerId);

    }

    /**
     * Sends nothing when the client is missing or NetworkUtils reports connectivity status 0.
     */
    public void updateUserLocation(String customerIdentity, int identityType, double lat, double lng){

        if(promotion != null && NetworkUtils.getConnectivityStatus(MyApplication.getAppContext()) != 0) {
            promotion.updateUserLocation(clientInfo, promotionDelegate, customerIdentity,
                    identityType, lat, lng);
        }

    }
}
