/*
 * Sorts country configs by name with case-sensitive String.compareTo for the passport editing
 * screen; the activity argument is ignored, so every instance gives the same order.
 */
package app.listeners2;

import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.valrelor.od.app.activity.EditPassportActivity;

import java.util.Comparator;

public class EditPassportCountryComparator implements Comparator<cyraZoCountryConfig> {
    public EditPassportCountryComparator(final EditPassportActivity activity) {
    }

    @Override
    public int compare(cyraZoCountryConfig objectFirst, cyraZoCountryConfig objectSecond) {
        return objectFirst.getName().compareTo(objectSecond.getName());
    }
}
