/*
 * Renders one boarding pass. onCreateView inflates the layout, binds its text and image views to
 * public fields and applies a semibold font to most of them, then fills them from stored booking
 * data. The CERTIFICATE_ID and PNR arguments pick the matching certificate from BoardingPassUtils,
 * which supplies the barcode image. The same ID loads a TypedMap of pass fields, plus
 * service-level and location records, from the DataService database. Times are shown in the origin
 * or destination time zone. The email control is reached through the static
 * OfflineBoardingPassFragmentActivity.imgEmail, so that view must already be assigned when this
 * view is created.
 */
package app.ancillary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caltetia.sdk.dao.mdelivery.cyraZoBoardingPassInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mlookup.cyraZoLocationInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoServiceLevelInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.OfflineBoardingPassFragmentActivity;
import com.valrelor.od.app.utility.Constants;

import app.boarding.BoardingPassUtils;
import app.cart.DataService;
import app.config.CommonHelper;
import app.helpers.AppHelpers;
import android.util.Base64;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import app.util.Helpers;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;

public class BoardingPassFragment extends Fragment {
    /**
     * Pattern for mInFormat: minute precision with no seconds or zone, matching the first sixteen
     * characters of the formatted times that are parsed at the end of onCreateView.
     */
    private static final String DATEFORMAT = "yyyy-MM-dd'T'HH:mm";
    public TextView arrivalLongView;
    public TextView arrivalTimeView;
    public TextView boardingTimeView;
    public TextView cabinView;
    public TextView departureTimeView;
    public TextView destinationShortView;
    public TextView flightNumberView;
    public TextView paxNameView;
    public ImageView qrCodeView;
    public TextView seatView;
    public TextView originLongView;
    public TextView originShortView;
    public TextView terminalView;
    public TextView outboundLabelView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mainView = inflater.inflate(R.layout.new_boardingpass_items, container, false);

        DateFormat mInFormat = new SimpleDateFormat(DATEFORMAT, Locale.ENGLISH);
        DateTimeFormat.forPattern("dd MMM yy");
        this.originShortView = (TextView) mainView.findViewById(R.id.txtOriginShort);
        this.originLongView = (TextView) mainView.findViewById(R.id.txtOriginLong);
        this.destinationShortView = (TextView) mainView.findViewById(R.id.txtDestinationShort);
        this.arrivalLongView = (TextView) mainView.findViewById(R.id.txtArrivalLong);
        this.paxNameView = (TextView) mainView.findViewById(R.id.txtPaxName);
        this.flightNumberView = (TextView) mainView.findViewById(R.id.txtFlightNumber);
        this.seatView = (TextView) mainView.findViewById(R.id.txtSeat);
        this.cabinView = (TextView) mainView.findViewById(R.id.txtCabin);
        this.boardingTimeView = (TextView) mainView.findViewById(R.id.txtBoardingTime);
        this.departureTimeView = (TextView) mainView.findViewById(R.id.txtDepartureTime);
        this.terminalView = (TextView) mainView.findViewById(R.id.txtTerminal);
        this.qrCodeView = (ImageView) mainView.findViewById(R.id.imgQRCode);
        this.outboundLabelView = (TextView) mainView.findViewById(R.id.txtOutBoundLable);
        this.arrivalTimeView = (TextView) mainView.findViewById(R.id.arrivalTime);
        // These calls look up the same IDs as the fields above, so each bound field and its font
        // target are the same view; txtOriginLong, txtArrivalLong and imgQRCode keep their default
        // look.
        Helpers.applySemiboldFont(getActivity(),(TextView) mainView.findViewById(R.id.txtOriginShort));
        Helpers.applySemiboldFont(getActivity(),(TextView) mainView.findViewById(R.id.txtDestinationShort));
        Helpers.applySemiboldFont(getActivity(),(TextView) mainView.findViewById(R.id.txtPaxName));
        Helpers.applySemiboldFont(getActivity(),(TextView) mainView.findViewById(R.id.txtFlightNumber));
        Helpers.applySemiboldFont(getActivity(),(TextView) mainView.findViewById(R.id.txtSeat));
        Helpers.applySemiboldFont(getActivity(),(TextView) mainView.findViewById(R.id.txtCabin));
        Helpers.applySemiboldFont(getActivity(),(TextView) mainView.findViewById(R.id.txtBoardingTime));
        Helpers.applySemiboldFont(getActivity(),(TextView) mainView.findViewById(R.id.txtDepartureTime));
        Helpers.applySemiboldFont(getActivity(),(TextView) mainView.findViewById(R.id.txtTerminal));
        Helpers.applySemiboldFont(getActivity(),(TextView) mainView.findViewById(R.id.txtOutBoundLable));
        Helpers.applySemiboldFont(getActivity(),(TextView) mainView.findViewById(R.id.arrivalTime));

