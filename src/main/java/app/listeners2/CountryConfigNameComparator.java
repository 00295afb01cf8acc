/*
 * Orders country configuration entries by comparing their names with the name type's compareTo.
 */
package app.listeners2;

import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.valrelor.od.app.activity.SignUpDetailsActivity;

import java.util.Comparator;

public class CountryConfigNameComparator implements Comparator {
    /**
     * The activity argument is not stored.
     */
    public CountryConfigNameComparator(SignUpDetailsActivity activity) {
    }

    public int compare(Object o1, Object o2) {
        // Raw Comparator: items that are not cyraZoCountryConfig throw ClassCastException, and a
        // null name throws on compareTo.
        cyraZoCountryConfig country1 = (cyraZoCountryConfig) o1;
        cyraZoCountryConfig country2 = (cyraZoCountryConfig) o2;
        return country1.getName().compareTo(country2.getName());
    }
}
