/*
 * Shows the event list on the promotion alert screen. When DataService holds events, it gives the
 * list a vertical LinearLayoutManager and an EventAdapter over them and makes the event layout
 * visible; otherwise it shows the no-events layout. Both branches hide the other layouts, except
 * that the first leaves noEventLayout untouched.
 */
package app.listeners2;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cart.DataService;
import com.valrelor.od.app.activity.PromotionAlertActivity;
import app.ui.adapter.EventAdapter;

public class PromotionLoadRunnable implements Runnable {
    public final PromotionAlertActivity activity;

    public PromotionLoadRunnable(PromotionAlertActivity promotionAlertActivity){
        this.activity = promotionAlertActivity;
    }

    @Override
    public void run() {
        // An empty but non-null events collection still takes this branch and gives an empty list.
        if(DataService.getInstance().events != null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
            activity.alertEventRecyclerView.setLayoutManager(layoutManager);
            RecyclerView.Adapter adapter = new EventAdapter(DataService.getInstance().events, activity);
            activity.alertEventRecyclerView.setAdapter(adapter);
            activity.promotionLayout.setVisibility(View.GONE);
            activity.eventLayout.setVisibility(View.VISIBLE);
            activity.noPromotionLayout.setVisibility(View.GONE);
        }else{
            activity.eventLayout.setVisibility(View.GONE);
            activity.noEventLayout.setVisibility(View.VISIBLE);
            activity.promotionLayout.setVisibility(View.GONE);
            activity.noPromotionLayout.setVisibility(View.GONE);
        }
    }
}
