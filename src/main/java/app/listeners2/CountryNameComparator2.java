/*
 * Orders country configs by name using String.compareTo, so the order is case-sensitive and by
 * character code; the activity passed in is not kept.
 */
package app.listeners2;

import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.valrelor.od.app.activity.ContactDetailsMBActivity;

import java.util.Comparator;

public class CountryNameComparator2 implements Comparator<cyraZoCountryConfig> {
    public CountryNameComparator2(final ContactDetailsMBActivity activity) {
    }

    @Override
    public int compare(cyraZoCountryConfig objectFirst, cyraZoCountryConfig objectSecond) {
        return objectFirst.getName().compareTo(objectSecond.getName());
    }
}
