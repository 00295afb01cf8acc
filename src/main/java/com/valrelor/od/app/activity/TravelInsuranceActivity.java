/*
 * Shows a travel insurance offer for the first product in DataService.productList and lets the
 * user switch it on or off before continuing. onCreate reads the product's price and its property
 * 47 markup, splits that markup into head, "no", body and note parts, and binds each to its own
 * view, adding clickable link spans that open InsuranceBrowserActivity. The switch listener keeps
 * the cart badge, the visible texts and the public static insuranceSelected flag in step with the
 * user's choice. The confirm button either opens TravellerInfoActivity, asks for confirmation when
 * insurance is off, or, in the My Booking flow (FROM_MYB extra), submits a booking through
 * CartManager. Results of that booking come back through the ResultCallback overloads, because the
 * activity registers itself as the CyrazoManager listener before submitting.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.addonsSearchBook.CartActivityNew;
import com.valrelor.od.app.model.MyApplication;

import app.cart.CartHelper;
import app.cart.CartManager;
import app.cart.DataService;
import app.cart.CyrazoManager;
import app.cart.ProfileService;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.config.NetworkUtils;
import app.listeners.ResultCallback;
import app.helpers.AppHelpers;
import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.boarding.AmountFormatter;
import app.boarding.ItineraryHelper;
import app.boarding.NavigationMenu;
import app.listeners2.TravelInsuranceContinueListener;
import app.listeners2.TravelInsuranceDismissListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Handles clicks for the header icons and the confirm button, and receives ResultCallback results.
 * Only four of the processResponse overloads contain logic: the product-array one, the no-argument
 * one, and the two that show an add-to-cart error; the rest are empty.
 */
