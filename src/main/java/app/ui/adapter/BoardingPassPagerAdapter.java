/*
 * Builds one page per airline ticket for a ViewPager. instantiateItem inflates the boarding pass
 * layout and fills it with route names, cabin, seat, passenger, flight, gate, local times and a QR
 * image. It then adds the view to the container and returns it as the page key, which
 * isViewFromObject matches and destroyItem removes. Location names and time zones come from
 * cyraZoLocationInfo lookups in DataService's database. Arrival and barcode data are read from
 * DataService's airlineTickets array at the same position, so that array and tickets must line up.
 * Each page built also overwrites the static parentScrollView and resets the activity's static
 * email button.
 */
package app.ui.adapter;

import app.util.Helpers;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mticket.cyraZoAirlineTicketInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.BoardingPassOLCIActivity;
import com.valrelor.od.app.utility.Constants;

import app.boarding.BoardingPassUtils;
import app.cart.DataService;
import app.config.AppConfig;
import app.config.CommonHelper;
import sdk.mretail.core.PlannerContext;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;

public class BoardingPassPagerAdapter extends PagerAdapter {


    /**
     * Used for the inflater, the font helper and the network check.
     */
    public Context context;

    /**
     * Page data, one page per entry; a null list yields zero pages.
     */
    public ArrayList<cyraZoAirlineTicketInfo> tickets;

    /**
     * Static, so it holds the layout of whichever page was inflated last, which need not be the
     * page on screen.
     */
    public static ConstraintLayout parentScrollView;

