/*
 * Checks user input: numbers, email addresses, mobile numbers against per-country bounds from the
 * location database, passwords and alphabetic names. It is used through a lazily created single
 * instance, and no method keeps state between calls.
 */
package app.config;

import android.text.TextUtils;
import android.util.Patterns;

import com.caltetia.sdk.dao.CountryConfig;
import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.valrelor.od.app.utility.AppLogger;

import app.cart.DataService;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {

    public static InputValidator instance;

    public static InputValidator getInstance() {
        if (instance == null)
            instance = new InputValidator();
        return instance;
    }


    /**
     * Parses with the default-locale NumberFormat and accepts only if the parse consumed the whole
     * string. "12a" fails because parsing stops after "12". Empty input is false, and null throws.
     */
    public boolean isNumeric(String text) {
        int length = text.length();
        if (length == 0) {
            return false;
        }
        NumberFormat formatter = NumberFormat.getInstance();
        ParsePosition pos = new ParsePosition(0);
        formatter.parse(text, pos);
        return text.length() == pos.getIndex();
    }

    public boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Compares the number's value, not its digit count, with the country's minimum and maximum.
     * Leading zeros are lost: "0123" is checked as 123. Text that is not a long throws
     * NumberFormatException, which is not caught. The element at position in cityIdArray is the id
     * passed to produceConfig.
     */
    public boolean isValidMobile(String phone, int[] cityIdArray, int position) {
        if (phone != null) {
            long phoneNumber = Long.parseLong(phone);
            CountryConfig countryConfig = cyraZoCountryConfig
                    .produceConfig(cityIdArray[position], DataService.getInstance().database.database);
            long mobileMinLength = countryConfig.getMinMobile();
            long mobileMaxLength = countryConfig.getMaxMobile();
            if (phoneNumber < mobileMinLength || phoneNumber > mobileMaxLength) {
                AppLogger.e("test", "invalid");
                return false;

            }
            AppLogger.e("test", "valid");
            return true;
        }
        return false;
    }


    public boolean isValidPassword(String pass) {

        if (pass.length() == 0) {
            return false;
        }
        // Requires at least one digit, one uppercase letter and one of @#$%*^&+=!, no whitespace,
        // and a length of 4 or more. "Ab1!" passes, while "ab1!" fails for lack of an uppercase
        // letter.
        String PASSWORD_PATTERN = "^" + "(?=.*[0-9])" + "(?=.*[A-Z])" + "(?=.*[@#$%*^&+=!])" + "(?=\\S+$)" + ".{4,}" + "$";
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(pass);
        return matcher.matches();
    }

    public boolean isAlphabeticName(String name) {
        // Allows only ASCII letters, whitespace and apostrophes, with at least one character.
        // "José" fails, and so does the empty string.
        return name.matches("[a-zA-Z\\s']+");
    }

}
