/*
 * Orders country config objects alphabetically by getName() with String.compareTo, so the order is
 * case-sensitive. Both arguments must be cyraZoCountryConfig objects with non-null names, or the
 * cast or the comparison throws. The constructor argument is not kept.
 */
package app.listeners2;

import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.valrelor.od.app.activity.EmergencyContactOLCIActivity;

import java.util.Comparator;

public class CountryNameComparator3 implements Comparator {
    public CountryNameComparator3(EmergencyContactOLCIActivity emergencyContactOLCIActivity) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        cyraZoCountryConfig code1 = (cyraZoCountryConfig) o1;
        cyraZoCountryConfig code2 = (cyraZoCountryConfig) o2;
        return code1.getName().compareTo(code2.getName());
    }
}
