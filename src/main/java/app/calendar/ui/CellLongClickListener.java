package app.calendar.ui;

import android.view.View;
import android.widget.AdapterView;

import app.calendar.model.CalendarDate;

import java.util.Date;

/**
 * Listens for a long click on a cell in the calendar.
 *
 */
public class CellLongClickListener implements AdapterView.OnItemLongClickListener {

 private final CalendarHost host;

 public CellLongClickListener(CalendarHost host) {
  this.host = host;
 }

 @Override
 public boolean onItemLongClick(AdapterView<?> adapterView, View cellView,
   int index, long id) {
  // The index must match the position in datesInMonth used by the adapter.
  CalendarDate date = host.datesInMonth.get(index);

  // pass the long clicked date to the listener, if one is set
  if (host.listener != null) {
   // The date is refused when it is before minDate, after maxDate, or in disabledDates. Returning
   // false leaves the long click unconsumed.
   if (!host.enableClickOnDisabledDates) {
    // clicks on disabled dates are not allowed, so check for a disabled date

    if (host.minDate != null && date.isBefore(host.minDate)) {
     // this date is before the minimum date
     return false;
    }

    if (host.maxDate != null && date.isAfter(host.maxDate)) {
     // this date is after the maximum date
     return false;
    }

    if (host.disabledDates != null && host.disabledDates.indexOf(date) != -1) {
     return false; // date is disabled
    }
   }

   Date calendarDate = DateConverter.toDate(date);

   host.listener.onDateLongClick(calendarDate);
  }

  // The click is consumed even when no listener is set.
  return true;
 }

}
