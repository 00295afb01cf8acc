/*
 * Cleans up and lists the user's recent flight searches. On creation it walks the stored searches
 * whose booking is not complete, deletes each one whose start date falls on a day before today,
 * and commits the Realm transaction. Only then does it build the list from RecentSearchManager's
 * history, so the adapter sees the cleaned data. An empty history swaps the list for an
 * empty-state message, and tapping a row opens SearchFlightActivity with that search's reference
 * id.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviro.defaultcon.model.RecentSearchHistoryRealm;
import com.valrelor.od.app.R;
import com.valrelor.od.app.utility.AppLogger;

import app.cart.RecentSearchManager;
import app.config.CommonHelper;
import app.helpers.AppHelpers;
import app.recycler.ItemClickSupport;
import app.ui.adapter.SearchHistoryAdapter;

import io.realm.Realm;
import io.realm.RealmObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import io.realm.RealmResults;

public class RecentSearchHistoryActivity extends Activity {


    public RecyclerView itineraryRecyclerView;
    public LinearLayout emptyAlertLayout;
    public LinearLayout searchListLayout;


    /**
     * Closes the screen with finish() and ignores the view argument, so it can be wired as a click
     * handler.
     */
    public void finishWithAnimation(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_recent_search_history);
        CommonHelper.registerActivity ("RecentSearchHistoryActivity", this);

        TextView txtTitle = (TextView) findViewById(R.id.txtbookflightHeader);
        txtTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));

        RecentSearchManager recentSearchManager = RecentSearchManager.getInstance();
        recentSearchManager.closeSearchRealm();

        // Query the stored searches whose booking is not complete
        Realm searchRealm = recentSearchManager.searchRealm;
        Boolean bookingComplete = Boolean.FALSE;
        RealmResults itineraryRealmList = searchRealm.where(RecentSearchHistoryRealm.class).equalTo("bookingComplete", bookingComplete).findAll();

        Date today = null;
        Date itineraryStartDate = null;
        for (int i = 0; i < itineraryRealmList.size(); i++) {
            // Objects already deleted or invalidated are skipped, since reading or deleting them
            // would fail.
            if (RealmObject.isValid((RecentSearchHistoryRealm) itineraryRealmList.get(i))) {

                // Formatting to day-month-year and parsing back drops the time of day, so the
                // comparison below is by calendar day. A search starting earlier today stays, and
                // one that started yesterday is deleted.
                SimpleDateFormat sdfnewtoday = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    today = sdfnewtoday.parse(sdfnewtoday.format(new Date()));
                    itineraryStartDate = sdfnewtoday.parse(sdfnewtoday.format(((RecentSearchHistoryRealm) itineraryRealmList.get(i)).getStartDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    if (today.after(itineraryStartDate)) {
                        AppLogger.e("deleteOlderItinerary", "deleted successfully-->" +  ((RecentSearchHistoryRealm) itineraryRealmList.get(i)).getReferenceId());
                        ((RecentSearchHistoryRealm) itineraryRealmList.get(i)).deleteFromRealm();

                    } else {
                        AppLogger.e("deleteOlderItinerary", "not deleted-->" +  ((RecentSearchHistoryRealm) itineraryRealmList.get(i)).getReferenceId());
                    }
                } catch (IllegalStateException e) {
                    // Realm throws IllegalStateException for access to invalid objects or for
                    // writes outside a write transaction. Here it is logged and the loop goes on
                    // with the next search.
                    AppLogger.e("trying to delete", e.toString());
                }
            }
        }
        // Commits the Realm write transaction so the deletions above are saved before the history
        // is read for display.
        recentSearchManager.searchRealm.commitTransaction();


        this.itineraryRecyclerView = (RecyclerView) this.findViewById(R.id.itineraryRecyclerView);
        // Nested scrolling is off so the list does not run its own nested scroll inside the
        // screen's layout.
        this.itineraryRecyclerView.setNestedScrollingEnabled(false);

        // Orientation 1 is LinearLayoutManager's vertical constant, and the list is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        itineraryRecyclerView.setLayoutManager(layoutManager);
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(this, RecentSearchManager.getInstance().getHistory());
        itineraryRecyclerView.setAdapter(adapter);

        emptyAlertLayout = (LinearLayout)findViewById(R.id.empty_alert_msg);
        searchListLayout = (LinearLayout) findViewById(R.id.searchListLayout);

        // Unless the history is empty, both layouts keep the visibility set in the layout file.
        if (RecentSearchManager.getInstance().getHistory().size() == 0) {
            emptyAlertLayout.setVisibility(View.VISIBLE);
            searchListLayout.setVisibility(View.GONE);

        }


        ItemClickSupport.addTo(itineraryRecyclerView)
                .onItemClickListener = new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(RecentSearchHistoryActivity.this, SearchFlightActivity.class);
                // The position indexes a fresh getHistory() call, so this lookup relies on it
                // returning the same order as the list given to the adapter.
                intent.putExtra("searchHistoryReferenceID", RecentSearchManager.getInstance().getHistory().get(position).getReferenceId());
                RecentSearchHistoryActivity.this.startActivity(intent);
            }
        };


    }


}
