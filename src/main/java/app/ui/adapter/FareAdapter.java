/*
 * Binds one fare-brand option per RecyclerView row for the journey at selectedIndex. Each bind
 * reads the BookingParams at that position and shows its name with a low-seat suffix. It formats
 * the price with any promo amount from the JourneyFilter singleton, styles the row by fare brand,
 * lists note lines as bullets and uses trip durations to decide on the meal icon. A tap on a row
 * goes to FareToggleListener and a tap on the select button to FareSelectListener, and both read
 * this adapter's public fields. launchJourney stores the journey id in DataService, merges the
 * chosen journey into the online or offline selection list and asks FareCalculator to select
 * products.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.activity.SearchResultActivity;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;

import app.boarding.AmountFormatter;
import app.cart.BookingParams;
import app.cart.DataService;
import app.cart.FareCalculator;
import app.cart.JourneyFilter;
import app.config.CommonHelper;
import app.helpers.AppHelpers;
import app.listeners.ResultCallback;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FareAdapter extends RecyclerView.Adapter<FareAdapter.FareViewHolder> {

    public LayoutInflater inflater;
    public List<BookingParams> items;
    public boolean oneWay;
    /**
     * Keyed by BookingParams.code; a true entry marks that brand as sold out when the fare has no
     * price.
     */
    public LinkedHashMap<String, Boolean> soldOutMap;
    /**
     * Candidate journeys. selectedIndex picks the one these rows belong to, but prices are
     * formatted with the origin ID of the first journey's first criteria.
     */
    public cyraZoJourneyInfo[] journeys;
    public ResultCallback searchParams;
    /**
     * Index into journeys and into JourneyFilter's promoAmountsList for the journey being shown.
     */
    public int selectedIndex;
    /**
     * Leg counter used by FareSelectListener on one-way searches; the constructor does not set it,
     * so it starts at 0.
     */
    public int legIndex;
    public Context activityContext;
    public Boolean isChangeMode;
    /**
     * Copied into DataService as the onward and/or return journey id by launchJourney and
     * FareSelectListener.
     */
    public int journeyId;
    public Boolean isDeparture;

    public FareAdapter(Context context, List<BookingParams> items, LinkedHashMap<String, Boolean> soldOutMap,
                       boolean oneWay, cyraZoJourneyInfo[] journeys, boolean isChangeMode,boolean isDeparture,
                       int journeyId, int selectedIndex, ResultCallback searchParams) {
        this.inflater = LayoutInflater.from(context);
        this.soldOutMap = soldOutMap;
        this.items = items;
        this.oneWay = oneWay;
        this.journeys = journeys;
        this.searchParams = searchParams;
        this.activityContext = context;
        this.isChangeMode = isChangeMode;
        this.journeyId = journeyId;
        this.isDeparture = isDeparture;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(FareViewHolder parentHolder, int position) {
        String suffix = null;
        String title = null;
        long price = 0;

        FareViewHolder itemViewholder = parentHolder;

        // Guards against a position beyond the list; when it fails, only the collapse check and
        // the listener setup at the end run.
        if (items.size() > position) {
            // The fare's selectedIndex is shown as a seat count: a value from 0 to 6 adds a
            // suffix, so 3 gives "(Last 3 seats)".
            if(items.get(position).selectedIndex>-1 && items.get(position).selectedIndex<=6) {
                suffix = "(Last " +items.get(position).selectedIndex +" seats)";
            }
            title = items.get(position).name;
            // The timestamp field is used as the base price; 0 or less means the fare has no
            // price.
            price = items.get(position).timestamp;

            // The suffix part, from its "(" to the end, is drawn at 70% size, but only when the
            // fare also has a price; otherwise the plain title is shown.
            if (suffix != null && !suffix.isEmpty() && price > 0) {
                String titleWithSeats = AppHelpers.concatThreeStrings(title, " ", suffix);
                RelativeSizeSpan rs = new RelativeSizeSpan(0.7f);
                SpannableStringBuilder ssb = new SpannableStringBuilder(titleWithSeats);
                ssb.setSpan(rs, titleWithSeats.indexOf("("), titleWithSeats.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemViewholder.title.setText(ssb);
            } else {
                itemViewholder.title.setText(title);
            }

            if(price > 0) {
                itemViewholder.price.setVisibility(View.VISIBLE);
                itemViewholder.currency.setText(JourneyFilter.getInstance().getCurrency(journeys[selectedIndex], activityContext));
                itemViewholder.currency.setTextSize(12);

                long originalPrice = price;
                long newPrice = 0;
                // Adds the promo amount stored under this fare's code in the promo list entry for
                // selectedIndex, unless lastSearchFlag is set. For example, a base of 10000 plus a
                // promo of 1500 gives a price of 11500, while originalPrice stays 10000. An
                // exception during the lookup is printed and binding carries on.
                try {
                    if (JourneyFilter.getInstance().promoAmountsList != null && JourneyFilter.getInstance().promoAmountsList.size() > selectedIndex &&
                            JourneyFilter.getInstance().promoAmountsList.get(selectedIndex).get(items.get(position).code) != null &&
                            !JourneyFilter.getInstance().lastSearchFlag) {
                        newPrice = JourneyFilter.getInstance().promoAmountsList.get((selectedIndex)).get(items.get(position).code);
                        price += newPrice;
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

                // Both amounts are formatted with the origin ID of journeys[0]'s first criteria,
                // whatever selectedIndex is.
                String newCurrentPrice = AmountFormatter.getInstance().formatPrice(price, journeys[0].getCriterias()[0].getOrigin().getID());
                String oldPrice = AmountFormatter.getInstance().formatPrice(originalPrice, journeys[0].getCriterias()[0].getOrigin().getID());
                String newSaleAmount = "";

                // newSaleAmount is non-empty only when a positive promo amount was added, and that
                // is what selects the two-price display below.
                if(newPrice > 0)
                {
                    newSaleAmount = AmountFormatter.getInstance().formatPrice(newPrice, journeys[0].getCriterias()[0].getOrigin().getID());
                }

                // With a promo, setting only the price text is reserved for when both
                // lastSearchFlag and promoActive are set; otherwise the currency, price and
                // strikePrice views are all rewritten.
                if(newSaleAmount != null && !newSaleAmount.equals("")){
                    if(JourneyFilter.getInstance().lastSearchFlag && JourneyFilter.getInstance().promoActive ) {
                        itemViewholder.price.setText(newCurrentPrice);
                    } else {
                        itemViewholder.currency.setText(newCurrentPrice, TextView.BufferType.SPANNABLE);
                        itemViewholder.currency.setTextSize(13);
                        itemViewholder.price.setText(oldPrice);
                        itemViewholder.strikePrice.setText(JourneyFilter.getInstance().getCurrency(journeys[selectedIndex], activityContext));
                        itemViewholder.strikePrice.setVisibility(View.VISIBLE);
                        itemViewholder.strikePrice.setTextSize(12);
                        //applying style to textview
                        Spannable spannable = (Spannable) itemViewholder.currency.getText();
                        // The cast holds because the text was just set with BufferType.SPANNABLE;
                        // the strike covers the whole of that text.
                        spannable.setSpan(new StrikethroughSpan(), 0, newCurrentPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }else {
                    if(JourneyFilter.getInstance().lastSearchFlag && JourneyFilter.getInstance().promoActive ) {
                        itemViewholder.price.setText(newCurrentPrice);
                    }
                    itemViewholder.price.setText(newCurrentPrice);
                }
                // Priced rows are re-enabled here because a recycled holder may have been disabled
                // by the sold-out branch.
                itemViewholder.container.setEnabled(true);
                itemViewholder.container.setClickable(true);
                itemViewholder.infoIcon.setEnabled(true);
                itemViewholder.infoIcon.setClickable(true);
                // The brand checks are separate ifs, so a title that matches none keeps whatever
                // background the layout or an earlier bind left on the container.
                if (title.equalsIgnoreCase(MyApplication.getAppContext().getResources().getString(R.string.lbl_farebrand_value))) {
                    itemViewholder.seatIcon.setVisibility(View.GONE);
                    itemViewholder.container.setBackground(MyApplication.getAppContext().getResources().getDrawable(R.drawable.rounded_rectangle_value));
                }
                if (AppHelpers.equalsResourceString(R.string.lbl_farebrand_premium, title) ||
                        AppHelpers.equalsResourceString(R.string.shuttle, title))
                {
                    itemViewholder.container.setBackground(MyApplication.getAppContext().getResources().getDrawable(R.drawable.rounded_rectangle_premium));
                }
                if (AppHelpers.equalsResourceString(R.string.lbl_farebrand_bussiness_promo, title)) {
                    itemViewholder.container.setBackground(MyApplication.getAppContext().getResources().getDrawable(R.drawable.rounded_rectangle_bussiness_promo));
                }



                if (AppHelpers.equalsResourceString(R.string.lbl_farebrand_bussiness_flexi, title)) {
                    itemViewholder.container.setBackground(MyApplication.getAppContext().getResources().getDrawable(R.drawable.rounded_rectangle_bussiness_flexi));
                }
                if (AppHelpers.equalsResourceString(R.string.lbl_farebrand_super_saver, title)) {
                    itemViewholder.seatIcon.setVisibility(View.GONE);
                    itemViewholder.infoIcon.setVisibility(View.GONE);
                    itemViewholder.luggageIcon.setVisibility(View.GONE);
                    itemViewholder.container.setBackground(MyApplication.getAppContext().getResources().getDrawable(R.drawable.rounded_rectangle_super_saver));
                    // For super saver, the meal icon is shown only when the journey has the
                    // vehicle type named by the string resource passed in; the duration check
                    // further down may still hide it.
                    if(JourneyFilter.getInstance().hasVehicleType(journeys[selectedIndex], activityContext.getResources().getString(R.string.lbl_type_boeing))) {
                        itemViewholder.restaurantIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else if ((soldOutMap.get(items.get(position).code) != null && soldOutMap.get(items.get(position).code)) || items.get(position).flagged) {
                itemViewholder.price.setVisibility(View.GONE);
                // In offline mode the not_applicable string is shown instead of the sold-out
                // label.
                if (DataService.getInstance().offlineMode) {
                    itemViewholder.currency.setText(activityContext.getResources().getString(R.string.not_applicable));
                } else {
                    itemViewholder.currency.setText("Sold Out");
                }

                if (AppHelpers.equalsResourceString(R.string.lbl_farebrand_value, title)) {
                    itemViewholder.seatIcon.setVisibility(View.GONE);

                }
                if (AppHelpers.equalsResourceString(R.string.lbl_farebrand_super_saver, title)) {
                    itemViewholder.seatIcon.setVisibility(View.GONE);
                    itemViewholder.infoIcon.setVisibility(View.GONE);
                    itemViewholder.luggageIcon.setVisibility(View.GONE);
                    if(JourneyFilter.getInstance().hasVehicleType(journeys[selectedIndex], activityContext.getResources().getString(R.string.lbl_type_boeing))) {
                        itemViewholder.restaurantIcon.setVisibility(View.VISIBLE);
                    }
                }
                // Sold-out rows cannot be tapped, so neither the toggle nor the info icon reacts.
                itemViewholder.infoIcon.setEnabled(false);
                itemViewholder.infoIcon.setClickable(false);
                itemViewholder.container.setEnabled(false);
                itemViewholder.container.setClickable(false);
                itemViewholder.container.setBackground(MyApplication.getAppContext().getResources().getDrawable(R.drawable.rounded_rectangle_soldout));
            }

            if (items.get(position).note != null) {
                String feature = "";
                String noteStr = items.get(position).note;
                // Notes are newline-separated, and each line that is kept becomes a "• " bullet.
                String[] notes = noteStr.split("\n");
                int noteCount = notes.length;
                int noteSearchCount = notes.length - 2;

                // Limit the number of note lines by fare brand
                if (AppHelpers.equalsResourceString(R.string.shuttle, title)) {
                    // Caps by brand: shuttle shows up to 6 lines; super saver, business flexi,
                    // value and premium up to 4; business promo up to 5; any other brand all but
                    // the last two. For example, 7 lines under value give 4 bullets, and 3 lines
                    // under an unknown brand give 1.
                    noteSearchCount = noteCount > 6 ? 6 : noteCount;
                } else if (AppHelpers.equalsResourceString(R.string.lbl_farebrand_super_saver, title)
                        ||AppHelpers.equalsResourceString(R.string.lbl_farebrand_bussiness_flexi, title) ||
                        AppHelpers.equalsResourceString(R.string.lbl_farebrand_value, title) ||
                        AppHelpers.equalsResourceString(R.string.lbl_farebrand_premium, title)) {
                    noteSearchCount = noteCount > 4 ? 4 : noteCount;
                } else if (AppHelpers.equalsResourceString(R.string.lbl_farebrand_bussiness_promo, title)) {
                    noteSearchCount = noteCount > 5 ? 5 : noteCount;
                } else {
                    noteSearchCount = noteCount - 2;
                }


                // A negative count only arises in the default case with a single line (1 - 2 =
                // -1), and then the whole note becomes one bullet; two lines give 0 bullets and
                // empty feature text.
                if (noteSearchCount >= 0) {
                    for (int index = 0; index < noteSearchCount; index++) {
                        feature = feature.concat("• " + notes[index] + "\n");
                    }
                } else {
                    feature = feature.concat("• " + noteStr + "\n");
                }
                itemViewholder.featureText.setText(feature);
            }
            // Business flexi and business promo always show the meal icon. For other brands this
            // block can only hide it, when no trip of the selected journey is longer than three
            // hours.
            if(!AppHelpers.equalsResourceString(R.string.lbl_farebrand_bussiness_flexi,title)
                    && !AppHelpers.equalsResourceString(R.string.lbl_farebrand_bussiness_promo,title)) {
                // Hide the restaurant icon unless a trip lasts more than three hours
                cyraZoJourneyInfo journey = journeys[selectedIndex];
                boolean hasLongTrip = false;
                for (int index = 0; index < journey.getTrips().length; index++) {
                    Timestamp departure = journey.getTrips()[index].getDeparture();
                    // The absolute gap in milliseconds is used. A gap of a full day or more counts
                    // as long; otherwise hours and minutes decide, so 3h05 is long and exactly
                    // 3h00 is not.
                    long duration = Math.abs(journey.getTrips()[index].getArrival().getTime() - departure.getTime());
                    long minutes = duration / 60000 % 60;
                    long hours = duration / 3600000 % 24;
                    boolean longTrip;
                    if (duration / 86400000 <= 0) {
                        String hourText = "" + hours;
                        String minuteText = "" + minutes;
                        longTrip = Integer.parseInt(hourText) > 3
                                || (Integer.parseInt(hourText) == 3 && Integer.parseInt(minuteText) > 0);
                    } else {
                        longTrip = true;
                    }
                    if (longTrip) {
                        hasLongTrip = true;
                        break;
                    }
                }
                if (!hasLongTrip) {
                    itemViewholder.restaurantIcon.setVisibility(View.GONE);
                }
            } else {
                itemViewholder.restaurantIcon.setVisibility(View.VISIBLE);
            }

        }

        Integer.parseInt(itemViewholder.container.getTag().toString());
        // Every row except the last one tapped collapses its details and select button; the tapped
        // row keeps the visibility its toggle set.
        if (SearchResultActivity.lastSelectedPosition!= position)
        {
            itemViewholder.featureTitle.setVisibility(View.GONE);
            itemViewholder.featureText.setVisibility(View.GONE);
            itemViewholder.selectButton.setVisibility(View.GONE);
        }

        // New listeners are created on every bind so that each captures the current position and
        // holder.
        itemViewholder.container.setOnClickListener(new FareToggleListener(this, position, itemViewholder));

        itemViewholder.selectButton.setOnClickListener(new FareSelectListener(this, position));

    }

    @Override
    public FareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fare_class, parent, false);
        return new FareViewHolder(view);
    }

    /**
     * Holds one row's views. The container and both feature views start with tag 1, and
     * FareToggleListener sets the container's tag to 0.
     */
    public class FareViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public TextView featureTitle;
        public TextView featureText;
        public TextView title;
        public TextView price;
        public TextView currency;
        public ImageView infoIcon;
        public ImageView seatIcon;
        public ImageView restaurantIcon;
        public ImageView luggageIcon;
        public Button selectButton;
        public TextView strikePrice;

        public FareViewHolder(View view) {
            super(view);

            container = (ConstraintLayout) view.findViewById(R.id.layoutContainer);
            LinearLayout llImageContainer = (LinearLayout) view.findViewById(R.id.llImageContainer);
            featureTitle = (TextView) view.findViewById(R.id.txtFareFeatureTitle);
            featureText = (TextView) view.findViewById(R.id.txtFareFeature);
            title = (TextView) view.findViewById(R.id.txtTitle);
            price = (TextView) view.findViewById(R.id.txtPrice);
            currency = (TextView) view.findViewById(R.id.txtCurrency);
            infoIcon = (ImageView) view.findViewById(R.id.imgInfo);
            seatIcon = (ImageView) view.findViewById(R.id.imgSeat);
            ImageView shieldIcon = (ImageView) view.findViewById(R.id.imgShield);
            restaurantIcon = (ImageView) view.findViewById(R.id.imgRestaurant);
            luggageIcon = (ImageView) view.findViewById(R.id.imgLuggage);
            selectButton = (Button) view.findViewById(R.id.btnSelect);
            strikePrice = (TextView) view.findViewById(R.id.txtStrikePrice);

            container.setTag(1);
            featureTitle.setTag(1);
            featureText.setTag(1);
        }
    }

    /**
     * The parameter shadows the field, so the caller decides which journey is merged. The journey
     * ids are written before the loading indicator shows, and pricing results go to searchParams.
     */
    public void launchJourney(int selectedIndex)
    {
        // returnJourneyId is set to journeyId for both departure and return legs.
        DataService.getInstance().returnJourneyId = journeyId;
        // A departure also sets onwardJourneyId, so after a departure call both ids hold the same
        // value.
        if (isDeparture) {
            DataService.getInstance().onwardJourneyId = journeyId;
            AppLogger.e("JOURNEYIDON", "" + journeyId);
        }
        else
        {
            DataService.getInstance().returnJourneyId = journeyId;
            AppLogger.e("JOURNEYIDREtURN", "" + journeyId);
        }


        CommonHelper.getInstance().showLoading(activityContext);
        if (DataService.getInstance().offlineMode) {
            // The list is created on first use; mergeJourney fills that same list, which is then
            // stored back.
            if (DataService.getInstance().offlineSelectedJourneys == null) {
                DataService.getInstance().offlineSelectedJourneys = new ArrayList<cyraZoJourneyInfo>();
            }

            ArrayList<cyraZoJourneyInfo> journeyList = DataService.getInstance().offlineSelectedJourneys;
            DataService.getInstance().mergeJourney(journeys[selectedIndex], journeyList);
            DataService.getInstance().offlineSelectedJourneys = journeyList;
        } else {
            // selectedJourneyTags is created only together with a new selectedJourneys list.
            if (DataService.getInstance().selectedJourneys == null) {
                DataService.getInstance().selectedJourneys = new ArrayList<cyraZoJourneyInfo>();
                DataService.getInstance().selectedJourneyTags = new ArrayList<String>();
            }
            ArrayList<cyraZoJourneyInfo> journeyList = DataService.getInstance().selectedJourneys;
            DataService.getInstance().mergeJourney(journeys[selectedIndex], journeyList);
            DataService.getInstance().selectedJourneys = journeyList;
        }

        FareCalculator.getInstance().selectProducts(SearchFlightActivity.adultCount,
                SearchFlightActivity.childCount, SearchFlightActivity.infantCount, searchParams);

    }


}
