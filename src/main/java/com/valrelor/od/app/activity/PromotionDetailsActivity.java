/*
 * Shows one promotion's title, bullet-list terms and image, and lets the user open flight search
 * prefilled with the promotion's route, dates, trip type and code. onCreate takes the promotion id
 * from a JSON push payload, a notification flag or a list tap. It then registers the activity as
 * PromotionManager's delegate, shows a loading indicator and asks for the promotion. The reply
 * arrives in handleFoundPromotion, which hides loading, binds the fields and reloads the image on
 * the UI thread; the Book button's listener later reads those fields. Most other delegate
 * callbacks only hide loading, while startup data triggers a fresh fetch.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetia.mpromotion.EventInfo;
import com.caltetia.mpromotion.PromotionImageUrlInfo;
import com.caltetia.mpromotion.PromotionInfo;
import com.caltetia.mpromotion.PromotionParameterInfo;
import com.caltetia.mpromotion.PromotionTopicInfo;
import com.caltetia.mpromotion.PromotionsAndEvents;
import com.caltetia.mpromotion.dao.ConfigurationInfo;
import com.caltetia.mpromotion.interfaces.mPromotionDelegate;
import com.caltetia.mpromotion.interfaces.mPromotionStartupDelegate;
import com.caltetia.mpromotion.mPromotion;
import com.caltetia.mpromotion.util.AWSAuthenticator;
import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utility.MalindoFeatureClass;

import app.util.Helpers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import app.cart.DataService;
import app.cart.PromotionManager;
import app.cyrazo.TypedMap;
import app.boarding.NavigationMenu;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.http.response.HttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONObject;

public class PromotionDetailsActivity extends Activity implements mPromotionDelegate, mPromotionStartupDelegate{
    public NavigationMenu menuHelper;
    public Context context;
    public ImageView menuImageView,backImageView;
    public Button bookTicketButton;
    public TextView promoCodeTitle;
    public ImageView promotionImageView;
    public int positionClicked;
    public String imageUrl;
    public TextView termsTextView;
    /**
     * Both stay -1 until bindPromotion parses a travel date, so flight search receives -1 when the
     * promotion has no matching date parameter or the parse fails.
     */
    public long departureTime=-1,returnTime=-1;
    public String logTag="PromotionDetailsActivit";
    /**
     * payloadKey names the extra that holds a JSON string, and promotionIdKey names the integer
     * field read from that JSON.
     */
    public String originCity,destinationCity,promoCode,tripType,payloadKey="customPayload",promotionIdKey="PromotionID";


    // ---------- ON CREATE ---------- //

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_details);

        // XXHIGH is the default label, so any density outside the six listed cases keeps it.
        String densityStr=getString(R.string.DENSITY_XXHIGH);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;

        switch (density)
        {
            case DisplayMetrics.DENSITY_LOW:
                densityStr=getString(R.string.DENSITY_LOW);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityStr=getString(R.string.DENSITY_MEDIUM);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityStr=getString(R.string.DENSITY_HIGH);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityStr=getString(R.string.DENSITY_XHIGH);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                densityStr=getString(R.string.DENSITY_XXHIGH);
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                densityStr=getString(R.string.DENSITY_XXXHIGH);
                break;
        }
       // The chosen density label is written into PromotionManager's shared promotionCode field,
       // so every later reader of that singleton sees it.
       PromotionManager.getInstance().promotionCode=densityStr;


        menuImageView=(ImageView)findViewById(R.id.imgmenu);
        backImageView=(ImageView)findViewById(R.id.imgBack);
        bookTicketButton=(Button)findViewById(R.id.btnBookTicket);
        promoCodeTitle=(TextView)findViewById(R.id.txtPromoCodeTitle);
        promotionImageView=(ImageView)findViewById(R.id.imgPromotion);
        termsTextView=(TextView)findViewById(R.id.txtTermsAndCondition);

        context=this;
        Helpers.applySemiboldFont(this, (TextView) findViewById(R.id.txtPromotionDeatils));

        Helpers.applySemiboldFont(context, (TextView) findViewById(R.id.btnBookTicket));
        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), PromotionDetailsActivity.this);

        // Three launch paths feed the same fetch: a JSON push payload, a notification flag with a
        // promotionID extra, and a plain tap that also carries imageUrl and positionclicked. With
        // no extras at all, nothing is fetched and the screen stays unbound.
        if(getIntent().getExtras()!=null){

            if(getIntent().hasExtra(payloadKey))
            {
                JSONObject customPayload = null;
                // Any failure in this block, such as a payload that is not JSON or has no
                // PromotionID, is swallowed, leaving no loading indicator and no request.
                try {
                    customPayload = new JSONObject(getIntent().getExtras().get(payloadKey).toString());
                    int ID = customPayload.getInt(promotionIdKey);

                    // The delegate is set before fetchPromotion so the reply can reach this
                    // activity's callbacks rather than those of a screen registered earlier.
                    PromotionManager.getInstance().promotionDelegate = this;
                    PromotionManager.getInstance().fetchPromotion(ID);

                    // onCreate already runs on the UI thread, so runOnUiThread executes this at
                    // once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonHelper.getInstance().showLoading(PromotionDetailsActivity.this);
                        }
                    });
                } catch (Exception e) {
                }
            }
            else if(getIntent().getBooleanExtra("lauchedFromNotification",false))
            {
                PromotionManager.getInstance().promotionDelegate = this;
                // A missing promotionID extra falls back to -1, and that value is still passed to
                // fetchPromotion.
                PromotionManager.getInstance().fetchPromotion(getIntent().getIntExtra("promotionID", -1));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonHelper.getInstance().showLoading(PromotionDetailsActivity.this);
                    }
                });

            }
            else {
                imageUrl = getIntent().getStringExtra("imageUrl");
                // The image from the tapped list item is shown right away; handleFoundPromotion
                // loads an image again once the full promotion arrives.
                loadPromotionImage();
                // positionclicked arrives as a string extra and must parse as an integer, or
                // Integer.parseInt throws out of onCreate.
                positionClicked = Integer.parseInt(getIntent().getStringExtra("positionclicked"));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonHelper.getInstance().showLoading(PromotionDetailsActivity.this);
                    }
                });

                PromotionManager.getInstance().promotionDelegate = this;
                PromotionManager.getInstance().fetchPromotion(getIntent().getIntExtra("promotionID", -1));
            }
                    }

        Log.e(logTag,""+positionClicked);

        menuHelper=new NavigationMenu(this,context,false);
        bookTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the search-and-book feature flag is off, the user goes to
                // FeatureDisabledActivity with the feature's ordinal instead of flight search.
                if (!MalindoFeatureClass.INSTANT.SEARCH_AND_BOOK) {
                    Intent featureDisabledIntent = new Intent(context, FeatureDisabledActivity.class);
                    featureDisabledIntent.putExtra("FEATURE", MalindoFeatureClass.FEATURE.SEARCH_BOOK.ordinal());
                    startActivity(featureDisabledIntent);
                }
                else {
                    // These values are set by bindPromotion; before a promotion has been bound,
                    // the strings are null and both times are -1.
                    Intent intent = new Intent(PromotionDetailsActivity.this, SearchFlightActivity.class);
                    intent.putExtra("originCity", originCity);
                    intent.putExtra("destinationCity", destinationCity);
                    intent.putExtra("promoCode", promoCode);
                    intent.putExtra(getResources().getString(R.string.departureName), departureTime);
                    intent.putExtra(getString(R.string.txtreturnName), returnTime);
                    intent.putExtra("fromPromotion", true);
                    intent.putExtra("tripType", tripType);
                    startActivity(intent);
                }
            }
        });

        menuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                menuHelper.toggleDrawer(true);

            }
        });

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    /**
     * Loads imageUrl through Glide using signed headers from AWSAuthenticator. The signed request
     * is used only when the authenticator yields a non-empty URL and a non-empty header map.
     * Otherwise, or on any exception, the placeholder is shown. Called from onCreate for list taps
     * and again from handleFoundPromotion.
     */
    public final void loadPromotionImage() {

        try
        {
            AWSAuthenticator authenticator = new AWSAuthenticator();
            Map<String, String> headers = authenticator.getAuthHeaders(imageUrl);

            if(authenticator.getImageUrl()!=null && !authenticator.getImageUrl().equals("") && headers!=null && headers.size()>0) {
                String url = authenticator.getImageUrl();

                // signed AWS headers are sent along with the image request
                LazyHeaders.Builder headersBuilder=new LazyHeaders.Builder();
                // Exactly these four headers are copied from the map; a name missing from the map
                // gives null for that header.
                headersBuilder.addHeader("Host",headers.get("Host"));
                headersBuilder.addHeader("x-amz-date",headers.get("x-amz-date"));
                headersBuilder.addHeader("Authorization",headers.get("Authorization"));
                headersBuilder.addHeader("x-amz-content-sha256",headers.get("x-amz-content-sha256"));

                LazyHeaders getUserDataHeader = headersBuilder.build();



                GlideUrl mCustomTarget = new GlideUrl(url, getUserDataHeader);
                RequestBuilder glideRequest= Glide.with(this).load(mCustomTarget);
                // Results are cached on disk, and the placeholder shows while the request is in
                // flight.
                glideRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                glideRequest.placeholder(R.mipmap.placeholder);
                glideRequest.into(promotionImageView);

            }
            else {
                promotionImageView.setImageResource(R.mipmap.placeholder);
            }
        }catch (Exception e){
            promotionImageView.setImageResource(R.mipmap.placeholder);
            e.printStackTrace();
        }
    }



    /**
     * Copies a promotion's parameters, title, terms and code into the views and into the fields
     * the Book button sends to flight search. Parameters are matched by enum name in a single
     * pass, so if an id appears twice, the later value wins. Each travel date is cut to its date
     * part, reformatted by PromotionManager and finally parsed to epoch milliseconds.
     */
    public final void bindPromotion(PromotionInfo promotionInfo)
    {
        String originName = null, destinationName = null, departureDate = null,returnDate = null;

        for(int i=0;i<promotionInfo.getParameters().length;i++) {

            if (promotionInfo.getParameters()[i].get_id().name().equals(PromotionParameterInfo.PromotionParameter.TRAVELFROM.name())) {
                AppLogger.e("in promoapater", CommonHelper.getInstance().getDatePart(promotionInfo.getParameters()[i].getValue()));
                departureDate = PromotionManager.getInstance().formatDateRelativeToToday(CommonHelper.getInstance().getDatePart(promotionInfo.getParameters()[i].getValue()));

            }
            else if (promotionInfo.getParameters()[i].get_id().name().equals(PromotionParameterInfo.PromotionParameter.TRAVELTILL.name())) {
                AppLogger.e("in promoapater", CommonHelper.getInstance().getDatePart(promotionInfo.getParameters()[i].getValue()));
                returnDate = PromotionManager.getInstance().formatDateRelativeToToday(CommonHelper.getInstance().getDatePart(promotionInfo.getParameters()[i].getValue()));
            }
           else if (promotionInfo.getParameters()[i].get_id().name().equals(PromotionParameterInfo.PromotionParameter.ORIGIN.name())) {
                originName = promotionInfo.getParameters()[i].getValue();
            } else if (promotionInfo.getParameters()[i].get_id().name().equals(PromotionParameterInfo.PromotionParameter.DESTIINATION.name())) {
                destinationName = promotionInfo.getParameters()[i].getValue();
            }
            else if(promotionInfo.getParameters()[i].get_id()== PromotionParameterInfo.PromotionParameter.TRIPTYPE){
                if(promotionInfo.getParameters()[i].getValue().equals("1"))
                {
                    tripType="onward";
                }
                else
                {
                    tripType="return";
                }
            }
        }

        String promotionTxt = promotionInfo.getTitle();
        // A null or empty title falls back to a fixed placeholder text.
        if(TextUtils.isEmpty(promotionTxt))
        {
            promotionTxt="No Header Present";
        }

        // each <li> item becomes one bullet line
        String txt="";
        // Splits the terms on "<li>" and skips piece 0, which holds whatever precedes the first
        // item. Each remaining piece loses its last five characters, the length of "</li>".
        // Example: "<li>A</li><li>B</li>" splits into "", "A</li>", "B</li>" and yields "• A\n•
        // B\n". A piece shorter than five characters makes substring throw, which
        // handleFoundPromotion catches.
        for(int i=1;i<promotionInfo.getText().split("<li>").length;i++)
        {
            txt+= "\u2022 "
                + promotionInfo.getText().split("<li>")[i].substring(0, promotionInfo.getText().split("<li>")[i].length() - 5)
                + "\n";
                txt.replace("<li>", "");
                txt.replace("</li>", "");
        }
        // Newlines become <br /> because Html.fromHtml collapses plain line breaks; text with no
        // <li> at all is shown as a single bullet.
        if(promotionInfo.getText().split("<li>").length>1) {
            termsTextView.setText(Html.fromHtml(txt.replace("\n", "<br />")));
        }
        else
        {
           termsTextView.setText(Html.fromHtml("\u2022 "+promotionInfo.getText()));

        }
        promoCodeTitle.setText(promotionTxt);

        originCity=originName;
        destinationCity=destinationName;

        // A null code leaves promoCode unchanged and replaces the title set just above with a
        // no-code message.
        if(promotionInfo.getCode()!=null)
        {
            promoCode=promotionInfo.getCode();
        }
        else
        {
           promoCodeTitle.setText("No promo-code available");
        }

        // The pattern needs a two-digit day, an abbreviated month name and a two-digit year, read
        // in the device's default locale.
        SimpleDateFormat fmt=new SimpleDateFormat("dd MMM yy");

        try
        {
            // Both parses share one try block, so if the return date fails after the departure
            // date succeeded, departureTime is updated and returnTime keeps its old value.
            if(departureDate!=null)
                departureTime = fmt.parse(departureDate).getTime();
            if(returnDate!=null)
                returnTime = fmt.parse(returnDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleFoundPromotions(PromotionsAndEvents promotionsAndEvents, HttpClient httpClient, mPromotion mPromotion) {
        CommonHelper.getInstance().hideLoading();
    }

    @Override
    public void handleFoundPromotion(final PromotionInfo promotionInfo, HttpClient httpClient, mPromotion mPromotion) {

        // All view work is posted to the UI thread; runOnUiThread runs it immediately when the
        // callback is already on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLogger.e(logTag,"handleFoundPromotion");

                CommonHelper.getInstance().hideLoading();
                try {
                    // ANCILLARY products hide the container holding the Book button, and every
                    // other product type shows it.
                    switch (promotionInfo.getProductType().get_id()) {
                        case ANCILLARY: {
                            findViewById(R.id.llBtnContainer).setVisibility(View.GONE);
                        }
                        break;
                        default: {
                            findViewById(R.id.llBtnContainer).setVisibility(View.VISIBLE);
                        }
                    }
                    // The URL now comes from the promotion's own image list, replacing any URL
                    // from the intent, and loadPromotionImage runs after binding.
                    imageUrl =PromotionManager.getInstance().findImageUrl(promotionInfo.getImageUrls());
                    int p_id = positionClicked;
                    bindPromotion(promotionInfo);
                    loadPromotionImage();

                    // The viewed event is reported only for launches flagged as coming from a
                    // notification, using the push subject held in DataService.
                    if(getIntent().getExtras()!=null)
                    {
                        if(getIntent().getBooleanExtra("lauchedFromNotification",false))
                            MyApplication.clickMe(getString(R.string.eventcategory),DataService.getInstance().pushMessageSubject,getString(R.string.eventactionviewed));
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while binding, such as a null product type or malformed terms,
                    // ends in a generic error popup after loading has already been hidden.
                    new ErrorPopup().showErrorPopup(context,getString(R.string.errormsg),findViewById(R.id.llbookflightheader),0);
                }


            }
        });

    }

    @Override
    public void handleFoundTopics(PromotionTopicInfo[] promotionTopicInfos, HttpClient httpClient, mPromotion mPromotion) {}

    @Override
    public void handleFoundEvent(EventInfo eventInfo, HttpClient httpClient, mPromotion mPromotion) {
        CommonHelper.getInstance().hideLoading();
    }

    @Override
    public void handleStatus(TypedMap<String, Object>[] typedMaps, HttpClient httpClient, mPromotion mPromotion) {
        CommonHelper.getInstance().hideLoading();
    }

    @Override
    public boolean handleError(Exception e, HttpClient httpClient, mPromotion mPromotion) {
        CommonHelper.getInstance().hideLoading();

        // Only hides the loading indicator and returns false; no message is shown here.
        return false;
    }

    @Override
    public void handleFoundStartupData(ConfigurationInfo[] configurationInfo, PromotionImageUrlInfo[] promotionImageUrlInfo, HttpClient httpClient, mPromotion mPromotion) {

        // Startup data marks LandingScreenActivity's startup as not complete and stores the
        // promotion images in DataService. It then re-registers this activity and requests the
        // promotion from the intent's promotionID, defaulting to -1.
        LandingScreenActivity.isStartupComplete=false;

        DataService.getInstance().setPromotionImages(promotionImageUrlInfo);

        PromotionManager.getInstance().promotionDelegate = this;
           PromotionManager.getInstance().fetchPromotion(getIntent().getIntExtra("promotionID", -1));
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, back starts LandingScreenActivity and finishes this
        // screen instead of taking the default back action.
        if(getIntent().getBooleanExtra("lauchedFromNotification",false))
        {
            startActivity(new Intent(this,LandingScreenActivity.class));
            finish();
        }
        else
        {
            super.onBackPressed();
        }
    }
}
