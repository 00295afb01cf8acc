/*
 * Shows the boarding passes held in the shared DataService in a swipeable pager, and lets the user
 * close the screen, save the visible pass as an image, or email the passes. onCreate picks the
 * tickets. It registers this activity as the callback listener, so server replies come back to its
 * response methods. showEmailDialog builds the send dialog and fills emailFields. The Send button
 * checks the fields with validateSingleEmail or validateAllEmails, then calls sendBoardingPasses,
 * which hands one request entry per boarding pass to ServiceRequester. The response callbacks then
 * hide the loading indicator, dismiss the dialog and show a popup.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.caltetia.sdk.dao.mcheckin.cyraZoItinerarieInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoBoardingPassInfo;
import com.caltetia.sdk.dao.mdelivery.cyraZoCertificateInfo;
import com.caltetia.sdk.dao.mticket.cyraZoAirlineTicketInfo;
import com.valrelor.od.app.R;

import app.helpers.AppHelpers;
import app.listeners.TicketCallback;
import app.cart.DataService;
import app.cart.CyrazoManager;
import app.cart.ServiceRequester;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.http.response.HttpClient;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;
import app.boarding.BoardingPassUtils;
import app.ui.adapter.BoardingPassPagerAdapter;
import app.listeners2.BoardingPassPageChangeListener;
import app.listeners2.BoardingPassFocusListener;
import app.listeners2.BoardingPassTextWatcher;
import ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher;

import java.util.ArrayList;
import java.util.HashMap;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class BoardingPassOLCIActivity extends Activity implements OnClickListener, TicketCallback {

	/**
	 * Set to this activity in onCreate and passed to submitResults, so email results arrive in
	 * this class's callbacks.
	 */
	public TicketCallback			listener;

	/**
	 * Set to this in onCreate; used as the context for the loading indicator shown before a send.
	 */
	public Context					context;

	/**
	 * Hidden in onCreate when the selected ticket has no bar code.
	 */
	public static ImageView		emailButton;

	/**
	 * The email dialog, replaced on every showEmailDialog call. It is dismissed by its menu button
	 * and by the response callbacks.
	 */
	public Dialog					dialog				= null;

	public ImageView				closeButton, menuButton;

	/**
	 * Address used for every pass when the single-address radio is checked (type 1).
	 */
	public EditText				singleEmailField;

	public Button					submitButton, sendButton;

	/**
	 * Holds one inflated row per check-in traveler, shown only in per-passenger mode.
	 */
	public LinearLayout			passengerList;

	public ViewPager			pager;

	/**
	 * Tickets shown by the pager: either every ticket of one traveler or every ticket in
	 * DataService.
	 */
	public ArrayList<cyraZoAirlineTicketInfo>	tickets;

	/**
	 * Index into DataService airlineTickets taken from the intent; -1 means no traveler was
	 * chosen, so all tickets are shown.
	 */
	public int						position			= -1;

	/**
	 * Per-passenger address fields, keyed by traveler index as a decimal string ("0", "1", ...).
	 * Created in onCreate, filled by showEmailDialog, and read by validateAllEmails and by type 2
	 * sends.
	 */
	public HashMap<String, EditText>	emailFields;

	/**
	 * Kept mutually exclusive by their own change listeners rather than by a radio group.
	 */
	public RadioButton				singleRadio, allRadio;

	// type 1 sends every boarding pass to the single address, type 2 to each passenger's own address
	@SuppressWarnings({ "unchecked" })
	public static void sendBoardingPasses(BoardingPassOLCIActivity activity, int type) {
		try {
			// Each entry has the shape {ticket: {@id, @seq, @pax, email}}, one entry per boarding
			// pass found.
			ArrayList<TypedMap<Object, Object>> list = new ArrayList<TypedMap<Object, Object>>();
			String orderNumber = DataService.getInstance().airlineTickets[0].getOrdernumber();
			// Certificates for the whole order, looked up by the first ticket's order number;
			// every traveler's pass ids are searched within this set.
			SparseArray<cyraZoCertificateInfo> idsForOrder = BoardingPassUtils.getInstance().getOrdersByNumber()
					.get(orderNumber);
			if (DataService.getInstance().airlineTickets != null) {
				// Loops over the check-in traveler count but reads names from airlineTickets at
				// the same index, so the two arrays are taken to be in the same order.
				for (int i = 0; i < DataService.getInstance().checkinTravelers.length; i++) {
					String travelerName = DataService.getInstance().airlineTickets[i].getTraveler()
							.getFirstName()
							+ " "
							+ DataService.getInstance().airlineTickets[i].getTraveler().getLastName();
					// Matches passes by the "First Last" name string, so one traveler can yield
					// several ids. For example, ids [7, 9] for traveler 0 give two entries, both
					// with @pax 1.
					ArrayList<Integer> findPassengerIds = BoardingPassUtils.getInstance()
							.findPassengerIds(travelerName,
									idsForOrder);
					for (int j = 0; j < findPassengerIds.size(); j++) {
						// Loads the stored pass record for this id from the local database; its
						// SEQUENCE value becomes @seq.
						TypedMap<String, Object> start = cyraZoBoardingPassInfo.produceAll(
								findPassengerIds.get(j),
								DataService.getInstance().database.database);
						String string = start.getString("SEQUENCE");
						int currIndex = i;
						String email = "";
						if (type == 1) {
							email = activity.singleEmailField.getText().toString();
						}
						else {
							// The key "" + i matches the keys that showEmailDialog used when
							// filling emailFields.
							email = activity.emailFields.get("" + currIndex).getText().toString();
						}

						TypedMap<Object, Object> o1 = new TypedMap<Object, Object>();
						o1.put("ticket", new TypedMap<Object, Object>());
						((TypedMap<Object, Object>) o1.get("ticket")).put("@id",
								findPassengerIds.get(j));
						((TypedMap<Object, Object>) o1.get("ticket")).put("@seq", string);
						((TypedMap<Object, Object>) o1.get("ticket")).put("@pax", i + 1);
						((TypedMap<Object, Object>) o1.get("ticket")).put("email", email);

						list.add(o1);
					}
				}
			}

			// Sends the whole list in one request. The reply reaches onResultCode or a
			// processResponse overload through the listener.
			ServiceRequester.getInstance().submitResults((ArrayList) list, type, orderNumber, activity.listener);
		}
		catch (Exception e) {
			e.printStackTrace();
			// The caller showed the loading indicator before this call, so a failure here must
			// hide it, or it would stay on screen.
			CommonHelper.getInstance().hideLoading();
		}
	}

	public final void showEmailDialog() {
		dialog = new Dialog(BoardingPassOLCIActivity.this);
		// The title feature has to be requested before setContentView, and the window size is set
		// to the screen width adjusted by -20 with content height.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int width = AppHelpers.getDisplayWidthPlus(
				(WindowManager) getSystemService(Context.WINDOW_SERVICE), -20);
		dialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
		dialog.setContentView(R.layout.activity_email_boarding_pass_olci);
		// Looks the header up in the activity's own layout, not in the dialog.
		TextView headerText = (TextView) findViewById(R.id.txtHeader);
		Typeface createFromAsset = Typeface.createFromAsset(getAssets(),
				"fonts/SourceSansPro-Semibold.ttf");
		headerText.setTypeface(createFromAsset);
		singleEmailField = (EditText) dialog.findViewById(R.id.edSelectOne);
		singleRadio = (RadioButton) dialog.findViewById(R.id.rbuttonOne);
		allRadio = (RadioButton) dialog.findViewById(R.id.rbuttonAll);
		passengerList = (LinearLayout) dialog.findViewById(R.id.llPassengerList);
		menuButton = (ImageView) dialog.findViewById(R.id.imgmenu);
		sendButton = (Button) dialog.findViewById(R.id.btnSend);
		if (DataService.getInstance().searchQuery != null) {
		    // Pre-fills the single address with the search query in lower case, when there is one.
		    singleEmailField.setText(DataService.getInstance().searchQuery.toLowerCase());
		}
		// With only one traveler there is nothing to split per passenger, so the per-passenger
		// option is hidden.
		if (DataService.getInstance().checkinTravelers.length == 1) {
			allRadio.setVisibility(View.GONE);
		}

		singleEmailField.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					validateSingleEmail(BoardingPassOLCIActivity.this);
				}
			}
		});

		singleEmailField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			    // Validation is skipped when the field becomes empty. An empty field is only
			    // flagged on focus loss or on Send.
			    if ((text != null && text.length() > 0) || singleEmailField.getText().length() > 0) {
					validateSingleEmail(BoardingPassOLCIActivity.this);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable editable) {}
		});

		LayoutInflater li = LayoutInflater.from(this);
		// Old rows are removed before rebuilding. Reused index keys in emailFields are overwritten
		// with the new fields.
		passengerList.removeAllViews();
		if (DataService.getInstance().checkinTravelers != null) {
			for (int i = 0; i < DataService.getInstance().checkinTravelers.length; i++) {
				View ll = li.inflate(R.layout.email_bpass_item_layout, null);
				TextView nam = (TextView) ll.findViewById(R.id.txtName);
				EditText email = (EditText) ll.findViewById(R.id.edSelectOne);
				// Each row's name and field are tagged with the traveler index, the same number
				// used as the map key.
				nam.setTag(i);
				email.setTag(i);
				emailFields.put(i + "", email);
				nam.setText(DataService.getInstance().checkinTravelers[i].getTitle() + ". "
						+ DataService.getInstance().checkinTravelers[i].getFirstName() + " "
						+ DataService.getInstance().checkinTravelers[i].getLastName());
				email.setOnFocusChangeListener(new BoardingPassFocusListener(this));
				email.addTextChangedListener(new BoardingPassTextWatcher(this, email));
				passengerList.addView(ll);
			}
		}

		menuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 sends everything to one address and type 2 sends to each passenger's own
				// field. The loading indicator is shown only after validation passes, and if
				// neither radio is checked nothing happens.
				if (singleRadio.isChecked()) {
					if (validateSingleEmail(BoardingPassOLCIActivity.this)) {
						CommonHelper.getInstance().showLoading(context);
						sendBoardingPasses(BoardingPassOLCIActivity.this, 1);
					}
				}
				else if (allRadio.isChecked()) {
					if (validateAllEmails(BoardingPassOLCIActivity.this)) {
						CommonHelper.getInstance().showLoading(context);
						sendBoardingPasses(BoardingPassOLCIActivity.this, 2);
					}
				}
			}
		});

		singleRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Setting the other radio fires its listener, which sets this one to the value
					// it already has. CompoundButton only notifies on a real change, so the two
					// listeners stop after one round.
					allRadio.setChecked(false);
					singleEmailField.setVisibility(View.VISIBLE);
					passengerList.setVisibility(View.GONE);
				}
				else {
					allRadio.setChecked(true);
					singleEmailField.setVisibility(View.GONE);
					passengerList.setVisibility(View.VISIBLE);
				}
			}
		});

		allRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					singleRadio.setChecked(false);
					singleEmailField.setVisibility(View.GONE);
					passengerList.setVisibility(View.VISIBLE);
				}
				else {
					singleRadio.setChecked(true);
					singleEmailField.setVisibility(View.VISIBLE);
					passengerList.setVisibility(View.GONE);
				}
			}
		});

		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgClose:
			finish();
			break;

		case R.id.imgEmail:
			showEmailDialog();
			break;

		case R.id.btnSubmit:
			// Captures the pager adapter's shared scroll view at its first child's full height and
			// width, so content scrolled out of view is included.
			Bitmap screenshot = CommonHelper.getInstance().captureView(BoardingPassPagerAdapter.parentScrollView,
					BoardingPassPagerAdapter.parentScrollView.getChildAt(0).getHeight(),
					BoardingPassPagerAdapter.parentScrollView.getChildAt(0).getWidth());
			boolean isSuccess = CommonHelper.getInstance().saveScreenshot(screenshot);
			// The alert text reports whether saving the screenshot succeeded.
			String msg = isSuccess ? getResources().getString(R.string.download_booking_success_msg)
					: getResources().getString(R.string.download_booking_failure_msg);
			CommonHelper.getInstance().showAlert(msg, this);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boarding_pass_olci);
		context = this;
		closeButton = (ImageView) findViewById(R.id.imgClose);
		emailButton = (ImageView) findViewById(R.id.imgEmail);
		pager = (ViewPager) findViewById(R.id.viewpager);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		closeButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		listener = this;
		// Registers this activity with the cart manager so its callbacks receive the results.
		CyrazoManager.getInstance().cartListener = listener;

		if (getIntent().hasExtra(getString(R.string.lbl_position))) {
			// The extra's key is a string resource. Without the extra, position stays -1.
			position = getIntent().getIntExtra(getString(R.string.lbl_position), -1);
		}
		emailFields = new HashMap<String, EditText>();
		cyraZoAirlineTicketInfo passengerToDisplay[] = new cyraZoAirlineTicketInfo[DataService
				.getInstance().airlineTickets.length];
		tickets = new ArrayList<cyraZoAirlineTicketInfo>();
		// With a valid position, every ticket whose traveler ID equals the selected ticket's
		// traveler ID is shown. Otherwise every ticket is shown.
		if (DataService.getInstance().airlineTickets != null && position > -1
				&& DataService.getInstance().airlineTickets.length > position) {
			for (int i = 0; i < DataService.getInstance().airlineTickets.length; i++) {
				if (DataService.getInstance().airlineTickets[position].getTraveler().getID() == DataService.getInstance().airlineTickets[i].getTraveler().getID()) {
					tickets.add(DataService.getInstance().airlineTickets[i]);
				}
			}
		}
		else if (DataService.getInstance().airlineTickets != null) {
			for (int i = 0; i < DataService.getInstance().airlineTickets.length; i++) {
				tickets.add(DataService.getInstance().airlineTickets[i]);
			}
		}
		// Pager setup failures are only logged, so the activity still opens without the pager
		// content.
		try {
			PagerAdapter adapter = new BoardingPassPagerAdapter(this, tickets);
			adapter.notifyDataSetChanged();
			pager.setAdapter(adapter);
			ScrollingPagerIndicator scrollingPagerIndicator = (ScrollingPagerIndicator) findViewById(R.id.indicator);
			scrollingPagerIndicator.attachToPager(pager, new ViewPagerAttacher());
			adapter.notifyDataSetChanged();
			pager.setOnPageChangeListener(new BoardingPassPageChangeListener(this));
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// An "email" extra opens the send dialog right away.
		if (getIntent().hasExtra("email")) {
			showEmailDialog();
		}

		// A selected ticket without a bar code has no pass to email, so the email button is
		// hidden.
		if (position > -1 && DataService.getInstance().airlineTickets.length > position
				&& DataService.getInstance().airlineTickets[position].getBarCode() == null) {
			emailButton.setVisibility(View.GONE);
		}
	}

	/**
	 * A field counts as filled when getTextLength reports more than one character; nothing else
	 * about the address is checked. The loop stops at the first failing field and marks it in
	 * error colors, so later fields keep their earlier colors. With zero or null travelers the
	 * result is false.
	 */
	public static boolean validateAllEmails(BoardingPassOLCIActivity activity) {
		boolean isEmailValid = false;
		if (DataService.getInstance().checkinTravelers != null) {
			for (int i = 0; i < DataService.getInstance().checkinTravelers.length; i++) {
				EditText field = (EditText) AppHelpers.getMapByStringKey(i, "", activity.emailFields);
				if (field != null && AppHelpers.getTextLength(field) > 1) {
					isEmailValid = true;
					field.setTextColor(activity.getResources().getColor(R.color.colortheme));
					field.setHintTextColor(activity.getResources().getColor(R.color.colortheme));
					field.setBackgroundColor(activity.getResources().getColor(R.color.colorWhite));
				}
				else {
					isEmailValid = false;
					field.setHintTextColor(activity.getResources().getColor(R.color.colorerrortext));
					field.setBackgroundColor(activity.getResources().getColor(R.color.colorerrorbg));
					break;
				}
			}
		}

		return isEmailValid;
	}

	/**
	 * Uses the same rule as validateAllEmails: more than one character is accepted and colored
	 * normally, and anything shorter gets error colors.
	 */
	public static boolean validateSingleEmail(BoardingPassOLCIActivity activity) {
		boolean isEmailValid = false;
		EditText singleEmailField = activity.singleEmailField;
		if (singleEmailField != null && AppHelpers.getTextLength(singleEmailField) > 1) {
			isEmailValid = true;
			singleEmailField.setTextColor(activity.getResources().getColor(R.color.colortheme));
			singleEmailField.setHintTextColor(activity.getResources().getColor(R.color.colortheme));
			singleEmailField.setBackgroundColor(activity.getResources().getColor(R.color.colorWhite));
		}
		else {
			isEmailValid = false;
			singleEmailField.setHintTextColor(activity.getResources().getColor(R.color.colorerrortext));
			singleEmailField.setBackgroundColor(activity.getResources().getColor(R.color.colorerrorbg));
		}

		return isEmailValid;
	}

	@Override
	public void processResponse(final Exception exception, HttpClient response, PlannerContext event) {
		// The reply is handled on the UI thread, because it hides the loading indicator, dismisses
		// the dialog and shows a popup. Any exception inside is dropped.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonHelper.getInstance().hideLoading();
				try {
					dialog.dismiss();
					ErrorPopup errorPopup = new ErrorPopup();
					errorPopup.showErrorPopup(BoardingPassOLCIActivity.this,
							getString(R.string.addtocarterr),
							BoardingPassOLCIActivity.this.findViewById(R.id.llContainer), 0);
				}
				catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Ignored on this screen.
	 */
	@Override
	public void processResponse() {
	}

	@Override
	public void onResultCode(final int resultCode, HttpClient response, PlannerContext event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonHelper.getInstance().hideLoading();
				try {
					ErrorPopup errorPopup = new ErrorPopup();
					// Result code 100 is taken as success and shows the "email sent" message; any
					// other code shows the generic error.
					if (resultCode == 100) {
						errorPopup.showErrorPopup(BoardingPassOLCIActivity.this,
								getString(R.string.lbl_email_sent),
								BoardingPassOLCIActivity.this.findViewById(R.id.llContainer), 0);
					}
					else {
						errorPopup.showErrorPopup(BoardingPassOLCIActivity.this,
								getString(R.string.addtocarterr),
								BoardingPassOLCIActivity.this.findViewById(R.id.llContainer), 0);
					}
					// The dialog is dismissed after the popup is shown; exceptions here are
					// dropped.
					dialog.dismiss();
				}
				catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Itinerary and ticket-loading results are ignored here.
	 */
	@Override
	public void onItineraryResult(int resultCode, cyraZoItinerarieInfo[] itineraries, HttpClient response, PlannerContext event) {
	}

	@Override
	public void onTicketsLoaded(cyraZoAirlineTicketInfo[] ticketInfos, HttpClient response, PlannerContext event) {
	}

	@Override
	public void processResponse(HttpClient response, PlannerContext event, int errorcode, final String errmsg) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CommonHelper.getInstance().hideLoading();
					dialog.dismiss();
					ErrorPopup errorPopup = new ErrorPopup();
					// The server's message is shown when it has text; otherwise the generic error
					// string is used.
					if (!TextUtils.isEmpty(errmsg)) {
						errorPopup.showErrorPopup(BoardingPassOLCIActivity.this, errmsg,
								BoardingPassOLCIActivity.this.findViewById(R.id.llContainer), 0);
					}
					else {
						errorPopup
								.showErrorPopup(BoardingPassOLCIActivity.this,
										getString(R.string.errormsg),
										BoardingPassOLCIActivity.this.findViewById(R.id.llContainer), 0);
					}
				}
			});
		}
		catch (Exception e) {
			// This catch covers only a failure while posting the runnable, not exceptions thrown
			// inside run.
			ErrorPopup errorPopup = new ErrorPopup();
			errorPopup.showErrorPopup(BoardingPassOLCIActivity.this, getString(R.string.errormsg),
					BoardingPassOLCIActivity.this.findViewById(R.id.llContainer), 0);
			e.printStackTrace();
		}
	}
}