    public BoardingPassPagerAdapter(Context context,
                                  ArrayList<cyraZoAirlineTicketInfo> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, so the pager then shows no pages.
        if (tickets != null && tickets.size()>0)
            return tickets.size();
        else
            return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated root itself; the cast needs that root
        // to be a ConstraintLayout, so changing the layout's root type breaks this check.
        return view == ((ConstraintLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so the page can be filled first; it is added to the container
        // only at the end of this method.
        View itemView = LayoutInflater.from(context).inflate(R.layout.new_boardingpass_items, container,
                false);


        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        DateTimeFormat.forPattern("dd MMM yy");


        TextView txtOriginShort, txtOriginLong, txtDestinationShort, txtDestinationLong, txtPassengerName, txtFlightNumber,
        txtSeat, txtCabin, txtBoardingTime, txtDepartureTime, txtTerminal, txtOutBoundLabel, txtArrivalTime;

        ImageView imgQRCode;

        // The long destination name goes into the view with id txtArrivalLong.
        txtOriginShort = (TextView) itemView.findViewById(R.id.txtOriginShort);
        txtOriginLong = (TextView) itemView.findViewById(R.id.txtOriginLong);
        txtDestinationShort = (TextView) itemView.findViewById(R.id.txtDestinationShort);
        txtDestinationLong = (TextView) itemView.findViewById(R.id.txtArrivalLong);
        txtPassengerName = (TextView) itemView.findViewById(R.id.txtPaxName);
        txtFlightNumber = (TextView) itemView.findViewById(R.id.txtFlightNumber);
        txtSeat = (TextView) itemView.findViewById(R.id.txtSeat);
        txtCabin = (TextView) itemView.findViewById(R.id.txtCabin);
        txtBoardingTime = (TextView) itemView.findViewById(R.id.txtBoardingTime);
        txtDepartureTime = (TextView) itemView.findViewById(R.id.txtDepartureTime);
        txtTerminal = (TextView) itemView.findViewById(R.id.txtTerminal);
        imgQRCode = (ImageView) itemView.findViewById(R.id.imgQRCode);
        txtOutBoundLabel =  (TextView) itemView.findViewById(R.id.txtOutBoundLable);
        txtArrivalTime =  (TextView) itemView.findViewById(R.id.arrivalTime);
        parentScrollView = (ConstraintLayout) itemView.findViewById(R.id.parentScrollView);

        // Each view is looked up again by id, and the semibold face is applied whatever the ticket
        // data holds.
        Helpers.applySemiboldFont(context, (TextView) itemView.findViewById(R.id.txtOriginShort));
        Helpers.applySemiboldFont(context, (TextView) itemView.findViewById(R.id.txtDestinationShort));
        Helpers.applySemiboldFont(context, (TextView) itemView.findViewById(R.id.txtPaxName));
        Helpers.applySemiboldFont(context, (TextView) itemView.findViewById(R.id.txtFlightNumber));
        Helpers.applySemiboldFont(context, (TextView) itemView.findViewById(R.id.txtSeat));
        Helpers.applySemiboldFont(context, (TextView) itemView.findViewById(R.id.txtCabin));
        Helpers.applySemiboldFont(context, (TextView) itemView.findViewById(R.id.txtBoardingTime));
        Helpers.applySemiboldFont(context, (TextView) itemView.findViewById(R.id.txtDepartureTime));
        Helpers.applySemiboldFont(context, (TextView) itemView.findViewById(R.id.txtTerminal));
        Helpers.applySemiboldFont(context, (TextView) itemView.findViewById(R.id.txtOutBoundLable));
        Helpers.applySemiboldFont(context, (TextView) itemView.findViewById(R.id.arrivalTime));


        // For a null list or an out-of-range position, the page is still added and returned, but
        // unfilled, showing only the layout's default text.
        if(tickets!=null && tickets.size()>position ){

            // Each name triggers its own location lookup; short names are requested for the US
            // region, long names come from getName.
            txtOriginShort.setText(cyraZoLocationInfo.produceInfo(tickets.get(position).getOrigin(),
                    DataService.getInstance().database.database).getShortName(PlannerContext.Region.us));
            txtOriginLong.setText(cyraZoLocationInfo.produceInfo(tickets.get(position).getOrigin(),
                    DataService.getInstance().database.database).getName());

            txtDestinationShort.setText(cyraZoLocationInfo.produceInfo(tickets.get(position).getDestination(),
                    DataService.getInstance().database.database).getShortName(PlannerContext.Region.us));
            txtDestinationLong.setText(cyraZoLocationInfo.produceInfo(tickets.get(position).getDestination(),
                    DataService.getInstance().database.database).getName());

            // Only cabin codes equal to Y or C, ignoring case, set text; any other code keeps the
            // layout's text, and a null cabin throws, which is caught and logged.
            try {
                if (tickets.get(position).getCabin().equalsIgnoreCase(
                        AppConfig.CabinClass.Y.toString())) {
                    txtCabin.setText("ECONOMY");
                } else if ((tickets.get(position).getCabin().equalsIgnoreCase(
                        AppConfig.CabinClass.C.toString()))) {
                    txtCabin.setText("BUSINESS");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (tickets.get(position).getSeat() != null) {
                // The empty string in the middle makes the join textual, so row 12 and column A
                // show as "12A".
                txtSeat.setText(tickets.get(position).getSeat().getRow() + "" + tickets.get(position).getSeat().getColumn());
            }

            // Joined with single spaces; a null part shows as the text "null".
            txtPassengerName.setText(tickets.get(position).getTraveler().getTitle() + " " +
                    tickets.get(position).getTraveler().getFirstName() + " " +
                    tickets.get(position).getTraveler().getLastName());

            Timestamp arrivalTimestamp = DataService.getInstance().airlineTickets[position].getArrival();

                try {
                    df.parse(CommonHelper.getInstance().formatInTimeZone(tickets.get(position).getDeparture(), "+08:00"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            // Everything below shares one catch, so the first failure (a null time, no
            // carriers, a string shorter than 16 characters) is logged and leaves every later field
            // unset, the QR code and email button included.
            try {
                // Characters 11 to 16 of the formatted time are the HH:mm part, e.g.
                // "2020-01-05T14:30:00" gives "14:30"; arrival uses the destination's offset,
                // boarding and departure the origin's.
                txtArrivalTime.setText( CommonHelper.getInstance().formatInTimeZone(tickets.get(position).getArrival(),
                        CommonHelper.getInstance().getTimeZoneOffset(tickets.get(position).getDestination())).substring(11, 16));
                // Only the first carrier is shown, as its code, a space, then its number.
                txtFlightNumber.setText(tickets.get(position).getTransportation().getCarriers()[0].getCode() + " " + tickets.get(position).getTransportation().getCarriers()[0].getNumber());
                txtTerminal.setText(tickets.get(position).getGatenumber());

                String timezoneStr;

                Timestamp boardingTime = tickets.get(position).getBoardingTime();

                // timezone of the origin from location property 41, else looked up from the origin
                if (cyraZoLocationInfo.produceInfo(tickets.get(position).getOrigin(), DataService.getInstance().database.database).getProperties() != null
                        && cyraZoLocationInfo.produceInfo(tickets.get(position).getOrigin(), DataService.getInstance().database.database).getProperties().get(Constants.TIMEZONEPROPERTYCODE) != null) {
                    // Property 41 holds an origin time zone string.
                    timezoneStr = cyraZoLocationInfo.produceInfo(tickets.get(position).getOrigin(), DataService.getInstance().database.database).getProperties().get(Constants.TIMEZONEPROPERTYCODE);
                } else {
                    timezoneStr = CommonHelper.getInstance().getTimeZoneOffset(tickets.get(position).getOrigin());
                }

                String boardingTimeStr = CommonHelper.getInstance().formatInTimeZone(boardingTime, timezoneStr).substring(11, 16);
                txtBoardingTime.setText(boardingTimeStr);


                // Departure repeats the same origin zone lookup used for boarding, so both times
                // are shown in one zone.
                Timestamp departureTime = tickets.get(position).getDeparture();

                if (cyraZoLocationInfo.produceInfo(tickets.get(position).getOrigin(), DataService.getInstance().database.database).getProperties() != null
                        && cyraZoLocationInfo.produceInfo(tickets.get(position).getOrigin(), DataService.getInstance().database.database).getProperties().get(Constants.TIMEZONEPROPERTYCODE) != null) {
                    timezoneStr = cyraZoLocationInfo.produceInfo(tickets.get(position).getOrigin(), DataService.getInstance().database.database).getProperties().get(Constants.TIMEZONEPROPERTYCODE);
                } else {
                    timezoneStr = CommonHelper.getInstance().getTimeZoneOffset(tickets.get(position).getOrigin());
                }

                String departureTimeStr = CommonHelper.getInstance().formatInTimeZone(departureTime, timezoneStr).substring(11, 16);
                txtDepartureTime.setText(departureTimeStr);

                if (DataService.getInstance().airlineTickets[position].getBarCode() != null) {
                    // The barcode is Base64 text; BitmapFactory turns the decoded bytes into an
                    // image and returns null when they are not a recognized image format, leaving
                    // the view blank.
                    byte[] barcodeBytes = Base64.decode(DataService.getInstance().airlineTickets[position].getBarCode(), Base64.DEFAULT);

                    Bitmap bitMap = BitmapFactory.decodeByteArray(barcodeBytes, 0, barcodeBytes.length);
                    // With a barcode the outbound label is hidden and the QR image shown; without
                    // one the reverse, so exactly one of the two is visible.
                    txtOutBoundLabel.setVisibility(View.GONE);
                    imgQRCode.setVisibility(View.VISIBLE);
                    imgQRCode.setImageBitmap(bitMap);

                } else {
                    txtOutBoundLabel.setVisibility(View.VISIBLE);
                    imgQRCode.setVisibility(View.GONE);
                }

                //check for internet connection
                if(BoardingPassUtils.getInstance().isNetworkAvailable(context)){
                    // emailButton is a static on the activity, so it must be set before any page
                    // is built; every page built recomputes its state from the current network
                    // check.
                    BoardingPassOLCIActivity.emailButton.setEnabled(true);
                    BoardingPassOLCIActivity.emailButton.setAlpha(1);
                }else{
                    BoardingPassOLCIActivity.emailButton.setEnabled(false);
                    BoardingPassOLCIActivity.emailButton.setAlpha(0.5f);
                }


            }catch (Exception ex){
                ex.printStackTrace();
            }
        }




        // The page is added here to fulfil the PagerAdapter contract, and the returned view is the
        // key object later passed to isViewFromObject and destroyItem.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are the inflated root views, removed as plain views.
        container.removeView((View) object);
    }
}
