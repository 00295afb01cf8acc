/*
 * Binds one card per key in orderKeys. onBindViewHolder takes that order's certificates from
 * certificatesByOrder and decides whether the trip has a connection. It then loads boarding-pass
 * and location rows from the DataService database and formats departure and arrival in each
 * location's own time zone. The hasConnection field is set while scanning certificates and read by
 * the later steps of the same bind, then cleared at its end so the next row starts without a
 * connection. FlightViewHolder only caches the card's views.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.sdk.dao.mdelivery.cyraZoBoardingPassInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.utility.Constants;

import app.cart.DataService;
import app.cart.JourneyFilter;
import app.config.CommonHelper;
import app.helpers.AppHelpers;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class FlightListAdapter extends RecyclerView.Adapter {
	/**
	 * Keyed by the string form of each entry of orderKeys. Every key must map to a non-empty
	 * SparseArray here, since the bind reads valueAt(0).
	 */
	public HashMap<String, SparseArray<cyraZoCertificateInfo>> certificatesByOrder;
	//maps each order no to its certificate records
	public ArrayList orderKeys; //Arraylist containing the orderno for storing a set of pnr numbers
	/**
	 * Per-bind flag, true when some certificate of the order has tag 1 and a sequence above 1.
	 */
	public boolean hasConnection = false;
	public DateTimeFormatter dateFormatter;

	public FlightListAdapter(Context context, ArrayList orderKeys, HashMap<String, SparseArray<cyraZoCertificateInfo>> certificates){
		this.orderKeys = orderKeys;
		certificatesByOrder = certificates;
	}

	@Override
	public int getItemCount(){
		return orderKeys.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// After the loop this holds the ID of the last certificate in SparseArray order, because
		// both branches assign it.
		int nextCertId = -1;
		FlightViewHolder viewHolder = (FlightViewHolder) holder;
		SparseArray<cyraZoCertificateInfo> orderCertificates;

		String sortedOrderKey = orderKeys.get(position).toString(); //get the current orderNo
		orderCertificates = certificatesByOrder.get(sortedOrderKey); //get its corresponding data:certificates

		// Tag and sequence are numeric strings; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		for (int b = 0; b < orderCertificates.size(); b++) {
			if(Integer.parseInt(orderCertificates.valueAt(b).getBoardingPassInfo().getTag()) == 1
					&& Integer.parseInt(orderCertificates.valueAt(b).getBoardingPassInfo().getSequence()) > 1 ){
				nextCertId = orderCertificates.valueAt(b).getID();
				hasConnection = true;
			}
			else{
				nextCertId = orderCertificates.valueAt(b).getID();
			}
		}

		String orderNo = orderCertificates.valueAt(0).getOrderNo();
		String flightCount = AppHelpers.newBuilder("Flight No :").append(orderCertificates.valueAt(0).getBoardingPassInfo().getFlightNumber()).toString();
		viewHolder.bookingRefNumber.setText("PNR: "+orderNo);
		viewHolder.flightCount.setText(flightCount);

		// The first certificate supplies the origin, the destination and the departure and arrival
		// times used when there is no connection.
		TypedMap<String, Object> row = cyraZoBoardingPassInfo.produceAll(orderCertificates.valueAt(0).getID(), DataService.getInstance().database.database);

		String originID = row.getString("ORIGINID");
		String destinationID = row.getString("DESTINATIONID");
		cyraZoLocationInfo middleDest = null;
		Timestamp arrivalTimeToconnection = null;
		// With a connection, the row of nextCertId gives the stop: its destination becomes the
		// shown destination and its arrival becomes the shown arrival.
		if(hasConnection) {
			TypedMap<String, Object> middleRow = cyraZoBoardingPassInfo.produceAll(nextCertId, DataService.getInstance().database.database);
			String middleDestinationID = middleRow.getString("DESTINATIONID") ;
			// The value from multiplyByCount with 1000L is handed to Timestamp, which reads it as
			// epoch milliseconds.
			arrivalTimeToconnection = new Timestamp(AppHelpers.multiplyByCount(middleRow, "ARRIVAL_TIME", 1000L));
			middleDest = cyraZoLocationInfo.produceInfo(Integer.parseInt(middleDestinationID), DataService.getInstance().database.database);
		}

		cyraZoLocationInfo originDetail = cyraZoLocationInfo.produceInfo(Integer.parseInt(originID), DataService.getInstance().database.database);
		cyraZoLocationInfo destinationDetail = cyraZoLocationInfo.produceInfo(Integer.parseInt(destinationID), DataService.getInstance().database.database);

		String originData = originDetail.getName()  +
				" (" + originDetail.getShortName(PlannerContext.Region.us) + ")";
		String destinationData = destinationDetail.getName() +
				" (" + destinationDetail.getShortName(PlannerContext.Region.us) + ")";
		viewHolder.originName.setText(originData);

		// The final destination moves into the airlineName view as "One Stop [...]" while
		// destinationName shows the stop. Without a connection airlineName is emptied, which also
		// clears text left on a recycled card.
		if(hasConnection) {
			viewHolder.airlineName.setText("One Stop [" + destinationData + "]");
			viewHolder.destinationName.setText(middleDest.getName() +
					" (" + middleDest.getShortName(PlannerContext.Region.us) + ")");
		}
		else{
			viewHolder.airlineName.setText("");
			viewHolder.destinationName.setText(destinationData);
		}

		// Each location's zone is read from its properties under Constants.TIMEZONEPROPERTYCODE
		// and passed to formatInTimeZone, so each time shows as local time at that airport.
		String originTimeZone = originDetail.getProperties().get(Constants.TIMEZONEPROPERTYCODE);
		String destinationTimeZone = destinationDetail.getProperties().get(Constants.TIMEZONEPROPERTYCODE);

		// Its pattern must match the strings formatInTimeZone returns, because those same strings
		// are parsed back into Dates below to print the day.
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
		dateFormatter = DateTimeFormat.forPattern("dd MMM yy");

		long departure = AppHelpers.multiplyByCount(row, "DEPARTURE_TIME", 1000L);
		long arrival = AppHelpers.multiplyByCount(row, "ARRIVAL_TIME", 1000L);

		Timestamp departTime = new Timestamp(departure);
		Timestamp arrivalTime = new Timestamp(arrival);

		String fmtTimeDeparture = CommonHelper.getInstance().formatInTimeZone(departTime, originTimeZone);
		String fmtTimeArrival = CommonHelper.getInstance().formatInTimeZone(arrivalTime, destinationTimeZone);

		Date d = null;
		Date arv = null;
		// In a string of the form yyyy-MM-dd'T'HH:mm:ss, indexes 11 to 15 hold HH:mm, so a value
		// ending "T08:45:00" becomes "08:45".
		fmtTimeDeparture = fmtTimeDeparture.substring(11, 16);
		fmtTimeArrival = fmtTimeArrival.substring(11, 16);
		try {
			// The Date is parsed from the zoned string, so the day printed with "dd MMM yy" is the
			// local day at the airport rather than the device's.
			d = formatter.parse(CommonHelper.getInstance().formatInTimeZone(departTime, originTimeZone));
			arv = formatter.parse(CommonHelper.getInstance().formatInTimeZone(arrivalTime, destinationTimeZone));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		viewHolder.departureTime.setText(fmtTimeDeparture);
		viewHolder.departureDay.setText(dateFormatter.print(d.getTime()));

		// The arrival shown is the stop's, formatted in the stop's time zone, and it replaces the
		// final-arrival text computed above.
		if(hasConnection) {
			String middleDestinationTimeZone = middleDest.getProperties().get(Constants.TIMEZONEPROPERTYCODE);
			fmtTimeArrival = CommonHelper.getInstance().formatInTimeZone(arrivalTimeToconnection, middleDestinationTimeZone);
			fmtTimeArrival = fmtTimeArrival.substring(11, 16);
			viewHolder.arrivalTime.setText(fmtTimeArrival);
			try {
				arv = formatter.parse(CommonHelper.getInstance().formatInTimeZone(arrivalTimeToconnection, middleDestinationTimeZone));
				viewHolder.arrivalDay.setText(dateFormatter.print(arv.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else{
			viewHolder.arrivalTime.setText(fmtTimeArrival);
			viewHolder.arrivalDay.setText(dateFormatter.print(arv.getTime()));
			// Without a connection the duration runs to the first certificate's arrival; with one
			// it runs to the stop's arrival.
			arrivalTimeToconnection = arrivalTime;
		}
		String flightDuration = JourneyFilter.getInstance().formatDuration(departTime, arrivalTimeToconnection);

		viewHolder.timeTaken.setText(flightDuration);
		String txtFlightCount = AppHelpers.newBuilder("Flight No: ").append(orderCertificates.valueAt(0).getBoardingPassInfo().getFlightNumber()).toString();
		viewHolder.flightNumber.setText(txtFlightCount);
		viewHolder.multiCityView.setVisibility(View.VISIBLE);
		// The field outlives the bind, so leaving it set would mark the next bound order as a
		// connection.
		hasConnection = false;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = AppHelpers.inflateLayout(viewGroup, R.layout.layout_flights_list_item, viewGroup, false);
		return new FlightViewHolder(view);
	}

	public class FlightViewHolder extends RecyclerView.ViewHolder {
		public TextView departureTime, departureDay, timeTaken, arrivalTime, arrivalDay, originName, airlineName,
				destinationName, flightCount, bookingRefNumber, flightNumber;
		public LinearLayout multiCityView;

		public FlightViewHolder(View itemView) {
			super(itemView);
			TextView departureClass = itemView.findViewById(R.id.txtDeptClass);
			multiCityView = itemView.findViewById(R.id.llMultiCityView);
			departureTime = itemView.findViewById(R.id.txtdeparturetime);
			departureDay = itemView.findViewById(R.id.txtdepartureday);
			timeTaken = itemView.findViewById(R.id.txttimetaken);
			arrivalTime = itemView.findViewById(R.id.txtarrtime);
			arrivalDay = itemView.findViewById(R.id.txtarrday);
			originName = itemView.findViewById(R.id.txtoriginname);
			airlineName = itemView.findViewById(R.id.txtairlinename);
			destinationName = itemView.findViewById(R.id.txtdestinationame);
			flightCount = itemView.findViewById(R.id.txtFlighCount);
			TextView departureBookingClass = itemView.findViewById(R.id.txtDeptBookingClass);
			View viewMulticityUpperView = itemView.findViewById(R.id.viewMulticityUpperView);
			bookingRefNumber = itemView.findViewById(R.id.txtBokingRefNumber);
			flightNumber = itemView.findViewById(R.id.txtFlightNumber);
		}
	}
}
