/*
 * Shows exactly two identical rows inflated from the city flight layout, each with a gray status
 * strip; tapping any row starts the flight status details screen from the stored context. The rows
 * carry no data: getItem gives null and each id is just the position.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.FlightStatusDetailsActivity;

public class CityFlightStatusAdapter  extends BaseAdapter {
    /**
     * Used both to get the layout inflater and to start the details screen when a row is tapped.
     */
    public Context context;

    public CityFlightStatusAdapter(Context context)
    {
        this.context = context;
    }
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row view is inflated on every call and replaces the view passed in, so nothing
        // from an earlier row is carried over.
        LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mInflater.inflate(R.layout.layout_display_city_flight, null);
        LinearLayout llFlightStatus = (LinearLayout) view.findViewById(R.id.llFlightStatus);
        TextView txtFlightStatus = (TextView) view.findViewById(R.id.txtFlightStatus);
        llFlightStatus.setBackgroundColor(Color.GRAY);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, FlightStatusDetailsActivity.class));
            }
        });
        return view;
    }
}
