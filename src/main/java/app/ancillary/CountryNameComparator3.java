package app.ancillary;

import com.caltetia.sdk.dao.cyraZoCountryConfig;

import java.util.Comparator;

/**
 * Orders countries by name, case-sensitively; a null name throws.
 */
public class CountryNameComparator3 implements Comparator {
    public CountryNameComparator3(PassengerFormFragment passengerFormFragment) {
    }

    @Override
    public int compare(Object pass1, Object pass2) {

        String text1 = ((cyraZoCountryConfig)pass1).getName();
        String text2 = ((cyraZoCountryConfig)pass2).getName();

        return text1.compareTo(text2);
    }
}
