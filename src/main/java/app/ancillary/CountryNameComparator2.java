package app.ancillary;

import com.caltetia.sdk.dao.cyraZoCountryConfig;

import java.util.Comparator;

/**
 * This orders countries by name using case-sensitive String.compareTo, and every element must be
 * an cyraZoCountryConfig.
 */
public class CountryNameComparator2 implements Comparator {
    public CountryNameComparator2(LoginFragment loginFragment) {
    }

    @Override
    public int compare(Object country, Object otherCountry) {
        return ((cyraZoCountryConfig) country).getName().compareTo(((cyraZoCountryConfig) otherCountry).getName());
    }
}
