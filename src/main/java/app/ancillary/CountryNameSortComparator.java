package app.ancillary;

import com.caltetia.sdk.dao.CountryConfig;
import com.caltetia.sdk.dao.cyraZoCountryConfig;

import java.util.Comparator;

/**
 * This sorts countries by name with case-sensitive ordering, and both arguments must be
 * cyraZoCountryConfig.
 */
public class CountryNameSortComparator implements Comparator {
    public CountryNameSortComparator(TravellerDetailsFragment TravellerDetailsFragment) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return ((cyraZoCountryConfig) ((CountryConfig) obj)).getName().compareTo(((cyraZoCountryConfig) ((CountryConfig) obj2)).getName());
    }
}
