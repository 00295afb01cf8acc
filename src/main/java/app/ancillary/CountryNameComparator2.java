package app.ancillary;

import com.caltetia.sdk.dao.CountryConfig;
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
    public int compare(Object obj, Object obj2) {
        return ((cyraZoCountryConfig) ((CountryConfig) obj)).getName().compareTo(((cyraZoCountryConfig) ((CountryConfig) obj2)).getName());
    }
}
