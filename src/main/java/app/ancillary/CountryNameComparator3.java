/*
 * Orders country configs by name with String.compareTo, which is case-sensitive, so uppercase
 * initials sort before lowercase ones; the constructor ignores its fragment argument.
 */
package app.ancillary;

import com.caltetia.sdk.dao.cyraZoCountryConfig;

import java.util.Comparator;

public class CountryNameComparator3 implements Comparator {
    public CountryNameComparator3(PassengerFormFragment passengerFormFragment) {
    }

    @Override
    public int compare(Object country, Object otherCountry) {

        String text1 = ((cyraZoCountryConfig)country).getName();
        String text2 = ((cyraZoCountryConfig)otherCountry).getName();

        return text1.compareTo(text2);
    }
}
