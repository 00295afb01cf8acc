package app.listeners2;

import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.valrelor.od.app.activity.PaymentScreenActivity;

import java.util.Comparator;

/**
 * Orders countries alphabetically by name.
 */
public class CountryNameComparator implements Comparator<Object> {

    public CountryNameComparator(PaymentScreenActivity activity) {
    }

    /**
     * Both arguments must be cyraZoCountryConfig with non-null names; anything else throws. The
     * comparison is case-sensitive, so "Zambia" sorts before "albania".
     */
    @Override
    public int compare(Object first, Object second) {
        return ((cyraZoCountryConfig) first).getName()
                .compareTo(((cyraZoCountryConfig) second).getName());
    }
}
