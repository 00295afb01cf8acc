package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.mpromotion.EventInfo;
import com.caltetia.mpromotion.PromotionInfo;
import com.caltetia.mpromotion.PromotionTopicInfo;
import com.caltetia.mpromotion.PromotionsAndEvents;
import com.caltetia.mpromotion.interfaces.mPromotionDelegate;
import com.caltetia.mpromotion.mPromotion;
import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;

import app.boarding.NavigationMenu;
import app.cart.DataService;
import app.cart.PromotionManager;
import app.config.CommonHelper;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.listeners2.PromotionListLoader;
import app.listeners2.PromotionLoadRunnable;
import app.recycler.ItemClickSupport;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Promotions and events list, opened from the side menu and from a push without an id. The loaded
 * promotions and events are kept in DataService; PromotionListLoader and PromotionLoadRunnable fill
 * the two tabs, and a row opens PromotionDetailsActivity or PromotionEventActivity.
 */
public class PromotionAlertActivity extends Activity implements mPromotionDelegate {
    public NavigationMenu menuHelper;
    public RecyclerView promotionRecyclerView, alertEventRecyclerView;
    public View promotionLayout, eventLayout, noPromotionLayout, noEventLayout;
    public ArrayList<HashMap<String, String>> promotionItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_alert);

        promotionRecyclerView = (RecyclerView) findViewById(R.id.promotionRecyclerView);
        alertEventRecyclerView = (RecyclerView) findViewById(R.id.alertEventRecyclerView);
        promotionLayout = findViewById(R.id.promotionLayout);
        eventLayout = findViewById(R.id.eventLayout);
        noPromotionLayout = findViewById(R.id.noPromotionLayout);
        noEventLayout = findViewById(R.id.noEventLayout);

        menuHelper = new NavigationMenu(this, this, false);
        findViewById(R.id.imgmenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuHelper.toggleDrawer(true);
            }
        });
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txtPromotions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PromotionListLoader(PromotionAlertActivity.this).run();
            }
        });
        findViewById(R.id.txtEvents).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PromotionLoadRunnable(PromotionAlertActivity.this).run();
            }
        });
        ItemClickSupport.addTo(promotionRecyclerView).onItemClickListener = new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                HashMap<String, String> promotion = promotionItems.get(position);
                Intent intent = new Intent(PromotionAlertActivity.this, PromotionDetailsActivity.class);
                intent.putExtra("promotionID", Integer.parseInt(promotion.get("ID")));
                intent.putExtra("imageUrl", promotion.get("IMAGE_URL"));
                intent.putExtra("positionclicked", "" + position);
                startActivity(intent);
            }
        };
        ItemClickSupport.addTo(alertEventRecyclerView).onItemClickListener = new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(PromotionAlertActivity.this, PromotionEventActivity.class);
                intent.putExtra("promotionID", DataService.getInstance().events[position].getId());
                startActivity(intent);
            }
        };
        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this);

        // Guests are sent with customer id -1, as in PromotionManager.fetchPromotion.
        int customerId = -1;
        if (MyApplication.getInstance().get_profileIsLogin(this)) {
            customerId = MyApplication.getInstance().get_CustomerProfileId(this);
        }
        CommonHelper.getInstance().showLoading(this);
        PromotionManager promotionManager = PromotionManager.getInstance();
        promotionManager.promotionDelegate = this;
        promotionManager.promotion.getPromotions(promotionManager.clientInfo, this, promotionManager.promotionCode, customerId);
    }

    @Override
    public void handleFoundPromotions(final PromotionsAndEvents promotionsAndEvents, HttpClient httpClient, mPromotion mPromotion) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                DataService.getInstance().promotions = promotionsAndEvents.getPromotionInfos();
                DataService.getInstance().events = promotionsAndEvents.getEventInfos();
                new PromotionListLoader(PromotionAlertActivity.this).run();
            }
        });
    }

    @Override
    public void handleFoundPromotion(PromotionInfo promotionInfo, HttpClient httpClient, mPromotion mPromotion) {
    }

    @Override
    public void handleFoundEvent(EventInfo eventInfo, HttpClient httpClient, mPromotion mPromotion) {
    }

    @Override
    public void handleFoundTopics(PromotionTopicInfo[] promotionTopicInfos, HttpClient httpClient, mPromotion mPromotion) {
    }

    @Override
    public void handleStatus(TypedMap<String, Object>[] typedMaps, HttpClient httpClient, mPromotion mPromotion) {
        CommonHelper.getInstance().hideLoading();
    }

    @Override
    public boolean handleError(Exception e, HttpClient httpClient, mPromotion mPromotion) {
        CommonHelper.getInstance().hideLoading();
        return false;
    }
}
