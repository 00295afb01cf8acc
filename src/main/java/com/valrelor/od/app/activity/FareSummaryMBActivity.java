/*
 * Builds a read-only fare summary screen from the first itinerary and the add-on itineraries held
 * in the DataService singleton. onCreate runs everything in one pass: it sums per-passenger-type
 * fares and fees from the first journey's first product group, then sums add-on prices by SKU
 * substring. It appends a row for each non-zero amount through LLAddFareRow and keeps a running
 * grand total in totalamount. Amounts are formatted by AmountFormatter with an origin ID as the
 * second argument, and the close icon simply finishes the activity.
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

import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.valrelor.od.app.R;

import app.cart.DataService;
import app.boarding.AmountFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a fare breakdown for the first itinerary held by DataService: base fares and taxes per
 * passenger type, add-ons from addonItineraries, and a running grand total. It only reads shared
 * state and never writes back to DataService.
 */
public class FareSummaryMBActivity extends Activity implements View.OnClickListener {
    public TextView txtTitle, txtbasefaretitle, txtTaxesandfeesTitle, txtAddonsTitle;
    public ImageView imgcross, imgTaxesIcon;
    public TextView txtBaseFareCurrancy, txtBaseFarePrice, txtTaxesFeesCurrancy,
            txtTaxesFeesPrice, txtAddOnsCurrancy, txtAddOnsPrice,
            txtTotalPrice, txtselcurrancy;
    /**
     * Reassigned on every LLAddFareRow call; nothing reads it outside that method.
     */
    public LayoutInflater inflater;
    public LinearLayout addonscontainer;
    public LinearLayout BaseFareContainer;
    public LinearLayout DiscountFareContainer;

