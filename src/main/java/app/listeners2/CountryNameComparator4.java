/*
 * Compares two country entries by their getName values, read through the CountryConfig type; the
 * activity passed to the constructor is ignored.
 */
package app.listeners2;

import com.caltetia.sdk.dao.CountryConfig;
import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.valrelor.od.app.activity.ManagePassportActivity;

import java.util.Comparator;

/**
 * Orders country configs by name, case-sensitive; items that are not cyraZoCountryConfig throw
 * ClassCastException.
 */
public class CountryNameComparator4 implements Comparator {
    public CountryNameComparator4(ManagePassportActivity activity) {

    }

    @Override
    public int compare(Object country1, Object country2) {

        cyraZoCountryConfig first = (cyraZoCountryConfig) country1;
        cyraZoCountryConfig second = (cyraZoCountryConfig) country2;

        CountryConfig config1 = first;
        CountryConfig config2 = second;

        // String.compareTo orders by UTF-16 code units, so "a" sorts after "Z"; a null name on
        // either side throws NullPointerException.
        return config1.getName().compareTo(config2.getName());
    }

}
