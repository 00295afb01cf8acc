/*
 * Runs after the delay set by FareSelectListener in online change mode: it hides the loading
 * indicator and starts the return flight screen from the adapter's context without any extras.
 */
package app.ui.adapter;

import android.content.Intent;

import com.valrelor.od.app.activity.ReturnFlightActvity;

import app.config.CommonHelper;

/**
 * Opens the return flight screen after a fare was selected.
 */
public class ReturnFlightLauncher implements Runnable {


    public final FareAdapter adapter;

    public ReturnFlightLauncher(FareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        CommonHelper.getInstance().hideLoading();
        Intent intent = new Intent(adapter.activityContext, ReturnFlightActvity.class);
        adapter.activityContext.startActivity(intent);
    }
}
