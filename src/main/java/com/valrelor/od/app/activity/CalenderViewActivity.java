package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;

import app.calendar.model.CalendarDate;
import app.calendar.ui.CalendarHost;
import app.calendar.ui.CalendarListener;
import app.calendar.ui.CellClickListener;
import app.calendar.ui.DateConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks the departure (and for a return trip the return) date on month grids; CellClickListener
 * does the picking. The dates go back to the caller under the departureName / txtreturnName keys.
 */
public class CalenderViewActivity extends Activity {

    public Calendar currentCalendar;
    public Date maxSelectableDate;
    public boolean isReturnTrip;
    public Date departureDate;
    public Date returnDate;
    public TabLayout tabLayout;
    public Button confirmButton;
    public View headerView;
    public String fromCity;
    public String toCity;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    public ArrayList<BaseAdapter> monthAdapters = new ArrayList<>();

    public static class CalendarActivityListener extends CalendarListener {
        public final CalenderViewActivity activity;

        public CalendarActivityListener(CalenderViewActivity activity) {
            this.activity = activity;
        }

        public CalenderViewActivity getactivity() {
            return activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender_view);
        Intent intent = getIntent();
        fromCity = intent.getStringExtra(getString(R.string.from));
        toCity = intent.getStringExtra(getString(R.string.to));
        isReturnTrip = intent.getBooleanExtra("isReturn", false);
        if (intent.hasExtra(getString(R.string.departure)))
            departureDate = new Date(intent.getLongExtra(getString(R.string.departure), 0));
        if (isReturnTrip && intent.hasExtra(getString(R.string.txtreturn)))
            returnDate = new Date(intent.getLongExtra(getString(R.string.txtreturn), 0));

        // a later leg of a multi-city trip cannot start before the leg before it
        currentCalendar = Calendar.getInstance();
        long previous = intent.getLongExtra("previousDateForMultiCity", 0);
        if (previous > currentCalendar.getTimeInMillis())
            currentCalendar.setTimeInMillis(previous);

        confirmButton = (Button) findViewById(R.id.btnConfirm);
        tabLayout = (TabLayout) findViewById(R.id.tabCalendar);
        tabLayout.addTab(tabLayout.newTab());
        if (isReturnTrip)
            tabLayout.addTab(tabLayout.newTab());
        setTabText(0, departureDate == null ? "" : dateFormat.format(departureDate), fromCity, toCity);
        if (isReturnTrip) {
            setTabText(1, returnDate == null ? "" : dateFormat.format(returnDate), toCity, fromCity);
            tabLayout.getTabAt(intent.getIntExtra("tabClicked", 0)).select();
            if (returnDate == null) {
                confirmButton.setAlpha(0.5f);
                confirmButton.setEnabled(false);
            }
        }
        confirmButton.setText(isReturnTrip ? R.string.cal_button2 : R.string.cal_button1);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                if (departureDate != null)
                    result.putExtra(getString(R.string.departureName), departureDate.getTime());
                if (returnDate != null)
                    result.putExtra(getString(R.string.txtreturnName), returnDate.getTime());
                result.putExtra("clickedAtPos", getIntent().getIntExtra("clickedAtPos", -1));
                setResult(RESULT_OK, result);
                finish();
            }
        });

        // one grid per month, from the first selectable month on, 12 months
        LinearLayout months = (LinearLayout) findViewById(R.id.llMonths);
        CalendarActivityListener listener = new CalendarActivityListener(this);
        Calendar month = (Calendar) currentCalendar.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < 12; i++) {
            final CalendarHost host = new CalendarHost();
            host.month = month.get(Calendar.MONTH) + 1;
            host.listener = listener;
            Calendar day = (Calendar) month.clone();
            day.add(Calendar.DATE, 1 - day.get(Calendar.DAY_OF_WEEK));
            do {
                host.datesInMonth.add(DateConverter.toCalendarDate(day.getTime()));
                day.add(Calendar.DATE, 1);
            } while (host.datesInMonth.size() % 7 != 0 || day.get(Calendar.MONTH) == month.get(Calendar.MONTH));

            TextView title = new TextView(this);
            title.setText(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(month.getTime()));
            months.addView(title);
            GridView grid = new GridView(this);
            grid.setNumColumns(7);
            BaseAdapter adapter = new MonthAdapter(host);
            monthAdapters.add(adapter);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new CellClickListener(host));
            months.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (host.datesInMonth.size() / 7 * 48 * density)));
            month.add(Calendar.MONTH, 1);
        }
    }

    /**
     * Shows the date and the route on a tab, e.g. "KUL - PEN\n05 Mar 2024".
     */
    public void setTabText(int index, String date, String from, String to) {
        tabLayout.getTabAt(index).setText(from + " - " + to + "\n" + date);
    }

    public void updateCalendar() {
        for (BaseAdapter adapter : monthAdapters)
            adapter.notifyDataSetChanged();
    }

    public static void resetDeparture(CalenderViewActivity activity) {
        activity.departureDate = null;
        activity.setTabText(0, "", activity.fromCity, activity.toCity);
        activity.updateCalendar();
    }

    public static void resetReturn(CalenderViewActivity activity) {
        activity.returnDate = null;
        activity.setTabText(1, "", activity.toCity, activity.fromCity);
        activity.updateCalendar();
    }

    public static void resetAllDates(CalenderViewActivity activity) {
        resetDeparture(activity);
        resetReturn(activity);
        activity.headerView = null;
        activity.tabLayout.getTabAt(0).select();
    }

    /**
     * The cells of one month: a LinearLayout holding the day number, marked for the chosen dates.
     */
    public class MonthAdapter extends BaseAdapter {
        public final CalendarHost host;

        public MonthAdapter(CalendarHost host) {
            this.host = host;
        }

        @Override
        public int getCount() {
            return host.datesInMonth.size();
        }

        @Override
        public Object getItem(int position) {
            return host.datesInMonth.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout cell = (LinearLayout) getLayoutInflater().inflate(R.layout.calendar_cell, parent, false);
            TextView text = (TextView) cell.getChildAt(0);
            CalendarDate date = host.datesInMonth.get(position);
            if (date.month != host.month)
                return cell;
            text.setText("" + date.day);
            CalendarDate start = DateConverter.toCalendarDate(currentCalendar.getTime());
            CalendarDate departure = departureDate == null ? null : DateConverter.toCalendarDate(departureDate);
            CalendarDate back = returnDate == null ? null : DateConverter.toCalendarDate(returnDate);
            if (date.isBefore(start)) {
                text.setTextColor(Color.LTGRAY);
            } else if (date.equals(departure) && date.equals(back)) {
                cell.setBackgroundResource(R.mipmap.same_date_departure_return);
            } else if (date.equals(departure) || date.equals(back)) {
                text.setTextColor(Color.WHITE);
                cell.setBackgroundResource(R.mipmap.departure_date);
                if (date.equals(departure))
                    headerView = cell;
            } else {
                cell.setBackgroundResource(R.drawable.disable_cell);
                text.setTextColor(Color.BLACK);
            }
            return cell;
        }
    }
}
