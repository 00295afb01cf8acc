/*
 * Fills the promotion screen from the promotions cached in DataService, or shows the
 * empty-promotions layout when that cache is null. For each promotion with at least one parameter
 * it builds a string map holding its BOOKFROM and BOOKTILL values, ID, title and chosen image URL.
 * It then stores the list on the activity, sorts it by descending numeric ID and hands it to a
 * PromotionAdapter. As a Runnable it runs on whatever thread the caller picks, but it changes
 * views, so Android needs that to be the UI thread.
 */
package app.listeners2;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.mpromotion.PromotionInfo;
import com.caltetia.mpromotion.PromotionParameterInfo;
import app.cart.DataService;
import app.cart.PromotionManager;
import com.valrelor.od.app.activity.PromotionAlertActivity;
import app.ui.adapter.PromotionAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class PromotionListLoader implements Runnable {
    public final PromotionAlertActivity activity;

    public PromotionListLoader(PromotionAlertActivity promotionAlertActivity){
        this.activity = promotionAlertActivity;
    }

    @Override
    public void run() {
        if(DataService.getInstance().promotions != null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
            activity.promotionRecyclerView.setLayoutManager(layoutManager);
            PromotionInfo[] promotions = DataService.getInstance().promotions;
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            int count = 0;
            for (int i = 0; i < promotions.length; i++) {
                HashMap map = new HashMap<>();
                // Only BOOKFROM and BOOKTILL parameters are copied and other parameter IDs are
                // ignored; a later duplicate overwrites an earlier one.
                for (int j = 0; j < promotions[i].getParameters().length; j++) {
                    String parameterId = promotions[i].getParameters()[j].get_id().name();
                    PromotionParameterInfo.PromotionParameter bookFrom = PromotionParameterInfo.PromotionParameter.BOOKFROM;
                    if (parameterId.equals(bookFrom.name())) {
                        map.put(bookFrom.name(), promotions[i].getParameters()[j].getValue());
                    } else {
                        String otherParameterId = promotions[i].getParameters()[j].get_id().name();
                        PromotionParameterInfo.PromotionParameter bookTill = PromotionParameterInfo.PromotionParameter.BOOKTILL;
                        if (otherParameterId.equals(bookTill.name())) {
                            map.put(bookTill.name(), promotions[i].getParameters()[j].getValue());
                        }
                    }
                }
                // Promotions without parameters are dropped entirely; count always equals the list
                // size, so add(count, map) appends.
                if (promotions[i].getParameters().length > 0) {
                    // The empty-string prefix turns the ID and title into strings, so a null title
                    // becomes the text "null".
                    map.put("ID", "" + promotions[i].getId());
                    map.put("PROMO_TITLE", "" + promotions[i].getTitle());
                    map.put("IMAGE_URL", PromotionManager.getInstance().findImageUrl(promotions[i].getImageUrls()));
                    list.add(count, map);
                    count++;
                }
            }
            activity.promotionItems = list;
            // order the promotions by ID, highest first
            int next;
            // Exchange sort: each i is compared with every later j and swapped when its ID is
            // smaller, so position i ends with the largest remaining ID. For IDs 3, 7, 5, i=0
            // swaps with 7 giving 7, 3, 5, then i=1 swaps with 5 giving 7, 5, 3.
            for (int i = 0; i < activity.promotionItems.size(); i = next) {
                int j;
                next = j = i + 1;
                for (; j < activity.promotionItems.size(); j++) {
                    HashMap<String, String> first = activity.promotionItems.get(i);
                    HashMap<String, String> second = activity.promotionItems.get(j);
                    // Integer.parseInt throws NumberFormatException if an ID string is not a
                    // number.
                    if (Integer.parseInt(first.get("ID")) < Integer.parseInt(second.get("ID"))) {
                        new HashMap<>();
                        HashMap<String, String> temp = activity.promotionItems.get(i);
                        ArrayList items = activity.promotionItems;
                        items.set(i, items.get(j));
                        activity.promotionItems.set(j, temp);
                    }
                }
            }
            RecyclerView.Adapter adapter = new PromotionAdapter(activity, activity.promotionItems);
            activity.promotionRecyclerView.setAdapter(adapter);
            // Only the promotion layout is shown; the event and no-promotion layouts are hidden,
            // and the no-event layout is left as it was.
            activity.promotionLayout.setVisibility(View.VISIBLE);
            activity.eventLayout.setVisibility(View.GONE);
            activity.noPromotionLayout.setVisibility(View.GONE);
        }else{
            // Only a null cache reaches this empty state; an empty but non-null array takes the
            // branch above and shows an empty list.
            activity.noPromotionLayout.setVisibility(View.VISIBLE);
            activity.promotionLayout.setVisibility(View.GONE);
            activity.eventLayout.setVisibility(View.GONE);
            activity.noEventLayout.setVisibility(View.GONE);
        }
    }
}