    /**
     * Running grand total across base fare, taxes and add-ons; each long sum is cast to int before
     * being stored here.
     */
    public int totalamount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_deatils);
        imgcross = (ImageView) findViewById(R.id.imgCross);
        txtTitle = (TextView) findViewById(R.id.txttitle);
        txtbasefaretitle = (TextView) findViewById(R.id.txtbasefaretitle);
        txtTaxesandfeesTitle = (TextView) findViewById(R.id.txttaxesandfees);
        txtAddonsTitle = (TextView) findViewById(R.id.txtaddonsheader);
        txtBaseFareCurrancy = (TextView) findViewById(R.id.txtbasefarecurrancy);
        txtBaseFarePrice = (TextView) findViewById(R.id.txtbasefareprice);
        txtTaxesFeesCurrancy = (TextView) findViewById(R.id.txttaxesfeescurrancy);
        txtTaxesFeesPrice = (TextView) findViewById(R.id.txttaxesfeesprice);
        txtAddOnsCurrancy = (TextView) findViewById(R.id.txtaddonsdetailscurrancy);
        txtAddOnsPrice = (TextView) findViewById(R.id.txtaddonsprice);
        BaseFareContainer = (LinearLayout) findViewById(R.id.llbasefarecontainer);
        LinearLayout taxesandfeescontainer = (LinearLayout) findViewById(R.id.lltaxescontainer);
        addonscontainer = (LinearLayout) findViewById(R.id.lladdonscontainer);
        txtTotalPrice = (TextView) findViewById(R.id.txtprice);
        txtselcurrancy = (TextView) findViewById(R.id.txtselcurrency);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rltaxesandfeesheader);

        DiscountFareContainer = (LinearLayout) findViewById(R.id.llDiscountfarecontainer);
        TextView txtdiscountcurrancy = (TextView) findViewById(R.id.txtdiscountcurrancy);
        TextView txtdiscountsprice = (TextView) findViewById(R.id.txtdiscountsprice);
        imgTaxesIcon = (ImageView) findViewById(R.id.imgIconFeesTaxes);
        // The taxes icon and the discount section start hidden, and no code in this class makes
        // them visible again.
        imgTaxesIcon.setVisibility(View.GONE);
        DiscountFareContainer.setVisibility(View.GONE);

        Map<String, String> mapaddons = new HashMap<String, String>();
        txtTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        txtbasefaretitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        txtTaxesandfeesTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        txtAddonsTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        txtBaseFareCurrancy.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        txtBaseFarePrice.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        txtTaxesFeesCurrancy.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        txtAddOnsCurrancy.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        txtAddOnsPrice.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));

        // Base fare and taxes per passenger type, taken from the first journey's products
        LinearLayout llbasefarecontainer = this.BaseFareContainer;

        // Precondition: DataService must hold at least one itinerary whose journey array is
        // non-empty, because this lookup sits outside the try block below.
        cyraZoJourneyInfo[] triparray = DataService.getInstance().itineraries[0].getJourneys();

        long aduiltfare = 0L;
        long childfare = 0L;
        long infantfare = 0L;

        long arduiltttaxandfees = 0L;
        long childtaxandfees = 0L;
        long infanttaxandfees = 0L;

        int aduilt_num = 0;
        int child_num = 0;
        int infant_num = 0;

        String strCurrency = null;
        int Currency_Sign = 0;
        try {

            // Only the first product group of the first journey is read; later journeys and groups
            // never contribute to the fare totals.
            for (int i = 0; i < triparray[0].getProductGroups()[0].getProducts().length; i++) {

                cyraZoTravelProductInfo fareProduct = triparray[0].getProductGroups()[0].getProducts()[i];

                // Overwritten on every product, so the currency shown for fares is the one from
                // the last product in the group.
                strCurrency = fareProduct.getPrice().getCurrency();

                // Takes whichever key the trips map's keySet returns first; that trip's origin ID
                // becomes the formatting key for the fare rows.
                cyraZoTripInfo firstTrip = fareProduct.getTrips().get(fareProduct.getTrips().keySet().toArray()[0]);
                Currency_Sign = firstTrip.getOrigin().getID();

                // A product is classified by its first passenger only, and getNumber on that
                // passenger is taken as the count for the type.
                if (fareProduct.getPassengers()[0].getType() == cyraZoPassengerInfo.TYPES.ADULT) {
                    // Child products that carry no fees are skipped entirely, including the base
                    // price and count. Adult and infant products have no such check.
                    aduilt_num = fareProduct.getPassengers()[0].getNumber();
                    // If several adult products exist, the fare and count keep the last product's
                    // values, while fees keep accumulating across all of them.
                    aduiltfare = fareProduct.getPrice().getAmount();
                    if (fareProduct.getFees().length > 0)
                        for (int j = 0; j < fareProduct.getFees().length; j++) {
                            // Every fee on the product is summed, unlike add-ons below, which take
                            // only the first fee.
                            arduiltttaxandfees = arduiltttaxandfees + fareProduct.getFees()[j].getAmount();
                        }

                }

                if (fareProduct.getPassengers()[0].getType() == cyraZoPassengerInfo.TYPES.CHILD) {
                    if (fareProduct.getFees().length > 0) {
                        child_num = fareProduct.getPassengers()[0].getNumber();
                        childfare = fareProduct.getPrice().getAmount();
                        if (fareProduct.getFees().length > 0)
                            for (int j = 0; j < fareProduct.getFees().length; j++) {

                                childtaxandfees = childtaxandfees + fareProduct.getFees()[j].getAmount();

                            }
                    }

                }

                if (fareProduct.getPassengers()[0].getType() == cyraZoPassengerInfo.TYPES.INFANT) {
                    infant_num = fareProduct.getPassengers()[0].getNumber();
                    infantfare = fareProduct.getPrice().getAmount();

                    if (fareProduct.getFees().length > 0)
                        for (int j = 0; j < fareProduct.getFees().length; j++) {
                            infanttaxandfees = infanttaxandfees + fareProduct.getFees()[j].getAmount();

                        }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A type with a zero fare gets no row, yet its count and fees still feed taxesamount
        // below.
        if (aduiltfare != 0) {
            String fareLabel = getString(R.string.adultfare);
            // For example, 3 adults at a fare of 100 give the label suffix "(s) X 3" and a row
            // price formatted from 300.
            if (aduilt_num > 1) {
                fareLabel = fareLabel + "(s)";
            }
            LLAddFareRow(llbasefarecontainer, fareLabel + " X " + aduilt_num,
                    AmountFormatter.getInstance().formatPrice(aduilt_num * aduiltfare, Currency_Sign), strCurrency);
        }

        if (childfare != 0) {
            String fareLabel = getString(R.string.childfare);
            if (child_num > 1) {
                fareLabel = fareLabel + "(s)";
            }
            LLAddFareRow(llbasefarecontainer, fareLabel + " X " + child_num,
                    AmountFormatter.getInstance().formatPrice(child_num * childfare, Currency_Sign), strCurrency);
        }

        if (infantfare != 0) {
            String fareLabel = getString(R.string.infantfare);
            if (infant_num > 1) {
                fareLabel = fareLabel + "(s)";
            }
            LLAddFareRow(llbasefarecontainer, fareLabel + " X " + infant_num,
                    AmountFormatter.getInstance().formatPrice(infant_num * infantfare, Currency_Sign), strCurrency);
        }

        // Fees are per passenger, so they are multiplied by the count. For 2 adults with fare 100
        // and fees 10 and 5, baseamount is 200 and taxesamount is 2 × 15 = 30.
        long baseamount = (aduilt_num * aduiltfare) + (child_num * childfare) + (infant_num * infantfare);
        long taxesamount = (aduilt_num * arduiltttaxandfees) + (child_num * childtaxandfees) + (infant_num * infanttaxandfees);

        txtBaseFarePrice.setText(AmountFormatter.getInstance().formatPrice(baseamount, Currency_Sign));
        txtBaseFareCurrancy.setText(strCurrency);
        txtselcurrancy.setText(strCurrency);
        totalamount = (int) (totalamount + baseamount);

        // This intermediate total is overwritten a few lines later, once taxes are added.
        txtTotalPrice.setText(AmountFormatter.getInstance().formatPrice(totalamount, Currency_Sign));

        txtTaxesFeesCurrancy.setText(strCurrency);
        txtselcurrancy.setText(strCurrency);
        txtTaxesFeesPrice.setText(AmountFormatter.getInstance().formatPrice(taxesamount, Currency_Sign));
        totalamount = (int) (totalamount + taxesamount);
        txtTotalPrice.setText(AmountFormatter.getInstance().formatPrice(totalamount, Currency_Sign));

        // Add-on prices, summed by product SKU
        LinearLayout lladdonscontainer = this.addonscontainer;
        cyraZoItinerarieInfo[] addons = DataService.getInstance().addonItineraries;
        // Formatting key for all add-on rows and for the final total; it comes from the journey's
        // first trip, not from a product's trip as Currency_Sign did.
        int amount_keytype = DataService.getInstance().itineraries[0].getJourneys()[0].getTrips()[0].getOrigin().getID();
        String baseCurrency = strCurrency;
        // Cleared so that a null after the loop means no add-on product price was read;
        // baseCurrency keeps the fare currency for that case.
        strCurrency = null;
        long enroutetotalbagprice = 0L;
        long enroutetotalInsurance = 0L;
        long enroutetotalsmsprice = 0L;
        long enroutetotalmealprice = 0L;
        long enroutetotalsnacksprice = 0L;
        long enroutetotalseatNprice = 0L;
        long enroutetotalcomfortprice = 0L;
        long allNpriceprice = 0L;

        // The addons array itself is not null-checked; only a null journeys array per itinerary is
        // skipped.
        for (int i = 0; i < addons.length; i++) {
            cyraZoJourneyInfo[] journeys = addons[i].getJourneys();
            if (journeys == null) {
                continue;
            }

            for (int z = 0; z < journeys.length; z++) {
                // As with fares, only the first product group of each add-on journey is scanned.
                for (int g = 0; g < journeys[z].getProductGroups()[0].getProducts().length; g++) {
                    cyraZoTravelProductInfo addonProduct = journeys[z].getProductGroups()[0].getProducts()[g];
                    // The last add-on product read sets the currency used for every add-on row and
                    // label.
                    strCurrency = addonProduct.getPrice().getCurrency();

                    // SKU matching is by substring. A bag's cost is its price plus only its first
                    // fee, summed over all bag products, so bags of 20 + 3 and 15 with no fees
                    // total 38.
                    if (addonProduct.getSKU().contains("AC-BAG")) {
                        if (addonProduct.getFees() != null && addonProduct.getFees().length > 0) {
                            long finalbagPrice = addonProduct.getPrice().getAmount() + addonProduct.getFees()[0].getAmount();
                            enroutetotalbagprice = enroutetotalbagprice + finalbagPrice;
                        }

                        else {
                            enroutetotalbagprice = enroutetotalbagprice + addonProduct.getPrice().getAmount();
                        }

                    }

                    // Both SKU markers feed one shared seat total.
                    if (addonProduct.getSKU().contains("AC-COO") || addonProduct.getSKU().contains("AC-NOR")) {
                        if (addonProduct.getFees() != null && addonProduct.getFees().length > 0) {
                            long finalbagPrice = addonProduct.getPrice().getAmount() + addonProduct.getFees()[0].getAmount();
                            enroutetotalseatNprice = enroutetotalseatNprice + finalbagPrice;
                        }

                        else {
                            enroutetotalseatNprice = enroutetotalseatNprice + addonProduct.getPrice().getAmount();
                        }

                    }

                    // Insurance is assigned rather than added, so only the last matching product's
                    // amount survives.
                    if (addonProduct.getSKU().contains("AC-INS")) {
                        if (addonProduct.getFees() != null && addonProduct.getFees().length > 0) {
                            long finalbagPrice = addonProduct.getPrice().getAmount() + addonProduct.getFees()[0].getAmount();
                            enroutetotalInsurance = finalbagPrice;
                        }

                        else {
                            enroutetotalInsurance = addonProduct.getPrice().getAmount();
                        }

                    }

                    // Same as insurance: the last SMS product replaces any earlier amount.
                    if (addonProduct.getSKU().contains("AC-SMS")) {
                        if (addonProduct.getFees() != null && addonProduct.getFees().length > 0) {
                            long finalbagPrice = addonProduct.getPrice().getAmount() + addonProduct.getFees()[0].getAmount();
                            enroutetotalsmsprice = finalbagPrice;
                        } else {
                            enroutetotalsmsprice = addonProduct.getPrice().getAmount();
                        }

                    }

                    // Comfort kits, meals and snacks accumulate across products in the same way as
                    // baggage.
                    if (addonProduct.getSKU().contains("AC-COM")) {

                        if (addonProduct.getFees() != null && addonProduct.getFees().length > 0) {
                            long finalbagPrice = addonProduct.getPrice().getAmount() + addonProduct.getFees()[0].getAmount();
                            enroutetotalcomfortprice = enroutetotalcomfortprice + finalbagPrice;
                        }

                        else {
                            enroutetotalcomfortprice = enroutetotalcomfortprice + addonProduct.getPrice().getAmount();
                        }

                    }

                    if (addonProduct.getSKU().contains("AC-MEA")) {


                        if (addonProduct.getFees() != null && addonProduct.getFees().length > 0) {
                            long finalbagPrice = addonProduct.getPrice().getAmount() + addonProduct.getFees()[0].getAmount();
                            enroutetotalmealprice = enroutetotalmealprice + finalbagPrice;
                        }

                        else {
                            enroutetotalmealprice = enroutetotalmealprice + addonProduct.getPrice().getAmount();
                        }

                    }

                    if (addonProduct.getSKU().contains("AC-SNA")) {


                        if (addonProduct.getFees() != null && addonProduct.getFees().length > 0) {
                            long finalbagPrice = addonProduct.getPrice().getAmount() + addonProduct.getFees()[0].getAmount();
                            enroutetotalsnacksprice = enroutetotalsnacksprice + finalbagPrice;
                        }

                        else {
                            enroutetotalsnacksprice = enroutetotalsnacksprice + addonProduct.getPrice().getAmount();
                        }
                    }
                }

            }

        }

        // Rows are appended in this fixed order no matter which order the products were met in,
        // and zero totals produce no row.
        if (enroutetotalInsurance != 0) {
            LLAddFareRow(lladdonscontainer, getString(R.string.travelinsurance),
                    AmountFormatter.getInstance().formatPrice(enroutetotalInsurance, amount_keytype), strCurrency);
        }

        if (enroutetotalseatNprice != 0) {
            LLAddFareRow(lladdonscontainer, getString(R.string.seat), AmountFormatter.getInstance().formatPrice(enroutetotalseatNprice, amount_keytype), strCurrency);
        }

        if (enroutetotalbagprice != 0) {
            LLAddFareRow(lladdonscontainer, getString(R.string.baggage), AmountFormatter.getInstance().formatPrice(enroutetotalbagprice, amount_keytype), strCurrency);
        }

        if (enroutetotalsmsprice != 0) {
            LLAddFareRow(lladdonscontainer, getString(R.string.sms), AmountFormatter.getInstance().formatPrice(enroutetotalsmsprice, amount_keytype), strCurrency);
        }

        if (enroutetotalcomfortprice != 0) {
            LLAddFareRow(lladdonscontainer, getString(R.string.comfort_kit), AmountFormatter.getInstance().formatPrice(enroutetotalcomfortprice, amount_keytype),
                    strCurrency);
        }

        if (enroutetotalmealprice != 0) {
            LLAddFareRow(lladdonscontainer, getString(R.string.paid_meals), AmountFormatter.getInstance().formatPrice(enroutetotalmealprice, amount_keytype), strCurrency);
        }

        if (enroutetotalsnacksprice != 0) {
            LLAddFareRow(lladdonscontainer, getString(R.string.paid_snacks), AmountFormatter.getInstance().formatPrice(enroutetotalsnacksprice, amount_keytype),
                    strCurrency);
        }

        allNpriceprice = enroutetotalbagprice + enroutetotalseatNprice + enroutetotalsmsprice + enroutetotalInsurance + enroutetotalcomfortprice
                + enroutetotalmealprice + enroutetotalsnacksprice;

        // The whole add-ons section is hidden when the combined add-on amount is exactly zero.
        if (allNpriceprice == 0)
            this.findViewById(R.id.rlFaredeatilsaddons).setVisibility(View.GONE);
        else
            this.findViewById(R.id.rlFaredeatilsaddons).setVisibility(View.VISIBLE);

        // When no add-on currency was found, or the origin ID is 0, the add-on labels are blanked
        // and the selected-currency label keeps the base currency. The add-on amount is still
        // added to the total below.
        if (strCurrency == null || amount_keytype == 0) {
            txtAddOnsCurrancy.setText("");
            txtselcurrancy.setText(baseCurrency);
            txtAddOnsPrice.setText("");
        } else {
            txtAddOnsCurrancy.setText(strCurrency);
            txtselcurrancy.setText(strCurrency);
            txtAddOnsPrice.setText(AmountFormatter.getInstance().formatPrice(allNpriceprice, amount_keytype));
        }

        // Added whether or not the add-on labels were blanked above.
        totalamount = (int) (totalamount + allNpriceprice);
        // The final total is formatted with the add-on key, while the earlier totals used
        // Currency_Sign.
        txtTotalPrice.setText(AmountFormatter.getInstance().formatPrice(totalamount, amount_keytype));

        imgcross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FareSummaryMBActivity.this.finish();
            }
        });
    }

    /**
     * Inflates one label/currency/price row, styles it in the regular font, and appends it to the
     * given container; the caller passes an already formatted price string.
     */
    public final void LLAddFareRow(LinearLayout layout, String txttitile, String associatedtexttitile, String currency) {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with no parent drops the root's layout params, which is why full-width params
        // are set explicitly on the next lines.
        View Container = inflater.inflate(R.layout.fare_details_content, null, false);
        Container.setLayoutParams(linearParams);
        TextView txtfarechild = (TextView) Container.findViewById(R.id.txtcontent);
        txtfarechild.setText(txttitile);
        TextView txtfaretitlechildcurrancy = (TextView) Container.findViewById(R.id.txtcurrancy);
        TextView txtfarechildprice = (TextView) Container.findViewById(R.id.txtprice);
        txtfarechildprice.setText(associatedtexttitile);
        txtfaretitlechildcurrancy.setText(currency);
        // Each call also overwrites the base-fare currency label, so the last row added, possibly
        // an add-on row with a different or null currency, decides what that label shows.
        txtBaseFareCurrancy.setText(currency);

        txtfarechild.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Regular.ttf"));
        txtfaretitlechildcurrancy.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Regular.ttf"));
        txtfarechildprice.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Regular.ttf"));

        layout.addView(Container);
    }

    /**
     * Required by View.OnClickListener; no view in this class is registered with this instance,
     * because the close icon uses its own anonymous listener.
     */
    @Override
    public void onClick(View v) {

    }
}
