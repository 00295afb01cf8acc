/*
 * Hosts the app's home screen. onCreate wires the navigation buttons, picks a density-specific
 * promotion code, shows either the push-notification prompt or a topic refresh, shows any
 * version-update dialog, and turns Firebase Remote Config feature values into static feature
 * flags. onResume asks PromotionManager for startup data with this activity as delegate.
 * handleFoundStartupData later fills the auto-scrolling banner pager on the UI thread. For a
 * logged-in user, onResume also starts profile loads and a profile sync; their personal-info reply
 * reaches updateProfile through processResponse. The static flags isStartupComplete and isBlocked
 * and the DataService singleton carry state between this screen and the others.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileSocialProfileInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.interfaces.mProfileSyncProfileDelegate;
import com.caltetia.mprofile.mProfile;
import com.caltetia.mpromotion.EventInfo;
import com.caltetia.mpromotion.PromotionImageUrlInfo;
import com.caltetia.mpromotion.PromotionInfo;
import com.caltetia.mpromotion.PromotionTopicInfo;
import com.caltetia.mpromotion.PromotionsAndEvents;
import com.caltetia.mpromotion.dao.ConfigurationInfo;
import com.caltetia.mpromotion.interfaces.mPromotionDelegate;
import com.caltetia.mpromotion.interfaces.mPromotionStartupDelegate;
import com.caltetia.mpromotion.mPromotion;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.cyraZoVersionInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.myBooking.MyBookingListActivity;
import com.valrelor.od.app.model.FirebaseRemoteFeatureClass;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utility.MalindoFeatureClass;
import com.valrelor.od.app.utils.CirclePageIndicator;

import app.boarding.NavigationMenu;
import app.cart.DataService;
import app.cart.ProfileManager;
import app.cart.ProfileService;
import app.cart.PromotionManager;
import app.config.AppConfig;
import app.config.CommonHelper;
import app.helpers.AppHelpers;
import app.http.response.HttpClient;
import app.listeners.ResultCallback;
import app.listeners2.LandingPushEnableClickListener;
import app.listeners2.LandingSubscribeTopicListener;
import app.listeners2.LandingUnsubscribeTopicListener;
import app.listeners2.PushAlertDeclineListener;
import app.listeners2.RemoteConfigFetchListener;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;
import app.ui.adapter.BannerPagerAdapter;

import java.util.ArrayList;

/**
 * Implements four callback interfaces, so it must provide every processResponse and handle
 * overload they declare. Only the personal-info response, the startup data and the topic list are
 * acted on; the rest are empty.
 */