        // If no arguments are supplied, certID stays -1 and certInfo stays null.
        int certID = -1;
        cyraZoCertificateInfo certInfo = null;
        Bundle arguments = getArguments();
        if (arguments != null ){
            // Appending "" turns the stored value into text whatever type it was put in as, so an
            // int and a numeric string both parse; a missing key yields "null", which parseInt
            // rejects.
            certID = Integer.parseInt(arguments.get("CERTIFICATE_ID")+"");
            String PNr = arguments.get("PNR").toString();
            // Certificates are grouped by booking number, and each group is a SparseArray whose
            // values are scanned by ID below.
            SparseArray<cyraZoCertificateInfo> certs = BoardingPassUtils.getInstance().getOrdersByNumber().get(PNr);
            // The scan does not stop at a hit, so if two entries share the ID, the last one
            // becomes certInfo.
            for (int i=0;i<certs.size();i++) {
                if (certID == certs.valueAt(i).getID()) {
                    certInfo = certs.valueAt(i);
                }
            }

        }


        // Every stored pass field for the certificate is read into a TypedMap, which the code
        // below queries by string key.
        TypedMap certificate = cyraZoBoardingPassInfo.produceAll(certID, DataService.getInstance().database.database);

        String originID = "";
        String destinationID = "";
        String firstName = "";
        String lastName = "";
        String seatROW = "";
        String seatCOLUMN = "";
        String serviceLevelid = "";
        String origintimezone = "";
        String destinationtimezone = "";

        // The location and service-level IDs arrive as strings and are parsed to ints for the
        // produceInfo lookups.
        originID = certificate.getString("ORIGINID");
        destinationID = certificate.getString("DESTINATIONID");
        serviceLevelid = certificate.getString("SERVICELEVELID");
        certificate.getString("PASSENGERID");

        cyraZoServiceLevelInfo serviceLevel = cyraZoServiceLevelInfo.produceInfo(Integer.parseInt(serviceLevelid),DataService.getInstance().database.database);
        cyraZoLocationInfo originLocation = cyraZoLocationInfo.produceInfo(Integer.parseInt(originID),DataService.getInstance().database.database);
        cyraZoLocationInfo destinationLocation = cyraZoLocationInfo.produceInfo(Integer.parseInt(destinationID),DataService.getInstance().database.database);
        cyraZoCertificateInfo.produceInfo(certID,DataService.getInstance().database.database);

        certificate.getString("ORDERNO");
        certificate.get("BARCODE").toString();
        String gate = certificate.getString("GATE");
        String terminal_name = certificate.getString("TERMINAL");
        String flightNumber = certificate.getString("FLIGHT_NO");
        String title = certificate.getString("TITLE");

        // A gate that is null or is just the word GATE in any case is blanked, so the terminal
        // line then shows only the terminal name.
        if(gate == null || gate.equalsIgnoreCase("GATE")){
            gate = "";
        }

        if(terminal_name == null){
            terminal_name = "";
        }

        // Null seat parts become empty strings, so the seat text is row plus column, e.g. "12" +
        // "A" = "12A", and never contains "null".
        seatROW = certificate.getString("SEAT_ROW");
        seatCOLUMN = certificate.getString("SEAT_COLUMN");
        if(seatCOLUMN == null){
            seatCOLUMN = "";
        }
        if(seatROW == null){
            seatROW = "";
        }

        // Timestamp takes epoch milliseconds; each stored time is read through AppHelpers with the
        // factor 1000L.
        Timestamp deptTime = new Timestamp(AppHelpers.multiplyByCount(certificate,"DEPARTURE_TIME", 1000L));
        Timestamp arrTime = new Timestamp(AppHelpers.multiplyByCount(certificate,"ARRIVAL_TIME", 1000L));
        Timestamp boardTime = new Timestamp(AppHelpers.multiplyByCount(certificate,"BOARDING_TIME", 1000L));

        // property 41 holds the location's time zone
        origintimezone = originLocation.getProperties().get(Constants.TIMEZONEPROPERTYCODE);
        // Departure and boarding are formatted in the origin zone, and arrival in the destination
        // zone.
        destinationtimezone = destinationLocation.getProperties().get(Constants.TIMEZONEPROPERTYCODE);

