/*
 * Shows one row per traveler with a name, a type label, a ticket number and seats. The format
 * depends on DataService.offerShown. With it set, the name is rebuilt from the first name's tokens
 * and the seat shows NA. Otherwise the name is title, first and last name, and seats are gathered
 * from DataService.seatCartsByTag for every selected journey. In both cases the ticket number
 * comes from findTravelCardCode, which matches the formatted name against DataService's
 * certificates, so the name format must equal the certificate's name for a number to show.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.caltetia.sdk.dao.mticket.cyraZoTravelCardInfo;
import com.valrelor.od.app.R;

import app.cart.DataService;

import java.util.List;

public class PassengerListAdapter extends RecyclerView.Adapter<PassengerListAdapter.PassengerViewHolder> {

    public class PassengerViewHolder extends RecyclerView.ViewHolder {

        public TextView name, gender, ticketNumber, seatNo;

        public PassengerViewHolder(View view) {
            super(view);
            name = (TextView)view.findViewById(R.id.txtPassengerName);
            gender = (TextView) view.findViewById(R.id.txtGender);
            seatNo = (TextView) view.findViewById(R.id.txtSeatNo);
            ticketNumber = (TextView) view.findViewById(R.id.txtTicketNumber);
        }

    }



    public List<cyraZoTravelerInfo> travelers;

    public PassengerListAdapter(Context context, List<cyraZoTravelerInfo> travelers) {
        this.travelers = travelers;
    }

    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout params are lost; they are set here to full
        // width and wrapped height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.passenger_confirmation_list_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PassengerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PassengerViewHolder holder, int position) {

        if(DataService.getInstance().offerShown){

            // A type name such as INFANTS becomes "Infants" below and marks the row as an infant.
            String type = travelers.get(position).getPassengerType().name();
            // These substrings are clamped at index 0 for short first names; their results are
            // not used afterwards.
            String lastname = travelers.get(position).getFirstName().substring(Math.max(0, travelers.get(position).getFirstName().length()-2));
            String fname = travelers.get(position).getFirstName().substring(0, Math.max(0, travelers.get(position).getFirstName().length()-3));
            String name = travelers.get(position).getLastName();
            String nameStr;
            // Splits on runs of whitespace after trimming; the last token becomes the leading
            // prefix and earlier tokens are joined without spaces, e.g. "MARY ANN MS" gives prefix
            // "MS" and first name "Maryann".
            String []tokens = travelers.get(position).getFirstName().trim().split("\\s+");
            String lastNameStr = tokens[tokens.length -1];
            String fnameStr = "";
            for (int k = 0; k<tokens.length -1; k++) {
                fnameStr = fnameStr +
                        tokens[k];
            }
            // Example: first name "JOHN MR", last name "DOE" gives "MR. John Doe"; an empty
            // fnameStr adds no first name part.
            nameStr = lastNameStr+". "+(fnameStr.isEmpty() ? "" : (fnameStr.substring(0,1)).toUpperCase()+(fnameStr.substring(1)).toLowerCase())+" "+(name.substring(0,1)).toUpperCase()+(name.substring(1)).toLowerCase();

            String ticketNumber = findTravelCardCode(nameStr, DataService.getInstance().certificates);

            // A prefix containing MSTR sets the label to Child, but the label is hidden below
            // unless the passenger type is infant.
            if (lastNameStr.contains("MSTR")) {
                holder.gender.setText("Child");
            }

            // Needs a non-empty type name; only Infants, ignoring case, is cut to Infant and
            // shown.
            type = (type.substring(0, 1)).toUpperCase() + (type.substring(1)).toLowerCase();
            if (type.equalsIgnoreCase("Infants")) {
                type = type.substring(0,type.length()-1);
                holder.gender.setText("Infant");
            }

            // An empty code means no certificate matched this formatted name.
            if(TextUtils.isEmpty(ticketNumber)){
                ticketNumber = "Check Mail";
            }

            holder.ticketNumber.setText(ticketNumber);
            holder.name.setText(nameStr);
            holder.seatNo.setText("NA");
            // Only infants show the label; for every other type the view is invisible but still
            // takes its space.
            if(travelers.get(position).getPassengerType().ordinal() == cyraZoPassengerInfo.TYPES.INFANT.ordinal()){
                holder.gender.setVisibility(View.VISIBLE);
            }else{
                holder.gender.setVisibility(View.INVISIBLE);
            }
        }else{

            String type = travelers.get(position).getPassenger().getType().toString();

            // This exact string is later read back from the view as the lookup name for the ticket
            // number.
            holder.name.setText(travelers.get(position).getTitle().toString() + " " + travelers.get(position).getFirstName() + " " + travelers.get(position).getLastName());
            // For example, ADULT becomes "Adult" and is shown as the type label.
            type = (type.substring(0, 1)).toUpperCase() + (type.substring(1)).toLowerCase();

            if (type.equalsIgnoreCase("Infants")) {
                type = type.substring(0, type.length() - 1);
            }

            holder.gender.setText(type);

            String ticketNumber = findTravelCardCode(holder.name.getText().toString(), DataService.getInstance().certificates);

            if(TextUtils.isEmpty(ticketNumber)){
                ticketNumber = "Check mail";
            }

            // With fpxReady set, the ticket shows "Not Paid" and every seat found shows NA,
            // whatever was looked up.
            if(DataService.getInstance().fpxReady){
                holder.ticketNumber.setText("Not Paid");
            }else{
                holder.ticketNumber.setText(ticketNumber);
            }

            if(travelers.get(position).getPassenger().getType().ordinal() == cyraZoPassengerInfo.TYPES.INFANT.ordinal()){
                holder.gender.setVisibility(View.VISIBLE);
            }else{
                holder.gender.setVisibility(View.INVISIBLE);
            }

            int travelerID = travelers.get(position).getID();
            String convSeatNos = "";

            cyraZoCartItem item = null;
            // Builds one seat string per journey and joins journeys with "-". For example, two
            // trips on the first journey with seat 12A and none, plus 14C on the second journey,
            // give "12A/NA-14C".
            for(int i = 0; i< DataService.getInstance().selectedJourneys.size(); i++){
                // The journey tag has to be numeric; it is the key into seatCartsByTag.
                int tag = Integer.parseInt(DataService.getInstance().selectedJourneys.get(i).getTag());
                String seatNos = "";
                for(int l = 0; l < DataService.getInstance().selectedJourneys.get(i).getTrips().length; l++){

                    // String concatenation, so sequence 1 and traveler ID 305 give the key "1305".
                    String seatKey = DataService.getInstance().selectedJourneys.get(i).getTrips()[l].getSequence() + "" + travelerID;
                    // A missing or empty map for this tag, or no item for the key, adds NA for the
                    // trip.
                    if (DataService.getInstance().seatCartsByTag != null && DataService.getInstance().seatCartsByTag.get(tag) != null && DataService.getInstance().seatCartsByTag.get(tag).size() > 0) {

                        item = DataService.getInstance().seatCartsByTag.get(tag).get(seatKey);
                        if (item != null) {
                            if (seatNos.isEmpty()) {
                                if(DataService.getInstance().fpxReady){
                                    seatNos = "NA";
                                }else{
                                    seatNos = item.getTraveler().getSeat().getRow() + "" + item.getTraveler().getSeat().getColumn();
                                }
                            }else {
                                if(DataService.getInstance().fpxReady){
                                    seatNos = seatNos + "/NA";
                                }else{
                                    seatNos = seatNos + "/" + item.getTraveler().getSeat().getRow() + "" + item.getTraveler().getSeat().getColumn();
                                }
                            }
                        } else {
                            if(!seatNos.isEmpty())
                                seatNos = seatNos + "/NA";
                            else
                                seatNos = "NA";
                        }
                    } else {
                        if(!seatNos.isEmpty())
                            seatNos = seatNos + "/NA";
                        else
                            seatNos = "NA";
                    }
                }
                convSeatNos = convSeatNos+seatNos;
                // The dash goes after every journey except the last.
                if(!convSeatNos.isEmpty()){
                    if(i < DataService.getInstance().selectedJourneys.size()-1)
                        convSeatNos = convSeatNos + "-";
                }
            }

            convSeatNos.endsWith("-");

            holder.seatNo.setText(convSeatNos);
        }
    }

    @Override
    public int getItemCount() {
        return (null != travelers ? travelers.size() : 0);
    }


    /**
     * Returns the text code of the first certificate whose type ID is 24, 25 or 26 and whose name
     * equals the given name, ignoring case, with a space after its third character, e.g. "ABC1234"
     * becomes "ABC 1234". Returns "" when nothing matches. Any exception, such as a null array, is
     * logged and the value reached so far is returned.
     */
    public final String findTravelCardCode(String name, SparseArray<cyraZoCertificateInfo> certArray) {
        String textCode = "";
        try {
            for (int i = 0; i < certArray.size(); i++) {

                if (certArray.get(certArray.keyAt(i)).getTypeID() == 24 ||
                        certArray.get(certArray.keyAt(i)).getTypeID() == 25 ||
                        certArray.get(certArray.keyAt(i)).getTypeID() == 26) {
                    // The cast is made only after the type ID check has passed.
                    if (((cyraZoTravelCardInfo) certArray.get(certArray.keyAt(i))).getName().equalsIgnoreCase(name)) {
                        textCode = certArray.get(certArray.keyAt(i)).getDRM().getTextCode();
                        break;
                    }
                }
            }

            // A code shorter than three characters makes substring throw, so it is returned
            // unformatted through the catch.
            if(!textCode.equalsIgnoreCase("")){
                textCode = textCode.substring(0,3) + " " + textCode.substring(3,textCode.length());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return textCode;
    }
}
