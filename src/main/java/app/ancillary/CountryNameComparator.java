/*
 * Orders country configs alphabetically by name with case-sensitive String.compareTo. Both
 * arguments are cast to cyraZoCountryConfig, and the constructor's fragment argument is ignored.
 */
package app.ancillary;

import com.caltetia.sdk.dao.CountryConfig;
import com.caltetia.sdk.dao.cyraZoCountryConfig;

import java.util.Comparator;

public class CountryNameComparator implements Comparator {

    public CountryNameComparator(SignUpFragment fragment) {}

    @Override
    public int compare(Object o1, Object o2) {
        CountryConfig country1 = (cyraZoCountryConfig) o1;
        CountryConfig country2 = (cyraZoCountryConfig) o2;
        return country1.getName().compareTo(country2.getName());
    }
}