        String formatedDeptTime = CommonHelper.getInstance().formatInTimeZone(deptTime, origintimezone);
        String formatedArrTime = CommonHelper.getInstance().formatInTimeZone(arrTime, destinationtimezone);
        String formatedBoardingTime = CommonHelper.getInstance().formatInTimeZone(boardTime, origintimezone);

        // substring(11,16) keeps characters 11 to 15. For text shaped like DATEFORMAT, index 11
        // starts the hour, so the slice is HH:mm. Each formatted string must be at least 16
        // characters long.
        String departureTime1 =  formatedDeptTime.substring(11,16);
        String arrivalTime2 = formatedArrTime.substring(11,16);
        String boardingTime1 = formatedBoardingTime.substring(11,16);

        firstName = certificate.getString("FIRST_NAME");
        lastName = certificate.getString("LAST_NAME");
        // A missing or empty title defaults to Mr, so the name reads "Mr. FIRST LAST"; a given
        // title "Ms" gives "Ms. FIRST LAST".
        if(title == null || title.isEmpty()){
            title = "Mr";
        }
        String passenger = title + ". " +firstName + " "+ lastName;

        this.paxNameView.setText(passenger);
        this.flightNumberView.setText(flightNumber);
        this.seatView.setText(seatROW+seatCOLUMN);
        // The cabin starts as the service level's name; the block near the end replaces it for two
        // specific level IDs.
        this.cabinView.setText(serviceLevel.getName());

        // Terminal and gate are joined with no separator.
        this.terminalView.setText(terminal_name+gate);

        this.boardingTimeView.setText(boardingTime1);
        this.departureTimeView.setText(departureTime1);
        this.arrivalTimeView.setText(arrivalTime2);

        // Short location codes are requested for the us region, and the long views get the full
        // names.
        this.originShortView.setText(originLocation.getShortName(PlannerContext.Region.us));
        this.originLongView.setText(originLocation.getName());
        this.destinationShortView.setText(destinationLocation.getShortName(PlannerContext.Region.us));
        this.arrivalLongView.setText(destinationLocation.getName());

        // The certificate's barcode bytes are Base64 text. After decoding, BitmapFactory returns
        // null when the bytes are not an image it can decode. certInfo must have been found in the
        // scan above for this line to run.
        byte[] base64AtrackURL = certInfo.getDRM().getBarCode().getImage();
        byte[] base64 = Base64.decode(base64AtrackURL, Base64.DEFAULT);
        Bitmap downloadedImage = BitmapFactory.decodeByteArray(base64, 0, base64.length);
        // With no image, the QR view is hidden, the outbound label is shown in its place, and the
        // email control is disabled and dimmed to half opacity.
        if (downloadedImage == null){
            outboundLabelView.setVisibility(View.VISIBLE);
            qrCodeView.setVisibility(View.GONE);
            OfflineBoardingPassFragmentActivity.imgEmail.setEnabled(false);
            OfflineBoardingPassFragmentActivity.imgEmail.setAlpha(0.5f);
        }else {
            OfflineBoardingPassFragmentActivity.imgEmail.setEnabled(true);
            OfflineBoardingPassFragmentActivity.imgEmail.setAlpha(1f);
            qrCodeView.setImageBitmap(downloadedImage);
            outboundLabelView.setVisibility(View.GONE);
        }

        // This runs after the image branch, so network state decides the final email state:
        // offline disables it even when a barcode decoded, and online enables it even when none
        // did.
        if(BoardingPassUtils.getInstance().isNetworkAvailable( getContext())){
            OfflineBoardingPassFragmentActivity.imgEmail.setEnabled(true);
            OfflineBoardingPassFragmentActivity.imgEmail.setAlpha(1f);
        }else{
            OfflineBoardingPassFragmentActivity.imgEmail.setEnabled(false);
            OfflineBoardingPassFragmentActivity.imgEmail.setAlpha(0.5f);
        }

        try {
            mInFormat.parse(CommonHelper.getInstance().formatInTimeZone(deptTime, origintimezone));
            mInFormat.parse(CommonHelper.getInstance().formatInTimeZone(arrTime, destinationtimezone));


        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The cabin text becomes a fixed label when the level ID equals either constant; any other
        // level keeps the name set earlier.
        try {
            // service level 3 is economy, 5 is business
            if (serviceLevel.getID() == Constants.kSERVICELEVELECONOMY) {
                this.cabinView.setText("ECONOMY");
            } else if (serviceLevel.getID() == Constants.kSERVICELEVELPREMIER) {
                this.cabinView.setText("BUSINESS");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return mainView;
    }

}
