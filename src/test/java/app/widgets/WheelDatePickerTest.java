package app.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.valrelor.od.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The day, month and year wheels, and the listener told of the date the user turns them to. */
@RunWith(RobolectricTestRunner.class)
public class WheelDatePickerTest {
    @Test public void turningTheMonthWheelTellsTheListenerTheNewMonth() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout view = new LinearLayout(app);
        for (int id : new int[] {R.id.numDate, R.id.numMonth, R.id.numYear}) {
            NumberPicker wheel = new NumberPicker(app);
            wheel.setId(id);
            view.addView(wheel);
        }
        WheelDatePicker picker = new WheelDatePicker(view);
        List<String> told = new ArrayList<>();
        picker.setDate(2030, Calendar.MARCH, 15, (year, monthOfYear) -> told.add(year + "-" + monthOfYear));
        shadowOf(picker.monthPicker).getOnValueChangeListener().onValueChange(picker.monthPicker, Calendar.MARCH, Calendar.APRIL);
        assertEquals("[2030-" + Calendar.APRIL + "]", told.toString());
    }
}
