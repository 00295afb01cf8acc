/*
 * Turns a long amount in minor units into a grouped display string. formatAmount takes its decimal
 * count from a country id, and formatPrice takes it from a location's country; both get it through
 * getDecimals. Each then applies the same rules, read from the shared DataService singleton. The
 * IDR search currency forces zero decimals, and search country 616 sets the isCIMB flag, which
 * decides how a zero-decimal amount is scaled. Amounts are scaled with BigDecimal and then turned
 * into a double before DecimalFormat renders them.
 */
package app.boarding;

import app.cart.DataService;
import app.helpers.AppHelpers;

import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;

public class AmountFormatter {

    /**
     * Created on the first getInstance call and reused after that; the field is public, so other
     * code can replace or clear it.
     */
    public static AmountFormatter instance = null;

    public static AmountFormatter getInstance() {

        if (instance == null) {

            instance = new AmountFormatter();

        }
        return instance;
    }

    /**
     * amount is in minor units: its digits become the unscaled value of a BigDecimal whose scale
     * is the decimal count, so 12345 with 2 decimals is 123.45.
     */
    public String formatAmount(long amount, int countryId) {
        String formattedAmount;
        int decimal = getDecimals(countryId);
        // The currency check ignores case, so "idr" also forces 0 decimals.
        if (DataService.getInstance().searchFormCurrency != null && !DataService.getInstance().searchFormCurrency.isEmpty() && DataService.getInstance().searchFormCurrency.equalsIgnoreCase("IDR")) {
            decimal = 0;
        }
        boolean isCIMB = false;
        if (DataService.getInstance().searchFormCountryId > 0) {
            // The flag is set only when searchFormCountryId is exactly 616.
            if (DataService.getInstance().searchFormCountryId == 616) {
                isCIMB = true;
            }
        }
        // Shifts the decimal point left by decimal places, so 1234567 with 2 decimals gives
        // 12345.67; newInput is used only by the fractional branch below.
        BigDecimal bd = new BigDecimal(new BigInteger(AppHelpers.concatWithLong("", amount)), decimal);
        double newInput = bd.doubleValue();
        // With no decimals, the isCIMB flag picks the scale. With the flag set, 12345 shows as
        // "12,345". Without it, the amount is still divided by 100, giving 123.45, which the
        // integer-only pattern rounds (DecimalFormat's default half-even rounding) to "123".
        if (decimal == 0) {
            if (isCIMB) {
                DecimalFormat df = new DecimalFormat("###,###,###,###,###,###");
                BigDecimal bd1 = new BigDecimal(new BigInteger(AppHelpers.concatWithLong("", amount)), 0);
                formattedAmount = df.format(bd1.doubleValue());
            } else {
                DecimalFormat df = new DecimalFormat("###,###,###,###,###,###");
                BigDecimal bd2 = new BigDecimal(new BigInteger(AppHelpers.concatWithLong("", amount)), 2);
                formattedAmount = df.format(bd2.doubleValue());
            }
        } else {
            // Groups thousands and always shows two fraction digits, whatever the decimal count:
            // 1234567 with 2 decimals gives "12,345.67", and with 3 decimals it gives 1234.567,
            // shown as "1,234.57".
            DecimalFormat df = new DecimalFormat("###,###,###,###,###,###,##0.00");
            formattedAmount = df.format(newInput);


        }
        return formattedAmount;

    }


    /**
     * locationId picks the country whose config gives the decimals. A location of 0 or below, or
     * any failure while looking it up, falls back to 2. The IDR and isCIMB rules that follow match
     * formatAmount.
     */
    public String formatPrice(long amount, int locationId) {

        String formattedAmount;
        int decimals = 2;
        cyraZoLocationInfo locationinfo;
        if (locationId > 0) {
            try {
                // Any exception here, including one thrown inside getDecimals, is caught and
                // leaves decimals at 2.
                locationinfo = cyraZoLocationInfo.produceInfo(locationId, DataService.getInstance().database.database);
                decimals = getDecimals(locationinfo.getCountryID());
            } catch (Exception e) {
                decimals = 2;
                e.printStackTrace();
            }

        } else {

            decimals = 2;

        }
        if (DataService.getInstance().searchFormCurrency != null && !DataService.getInstance().searchFormCurrency.isEmpty() && DataService.getInstance().searchFormCurrency.equalsIgnoreCase("IDR")) {
            decimals = 0;
        }
        boolean isCIMB = false;
        if (DataService.getInstance().searchFormCountryId > 0) {
            if (DataService.getInstance().searchFormCountryId == 616) {
                isCIMB = true;
            }
        }
        BigDecimal bd = new BigDecimal(new BigInteger(AppHelpers.concatWithLong("", amount)), decimals);
        double newInput = bd.doubleValue();
        if (decimals == 0) {
            if (isCIMB) {
                DecimalFormat df = new DecimalFormat("###,###,###,###,###,###");
                BigDecimal bd1 = new BigDecimal(new BigInteger(AppHelpers.concatWithLong("", amount)), 0);
                formattedAmount = df.format(bd1.doubleValue());
            } else {
                DecimalFormat df = new DecimalFormat("###,###,###,###,###,###");
                BigDecimal bd2 = new BigDecimal(new BigInteger(AppHelpers.concatWithLong("", amount)), 2);
                formattedAmount = df.format(bd2.doubleValue());
            }
        } else {
            DecimalFormat df = new DecimalFormat("###,###,###,###,###,###,##0.00");
            formattedAmount = df.format(newInput);


        }
        return formattedAmount;
    }

    /**
     * Order of precedence: "IDR" token gives 0, then defaultDecimals when it is 0 or more, then in
     * offline mode the config keyed by searchFormCountryId, then the country's config, and finally 2 when
     * countryId is 0 or below.
     */
    public int getDecimals(int countryId) {
        // Every branch below overwrites this starting 0.
        int decimals = 0;
        if (DataService.getInstance().searchFormCurrency != null && !DataService.getInstance().searchFormCurrency.isEmpty() && DataService.getInstance().searchFormCurrency.equalsIgnoreCase("IDR")) {
            return 0;
        }
        // A defaultDecimals of -1 or lower means there is no default, so the country config is
        // used instead.
        if (DataService.getInstance().defaultDecimals > -1) {

            decimals = DataService.getInstance().defaultDecimals;

        } else {
            // In offline mode the countryId argument is ignored, and the decimals come from the
            // search form's country.
            if (DataService.getInstance().offlineMode) {
                cyraZoCountryConfig countryConfig = cyraZoCountryConfig.produceConfig(DataService.getInstance().searchFormCountryId, DataService.getInstance().database.database);
                decimals = countryConfig.getDecimals();
            } else {
                if (countryId > 0) {
                    cyraZoCountryConfig countryConfig = cyraZoCountryConfig.produceConfig(countryId, DataService.getInstance().database.database);
                    decimals = countryConfig.getDecimals();
                } else {

                    decimals = 2;


                }


            }

        }
        return decimals;
    }
}
