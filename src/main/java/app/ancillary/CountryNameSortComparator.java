package app.ancillary;

import com.caltetia.sdk.dao.cyraZoCountryConfig;

import java.util.Comparator;

/**
 * This sorts countries by name with case-sensitive ordering, and both arguments must be
 * cyraZoCountryConfig.
 */
public class CountryNameSortComparator implements Comparator {
    public CountryNameSortComparator(TravellerDetailsFragment travellerDetailsFragment) {
    }

    @Override
    public int compare(Object country, Object otherCountry) {
        return ((cyraZoCountryConfig) country).getName().compareTo(((cyraZoCountryConfig) otherCountry).getName());
    }
}
