/*
 * Builds a fare breakdown screen from booking data held in shared singletons. onCreate picks the
 * passenger-type product array, then fills three sections (base fares, taxes and fees, add-ons)
 * and an optional discount line. It keeps a grand total in runningTotal, updating it as each
 * section is added or the discount is taken off. Each itemized line is inflated through
 * addFareRow, which reads the currency from the first product, so travelProducts must be set and
 * non-empty before any row is added. Passenger counts come from static fields on
 * SearchFlightActivity, and amounts are formatted with the origin ID of the first product's first
 * trip.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;

import app.boarding.AmountFormatter;
import app.cart.DataService;
import app.cart.FareCalculator;
import app.cart.JourneyFilter;
import app.helpers.AppHelpers;
import app.listeners2.FareDetailsToggleListener;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Single-screen activity that also acts as the click listener for its own close icon.
 */
public class FareDetailsActivity extends Activity implements View.OnClickListener   {

    public ImageView closeButton;
    public TextView titleText,baseFareTitle,taxesAndFeesTitle,addonsHeader;
    public ImageView feesIcon;
    public TextView baseFarePrice;
    public TextView baseFareCurrency;
    public TextView taxesFeesPrice;
    public TextView taxesFeesCurrency;
    public TextView addonsPrice;
    public TextView addonsCurrency;
    public TextView totalPrice;
    public TextView selectedCurrency;
    public LinearLayout baseFareContainer;
    public LinearLayout taxesContainer;
    public LinearLayout addonsContainer;
    public LayoutInflater layoutInflater;
    public cyraZoTravelProductInfo[] travelProducts = null;
    public RelativeLayout taxesAndFeesHeader;
    public LinearLayout discountContainer;
    public TextView discountPrice;
    public TextView discountCurrency;
    /**
     * Grand total, starting at the default 0 and changed only in onCreate. Base fares, taxes and
     * add-ons are added in that order, and the promo discount is subtracted; the total text is
     * refreshed after each change.
     */
    public long runningTotal;
    /**
     * Fee sums keyed by the lower-cased, trimmed description plus the upper-cased, trimmed tax
     * code in parentheses, for example "airport tax(YQ)". The same fee on several passenger-type
     * products is summed into one entry.
     */
    public HashMap<String, Long> feeAmounts;
    public boolean taxesVisible = false;

    /**
     * Inflates one label and amount row into the given container. The currency code is read from
     * travelProducts[0] on every call, so that array must be non-null and non-empty. As a side
     * effect, each call also rewrites the base-fare header currency, and the regular font is
     * loaded from assets three times per row.
     */
    public final void addFareRow(LinearLayout creationContainer, String text, String price){
        LinearLayout.LayoutParams paramsExample = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View conViewData = layoutInflater.inflate(R.layout.fare_details_content, null, false);
        conViewData.setLayoutParams(paramsExample);

        TextView contentTextView = (TextView) conViewData.findViewById(R.id.txtcontent);
        contentTextView.setText(text);

        TextView currCodeTextView = (TextView) conViewData.findViewById(R.id.txtcurrancy);
        TextView priceTextView = (TextView) conViewData.findViewById(R.id.txtprice);
        priceTextView.setText(price);
        String currCode =travelProducts[0].getPrice().getCurrency();
        currCodeTextView.setText(currCode);
        baseFareCurrency.setText(currCode);
        contentTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Regular.ttf"));
        currCodeTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Regular.ttf"));
        priceTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Regular.ttf"));
        creationContainer.addView(conViewData);
    }