public class LandingScreenActivity extends Activity implements  ResultCallback, mPromotionDelegate, mProfileSyncProfileDelegate,mPromotionStartupDelegate
        , View.OnClickListener {

	public TextView userNameView;
	public TextView greetingView;
	public Button bookFlightButton;
	public Button myBookingsButton;
	public Button checkinButton;
	public Button moreButton;
	public NavigationMenu navigationHelper;
	public Context context;
	public String defaultText = "";
	/**
	 * Set in onResume from the stored full name, and only when no banner images are present.
	 * onCreate reads it to build the "Hello" line.
	 */
	public String profileFullName = "";
	/**
	 * Static, so other screens can read it. It holds the installed version name, followed by the
	 * environment name in parentheses whenever AppConfig.environment is not PROD.
	 */
	public static String appVersionName;
	/**
	 * Both listeners are set to this activity in onCreate. onResume then passes them to
	 * ProfileService, which depends on onCreate having run first; the activity lifecycle
	 * guarantees that order.
	 */
	public ResultCallback startupListener;
	public mProfileSyncProfileDelegate profileSyncListener;
	// for recommended update layouts
	public int recommendedType = 1;
	// for required update layouts
	public int requiredType = 2;
	// for blocked version layouts
	public int blockedType = 3;
	/**
	 * Informational notice. The dialog stays cancelable, has no cancel button, and its OK button
	 * only dismisses it instead of opening the store.
	 */
	public int notifyType = 4;
	/**
	 * Set true in onResume and again when startup data arrives. Set false whenever a navigation
	 * button other than More is pressed.
	 */
	public static boolean isStartupComplete;
	/**
	 * Reset to false on every onResume.
	 */
	public static boolean isBlocked;
	public String logTag = "LandingScreenActivity";

	/**
	 * The pager, its adapter and the page indicator are rebuilt together whenever a new image
	 * array is shown. The indicator is always re-pointed at the pager after the adapter is
	 * replaced.
	 */
	public AutoScrollViewPager welcomePager = null;
	public BannerPagerAdapter promotionAdapter = null;
	public CirclePageIndicator pageIndicator = null;

	/**
	 * Runs for the reply to a get-profile request. It caches the display name and the first social
	 * profile id in MyApplication preferences for the other screens.
	 */
	public final void updateProfile(mProfilePersonalInfo profilePersonalInfo) {

		// Builds a copy of the received profile. The push token from MyApplication goes in the
		// position right after date of birth, and null is passed as the final constructor
		// argument.
		mProfilePersonalInfo personalInfo = new mProfilePersonalInfo(profilePersonalInfo.getId(), profilePersonalInfo.getFirstName(), profilePersonalInfo.getSuffix(), profilePersonalInfo.getLastName(),
				profilePersonalInfo.getGender(), profilePersonalInfo.getTitle(), profilePersonalInfo.getDateOfBirth(), MyApplication.getInstance().get_pushNotificationTokenId(MyApplication.getAppContext()),
				profilePersonalInfo.getPassword(), profilePersonalInfo.getExternalId(), profilePersonalInfo.getCountryId(), profilePersonalInfo.getContacts(), profilePersonalInfo.getAcceptances(), profilePersonalInfo.getGuest(), profilePersonalInfo.getSocialProfiles(), profilePersonalInfo.getDocuments(),
				profilePersonalInfo.getLoyaltyInfo(), profilePersonalInfo.getAddresses(), null);


		// The stored name is title, first name and last name joined by single spaces. Later
		// screens read this value back through get_profileFullName.
		MyApplication.getInstance().set_profileFullName(MyApplication.getAppContext(), profilePersonalInfo.getTitle() + " " + profilePersonalInfo.getFirstName() + " " + profilePersonalInfo.getLastName());

		// Only the first social profile's id is kept. An empty string is written when the list is
		// null or empty, so a value left by an earlier profile is overwritten.
		if (profilePersonalInfo.getSocialProfiles() != null && !profilePersonalInfo.getSocialProfiles().isEmpty()) {
			MyApplication.getInstance().set_malindoMilesNo(MyApplication.getAppContext(), profilePersonalInfo.getSocialProfiles().get(0).getSocialId());
		} else {
			MyApplication.getInstance().set_malindoMilesNo(MyApplication.getAppContext(), "");
		}
	}

	/**
	 * Shows the shared update dialog in one of four modes, chosen by comparing type with the four
	 * type fields. Recommended can be cancelled and has a cancel button. Required and blocked have
	 * neither, so the store button is the only way out. Notify can be dismissed with back. A type
	 * outside these four leaves the layout's default title and cancel visibility.
	 */
	public final void showUpdateDialog(final int type, String message) {
		final Dialog dialog = new Dialog(LandingScreenActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Dialog width comes from the display width adjusted by -20 through AppHelpers.
		int width = AppHelpers.getDisplayWidthPlus(wm, -20);

		// setupDialog inflates the layout into the dialog and returns the view with id btnYes,
		// which is cast to Button here.
		Button button = (Button) AppHelpers.setupDialog(dialog, width, LayoutParams.WRAP_CONTENT, R.layout.updateappdialoglayout, R.id.btnYes);
		TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		TextView btnCancel = (TextView) dialog.findViewById(R.id.txtCancel);
		txtMsg.setText(message);
		button.setText(getString(R.string.btn_ok));

		if (type == recommendedType) {
			btnCancel.setVisibility(View.VISIBLE);
			dialog.setCancelable(true);
			txtTitle.setText(R.string.update_recommended);
		} else if (type == requiredType) {
			btnCancel.setVisibility(View.GONE);
			dialog.setCancelable(false);
			txtTitle.setText(R.string.update_required);
		} else if (type == blockedType) {
			btnCancel.setVisibility(View.GONE);
			dialog.setCancelable(false);
			txtTitle.setText(R.string.update_required);
		} else if (type == notifyType) {
			btnCancel.setVisibility(View.GONE);
			dialog.setCancelable(true);
			txtTitle.setText(R.string.alert);
		}
		// if button is clicked, close the custom dialog
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// a notice only closes the dialog, every other type opens the store listing
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (type == notifyType) {
					dialog.dismiss();
				} else {
					String packageName = getPackageName();
					try {
						// Tries the market: scheme first. If no installed app can handle it,
						// ActivityNotFoundException falls back to the web store page for the same
						// package name.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
					} catch (ActivityNotFoundException anf) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
					}
				}
			}
		});
		dialog.show();
	}

	/**
	 * Receives the promotion startup reply requested in onResume. Only the image list is used; the
	 * configuration infos are ignored.
	 */
	@Override
	public void handleFoundStartupData(ConfigurationInfo[] configurationInfos, PromotionImageUrlInfo[] promotionImageInfos, HttpClient response, mPromotion promotion) {
		// The reply may arrive off the main thread, and everything below touches views or the
		// loading indicator, so the work is posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				CommonHelper.getInstance().hideLoading();
				isStartupComplete = true;
				// Fallback array holding only the empty leading slot. It is used when building the
				// real array throws, for example when promotionImageInfos is null.
				PromotionImageUrlInfo[] placeholderPromotions = new PromotionImageUrlInfo[]{null};

				PromotionImageUrlInfo[] newPromotionImages;

				// the first slot stays empty, the promotions follow from index 1
				try {
					// The array is one longer than the input. With three promotions the new array
					// has length 4: index 0 is null and indexes 1 to 3 hold the promotions in
					// their original order.
					int n = promotionImageInfos.length + 1;
					newPromotionImages = new PromotionImageUrlInfo[n];
					newPromotionImages[0] = null;
					if (promotionImageInfos.length > 0) {
						for (int i = 0, j = 1; i < promotionImageInfos.length; i++, j++) {
							newPromotionImages[j] = promotionImageInfos[i];
						}
					}
				} catch (Exception e) {
					newPromotionImages = placeholderPromotions;
					e.printStackTrace();
				}
				// Stored in DataService so that onResume and the adapter can read the same array.
				// onResume clears it before each new startup request.
				DataService.getInstance().setPromotionImages(newPromotionImages);
				// A length of 1 means only the empty leading slot, so the pager is shown only when
				// at least one real promotion arrived. Otherwise the static layout stays visible.
				if (newPromotionImages.length > 1) {
					findViewById(R.id.parentLayout).setVisibility(View.GONE);
					findViewById(R.id.pagerLayout).setVisibility(View.VISIBLE);

					if (newPromotionImages.length == 1) {
						pageIndicator.setVisibility(View.GONE);
					} else {
						pageIndicator.setVisibility(View.VISIBLE);
					}
					// The stored full name is passed to the adapter, falling back to an empty
					// string when none is saved.
					String userName = MyApplication.getInstance().get_profileFullName(context) != null ?
							MyApplication.getInstance().get_profileFullName(context) : "";

					promotionAdapter = new BannerPagerAdapter(context, newPromotionImages, userName);
					welcomePager.setAdapter(promotionAdapter);
					promotionAdapter.notifyDataSetChanged();
					pageIndicator.setViewPager(welcomePager);
					// Both calls use 10000 milliseconds, so the banner advances every ten seconds.
					welcomePager.startAutoScroll(10000);
					welcomePager.setInterval(10000);
				}
				logAspectRatio();
			}
		});
	}

	/**
	 * Refreshes push topic subscriptions in three steps: unsubscribe every topic saved on this
	 * device, subscribe to each received topic, then save the received names. The subscribe and
	 * unsubscribe calls return Firebase tasks; their completion is handled by the listener
	 * objects, not awaited here.
	 */
	@Override
	public void handleFoundTopics(PromotionTopicInfo[] promotionTopics, HttpClient response, mPromotion promotion) {

		// unsubscribe from the topics saved on this device
		try {
			// A failure while reading or unsubscribing is logged and swallowed, so the new
			// subscriptions still proceed.
			ArrayList<String> currentTopics = MyApplication.getInstance().getTopicsFromSharedPref(this);
			if(currentTopics != null) {
				for(Object sub : currentTopics) {
					FirebaseMessaging.getInstance().unsubscribeFromTopic(sub.toString()).addOnCompleteListener(new LandingUnsubscribeTopicListener(this, sub));

				}
			}else {
				Log.e("Nothing to", "unsubscribe");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// subscribe to the topics just received

		for(PromotionTopicInfo topic:promotionTopics ) {

			FirebaseMessaging.getInstance().subscribeToTopic(topic.getTopicName()).addOnCompleteListener(new LandingSubscribeTopicListener(this, topic));

		}
		try {
			ArrayList<String> newTopics = null;
			// The saved list is replaced only when at least one topic arrived. An empty reply
			// leaves the stored list as it was, even though those topics were just unsubscribed.
			if (promotionTopics.length > 0) {
				newTopics = new ArrayList<>();

				for (PromotionTopicInfo promotionTopicInfo:promotionTopics) {
					newTopics.add(promotionTopicInfo.getTopicName());
				}
			}
			if(promotionTopics.length > 0) {
				MyApplication.getInstance().saveTopicsToSharedPref(newTopics, this);
			}else{
				AppLogger.d(logTag,"getTopics gives empty array of topics");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs the screen's height-to-width ratio in lowest terms. The first call passes height %
	 * width, which gives the same divisor as gcd(width, height). For example, 1080 by 1920 gives
	 * 1920 % 1080 = 840, gcd(1080, 840) = 120, and the log shows "16 9".
	 */
	public final void logAspectRatio() {
		DisplayMetrics displaymetrics = new DisplayMetrics();


		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		int gcd = 0;
		// A width of zero would make the modulo fail, so the height itself is used as the divisor
		// in that case.
		if (width == 0)
			gcd = height;
		else
			gcd = gcd(width, height % width);

		String ratio = (height / gcd) + " " + (width / gcd);
		Log.d("ASPECT RATIO", ratio);
	}

	/**
	 * Recursive Euclid's algorithm. For example, gcd(1080, 840) becomes gcd(840, 240), then
	 * gcd(240, 120), then gcd(120, 0), which returns 120.
	 */
	public final int gcd(int a, int b) {
		if (b == 0)
			return a;
		else
			return gcd(b, a % b);
	}

	/**
	 * Routes the four home buttons. Each booking-related button records the booking action in
	 * DataService before leaving, so the next screens know which flow started. A static feature
	 * flag set in onCreate decides whether the real screen or FeatureDisabledActivity opens.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.buttonBookFlight:

				DataService.getInstance().bookingAction = AppConfig.BookingAction.BOOK_FLIGHT;

				isStartupComplete = false;

                // When the flag is false, the disabled screen is opened and told which feature it
                // concerns.
                if (!MalindoFeatureClass.SEARCH_AND_BOOK) {
                    Intent intent = new Intent(context, FeatureDisabledActivity.class);
                    // The feature is passed as its enum ordinal, so the receiving screen depends
                    // on the FEATURE constant order staying the same.
                    intent.putExtra("FEATURE", MalindoFeatureClass.FEATURE.SEARCH_BOOK.ordinal());
                    startActivity(intent);
                } else {
                    // The search screen opens directly when the user is logged in or the profile
                    // flag is false. Otherwise the sign-up screen opens first.
                    if (MyApplication.getInstance().get_profileIsLogin(context) || !MalindoFeatureClass.MY_PROFILE)
                        startActivity(new Intent(context, SearchFlightActivity.class));
                    else
                        startActivity(new Intent(context, NewSignUpActivity.class));
                }
				break;

			case R.id.buttonCheckin:
				DataService.getInstance().bookingAction = AppConfig.BookingAction.NONE;

				isStartupComplete = false;

                if (!MalindoFeatureClass.OLCI) {
                    Intent intent = new Intent(context, FeatureDisabledActivity.class);
                    intent.putExtra("FEATURE", MalindoFeatureClass.FEATURE.OLCI.ordinal());
                    startActivity(intent);
                } else{
					startActivity(new Intent(context, WebCheckin.class));
				}
				break;
			case R.id.buttonMyBookings:
				DataService.getInstance().bookingAction = AppConfig.BookingAction.MANAGE_BOOKING;

                isStartupComplete = false;

                if (!MalindoFeatureClass.MY_BOOKINGS) {
                    Intent intent = new Intent(context, FeatureDisabledActivity.class);
                    intent.putExtra("FEATURE", MalindoFeatureClass.FEATURE.MY_BOOKINGS.ordinal());
                    startActivity(intent);
                } else {
                    // Three outcomes. With no login and the profile flag false, the single-booking
                    // lookup opens. With no login and the flag true, sign-up opens. With a login,
                    // the booking list opens.
                    if (!MyApplication.getInstance().get_profileIsLogin(context) && !MalindoFeatureClass.MY_PROFILE)
                        startActivity(new Intent(context, MyBookingActivity.class));
                    else if (!MyApplication.getInstance().get_profileIsLogin(context) && MalindoFeatureClass.MY_PROFILE)
                        startActivity(new Intent(context, NewSignUpActivity.class));
                    else
                        startActivity(new Intent(context, MyBookingListActivity.class));
                }
				break;
			// More only opens the drawer; unlike the other buttons it leaves isStartupComplete
			// unchanged.
			case R.id.buttonMore:

				DataService.getInstance().bookingAction = AppConfig.BookingAction.NONE;

				navigationHelper.toggleDrawer(true);
				break;
		}
	}

	/**
	 * Runs once per instance. The order matters: the promotion code must be in PromotionManager
	 * before onResume calls startup, and the listeners must be assigned before onResume passes
	 * them on.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_landing_screen);

		SearchFlightActivity.isFirstLaunch = false;

		context = this;

		DisplayMetrics metrics = new DisplayMetrics();
		// The XXHIGH string is the default. Any densityDpi not listed in the switch, for example
		// 213 or 420, keeps it.
		String promotionCode = getString(R.string.DENSITY_XXHIGH);
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int d = metrics.densityDpi;

		// The cases are Android's standard density buckets: 120 ldpi, 160 mdpi, 240 hdpi, 320
		// xhdpi, 480 xxhdpi and 640 xxxhdpi.
		switch (d) {
			case 120:
				promotionCode = getString(R.string.DENSITY_LOW);
				break;
			case 160:
				promotionCode = getString(R.string.DENSITY_MEDIUM);
				break;
			case 240:
				promotionCode = getString(R.string.DENSITY_HIGH);
				break;
			case 320:
				promotionCode = getString(R.string.DENSITY_XHIGH);
				break;
			case 480:
				promotionCode = getString(R.string.DENSITY_XXHIGH);
				break;
			case 640:
				promotionCode = getString(R.string.DENSITY_XXXHIGH);
				break;
		}


		// onResume passes this code to the promotion startup call, so the banner images requested
		// match the screen density.
		PromotionManager.getInstance().promotionCode = promotionCode;

		greetingView = (TextView) findViewById(R.id.txtGreetMsg);
		userNameView = (TextView) findViewById(R.id.txtUserName);
		bookFlightButton = (Button) findViewById(R.id.buttonBookFlight);
		FrameLayout myBookingLayout = (FrameLayout) findViewById(R.id.myBookingFrameLayout);
		myBookingsButton = (Button) findViewById(R.id.buttonMyBookings);
		checkinButton = (Button) findViewById(R.id.buttonCheckin);
		moreButton = (Button) findViewById(R.id.buttonMore);
		welcomePager = (AutoScrollViewPager) findViewById(R.id.viewPagerWelcome);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);


		bookFlightButton.setOnClickListener(this);
		myBookingsButton.setOnClickListener(this);
		checkinButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		// Cleared on creation so that no booking flow carries over into the landing screen.
		DataService.getInstance().bookingAction = AppConfig.BookingAction.NONE;


		CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this);

		this.startupListener = this;
		this.profileSyncListener =this;
		DataService.getInstance().enabled = true;
		try
		{
			// If the package lookup fails, appVersionName keeps its previous static value and no
			// environment suffix is added.
			appVersionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			String envString = "";
			if (!AppConfig.environment.name().equalsIgnoreCase("PROD")) {
				envString = " (" + AppConfig.environment.name() + ")";
			}

			appVersionName = appVersionName + envString;

		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		navigationHelper = new NavigationMenu(this, context, false);

		// Shows the push-notification prompt when the stored flag asks for it. The prompt's
		// decline and enable listeners take over from there. In this method, topics are fetched
		// only when the prompt is not shown and push is enabled; the reply arrives in
		// handleFoundTopics.
		if(MyApplication.getInstance().get_pushAlertPOPUp(this))
		{
			// custom dialog
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int width = AppHelpers.getDisplayWidthPlus(wm, -20);

			AppHelpers.configureDialog(dialog, width, LayoutParams.WRAP_CONTENT, R.layout.alertdialoglayout, false);
			Button button = (Button) dialog.findViewById(R.id.btnYes);
			TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
			TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);

			final TextView btnCancel = (TextView) dialog.findViewById(R.id.txtCancel);
			btnCancel.setVisibility(View.VISIBLE);
			txtMsg.setText(getString(R.string.push_notification_content_msg));
			txtTitle.setText(getString(R.string.push_notification_header));
			button.setText(getString(R.string.btn_ok));

			btnCancel.setOnClickListener(new PushAlertDeclineListener(this, dialog));

			button.setOnClickListener(new LandingPushEnableClickListener(this, dialog));

			dialog.show();
		}
		else
		{
			if (MyApplication.getInstance().get_enablePushNotificationForApplication(this))
			{


				PromotionManager.getInstance().promotionDelegate = this;
				PromotionManager promotionManager = PromotionManager.getInstance();
				// The delegate is assigned just before the request, so handleFoundTopics on this
				// instance receives the reply.
				promotionManager.promotion.getTopics(promotionManager.clientInfo, promotionManager.promotionDelegate, PromotionTopicInfo.broadcastChannel.ANDROID);

			}
		}
		
		// Version info set elsewhere in DataService. If it is null or has no action, no update
		// dialog appears.
		cyraZoVersionInfo versionInfo = DataService.getInstance().versionInfo;
		
		if(versionInfo != null && versionInfo.getAction() != null)
		{
			// The generic update text is replaced by the message for the us region when the server
			// sent a message map. A failed lookup keeps the generic text.
			String description = getString(R.string.update_app_msg);
			try
			{
				if(versionInfo.getMessages() != null)
					description = versionInfo.getMessages().get(PlannerContext.Region.us);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			// Each server action maps to one dialog mode. Any other action value shows no dialog.
			if(versionInfo.getAction() == cyraZoVersionInfo.ACTIONS.UPDATE_RECOMMENDED)
			{
				showUpdateDialog(recommendedType, description);
			}
			else if(versionInfo.getAction() == cyraZoVersionInfo.ACTIONS.UPDATE_REQUIRED)
			{
				showUpdateDialog(requiredType, description);
			}
			else if (versionInfo.getAction() == cyraZoVersionInfo.ACTIONS.BLOCKED) {
				showUpdateDialog(blockedType, description);
			} else if (versionInfo.getAction() == cyraZoVersionInfo.ACTIONS.NOTIFY) {
				showUpdateDialog(notifyType, description);
			}
		}

		String greetText = AppHelpers.getGreeting();
		try {
			// Only the first two space-separated words are shown. A stored name of "A B C" becomes
			// "Hello, A B", and a single word becomes "Hello, A".
			if (profileFullName != null && !profileFullName.isEmpty()) {
				String[] splitName = profileFullName.split(" ");
				if (splitName.length > 1) {
					userNameView.setText("Hello, " + splitName[0] + " " + splitName[1]);
				}
				else {
					userNameView.setText("Hello, " + splitName[0]);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		greetingView.setText(greetText);

		FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

		 // Used as both the fetch cache expiration and the minimum fetch interval, in seconds (one
		 // hour). Fetches have a 60-second timeout.
		 long cacheExpiration = 3600;

		 FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
		 .setDeveloperModeEnabled(false)
		 .setFetchTimeoutInSeconds(60)
		 .setMinimumFetchIntervalInSeconds(cacheExpiration)
		 .build();

		 remoteConfig.setConfigSettings(configSettings);
		// The fetch completes asynchronously, and its result goes to RemoteConfigFetchListener.
		// The getString reads below run immediately, so they see the values already active before
		// this fetch.
		remoteConfig.fetch(cacheExpiration).addOnCompleteListener(this, new RemoteConfigFetchListener(this, remoteConfig));


		// Each key holds a JSON object parsed into FirebaseRemoteFeatureClass. A value that parses
		// to null counts the same as a feature marked disabled in the checks below.
		FirebaseRemoteFeatureClass searchBookFeature = new Gson().fromJson(remoteConfig.getString("search_book"), FirebaseRemoteFeatureClass.class);
		FirebaseRemoteFeatureClass manageBookingFeature = new Gson().fromJson(remoteConfig.getString("manage_booking"), FirebaseRemoteFeatureClass.class);
		FirebaseRemoteFeatureClass myProfileFeature = new Gson().fromJson(remoteConfig.getString("my_profile"), FirebaseRemoteFeatureClass.class);
		FirebaseRemoteFeatureClass olciFeature = new Gson().fromJson(remoteConfig.getString("olci"), FirebaseRemoteFeatureClass.class);
		FirebaseRemoteFeatureClass promotionEventFeature = new Gson().fromJson(remoteConfig.getString("promotion_event"), FirebaseRemoteFeatureClass.class);
		FirebaseRemoteFeatureClass changeItineraryFeature = new Gson().fromJson(remoteConfig.getString("change_itinerary"), FirebaseRemoteFeatureClass.class);
		FirebaseRemoteFeatureClass myBookingsFeature = new Gson().fromJson(remoteConfig.getString("my_bookings"), FirebaseRemoteFeatureClass.class);

		// Every feature follows one rule. If the object is present and isFeatureDisabled() returns
		// false, the static flag becomes false and the object is kept on INSTANT for the disabled
		// screen. Otherwise the flag becomes true, and onClick then opens the feature's real
		// screen.
		if (searchBookFeature != null && !searchBookFeature.isFeatureDisabled()) {
			MalindoFeatureClass.SEARCH_AND_BOOK = false;
			MalindoFeatureClass.INSTANT.bookFlight = searchBookFeature;
		} else {
			MalindoFeatureClass.SEARCH_AND_BOOK = true;
		}

		if (manageBookingFeature != null && !manageBookingFeature.isFeatureDisabled()) {
			MalindoFeatureClass.INSTANT.MYB = false;
			MalindoFeatureClass.INSTANT.myb = manageBookingFeature;
		} else {
			MalindoFeatureClass.INSTANT.MYB = true;
		}

		// In the profile case, the branch that sets the flag false also clears the saved profile
		// preferences and logs out. This repeats on every onCreate where the condition holds.
		if (myProfileFeature != null && !myProfileFeature.isFeatureDisabled()) {
			MalindoFeatureClass.MY_PROFILE = false;
			MalindoFeatureClass.INSTANT.myProfile = myProfileFeature;

			//Sign out existing profile, if any available.
			MyApplication.getInstance().clearProfilePreference(this);
			ProfileManager.getInstance().createProfile().logout();
		} else {
			MalindoFeatureClass.MY_PROFILE = true;
		}

		if (olciFeature != null && !olciFeature.isFeatureDisabled()) {
			MalindoFeatureClass.OLCI = false;
			MalindoFeatureClass.INSTANT.OLCI_Feature = olciFeature;
		} else {
			MalindoFeatureClass.OLCI = true;
		}

		if (promotionEventFeature != null && !promotionEventFeature.isFeatureDisabled()) {
			MalindoFeatureClass.PROMOTION_EVENT = false;
			MalindoFeatureClass.INSTANT.promotionEvent = promotionEventFeature;
		} else {
			MalindoFeatureClass.PROMOTION_EVENT = true;
		}

		if (changeItineraryFeature != null && !changeItineraryFeature.isFeatureDisabled()) {
			MalindoFeatureClass.CHANGE_ITINERARY = false;
			MalindoFeatureClass.INSTANT.changeItnerary = changeItineraryFeature;
		} else {
			MalindoFeatureClass.CHANGE_ITINERARY = true;
		}

		if (myBookingsFeature != null && !myBookingsFeature.isFeatureDisabled()) {
			MalindoFeatureClass.MY_BOOKINGS = false;
			MalindoFeatureClass.INSTANT.mybookings = myBookingsFeature;
		} else {
			MalindoFeatureClass.MY_BOOKINGS = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLogger.w("LandingScreenActivity","onPause");
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Runs on every return to this screen. It resets shared DataService state, requests promotion
	 * startup data, and for a logged-in user reloads profile, address and traveler data and starts
	 * a profile sync.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isStartupComplete = true;

		DataService.getInstance().fpxReady = false;
		// The stored images are cleared before startup is requested, so the check further down
		// sees only images stored after this point. handleFoundStartupData later stores the new
		// set.
		DataService.getInstance().setPromotionImages(null);

		PromotionManager.getInstance().startupDelegate = this;
		PromotionManager promotionManager = PromotionManager.getInstance();
		promotionManager.promotion.startup(promotionManager.clientInfo, promotionManager.startupDelegate, PromotionManager.getInstance().promotionCode);

		isBlocked = false;
	
		// Cached address and traveler data and the dirty flag are cleared so that the next screens
		// start from fresh profile data.
		DataService.getInstance().addressInfo = null;
		DataService.getInstance().travelerInfo = null;
		DataService.getInstance().dirty = false;
		
		// All three loads report to startupListener, which is this activity. Only the
		// personal-info overload of processResponse does anything with a reply.
		if(ProfileManager.getInstance().createProfile().isLoggedIn())
		{
			ProfileService.getInstance().loadProfile(MyApplication.getInstance().get_CustomerProfileId(context), this.startupListener);
			ProfileService.getInstance().loadAddress(MyApplication.getInstance().get_CustomerProfileId(context), this.startupListener);
			ProfileService.getInstance().loadTraveler(MyApplication.getInstance().get_CustomerProfileId(context), this.startupListener);
		}


		// This repeats the pager setup used in handleFoundStartupData, except that the array is
		// used as stored and is shown when its length is 1 or more.
		if (DataService.getInstance().promotionImages != null && DataService.getInstance().promotionImages.length > 0) {
			findViewById(R.id.parentLayout).setVisibility(View.GONE);
			findViewById(R.id.pagerLayout).setVisibility(View.VISIBLE);

			if (DataService.getInstance().promotionImages.length == 1) {
				pageIndicator.setVisibility(View.GONE);
			} else {
				pageIndicator.setVisibility(View.VISIBLE);
			}

			String userName = MyApplication.getInstance().get_profileFullName(context) != null ?
					MyApplication.getInstance().get_profileFullName(context) : "";

			PromotionImageUrlInfo[] promotionImages = DataService.getInstance().promotionImages;
			greetingView.getText().toString();
			promotionAdapter = new BannerPagerAdapter(context, promotionImages, userName);
			welcomePager.setAdapter(promotionAdapter);
			promotionAdapter.notifyDataSetChanged();
			pageIndicator.setViewPager(welcomePager);
			welcomePager.startAutoScroll(10000);
			welcomePager.setInterval(10000);
		} else {
			// Without banners, the static layout shows the stored full name, but only when the
			// user is logged in and a name is saved. Otherwise the name view is hidden.
			findViewById(R.id.parentLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.pagerLayout).setVisibility(View.GONE);


			if (MyApplication.getInstance().get_profileIsLogin(context) && MyApplication.getInstance().get_profileFullName(context) != null) {
				userNameView.setVisibility(View.VISIBLE);
				profileFullName = MyApplication.getInstance().get_profileFullName(context).toString();
				userNameView.setText(profileFullName);
			} else {
				userNameView.setVisibility(View.GONE);
			}
		}

		logAspectRatio();
		try
		{
			// Exceptions from recording the analytics screen name are ignored so that they cannot
			// interrupt onResume.
			MyApplication.setScreenName("Home Screen");
		}
		catch(Exception e)
		{
			
		}

		// Syncs the saved profile by its id for a logged-in user. Any exception is logged with its
		// message only, and onResume still finishes.
		try {
			if(MyApplication.getInstance().get_profileIsLogin(MyApplication.getAppContext())){
				if(ProfileManager.getInstance().loadSavedProfile()!=null){
					mProfilePersonalInfo profilePersonalInfo =ProfileManager.getInstance().loadSavedProfile();
					ProfileService.getInstance().syncProfile(profilePersonalInfo.getId(), this.profileSyncListener);
				}
			}
		}catch(Exception ex){
			AppLogger.d("LandingScreenActivity-> exception in :",ex.getMessage());
		}
	}

	/**
	 * Empty overloads required by the implemented callback interfaces. Responses routed to them
	 * are ignored on this screen.
	 */
	@Override
	public void processResponse(TypedMap<String, Object> success, HttpClient response, mProfile profile) {
	}

	@Override
	public void processResponse() {

	}

	/**
	 * Acts only when the request path is exactly /mprofile/get-profile; replies for other paths
	 * are ignored. A null response or URL throws inside the try and is only printed.
	 */
	@Override
	public void processResponse(mProfilePersonalInfo data, HttpClient response, mProfile profile) {
		try{
			String profilePath =response.url.getPath();
			if (profilePath.equals("/mprofile/get-profile")) {
				updateProfile(data);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}



	@Override
	public void processResponse(mProfileTravelerInfo data, HttpClient response, mProfile profile)
	{
	}
	
	@Override
	public void processResponse(mProfileTravelerInfo[] data, HttpClient response,
			mProfile profile) {
	}
	
	@Override
	public void processResponse(mProfileAddressInfo data, HttpClient response, mProfile profile) {
		
		
	}
	@Override
	public void processResponse(mProfileAddressInfo[] data, HttpClient response,
			mProfile profile) {
	}
	
	@Override
	public void processResponse(cyraZoJourneyInfo[] data) {
		
	}
	@Override
	public void processResponse(cyraZoTravelProductInfo[] data) {
		
	}
	@Override
	public void processResponse(cyraZoOrderInfo data) {
		
	}
	@Override
	public void processResponse(cyraZoTravelProductInfo[] travelProductInfo,
			HttpClient response, PlannerContext retailClient) {
		
	}
	@Override
	public void processResponse(mPointAccountInfo accountInfo,
			ArrayList<mPointStoredCardInfo> listOfCards, PaymentSession client) {
		
	}
	@Override
	public void processResponse(cyraZoTrafficInfo[] data, HttpClient response,
			PlannerContext client) {
		
	}
	@Override
	public void processResponse(mPointTxnInfo pointTxnInfo, int index) {
		
	}
	@Override
	public void processResponse(HttpClient response, PlannerContext client,
			int paxCount, String journeyClassType) {
		
	}
	@Override
	public void processResponse(Boolean data, HttpClient response,
			PlannerContext retailClient) {
		
	}
	@Override
	public void processResponse(mPointCardInfo cardInfo, PaymentSession client, int index) {
		
	}
	
	@Override
	public void processResponse(Exception exc, HttpClient response, PlannerContext client) {
		
	}
	/**
	 * Reports every promotion error as unhandled by returning false; nothing else happens here.
	 */
	@Override
	public boolean handleError(Exception errorObj, HttpClient response, mPromotion promotion) {
		return false;
	}
	@Override
	public void processResponse(TypedMap<String, Object>[] data, HttpClient response, PlannerContext client) {
		
	}


	@Override
	public void processResponse(boolean response, ArrayList<mPointCardInfo> listOfCards) {
		
	}

	@Override
	public void handleFoundPromotion(PromotionInfo promotionInfo, HttpClient response, mPromotion promotion) {
	}    
	
	@Override
	public void handleFoundPromotions(PromotionsAndEvents promotionsAndEvents, HttpClient response, mPromotion promotion) {
	}    
   
	@Override
	public void handleFoundEvent(EventInfo event, HttpClient response, mPromotion promotion) {
	}   
   
	/**
	 * Status and sync-profile replies are accepted but ignored here; a profile sync started in
	 * onResume ends at this empty handler.
	 */
	@Override
	public void handleStatus(TypedMap<String, Object>[] infos, HttpClient response, mPromotion promotion) {
	}

	@Override
	public void handleSyncProfileResponse(TypedMap<String, Object> data, HttpClient response, mProfile profile) {
	}
}
