/*
 * Shows a non-cancelable dialog with no title around a DatePicker. The picker's current day, month
 * and year are mirrored in public fields and handed to a TripleIntCallback when the user taps the
 * text view. The constructor builds the whole dialog: it inflates the layout, limits the picker's
 * range, initializes it with the given date and installs the change and click listeners. The
 * fields hold the constructor's date until the picker reports a change.
 */
package app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import app.callback.TripleIntCallback;

import com.valrelor.od.app.R;

import java.util.Calendar;

public class DatePickerDialog extends Dialog {

    public DatePicker datePicker;
    public TextView dateTextView;
    public View dialogView;
    public int day;
    public int month;
    public int year;
    public TripleIntCallback listener;

    public DatePickerDialog(int _year, int _month, int _day, Context _context, TripleIntCallback _listener) {

        super(_context);
        Calendar calendar = Calendar.getInstance();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        listener = _listener;
        wmlp.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(wmlp);
        setTitle(null);
        // With cancel turned off, tapping the text view is the only shown way to close the dialog.
        setCancelable(false);
        setOnCancelListener(null);


        day = _day;
        month = _month;
        year = _year;


        LayoutInflater inflater = LayoutInflater.from(_context);
        dialogView = inflater.inflate(R.layout.date_picker_layout, null);


        datePicker = (DatePicker) dialogView.findViewById(R.id.spinner_date_picker);


        dateTextView = (TextView) dialogView.findViewById(R.id.text_view_get_date);


        // Steps back 100 years to set the minimum, then forward 100 years to return to the current
        // time for the maximum, so no future date can be chosen.
        calendar.add(Calendar.YEAR, -100);
        datePicker.setMinDate(calendar.getTimeInMillis());
        calendar.add(Calendar.YEAR, 100);
        datePicker.setMaxDate(calendar.getTimeInMillis());

        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first lets the picker finish any edit in progress before the
                // fields are read.
                datePicker.clearFocus();
                // Passes day, month and year in that order; month is 0-based, as the picker
                // reports it.
                listener.setBounds(day, month, year);
                dismiss();
            }
        });
        datePicker.init(_year, _month, _day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                Log.e("changed and final date", "" + (dayOfMonth + monthOfYear + year));
                // The parameter year shadows the field, hence the qualified this.
                DatePickerDialog.this.year = year;
                month = monthOfYear;
                day = dayOfMonth;

            }
        });
        setContentView(dialogView);
    }
}
