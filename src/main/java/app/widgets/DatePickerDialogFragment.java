package app.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

/**
 * A date picker dialog opened at a given date, limited to a range, that hands the picked date to
 * its listener.
 */
public class DatePickerDialogFragment extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
    public DatePickerHost.DatePickerCallback listener;

    public static DatePickerDialogFragment newInstance(int year, int month, int day, long minDate, long maxDate) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        args.putLong("minDate", minDate);
        args.putLong("maxDate", maxDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(requireContext(), this,
                args.getInt("year"), args.getInt("month"), args.getInt("day"));
        dialog.getDatePicker().setMinDate(args.getLong("minDate"));
        dialog.getDatePicker().setMaxDate(args.getLong("maxDate"));
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (listener != null) {
            listener.onDateSet(year, month, day);
        }
    }
}
