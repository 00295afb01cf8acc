/*
 * Renders recent flight searches, held in Realm results, as RecyclerView rows. Each bind looks up
 * airport names and codes through CommonHelper, prints the departure date and an optional return
 * date with the adapter's dd MMM yy formatter, and builds a bold passenger summary as HTML. Labels
 * and icons are picked from the trip and cabin codes. It also asks RecentSearchManager for the
 * journeys stored under the search's reference to fill in the multicity flight count. Every field
 * is set from histories.get(position) on each bind, so a recycled view is overwritten except where
 * a branch sets nothing.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torviro.defaultcon.model.RecentSearchHistoryRealm;
import com.torviro.defaultcon.model.RecentSearchJourneysRealm;
import com.valrelor.od.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import app.cart.RecentSearchManager;
import app.config.CommonHelper;

public class SearchHistoryAdapter extends RecyclerView.Adapter{

    /**
     * Holds the row's child views, found once per inflated row so that binding does no repeated
     * lookups.
     */
    public class SearchHistoryViewHolder extends RecyclerView.ViewHolder{
        public TextView originCityName;
        public TextView originIataCode;
        public TextView departureDateText;
        public TextView destinationCityName;
        public TextView destinationIataCode;
        public TextView returnDateText;
        public TextView cabinTypeText;
        public TextView paxInfoText;
        public TextView itineraryTypeText;
        public TextView multicityFlightCountText;
        public ImageView flightIcon;
        public LinearLayout multicityTab;
        public RelativeLayout promotionContainer;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            originCityName = itemView.findViewById(R.id.txtOriginCityFullName);
            originIataCode = itemView.findViewById(R.id.txtOriginIataCode);
            departureDateText = itemView.findViewById(R.id.txtSearchHistoryDepartureDate);
            destinationCityName = itemView.findViewById(R.id.txtDestinationCityFullName);
            destinationIataCode = itemView.findViewById(R.id.txtDestinationIataCode);
            returnDateText = itemView.findViewById(R.id.txtReturnDate);
            cabinTypeText = itemView.findViewById(R.id.txtSearchHistoryCabinType);
            paxInfoText = itemView.findViewById(R.id.txtSearchHistoryPaxInfo);
            itineraryTypeText = itemView.findViewById(R.id.txtItineraryType);
            flightIcon = itemView.findViewById(R.id.imgFlighIcon);
            multicityTab = itemView.findViewById(R.id.llMulticityTab);
            promotionContainer = itemView.findViewById(R.id.promotion_container);
            multicityFlightCountText = itemView.findViewById(R.id.txtMultiCityFlightCount);
        }

    }

    public io.realm.RealmResults<RecentSearchHistoryRealm> histories;
    /**
     * The English locale keeps month abbreviations in English whatever the device language is.
     */
    public DateTimeFormatter dateFormatter;

    public SearchHistoryAdapter(Context context, io.realm.RealmResults<RecentSearchHistoryRealm> histories) {
        this.histories = histories;
        dateFormatter = DateTimeFormat.forPattern("dd MMM yy").withLocale(Locale.ENGLISH);
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_single_itinerary,parent,false);
        return new SearchHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchHistoryViewHolder viewHolder = (SearchHistoryViewHolder) holder;
        viewHolder.originCityName.setText(CommonHelper.getInstance().findAirportName(histories.get(position).getOrigin()));
        viewHolder.originIataCode.setText(CommonHelper.getInstance().findAirportCode(histories.get(position).getOrigin()));
        viewHolder.destinationCityName.setText(CommonHelper.getInstance().findAirportName(histories.get(position).getDestination()));
        viewHolder.destinationIataCode.setText(CommonHelper.getInstance().findAirportCode(histories.get(position).getDestination()));
        // Joda prints the millisecond value returned by getTime, using the dd MMM yy pattern.
        viewHolder.departureDateText.setText(dateFormatter.print(histories.get(position).getDepartureDate().getTime()));
        // a formatted return date of 1970-30-01 means there is no return date
        if(RecentSearchManager.getInstance().formatDate(histories.get(position).getReturnDate()).equals("1970-30-01"))
            viewHolder.returnDateText.setVisibility(View.GONE);
        else {
            // Visibility is reset to VISIBLE because a recycled row may have hidden it on an
            // earlier bind.
            viewHolder.returnDateText.setVisibility(View.VISIBLE);
            viewHolder.returnDateText.setText(dateFormatter.print(histories.get(position).getReturnDate().getTime()));
        }
        int adults = histories.get(position).getAdultCount();
        int  childrens = histories.get(position).getChildCount();
        int  infants = histories.get(position).getInfantCount();
        // Counts are wrapped in <b>, and the noun is plural only above 1: 2 adults, 1 child and 0
        // infants give bold 2 Adults, bold 1 Child and bold 0 Infant.
        String paxInfo =  "<b>"+adults+"</b> "+(adults > 1 ? " Adults ": " Adult ") +
                "<b>"+childrens+"</b> "+(childrens > 1 ? " Children ": " Child ") +
                "<b>"+infants+"</b> "+(infants > 1 ? " Infants ": " Infant ") ;
        viewHolder.paxInfoText.setText(Html.fromHtml(paxInfo));
        // Trip codes 24, 25 and 26 map to Oneway, Return and Multicity; any other code sets none
        // of the label, icon or tab, so a recycled row keeps what it last showed.
        if(histories.get(position).getTripType() == 24){
            viewHolder.itineraryTypeText.setText("Oneway");
            viewHolder.flightIcon.setImageResource(R.mipmap.oneway);
            viewHolder.multicityTab.setVisibility(View.GONE);
        }
        else if(histories.get(position).getTripType() == 25){
            viewHolder.itineraryTypeText.setText("Return");
            viewHolder.flightIcon.setImageResource(R.mipmap.return_search_history_icon);
            viewHolder.multicityTab.setVisibility(View.GONE);
        }
        else if(histories.get(position).getTripType() == 26){
            viewHolder.itineraryTypeText.setText("Multicity");
            // Only the multicity case makes the tab holding the flight count visible.
            viewHolder.multicityTab.setVisibility(View.VISIBLE);
            viewHolder.flightIcon.setImageResource(R.mipmap.oneway);

        }
        // The promotion container is shown only for a search with a promo code.
        if(!TextUtils.isEmpty(histories.get(position).getPromoCode())) {
            viewHolder.promotionContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.promotionContainer.setVisibility(View.GONE);
        }
        // cabin type 5 is business
        if(histories.get(position).getCabinType() == 5)
            viewHolder.cabinTypeText.setText("Business");
        else viewHolder.cabinTypeText.setText("Economy");
        // Journeys are fetched by the search's reference on every bind, even for rows whose
        // multicity tab is hidden.
        ArrayList<RecentSearchJourneysRealm> multicitySearchList = RecentSearchManager.getInstance().getJourneysByReference(histories.get(position).getReference());

        // With 3 stored journeys the text reads "More 3 Flights", because the count is the full
        // size of the list.
        viewHolder.multicityFlightCountText.setText(new StringBuilder("More ")
                .append(multicitySearchList.size()).append(" Flights")
                .toString());

    }

    @Override
    public int getItemCount() {
        // One row for each stored search, with the size of the Realm results read on each call.
        return histories.size();
    }
}
