/*
 * Shows a no-network screen whose header can be replaced by a "title" extra. Retry returns
 * RESULT_OK and finishes, so a caller that started it for a result can try again. The menu icon
 * opens the navigation drawer.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;

import app.boarding.NavigationMenu;

public class NetworkErrorActivity extends Activity {

    public Button retryButton;
    public ImageView menuImage;
    public TextView titleText;
    public Context activityContext;
    public NavigationMenu drawerHelper;
    /**
     * Set in onCreate, so it refers to the most recently created instance.
     */
    public static NetworkErrorActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_no_network);
        instance = this;
        retryButton = ((Button) findViewById(R.id.retry_btn));
        menuImage = (ImageView) findViewById(R.id.imgmenu);
        LinearLayout lltopcorner = (LinearLayout) findViewById(R.id.lltopcorner);
        titleText = (TextView) findViewById(R.id.txtbookflightHeader);

        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        retryButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));

        activityContext = this;
        drawerHelper = new NavigationMenu(this, this, false);

        // Without extras, or without a "title" key, the header keeps its layout text.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("title")) {
                String title = getIntent().getExtras().getString("title");
                titleText.setText(title);
            }
        }

        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                NetworkErrorActivity.this.finish();
            }
        });


        menuImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                drawerHelper.toggleDrawer(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reports the screen name on each resume; an exception is caught so the screen still
            // shows.
            MyApplication.setScreenName("Network Error Screen");
        } catch (Exception e) {
            // screen tracking failures are ignored
        }
    }
}
