/*
 * Shows one promotional event's name and description after fetching it through PromotionManager's
 * shared promotion client. onCreate takes the event id from a JSON push payload or from the
 * promotionID extra, registers itself as delegate, shows loading and calls getEvent. The reply
 * arrives in handleFoundEvent, which binds the text on the UI thread and may log an analytics
 * view. Both the back icon and the back key lead to LandingScreenActivity in a cleared task, while
 * the promotion, topic and status callbacks do nothing.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetia.mpromotion.EventInfo;
import com.caltetia.mpromotion.PromotionInfo;
import com.caltetia.mpromotion.PromotionTopicInfo;
import com.caltetia.mpromotion.PromotionsAndEvents;
import com.caltetia.mpromotion.interfaces.mPromotionDelegate;
import com.caltetia.mpromotion.mPromotion;
import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;

import app.util.Helpers;

import app.cart.DataService;
import app.cart.PromotionManager;
import app.config.CommonHelper;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.boarding.NavigationMenu;

import org.json.JSONObject;

public class PromotionEventActivity extends Activity implements mPromotionDelegate {
    public NavigationMenu menuHelper;
    public Context context;
    public ImageView menuImageView,backImageView;
    public TextView headerTextView,descriptionTextView;

    /**
     * payloadKey names the extra that holds a JSON string, and eventIdKey names the integer field
     * read from that JSON.
     */
    public String logTag="PromotionEventActivity",payloadKey="customPayload",eventIdKey="eventID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_event);

        menuImageView=(ImageView)findViewById(R.id.imgmenu);
        backImageView=(ImageView)findViewById(R.id.imgBack);
        headerTextView=(TextView)findViewById(R.id.txtEventHeader);
        descriptionTextView= (TextView) findViewById(R.id.txtEventDescription);

        context=this;
        ((TextView)findViewById(R.id.txtEventTitle)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));

        Helpers.applySemiboldFont(context, (TextView) findViewById(R.id.txtEventHeader));
        int p_id = getIntent().getIntExtra("descriptionposition", 0);

        // With no extras nothing is requested, so the loading indicator never appears and the text
        // views stay empty.
        if(getIntent().getExtras()!=null)
        {
            if(getIntent().hasExtra(payloadKey))
            {
                JSONObject customPayload = null;
                // Exceptions are swallowed; parse errors and a missing eventID occur before the
                // delegate and loading indicator are set, so nothing is requested in those cases.
                try {
                    customPayload = new JSONObject(getIntent().getExtras().get(payloadKey).toString());
                    int eventID = customPayload.getInt(eventIdKey);
                    PromotionManager.getInstance().promotionDelegate = this;
                    CommonHelper.getInstance().showLoading(this);

                    PromotionManager promotionManager = PromotionManager.getInstance();
                    // The delegate just stored on the singleton is passed back in, so the reply
                    // reaches this activity; the last argument is null.
                    promotionManager.promotion.getEvent(promotionManager.clientInfo, promotionManager.promotionDelegate, eventID, null);

                } catch (Exception e) {
                }
            }
            else
            {
                PromotionManager.getInstance().promotionDelegate = this;
                CommonHelper.getInstance().showLoading(this);

                PromotionManager promotionManager = PromotionManager.getInstance();
                // Outside the payload path, the event id is read from the promotionID extra, with
                // -1 when it is absent.
                int id = getIntent().getIntExtra("promotionID", -1);
                promotionManager.promotion.getEvent(promotionManager.clientInfo, promotionManager.promotionDelegate, id, null);
            }

        }

        menuHelper=new NavigationMenu(this,context,false);

        menuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                menuHelper.toggleDrawer(true);

            }
        });

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(PromotionEventActivity.this, LandingScreenActivity.class);
                // NEW_TASK together with CLEAR_TASK replaces the whole task with the landing
                // screen, so this activity goes away without an explicit finish.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), PromotionEventActivity.this);

    }
    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the landing screen starts in a cleared task,
        // so the back key always ends on LandingScreenActivity.
        super.onBackPressed();
        Intent intent=new Intent(this, LandingScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void handleFoundEvent(final EventInfo eventInfo, HttpClient httpClient, mPromotion mPromotion) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLogger.e(logTag,"handleFoundEvent");
                CommonHelper.getInstance().hideLoading();
                bindEvent(eventInfo);

                // The viewed analytics event is sent only when the intent carries the notification
                // flag, with the push subject from DataService.
                if(getIntent().getExtras()!=null)
                {
                    if(getIntent().getBooleanExtra("lauchedFromNotification",false))
                        MyApplication.clickMe(getString(R.string.eventcategory),DataService.getInstance().pushMessageSubject,getString(R.string.eventactionviewed));
                }

            }
        });
    }

    @Override
    public void handleFoundPromotion(PromotionInfo promotionInfo, HttpClient httpClient, mPromotion mPromotion) {

    }

    @Override
    public void handleFoundTopics(PromotionTopicInfo[] promotionTopicInfos, HttpClient httpClient, mPromotion mPromotion) {

    }

    @Override
    public void handleFoundPromotions(PromotionsAndEvents promotionsAndEvents, HttpClient httpClient, mPromotion mPromotion) {

    }

    @Override
    public void handleStatus(TypedMap<String, Object>[] typedMaps, HttpClient httpClient, mPromotion mPromotion) {

    }

    /**
     * Errors are not consumed here. The loading indicator shown in onCreate is hidden on the UI
     * thread.
     */
    @Override
    public boolean handleError(Exception e, HttpClient httpClient, mPromotion mPromotion) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
            }
        });
        return false;
    }

    /**
     * Called only from handleFoundEvent on the UI thread, so it writes the event's name and text
     * straight into the views.
     */
    public final void bindEvent(EventInfo eventInfo){
        headerTextView.setText(eventInfo.getName());
        descriptionTextView.setText(eventInfo.getText());

    }
}