public class TravelInsuranceActivity extends Activity implements View.OnClickListener,
        ResultCallback {

    public Button confirmButton;
    public TextView titleView, chargeView, firstMessageView, secondMessageView, noMessageView;
    public TextView insuranceView, currencyView, cartCountView, noteView;
    public ImageView backImage, cartImage, menuImage, providerLogoImage;
    /**
     * Pieces of xmlText split on "</text>". Index 0 is parsed as the head part, 1 as the "no" part
     * and 2 as the body part, so the markup must list its sections in that order.
     */
    public String[] xmlSections;
    public Switch insuranceSwitch;
    /**
     * Always this activity; it is handed to CyrazoManager and to submitBookingWithTag so that
     * booking results arrive in the processResponse overloads below.
     */
    public ResultCallback resultListener;
    public Context context;

    /**
     * Stays -1 until bindPriceInfo copies the product's price country; AmountFormatter uses it to
     * format the charge.
     */
    public int countryId = -1;
    public long price = 0;
    public NavigationMenu drawerMenu;
    /**
     * Read from the FROM_MYB extra. When true, confirm is enabled only while the switch is on, and
     * pressing it submits the booking from this screen instead of opening the traveller screen.
     */
    public boolean fromMyBooking = false;
    /**
     * Text pieces cut out of the markup by the bind methods; each stays empty until its section
     * has been parsed.
     */
    public String xmlText = "", headText = "", headMessage = "", insuranceUrl = "",
            bodyText = "", bodyMessage = "", noText = "", noMessage = "";
    /**
     * Maps the head link's text to its URL; it is created only when a product is present, before
     * bindHeadText writes to it.
     */
    public HashMap<String, String> urlMap;
    /**
     * Static, so its value outlives this instance. It is set true when the switch turns on, false
     * in bindNoText and onResume, and to the switch state after any confirm press;
     * processResponse(products) reads it to decide whether insurance items are added to the cart.
     */
    public static boolean insuranceSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById call below, or they all return null.
        setContentView(R.layout.activity_travel_insurance);

        backImage = (ImageView) findViewById(R.id.imgBack);
        cartImage = (ImageView) findViewById(R.id.imgCart);
        menuImage = (ImageView) findViewById(R.id.imgMenu);
        LinearLayout toplayout = (LinearLayout) findViewById(R.id.lltopcorner);
        titleView = (TextView) findViewById(R.id.txtTitle);
        noteView = (TextView) findViewById(R.id.txtInsuranceNote);

        confirmButton = (Button) findViewById(R.id.btnupdatepax);
        firstMessageView = (TextView) findViewById(R.id.first_msg_in_travel_insurance);
        secondMessageView = (TextView) findViewById(R.id.second_msg_in_travel_insurance);
        noMessageView = (TextView) findViewById(R.id.txttxtInsuranceMsgNo);

        insuranceSwitch = (Switch) findViewById(R.id.imgSwitchOnOff);
        insuranceView = (TextView) findViewById(R.id.txtInsurance);
        currencyView = (TextView) findViewById(R.id.txtInsuranceCurrencyHeader);
        chargeView = (TextView) findViewById(R.id.txtInsuranceChargeHeader);
        cartCountView = (TextView) findViewById(R.id.textcartcount);
        providerLogoImage = (ImageView) findViewById(R.id.great_eastern_img);

        // The same asset font is loaded separately for the title, the confirm button and the
        // insurance label.
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        confirmButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        insuranceView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));

        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this);
        // Absent extra means the normal booking flow.
        fromMyBooking = getIntent().getBooleanExtra("FROM_MYB", false);
        context = this;
        resultListener = this;
        // Used only by the menu icon, which toggles the drawer open.
        drawerMenu = new NavigationMenu(this, this, true);

        backImage.setOnClickListener(this);
        cartImage.setOnClickListener(this);
        menuImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Online, the badge shows 1; offline, it shows the number of stored cart items when that
        // array is non-null. For example, three offline items give a badge of 3.
        if (!DataService.getInstance().offlineMode)
            CartManager.getInstance().setCartCount(cartCountView, 1);
        else if (DataService.getInstance().getCartItems() != null && DataService.getInstance().getCartItems().length > -1)
            CartManager.getInstance().setCartCount(cartCountView, DataService.getInstance().getCartItems().length);

        // Everything below is wrapped so that any parsing or data error is printed and the rest of
        // setup is skipped. A null productList passes the binding block, then makes the logo
        // lookup throw into this catch.
        try {
            // Only the first product in the list is offered on this screen.
            if (DataService.getInstance().productList != null && DataService.getInstance().productList[0] != null) {
                urlMap = new HashMap<>();
                // Runs first so the default "do not" text is on screen; bindNoText then replaces
                // it when the markup has a "no" section.
                bindPriceInfo();

                // Property 47 of the product holds the insurance markup that every bind method
                // parses.
                xmlText = DataService.getInstance().productList[0].getProperties().get(47).toString();
                String textString = xmlText.replace("<ins-text>", "");
                textString = xmlText.replace("</ins-text>", "");
                // For markup like head, then no, then body sections each closed by "</text>", this
                // gives at least three pieces. Note sections are not taken from these pieces;
                // bindNoteText scans the whole xmlText itself.
                xmlSections = xmlText.split("</text>");
                bindHeadText();
                bindNoText();
                bindBodyText();
                bindNoteText();
                insuranceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // The badge is raised on check and lowered on uncheck, so each toggle
                            // changes it by exactly one.
                            CartManager.getInstance().incrementCount(cartCountView);
                            insuranceSelected = true;
                            SpannableStringBuilder s = new SpannableStringBuilder(getString(R.string.lbl_insurance_msg_yesadd));
                            // Bolds the first three characters of the "yes" message.
                            AppHelpers.setStyleSpan(Typeface.BOLD, s, 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            noMessageView.setText(s);
                            secondMessageView.setVisibility(View.VISIBLE);
                            noteView.setVisibility(View.VISIBLE);
                            // Rebuilds the note text each time insurance is switched on.
                            bindNoteText();

                            // In the My Booking flow, confirm is usable only while insurance is
                            // on; the else branch disables it again.
                            if (fromMyBooking) {
                                confirmButton.setAlpha((float) 1);
                                confirmButton.setEnabled(true);
                            }
                        } else {
                            CartManager.getInstance().decrementCount(cartCountView);
                            // Restores the "no" message and also resets insuranceSelected to
                            // false.
                            bindNoText();
                            secondMessageView.setVisibility(View.GONE);
                            noteView.setVisibility(View.GONE);
                            if (fromMyBooking) {
                                confirmButton.setAlpha((float) 0.5);
                                confirmButton.setEnabled(false);
                            }
                        }
                    }
                });

                // From My Booking the progress indicator is hidden and confirm starts disabled, at
                // half opacity, until the switch is turned on.
                if (fromMyBooking) {
                    findViewById(R.id.llprogressindicator).setVisibility(View.GONE);
                    confirmButton.setText("Confirm");
                    confirmButton.setAlpha((float) 0.5);
                    confirmButton.setEnabled(false);
                }
            }
            // the provider logo is hidden for trips originating in country 638
            cyraZoTravelProductInfo pro = DataService.getInstance().productList[0];
            // Takes the trip stored under the first key of the product's trips map and reads its
            // origin's country id.
            if (pro.getTrips().get(pro.getTrips().keySet().toArray()[0]).getOrigin().getCountryID() == 638)
                providerLogoImage.setVisibility(View.GONE);
            else
                providerLogoImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the body paragraph, which can contain several links. The message is cleaned, and then
     * each "<link" piece supplies an href value and a link text. Clicking a span opens
     * InsuranceBrowserActivity with the link text as "url" and the href as "title". A malformed
     * body section is caught and leaves the view unchanged.
     */
    public final void bindBodyText() {
        try {
            if (xmlSections.length > 2 && xmlSections[2] != null) {
                int startIndex, endIndex;
                String bodyLinkText;
                // Takes section 2 from its body tag to the end and drops the tag itself.
                bodyText = xmlSections[2].substring(xmlSections[2].indexOf("<text type=\"body\">"), xmlSections[2].length()).replace("<text type=\"body\">", "");
                // Keeps only the text between <message> and </message>.
                bodyMessage = bodyText.substring(bodyText.indexOf("<message>"), bodyText.indexOf("</message>")).toString().replace("<message>", "");
                bodyMessage.split("#");
                String[] linkList = bodyText.split("<link");
                // The "#" markers become spaces, "39;s" becomes "'s" and "&" is dropped. All span
                // positions are searched in this cleaned string, so the cleaning must come first.
                String temp = bodyMessage.replace("#", " ").replace("39;s", "'s").replace("&", "");
                SpannableString spanString = new SpannableString(temp);
                for (int i = 1; i < linkList.length; i++) {
                    // For a piece like ` href="Terms">U</link>`, the link text is "U": everything
                    // after the first ">" with "</link>" removed.
                    bodyLinkText = linkList[i].substring(linkList[i].indexOf(">") + 1).replace("</link>", "");
                    // Skips the six characters of `href="` and stops one short of ">", dropping
                    // the closing quote; the example above gives "Terms".
                    final String href = linkList[i].substring(linkList[i].indexOf("href=") + 6, linkList[i].indexOf(">") - 1);
                    startIndex = temp.indexOf(href);
                    endIndex = href.length() + startIndex;
                    // A span is added only where the href value occurs past position 0. A value
                    // found at the very start, or not found at all (-1), gets no link.
                    if (startIndex > 0) {
                        final String linkText = bodyLinkText;
                        ClickableSpan clickSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(TravelInsuranceActivity.this, InsuranceBrowserActivity.class);
                                intent.putExtra("url", linkText);
                                intent.putExtra("title", href);
                                startActivity(intent);
                            }
                        };
                        // Text typed at either edge is
                        // not included in the span.
                        spanString.setSpan(clickSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Colours the same range as the click span.
                        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorerrortext)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                secondMessageView.setText(spanString, TextView.BufferType.SPANNABLE);
                // Without LinkMovementMethod the ClickableSpans would not receive taps.
                secondMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the head line with one link. The link text lies between the first and last "#" in the
     * message, and its URL is stored in insuranceUrl and in urlMap.
     */
    public final void bindHeadText() {
        try {
            if (xmlSections.length > 0 && xmlSections[0] != null) {
                // Section 0 is a prefix of xmlText, so an offset found in xmlText is the same
                // offset within section 0.
                headText = xmlSections[0].substring(xmlText.indexOf("<text type=\"head\">"), xmlSections[0].length()).replace("<text type=\"head\">", "");
                headMessage = headText.substring(headText.indexOf("<message>"), headText.indexOf("</message>")).toString().replace("<message>", "");
                // For "Read the #Policy Wording# now", linkText is "Policy Wording".
                final String linkText = headMessage.substring(headMessage.indexOf("#") + 1, headMessage.lastIndexOf("#"));
                // Cuts from the first occurrence of the link text up to the first "</link>". The
                // URL is then taken from the first "http" in that stretch.
                String link = headText.substring(headText.indexOf(linkText), headText.indexOf("</link>")).toString().replace(linkText, "");
                insuranceUrl = link.substring(link.indexOf("http"));
                urlMap.put(linkText, insuranceUrl);
                // In the example, startIndex is 10 and endIndex is 24. Replacing each "#" with a
                // space keeps the length, so 10 to 24 covers exactly "Policy Wording" in temp.
                int startIndex = (headMessage.indexOf("#") + 1);
                int endIndex = headMessage.lastIndexOf("#");
                String temp = headMessage.replace("#", " ");
                SpannableString spanString = new SpannableString(temp);
                ClickableSpan clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TravelInsuranceActivity.this, InsuranceBrowserActivity.class);
                        intent.putExtra("url", insuranceUrl);
                        intent.putExtra("title", linkText);
                        startActivity(intent);
                    }
                };
                spanString.setSpan(clickSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorerrortext)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                firstMessageView.setText(spanString);
                firstMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects every note section in the whole markup. For each one it appends the inner message
     * text, then passes the running text and a double newline to AppHelpers.concatStrings. It has
     * no try block of its own, so a note without message tags throws to the caller.
     */
    public final void bindNoteText() {
        String tempStrings[] = xmlText.split("<text type=\"note\">");
        String tempNoteText = "";
        for (int i = 1; i < tempStrings.length; i++) {
            tempNoteText = tempNoteText.concat(tempStrings[i].substring(tempStrings[i].indexOf("<message>") + "<message>".length(), tempStrings[i].indexOf("</message>")));
            tempNoteText = AppHelpers.concatStrings(tempNoteText, "\n\n");
        }
        noteView.setText(tempNoteText);
    }

    /**
     * Shows the "no" message with its first two characters ("No".length()) in bold, and marks
     * insurance as not selected. A missing or malformed section is caught, leaving the earlier
     * text in place.
     */
    public final void bindNoText() {
        try {
            if (xmlSections.length > 1 && xmlSections[1] != null) {
                noText = xmlSections[1].substring(xmlSections[1].indexOf("<text type=\"no\">"), xmlSections[1].length()).replace("<text type=\"no\">", "");
                noMessage = noText.substring(noText.indexOf("<message>"), noText.indexOf("</message>")).toString().replace("<message>", "");
                insuranceSelected = false;
                noMessageView.setText(noMessage);
                SpannableStringBuilder s = new SpannableStringBuilder(noMessage);
                s.setSpan(new StyleSpan(Typeface.BOLD), 0, "No".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                noMessageView.setText(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the first product's price amount, country and currency into the views. The amount is
     * formatted for that country, and the default "do not" message is set before the markup is
     * parsed.
     */
    public final void bindPriceInfo() {
        noMessageView.setText(getString(R.string.lbl_insurance_msg_donot));
        price = DataService.getInstance().productList[0].getPrice().getAmount();
        countryId = DataService.getInstance().productList[0].getPrice().getCountryID();
        currencyView.setText(DataService.getInstance().productList[0].getPrice().getCurrency());
        chargeView.setText(new StringBuilder().append("").append(AmountFormatter.getInstance().formatAmount(price, countryId)).toString());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the shared product list means the next opening skips binding until a product is
        // loaded again.
        DataService.getInstance().productList = null;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.imgBack:
                // The back icon clears the product list like the system back key, then closes the
                // screen.
                DataService.getInstance().productList = null;
                finish();
                break;

            case R.id.imgCart:
                intent = new Intent(this, CartActivityNew.class);
                // Opens the cart with three flags telling it where it was opened from and how to
                // show itself.
                intent.putExtra("fromTravelInsurance", true);
                intent.putExtra("showpay", true);
                intent.putExtra("isaddonview", true);
                startActivity(intent);
                break;

            case R.id.imgMenu:
                drawerMenu.toggleDrawer(true);
                break;

            case R.id.btnupdatepax:

                // A connectivity status of 0 routes to the network error screen instead of any
                // booking step.
                if (NetworkUtils.getConnectivityStatus(this) == 0) {
                    intent = new Intent(this, NetworkErrorActivity.class);
                    startActivity(intent);
                } else if (fromMyBooking) {//Continue Booking from my Booking screen
                    cyraZoItinerarieInfo[] itineraries = DataService.getInstance().itineraries;
                    ArrayList<cyraZoTravelProductInfo> totalProducts = new ArrayList<>();
                    // Gathers every product of every product group in every journey of the first
                    // itinerary into one array stored as travelProducts.
                    for (int i = 0; itineraries[0] != null && itineraries[0].getJourneys() != null && i < itineraries[0].getJourneys().length; i++) {
                        for (int j = 0; j < itineraries[0].getJourneys()[i].getProductGroups().length; j++) {
                            cyraZoTravelProductInfo[] array = itineraries[0].getJourneys()[i].getProductGroups()[j].getProducts();
                            ArrayList<cyraZoTravelProductInfo> arrList = new ArrayList<cyraZoTravelProductInfo>(
                                    Arrays.asList(array));
                            totalProducts.addAll(arrList);
                        }
                    }
                    DataService.getInstance().travelProducts = totalProducts.toArray(new cyraZoTravelProductInfo[totalProducts.size()]);
                    // Guards the reads of the first journey's first trip below.
                    if (itineraries[0] != null && itineraries[0].getJourneys() != null && itineraries[0].getJourneys()[0] != null) {
                        resultListener = this;
                        // Clears any error listener and routes CyrazoManager results to this
                        // activity.
                        CyrazoManager.getInstance().errorListener = null;
                        CyrazoManager.getInstance().listener = resultListener;
                        // The origin id of the first trip is stored as onwardJourneyId. The second
                        // journey's origin is stored only when there is one and no sync is
                        // running.
                        DataService.getInstance().onwardJourneyId = itineraries[0].getJourneys()[0].getTrips()[0].getOrigin().getID();
                        if (itineraries[0].getJourneys().length > 1 && !DataService.getInstance().syncing) {
                            DataService.getInstance().returnJourneyId = itineraries[0].getJourneys()[1].getTrips()[0].getOrigin().getID();
                        }
                        // The same origin id stored as onwardJourneyId; it is used to find the
                        // product to submit.
                        int tempParentId = itineraries[0].getJourneys()[0].getTrips()[0].getOrigin().getID();
                        // The loading indicator shown here is hidden by the no-argument and error
                        // processResponse overloads.
                        CommonHelper.getInstance().showLoading(this);
                        // The submit result arrives through the ResultCallback methods, because
                        // this activity was registered as the CyrazoManager listener above.
                        CartManager.getInstance().submitBookingWithTag(CartManager.getInstance().findProductByOrigin(tempParentId),
                                DataService.getInstance().travelerList.toArray(new cyraZoTravelerInfo[DataService.getInstance().travelerList.size()]),
                                DataService.getInstance().pageIndex, DataService.getInstance().orderNumber, resultListener);
                    }

                } else if ((!insuranceSwitch.isChecked())) {
                    // Insurance is off outside the My Booking flow: a dialog asks whether to go on
                    // without insurance. Its yes and no buttons get listeners that receive this
                    // activity and the dialog.
                    final Dialog alertDialog = new Dialog(this);
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    // The dialog is 20 pixels narrower than the display, with height set to wrap
                    // content; the returned view for btnYes is used as the yes button.
                    Button btnOk = (Button) AppHelpers.setupDialog(alertDialog, AppHelpers.getDisplayWidthPlus((WindowManager) getSystemService(Context.WINDOW_SERVICE), -20), WindowManager.LayoutParams.WRAP_CONTENT, R.layout.exit_booking_flow, R.id.btnYes);
                    TextView exitBooking = (TextView) alertDialog.findViewById(R.id.txtCancel);
                    TextView msgExitBooking = (TextView) alertDialog.findViewById(R.id.txtMsg);
                    msgExitBooking.setText(getString(R.string.lb_without_insurance));
                    btnOk.setText(getString(R.string.lb_yes));
                    exitBooking.setText(getString(R.string.lb_no));
                    btnOk.setOnClickListener(new TravelInsuranceContinueListener(this, alertDialog));
                    exitBooking.setOnClickListener(new TravelInsuranceDismissListener(this, alertDialog));
                    alertDialog.show();

                } else {
                    // Insurance is on: go straight to traveller details.
                    intent = new Intent(this, TravellerInfoActivity.class);
                    startActivity(intent);
                }
                // Runs after every confirm branch, including the network error one, so the static
                // flag always matches the switch when later callbacks read it.
                insuranceSelected = insuranceSwitch.isChecked();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen resets the flag; it is set again only by toggling the switch
        // or pressing confirm.
        insuranceSelected = false;
        TextView addOnsCartView = AddOnsActivity.cartCountView;
        try {
            // A failure to record the screen name is ignored.
            MyApplication.setScreenName("Insurance Screen");
        } catch (Exception e) {
        }
        // Any unverified profile is cleared every time the screen resumes.
        ProfileService.getInstance().clearUnverifiedProfile();
    }

    /**
     * Profile, payment and planner overloads like this one are empty, so those responses have no
     * effect on this screen.
     */
    @Override
    public void processResponse(TypedMap<String, Object> response, final HttpClient client, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo t, final HttpClient client, mProfile profile) {
    }

    @Override
    public void processResponse(mProfileTravelerInfo[] t, final HttpClient client, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileAddressInfo address, HttpClient httpClient, mProfile response) {

    }

    @Override
    public void processResponse(mProfileAddressInfo[] a, HttpClient client, mProfile profile) {
    }

    @Override
    public void processResponse(mProfilePersonalInfo personalInfo, HttpClient httpClient, mProfile response) {

    }

    // mPoint Response
    @Override
    public void processResponse(boolean success, ArrayList<mPointCardInfo> cards) {

    }

    @Override
    public void processResponse(mPointCardInfo card, PaymentSession session, int status) {

    }

    @Override
    public void processResponse(mPointAccountInfo updatedAccount, ArrayList<mPointStoredCardInfo> storedCards,
                                PaymentSession session) {

    }

    @Override
    public void processResponse(mPointTxnInfo txn, final int status) {

    }

    @Override
    public void processResponse(Boolean result, HttpClient client, final PlannerContext plannerContext) {

    }

    @Override
    public void processResponse(Exception e, HttpClient plannerId, PlannerContext context) {

    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] products) {
        ArrayList<cyraZoCartItem> cartItems;
        boolean insuranceFound = false;
        if ((cartItems = DataService.getInstance().cartList) != null) {
            for (int i = 0; i < DataService.getInstance().cartList.size(); i++) {
                cyraZoCartItem c = DataService.getInstance().cartList.get(i);
                if (AppHelpers.skuContains(c, "AC-INS")) {
                    insuranceFound = true;
                    break;
                }
            }
        }
        // Keeps this activity registered for the add-to-cart result that follows.
        CyrazoManager.getInstance().listener = resultListener;

        // Booking travellers are copied into a new list from the first itinerary's travellers.
        DataService.getInstance().bookingTravelers = new ArrayList(Arrays.asList(DataService.getInstance().itineraries[0].getTravellers()));
        CartHelper cartHelper = CartHelper.getInstance();
        if (DataService.getInstance().productList != null) {
            // Insurance items are added only when a product is loaded and the user chose insurance
            // at confirm time.
            if (insuranceSelected) {
                TravellerInfoActivity.isInsuranceFlow = true;
                cartHelper.addInsuranceItems();
                // Pending items are emptied so they can be refilled from the current cart below.
                if (CartManager.getInstance().pendingItems.size() > 0)
                    CartManager.getInstance().pendingItems.clear();
                PlannerContext pc = CyrazoManager.getInstance().client;
                ArrayList<cyraZoCartItem> cartItemAlt = CartManager.getInstance().currentCart;
                // Offline with neither an email nor a mobile number (-1), the client info is built
                // by ItineraryHelper; otherwise the stored retail client info is sent.
                if (DataService.getInstance().offlineMode && DataService.getInstance().getRetailClientInfo().getEmail() == null && DataService.getInstance().getRetailClientInfo().getMobile() == -1) {
                    pc.addToCart(cartItemAlt.toArray(new cyraZoCartItem[cartItemAlt.size()]),
                            ItineraryHelper.INSTANCE.buildClientInfo(),
                            DataService.getInstance().pageIndex);
                } else
                    pc.addToCart(cartItemAlt.toArray(new cyraZoCartItem[cartItemAlt.size()]),
                            DataService.getInstance().getRetailClientInfo(),
                            DataService.getInstance().pageIndex);
                // After this loop, pendingItems holds the same items as currentCart, in the same
                // order.
                for (int i = 0; i < cartItemAlt.size(); i++) {
                    CartManager.getInstance().pendingItems.add(cartItemAlt.get(i));
                    CartManager.getInstance().pendingItems.size();
                }
            }
        }
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] ri, HttpClient client, PlannerContext context) {

    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] products, HttpClient plannerId, PlannerContext context) {

    }

    /**
     * Called when submission succeeds. The work is posted to the UI thread because it hides the
     * loader, updates the badge and closes the screen. The badge is set to the merged item count
     * and syncCounter is increased by one before finishing.
     */
    @Override
    public void processResponse() {
        runOnUiThread(new Runnable() {
            public void run() {
                CommonHelper.getInstance().hideLoading();
                Log.e("cyraZoTravelProductInf", "processResponse");
                CartManager cm = CartManager.getInstance();
                cm.mergeItems();
                CartManager.getInstance().setCartCount(cartCountView, CartManager.getInstance().allItems.size());
                DataService.getInstance().syncCounter++;
                finish();
            }
        });
    }


    @Override
    public void processResponse(cyraZoOrderInfo info) {

    }

    @Override
    public void processResponse(cyraZoJourneyInfo[] info) {

    }


    /**
     * Error path for the request: the loader is hidden and a generic add-to-cart error is shown
     * under the title bar.
     */
    @Override
    public void processResponse(final HttpClient client, PlannerContext context, final int rpcId, String tag) {
        runOnUiThread(new Runnable() {
            public void run() {
                CommonHelper.getInstance().hideLoading();
                ErrorPopup errorPopup = AppHelpers.createNewInstance();
                errorPopup.showErrorPopup(TravelInsuranceActivity.this,
                        getString(R.string.addtocarterr), findViewById(R.id.rlTitle), 0);
            }
        });
    }

    /**
     * Handles this result type the same way as the error overload above, with the same popup.
     */
    @Override
    public void processResponse(TypedMap<String, Object>[] map, HttpClient client, PlannerContext plannerContext) {
        runOnUiThread(new Runnable() {
            public void run() {
                CommonHelper.getInstance().hideLoading();
                ErrorPopup errorPopup = AppHelpers.createNewInstance();
                errorPopup.showErrorPopup(TravelInsuranceActivity.this,
                        getString(R.string.addtocarterr), findViewById(R.id.rlTitle), 0);
            }
        });
    }

}
