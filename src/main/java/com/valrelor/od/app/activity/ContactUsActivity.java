/*
 * Builds a static contact screen: onCreate fills three maps, for email, phone and hours text,
 * keyed by a list of nine section names, then inflates one row per name into a container and hides
 * any block whose value is empty. onClick routes taps by view id: to a restart of the landing
 * screen, to external links, to the navigation drawer, or to dial and email intents built from the
 * two text fields. Both back paths, the button and the system key, start the landing screen in a
 * fresh task. The ResultCallback methods all have empty bodies, so callbacks delivered to this
 * screen do nothing.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;

import app.helpers.AppHelpers;
import app.listeners.ResultCallback;
import app.config.CommonHelper;
import app.cart.DataService;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.boarding.NavigationMenu;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements ResultCallback only to satisfy the interface, since every processResponse override
 * below is empty.
 */
public class ContactUsActivity extends Activity implements View.OnClickListener,
		ResultCallback {

	public ImageView backButton, menuButton, facebookButton, twitterButton,
			instagramButton;

	public Context appContext;

	/**
	 * Maps a section name to its email text. Every name needs a non-null entry, because the row
	 * loop calls length() on the value directly, and an empty string hides that row's email block.
	 */
	public HashMap<String, String> emailByCountry;
	public HashMap<String, String> phoneByCountry;

	public HashMap<String, String> hoursByCountry;

	/**
	 * The order of this list sets both the on-screen row order and the indices that the map puts
	 * in onCreate use.
	 */
	public ArrayList<String> countryNames;

	public NavigationMenu drawerHelper;

	/**
	 * Looked up in the activity layout, not in the inflated rows, and read by onClick to build the
	 * dial and email intents.
	 */
	public TextView phoneNumberText, emailText;

	@Override
	public void onBackPressed() {
		// After the default back handling, a new landing screen starts; the NEW_TASK and
		// CLEAR_TASK flags together clear the existing task, so the landing screen becomes its
		// only activity.
		super.onBackPressed();
		Intent i = new Intent(this, LandingScreenActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}

	/**
	 * Hands the URL to any app that can view it; startActivity throws ActivityNotFoundException if
	 * no handler exists.
	 */
	public final void openUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view, so each listener set in onCreate needs a
		// matching case here.
		switch (v.getId()) {
		case R.id.imgBack:
			Intent i = new Intent(this, LandingScreenActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
			break;
		case R.id.imgFacebook:
			openUrl("https://www.facebook.com/skylineexample");
			break;

		case R.id.imgTwitter:
			openUrl("https://twitter.com/skylineexample?lang=en");
			break;

		case R.id.imgInstagram:
			openUrl("https://www.instagram.com/skylineexample");
			break;
		case R.id.imgMenu:
			// Uses the drawerHelper built in onCreate, so this case depends on onCreate having
			// run.
			drawerHelper.toggleDrawer(true);
			break;
		case R.id.txtPhoneNumber:
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// Prefixes the trimmed text with "tel:+", so a field showing " 65 1234 " becomes
			// "tel:+65 1234". ACTION_DIAL only opens the dialer and does not place the call.
			intent.setData(Uri.parse(AppHelpers.newBuilder("tel:+")
					.append(phoneNumberText.getText().toString().trim())
					.toString()));
			startActivity(intent);
			break;
		case R.id.txtEmail:
			/* Create the Intent */
			final Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND);

			/* Fill it with Data */
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { emailText.getText().toString() });

			/* Send it off to the Activity-Chooser */
			emailIntent.setType("message/rfc822");
			// The chooser lets the user pick among apps that accept message/rfc822; the field's
			// text is the only recipient.
			startActivity(Intent.createChooser(emailIntent,
					"Choose an Email client :"));
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contact_us);

		// The application context, not the activity, is what gets passed to NavigationMenu below.
		appContext = getApplicationContext();

		backButton = (ImageView) findViewById(R.id.imgBack);
		menuButton = (ImageView) findViewById(R.id.imgMenu);

		phoneNumberText = (TextView) findViewById(R.id.txtPhoneNumber);
		emailText = (TextView) findViewById(R.id.txtEmail);

		facebookButton = (ImageView) findViewById(R.id.imgFacebook);
		twitterButton = (ImageView) findViewById(R.id.imgTwitter);
		instagramButton = (ImageView) findViewById(R.id.imgInstagram);

		// Only these five image views get this listener here; the phone and email cases in onClick
		// depend on a listener being set on those views elsewhere.
		backButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);
		instagramButton.setOnClickListener(this);

		CommonHelper.getInstance().bindLoginLayout(
				findViewById(R.id.drawerLayout), this);

		drawerHelper = new NavigationMenu(this, appContext,false);

		emailByCountry = new HashMap<>();
		phoneByCountry = new HashMap<>();
		hoursByCountry = new HashMap<>();

		countryNames = new ArrayList<>();

		// Sets a flag on a shared singleton, which stays set after this screen closes.
		DataService.getInstance().enabled = true;

		// Nine names; indices 0 to 8 below refer to these positions, so inserting or reordering a
		// name shifts which email, phone and hours text it gets.
		countryNames.add("Malaysia");
		countryNames.add("Singapore");
		countryNames.add("Australia");
		countryNames.add("New Zealand");
		countryNames.add("India");
		countryNames.add("Lost & Found (Baggage Enquiry)");
		countryNames.add("Skyline Business Class");
		countryNames.add("Dedicated Corporate Helpdesk");
		countryNames.add("Skyline Mile");

		emailByCountry.put(countryNames.get(0), "customer_care@skyline.example");
		emailByCountry.put(countryNames.get(1), "customer_care@skyline.example");
		emailByCountry
				.put(countryNames.get(2), "customercare.au@skyline.example");
		emailByCountry.put(countryNames.get(3),
				"nz-agent@agency.example");
		emailByCountry.put(countryNames.get(4), "info_india@skyline.example");
		emailByCountry.put(countryNames.get(5), "baggage@skyline.example");
		// An empty email for this section makes the row loop hide its email block.
		emailByCountry.put(countryNames.get(6), "");
		emailByCountry.put(countryNames.get(7), "corporate@skyline.example");
		emailByCountry.put(countryNames.get(8), "mm@skyline.example");

		phoneByCountry.put(countryNames.get(0), "+603-5550 0100");
		phoneByCountry.put(countryNames.get(1), "(+65) 5550 0101");
		phoneByCountry.put(countryNames.get(2), "+61 255 500 102");
		phoneByCountry.put(countryNames.get(3), "0800 555 103");
		phoneByCountry.put(countryNames.get(4), "(+91) 11 55500104");
		// Several numbers in one string are separated by newlines and display as stacked lines in
		// a single text view.
		phoneByCountry.put(countryNames.get(5),
				"+6010 555 0105\n+6010-555-0106\n +6010-555-0107");
		phoneByCountry.put(countryNames.get(6), "+603-5550 0108");
		// Empty phone values hide the phone block for these two sections.
		phoneByCountry.put(countryNames.get(7), "");
		phoneByCountry.put(countryNames.get(8), "");

		hoursByCountry.put(countryNames.get(0), "All Days (08:00 to 22:00 hrs)");
		hoursByCountry.put(countryNames.get(1), "All Days (08:00 to 22:00 hrs)");
		hoursByCountry
				.put(countryNames.get(2),
						"Monday to Friday \n(09:00 to 17:00 hrs (AWST & AEST))\nSaturday/Sunday\n& Public Holiday : (Closed)");
		hoursByCountry.put(countryNames.get(3),
				"Monday to Friday \n(09:00 to 17:00 hrs (NZ Time))");
		hoursByCountry.put(countryNames.get(4),
				"Monday to Friday \n(09:30 to 17:30 hrs)\nSaturday\n(09:30 to 14:00 hrs)");
		hoursByCountry.put(countryNames.get(5), "All Days (08:00 to 22:00 hrs)");
		hoursByCountry.put(countryNames.get(6), "All Days (08:00 to 22:00 hrs)");
		hoursByCountry.put(countryNames.get(7),
				"Monday to Friday \n(09:00 to 18:00 hrs)");
		// An empty value hides the hours block, so this last row shows only its email.
		hoursByCountry.put(countryNames.get(8), "");

		LinearLayout infoLayout = (LinearLayout) findViewById(R.id.llInfoDetail);

		LayoutInflater inflator = LayoutInflater.from(this);

		// Builds one row per name, in list order.
		for (int i = 0; i < countryNames.size(); i++) {

			// Inflating with a null parent means the row's root layout_* attributes are not
			// applied against a parent; addView at the end of the loop attaches the row.
			View containerView = inflator
					.inflate(R.layout.contactus_layout, null);

			TextView txtPhoneNumber = (TextView) containerView
					.findViewById(R.id.txtPhoneNumber);

			TextView txtEmail = (TextView) containerView
					.findViewById(R.id.txtEmail);

			TextView txtHeader = (TextView) containerView
					.findViewById(R.id.txtHeader);

			TextView txtworkingdays = (TextView) containerView
					.findViewById(R.id.txtworkingdays);

			LinearLayout phoneNumberContainer = (LinearLayout) containerView
					.findViewById(R.id.lltelephonecontainer);

			LinearLayout emailContainer = (LinearLayout) containerView
					.findViewById(R.id.llemailcontainer);

			LinearLayout workingHrContainer = (LinearLayout) containerView
					.findViewById(R.id.llworkinghrcontainer);

			// Loads the font from assets again for every row.
			txtHeader.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/SourceSansPro-Semibold.ttf"));

			// Each row's header, phone and email views are tagged with the row index i.
			txtHeader.setTag(i);
			txtHeader.setText(countryNames.get(i));

			txtPhoneNumber.setTag(i);

			// TextUtils.isEmpty covers both a missing key (null) and an empty string.
			if (TextUtils.isEmpty(phoneByCountry.get(countryNames.get(i)))) {
				phoneNumberContainer.setVisibility(View.GONE);
			} else {
				txtPhoneNumber.setText(phoneByCountry.get(countryNames.get(i)));
			}

			// Checks length() directly instead of using TextUtils.isEmpty, which works only
			// because every name has a non-null email entry.
			if (emailByCountry.get(countryNames.get(i)).length() > 0) {
				txtEmail.setTag(i);
				txtEmail.setText(emailByCountry.get(countryNames.get(i)));
				// Made visible explicitly, so the row shows the email even if the row layout
				// starts with it hidden.
				txtEmail.setVisibility(View.VISIBLE);
			} else {
				emailContainer.setVisibility(View.GONE);
			}

			if (TextUtils.isEmpty(hoursByCountry.get(countryNames.get(i)))) {
				workingHrContainer.setVisibility(View.GONE);
			} else {
				txtworkingdays.setText(hoursByCountry.get(countryNames.get(i)));
			}

			// Rows are appended in loop order, matching the order of countryNames.
			infoLayout.addView(containerView);
		}

		LinearLayout topCornerLayout = (LinearLayout) findViewById(R.id.lltopcorner);

	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// Any exception from recording the screen name is swallowed, so a failure there cannot
			// break onResume.
			MyApplication.setScreenName("Contact Us Screen");
		} catch (Exception e) {

		}
	}

	/**
	 * Empty: this screen ignores all ResultCallback results.
	 */
	@Override
	public void processResponse() {

	}

	@Override
	public void processResponse(boolean status, ArrayList<mPointCardInfo> cards) {

	}

	@Override
	public void processResponse(mPointAccountInfo account,
			ArrayList<mPointStoredCardInfo> storedCards, PaymentSession session) {

	}

	@Override
	public void processResponse(mPointCardInfo card, PaymentSession session,
			int cardSize) {

	}

	@Override
	public void processResponse(TypedMap<String, Object>[] flights,
			HttpClient httpClient, PlannerContext context) {

	}

	@Override
	public void processResponse(cyraZoTrafficInfo[] flights,
			HttpClient httpClient, PlannerContext context) {

	}

	@Override
	public void processResponse(cyraZoJourneyInfo[] journeys) {

	}

	@Override
	public void processResponse(cyraZoTravelProductInfo[] fares,
			HttpClient httpClient, PlannerContext context) {

	}

	@Override
	public void processResponse(cyraZoTravelProductInfo[] fares) {

	}

	@Override
	public void processResponse(mPointTxnInfo cards, int serialNumber) {

	}

	@Override
	public void processResponse(cyraZoOrderInfo orderInfo) {

	}

	@Override
	public void processResponse(Boolean status, HttpClient httpClient,
			PlannerContext context) {

	}

	@Override
	public void processResponse(Exception e, HttpClient httpClient,
			PlannerContext context) {

	}

	@Override
	public void processResponse(HttpClient httpClient, PlannerContext context,
			int code, String msg) {

	}

	@Override
	public void processResponse(mProfilePersonalInfo response,
			HttpClient httpClient, mProfile profile) {

	}

	@Override
	public void processResponse(mProfileAddressInfo response,
			HttpClient httpClient, mProfile profile) {

	}

	@Override
	public void processResponse(mProfileAddressInfo[] response,
			HttpClient httpClient, mProfile profile) {

	}

	@Override
	public void processResponse(mProfileTravelerInfo[] response,
			HttpClient httpClient, mProfile profile) {

	}

	@Override
	public void processResponse(mProfileTravelerInfo response,
			HttpClient httpClient, mProfile profile) {

	}

	@Override
	public void processResponse(TypedMap<String, Object> status,
			HttpClient httpClient, mProfile profile) {

	}

}