    @Override
    public void onClick(View v){
        // Only the close icon is handled; this activity is registered as its listener near the end
        // of onCreate, and any other id falls through without action.
        switch (v.getId()){
            case R.id.imgCross:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_deatils);
        closeButton = (ImageView) findViewById(R.id.imgCross);
        feesIcon = (ImageView) findViewById(R.id.imgIconFeesTaxes);
        titleText = (TextView) findViewById(R.id.txttitle);
        baseFareTitle= (TextView) findViewById(R.id.txtbasefaretitle);
        taxesAndFeesTitle = (TextView) findViewById(R.id.txttaxesandfees);
        addonsHeader = (TextView) findViewById(R.id.txtaddonsheader);
        baseFareCurrency = (TextView)findViewById(R.id.txtbasefarecurrancy);
        baseFarePrice = (TextView) findViewById(R.id.txtbasefareprice);
        taxesFeesCurrency = (TextView) findViewById(R.id.txttaxesfeescurrancy);
        taxesFeesPrice = (TextView) findViewById(R.id.txttaxesfeesprice);
        addonsCurrency = (TextView) findViewById(R.id.txtaddonsdetailscurrancy);
        addonsPrice = (TextView) findViewById(R.id.txtaddonsprice);
        baseFareContainer = (LinearLayout) findViewById(R.id.llbasefarecontainer);
        taxesContainer = (LinearLayout) findViewById(R.id.lltaxescontainer);
        addonsContainer = (LinearLayout) findViewById(R.id.lladdonscontainer);
        totalPrice = (TextView) findViewById(R.id.txtprice);
        selectedCurrency = (TextView) findViewById(R.id.txtselcurrency);
        taxesAndFeesHeader = (RelativeLayout) findViewById(R.id.rltaxesandfeesheader);
        discountContainer = (LinearLayout) findViewById(R.id.llDiscountfarecontainer);
        discountCurrency = (TextView) findViewById(R.id.txtdiscountcurrancy);
        discountPrice = (TextView) findViewById(R.id.txtdiscountsprice);
        // Created fresh in each onCreate, so fee sums start empty for every instance of the
        // screen.
        feeAmounts = new HashMap<String, Long>();

        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        baseFareTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        taxesAndFeesTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        addonsHeader.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        baseFareCurrency.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        baseFarePrice.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        taxesFeesCurrency.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/SourceSansPro-Semibold.ttf"));

        addonsCurrency.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        addonsPrice.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));

        // With hasExtra and a getBooleanExtra default of false, the calculated product array is
        // used only when the extra is present and true. Otherwise the products already held by
        // DataService are shown.
        if(getIntent().hasExtra("fromChangeItineraryTotal") && getIntent().getBooleanExtra("fromChangeItineraryTotal",false) ){
            travelProducts = FareCalculator.getInstance().buildProductArray(SearchFlightActivity.adultCount, SearchFlightActivity.childCount,SearchFlightActivity.infantCount);
        }
        else{
            travelProducts = DataService.getInstance().travelProducts;
        }

        // A coupon overrides the choice above: when couponApplied is set, products are rebuilt
        // from the current passenger counts even if the DataService array was picked.
        if(DataService.getInstance().couponApplied){
            travelProducts = FareCalculator.getInstance().buildProductArray(SearchFlightActivity.adultCount,SearchFlightActivity.childCount,SearchFlightActivity.infantCount);
        }


        long adultBaseFare = 0;
        long childBaseFare = 0;
        long infantBaseFare = 0;
        // Base fares per passenger type (ids: 1 adult, 2 child, 7 infant)
        if(travelProducts != null)
        {
            // The origin ID of the first trip key of the first product is used for every
            // price-format call. An empty array throws here, because only null is checked.
            int tempOriginId = travelProducts[0].getTrips().get(AppHelpers.getTripKeys(travelProducts[0])[0]).getOrigin().getID();
            // If several products share a passenger type, the last one's price wins, since each
            // match overwrites the variable.
            for (int i = 0; i < travelProducts.length; i++) {

                if(travelProducts[i].getPassengers()[0].getID() == 1){
                    adultBaseFare = travelProducts[i].getPrice().getAmount();
                }

                if(travelProducts[i].getPassengers()[0].getID() == 2){
                    childBaseFare = travelProducts[i].getPrice().getAmount();
                }

                if(travelProducts[i].getPassengers()[0].getID() == 7){
                    infantBaseFare = travelProducts[i].getPrice().getAmount();
                }

            }

            long adultCoupon = 0, childCoupon = 0, infantCoupon = 0;

            // Promotion amounts per passenger type. They are added once, not multiplied by the
            // count, to each row and to the base total, so their sign decides whether they raise
            // or lower the figure.
            adultCoupon = DataService.getInstance().getPromotionTotal(1,DataService.getInstance().couponApplied);
            childCoupon = DataService.getInstance().getPromotionTotal(2,DataService.getInstance().couponApplied);
            infantCoupon = DataService.getInstance().getPromotionTotal(7,DataService.getInstance().couponApplied);


            // A type gets a row only when some product priced it at non-zero. For example,
            // adultCount 2, adultBaseFare 5000 and adultCoupon 0 format 10000, and "(s)" is
            // appended because more than one adult travels.
            if(adultBaseFare != 0){
                String title = getString(R.string.adultfare);
                if(SearchFlightActivity.adultCount > 1)
                    title = AppHelpers.concatStrings(title, "(s)");
                addFareRow(baseFareContainer, AppHelpers.newBuilderPair(title, " X ").append(SearchFlightActivity.adultCount).toString(),
                        AmountFormatter.getInstance().formatPrice((SearchFlightActivity.adultCount * adultBaseFare) + adultCoupon, tempOriginId));
            }

            if(childBaseFare != 0){
                String title = getString(R.string.childfare);
                if(SearchFlightActivity.childCount > 1)
                    title = AppHelpers.concatStrings(title, "(s)");
                addFareRow(baseFareContainer, AppHelpers.newBuilderPair(title," X ").append(SearchFlightActivity.childCount).toString(),
                        AmountFormatter.getInstance().formatPrice((SearchFlightActivity.childCount * childBaseFare) + childCoupon, tempOriginId));
            }

            if(infantBaseFare != 0){
                String title = getString(R.string.infantfare);
                if(SearchFlightActivity.infantCount > 1)
                    title = AppHelpers.concatStrings(title, "(s)");
                addFareRow(baseFareContainer, AppHelpers.newBuilderPair(title, " X ").append(SearchFlightActivity.infantCount).toString(),
                        AmountFormatter.getInstance().formatPrice( (SearchFlightActivity.infantCount * infantBaseFare) + infantCoupon, tempOriginId));

            }

            // The first product's currency is used for this section and also shown as the selected
            // currency.
            String currCode = travelProducts[0].getPrice().getCurrency();

            // Unlike the rows, this sum includes every coupon, even for types with a zero base
            // fare, so the header can differ from the sum of the visible rows.
            long totalBaseFare = (SearchFlightActivity.adultCount*adultBaseFare) + adultCoupon +
                    (SearchFlightActivity.childCount*childBaseFare) + childCoupon +
                    (SearchFlightActivity.infantCount*infantBaseFare) + infantCoupon;

            baseFarePrice.setText(AmountFormatter.getInstance().formatPrice(totalBaseFare, tempOriginId));

            baseFareCurrency.setText(currCode);
            selectedCurrency.setText(currCode);

            //SUM OF BASE FARES
            runningTotal += totalBaseFare;
            totalPrice.setText(AmountFormatter.getInstance().formatPrice(runningTotal, tempOriginId));
        }

        // Taxes and fees
        if(travelProducts != null)
        {

            // Like the base fare block, this block is skipped when travelProducts is null, but an
            // empty array still fails here.
            int tempOriginId = travelProducts[0].getTrips().get( AppHelpers.getTripKeys(travelProducts[0])[0]).getOrigin().getID();
            boolean adultFound = false, childFound = false, infantFound = false;
            for (int i = 0; i < travelProducts.length; i++) {
                // Only products whose first trip has the same origin as the first product
                // contribute; products with another first-trip origin are skipped entirely.
                int tempInnerOriginId = travelProducts[i].getTrips().get( AppHelpers.getTripKeys(travelProducts[i])[0]).getOrigin().getID();
                if(tempInnerOriginId == tempOriginId)
                {
                    for (int j =0 ; j<travelProducts[i].getFees().length; j++){

                        AppLogger.e("FEE",travelProducts[i].getFees()[j].getDescription()+travelProducts[i].getFees()[j].getTaxCode());
                        // Once one product of each of the three types has been processed, later
                        // fee loops stop at their first iteration. With only adults travelling,
                        // the child and infant flags never become true, so every matching
                        // product's fees are added.
                        if(adultFound && childFound && infantFound)
                            break;
                        else {
                            try {
                                long amount = 0;
                                String key = "";
                                // The lookup and the put build the same composed key.
                                // Integer.parseInt round-trips the stored Long, so a sum beyond
                                // int range throws, as does a null description or tax code. The
                                // catch prints the error and leaves that entry as it was.
                                if(feeAmounts.get(""+travelProducts[i].getFees()[j].getDescription().toLowerCase().trim()+"("+travelProducts[i].getFees()[j].getTaxCode().toUpperCase().trim()+")")!=null) {
                                    key = "" + travelProducts[i].getFees()[j].getDescription().toLowerCase().trim() + "(" + travelProducts[i].getFees()[j].getTaxCode().toUpperCase().trim() + ")";
                                    amount = Integer.parseInt("" + String.valueOf(feeAmounts.get(key))) + travelProducts[i].getFees()[j].getAmount();
                                }else{
                                    amount = travelProducts[i].getFees()[j].getAmount();
                                }
                                feeAmounts.put(""+travelProducts[i].getFees()[j].getDescription().toLowerCase().trim()+"("+travelProducts[i].getFees()[j].getTaxCode().toUpperCase().trim()+")",amount);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    if(travelProducts[i].getPassengers()[0].getID() == 1)
                        adultFound = true;
                    else if(travelProducts[i].getPassengers()[0].getID() == 2)
                        childFound = true;
                    else if(travelProducts[i].getPassengers()[0].getID() == 7)
                        infantFound = true;
                }
            }
            String currCode =travelProducts[0].getPrice().getCurrency();
            // Copying into a TreeMap lists fee rows in ascending key order, which is alphabetical
            // by lower-cased description.
            TreeMap<String, Long> sortedFeeAmountMap = new TreeMap<String, Long>(feeAmounts);
            for (Map.Entry<String,Long> entry : sortedFeeAmountMap.entrySet()) {
                String key = entry.getKey().toString();
                int amount = Integer.parseInt(sortedFeeAmountMap.get(entry.getKey()).toString());
                String fees = AmountFormatter.getInstance().formatPrice(Integer.parseInt(sortedFeeAmountMap.get(entry.getKey()).toString()), tempOriginId);
                // The label capitalizes the first letter. When the description part before "("
                // exceeds 20 characters, it keeps the first 19 and adds "...(" plus the text after
                // the first "(". For example, "passenger service charge(PSC)" becomes "Passenger
                // service c...(PSC)".
                String key2 = "" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                String [] finalKey = key2.split("\\(");
                if(finalKey[0].length() > 20){
                    key2 = AppHelpers.newBuilderPair(finalKey[0].substring(0,19), "...(").append(finalKey[1]).toString();
                }
                addFareRow(taxesContainer,key2,fees);
            }

            // Per-type fee totals. Each is reset for every matching product, so the last matching
            // product of a type decides it, and it is then scaled by that type's passenger count.
            long aFees = 0;
            long cFees = 0;
            long iFees = 0;
            long tFees = 0;

            for (int j = 0; j < travelProducts.length; j++) {
                int newTempId = travelProducts[j].getTrips().get( AppHelpers.getTripKeys(travelProducts[j])[0]).getOrigin().getID();

                if(newTempId == tempOriginId){
                    int id = travelProducts[j].getPassengers()[0].getID();
                    switch (id){
                        case 1:
                            aFees = 0;
                            for (int i =0 ; i<travelProducts[j].getFees().length; i++){
                                aFees += travelProducts[j].getFees()[i].getAmount();
                            }

                            break;
                        case 2:
                            cFees = 0;
                            for (int i =0 ; i<travelProducts[j].getFees().length; i++){
                                cFees += travelProducts[j].getFees()[i].getAmount();
                            }
                            break;
                        case 7:
                            iFees = 0;
                            for (int i =0 ; i<travelProducts[j].getFees().length; i++){
                                iFees += travelProducts[j].getFees()[i].getAmount();
                            }
                            break;
                    }
                }
            }


            // Example: adult fees 1500 with adultCount 2 and child fees 1000 with childCount 1
            // give tFees 4000. The itemized rows above are summed once per product and are not
            // scaled by counts.
            aFees = aFees * SearchFlightActivity.adultCount;
            cFees = cFees * SearchFlightActivity.childCount;
            iFees = iFees * SearchFlightActivity.infantCount;
            tFees = aFees + cFees + iFees;

            taxesFeesCurrency.setText(currCode);
            selectedCurrency.setText(currCode);
            taxesFeesPrice.setText(AmountFormatter.getInstance().formatPrice(tFees, tempOriginId));

            //SUM OF TAXES AND FEES
            runningTotal += tFees;
            totalPrice.setText(AmountFormatter.getInstance().formatPrice(runningTotal, tempOriginId));
        }
        // The toggle listener is attached even when no products were loaded and both fare blocks
        // were skipped.
        taxesAndFeesHeader.setOnClickListener(new FareDetailsToggleListener(this));

        // Add-ons come from the cart. Without cart items or products, the else branch hides the
        // whole add-on section.
        if(DataService.getInstance().getCartItems() != null && travelProducts != null) {
            // add addons
            LinearLayout addonsView = addonsContainer;

            AppLogger.e("addon", "createaddon");

            int tempOriginId = travelProducts[0].getTrips().get(AppHelpers.getTripKeys(travelProducts[0])[0]).getOrigin().getID();

            long baggageFee = 0;
            long sportEquip=0;
            long insurance=0;
            long sms=0;
            long lounge=0;
            long meals=0;
            long comfortKit=0;
            long snack=0;

            // Each category total is passed back into getItemPriceSum so it accumulates across
            // cart items. The checks are independent ifs, so an item whose SKU matches several
            // codes is counted in each matching category.
            for (int i = 0; i < DataService.getInstance().getCartItems().length; i++) {

                AppLogger.e("addonsku", "" + DataService.getInstance().getCartItems()[i].getProduct().getSKU());
                if (AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-BAG")) {
                    baggageFee = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], baggageFee);
                }
                if(AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-COO") || AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-NOR")){
                    sportEquip = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], sportEquip);
                }
                if(AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-INS")){
                    insurance = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], insurance);
                }
                if(AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-SMS")){
                    sms = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], sms);
                }
                if(AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-COM")){
                    comfortKit = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], comfortKit);
                }
                if(AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-MEA")){
                    meals = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], meals);
                }
                if(AppHelpers.skuContains(DataService.getInstance().getCartItems()[i], "AC-SNA")){
                    snack = AppHelpers.getItemPriceSum(DataService.getInstance().getCartItems()[i], snack);
                }
            }

            // Rows appear only for non-zero categories, in this fixed order whatever the order of
            // the cart.
            if(insurance != 0){
                addFareRow(addonsView, this.getString(R.string.travelinsurance), AmountFormatter.getInstance().formatPrice(insurance, tempOriginId));
            }

            // Items matching AC-COO or AC-NOR are collected in sportEquip and shown under the seat
            // label.
            if(sportEquip != 0){
                addFareRow(addonsView, this.getString(R.string.seat), AmountFormatter.getInstance().formatPrice(sportEquip, tempOriginId));

            }

            if(baggageFee != 0){
                addFareRow(addonsView, this.getString(R.string.baggage), AmountFormatter.getInstance().formatPrice(baggageFee, tempOriginId));

            }

            if(sms != 0){
                addFareRow(addonsView,this.getString(R.string.sms),AmountFormatter.getInstance().formatPrice(sms,tempOriginId));

            }

            if(comfortKit != 0){
                addFareRow(addonsView,this.getString(R.string.comfort_kit),AmountFormatter.getInstance().formatPrice(comfortKit,tempOriginId));

            }

            if(meals != 0){
                addFareRow(addonsView,this.getString(R.string.paid_meals),AmountFormatter.getInstance().formatPrice(meals,tempOriginId));

            }
            if(snack != 0){
                addFareRow(addonsView,this.getString(R.string.paid_snacks),AmountFormatter.getInstance().formatPrice(snack,tempOriginId));

            }



            // The section total also feeds the grand total, so an add-on counted in two categories
            // is added twice.
            long totalAddons = baggageFee + sportEquip + sms + insurance + comfortKit + lounge + meals + snack;

            String currCode = travelProducts[0].getPrice().getCurrency();
            addonsCurrency.setText(currCode);

            addonsPrice.setText(AmountFormatter.getInstance().formatPrice(totalAddons, tempOriginId));
            selectedCurrency.setText(currCode);

            //SUM OF ADDONS
            runningTotal += totalAddons;
            totalPrice.setText(AmountFormatter.getInstance().formatPrice(runningTotal, tempOriginId));

            // The add-on section stays visible only when the add-ons sum to a non-zero amount.
            if (totalAddons == 0)
                findViewById(R.id.rlFaredeatilsaddons).setVisibility(View.GONE);
            else
                findViewById(R.id.rlFaredeatilsaddons).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rlFaredeatilsaddons).setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(this);

        // The discount line is shown whenever a promo exists and products are loaded. Promotion
        // totals are fetched with false here, unlike the base-fare block, which passes
        // couponApplied.
        if(JourneyFilter.getInstance().hasPromo && travelProducts != null) {

            discountContainer.setVisibility(View.VISIBLE);
            long adultCoupon = 0, childCoupon = 0, infantCoupon = 0;
            adultCoupon = DataService.getInstance().getPromotionTotal(1,false);
            childCoupon = DataService.getInstance().getPromotionTotal(2,false);
            infantCoupon = DataService.getInstance().getPromotionTotal(7,false);

            int tempOriginId = travelProducts[0].getTrips().get( AppHelpers.getTripKeys(travelProducts[0])[0]).getOrigin().getID();

            long total = 0;

            if(JourneyFilter.getInstance().hasPromo){
                total = adultCoupon + childCoupon + infantCoupon;
            }

            // Only a positive total changes the texts and the grand total. With a zero or negative
            // total, the container stays visible with its texts unchanged.
            if(total > 0){
                String currCode = travelProducts[0].getPrice().getCurrency();
                String discount = AmountFormatter.getInstance().formatPrice(total,tempOriginId);

                discountCurrency.setText(currCode);
                discountPrice.setText(discount);
                // The formatted discount string is stored in DataService.pendingKey before the raw
                // amount is subtracted from the grand total.
                DataService.getInstance().pendingKey = discount;
                //SUBSTRACT DISCOUNTED AMOUNT
                runningTotal -=total;
                totalPrice.setText(AmountFormatter.getInstance().formatPrice(runningTotal, tempOriginId));
            }
        }
        else{
            discountContainer.setVisibility(View.GONE);
        }

        // The fees icon is hidden only when the extra is present and false; a missing extra keeps
        // it visible.
        if(getIntent().hasExtra("isFlightBooked")) {
            if (!getIntent().getBooleanExtra("isFlightBooked", true)) {
                feesIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from setting the screen name is swallowed, so resuming continues either
        // way.
        try {
            MyApplication.setScreenName("Fare Details Screen");
        } catch (Exception e) {
        }
    }

}
