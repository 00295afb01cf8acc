/*
 * Starts the core data sync through CyrazoManager's client when the device has a network
 * connection. startSync registers the result and action callbacks on CyrazoManager before it
 * checks connectivity. It then marks DataService's client info ready and sends startup with a
 * last-requested timestamp stored in DataService.
 */
package app.cart;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valrelor.od.app.utility.AppLogger;

import app.listeners.ActionCallback;
import app.listeners.ResultCallback;
import sdk.mretail.core.PlannerContext;

import java.sql.Timestamp;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class StartupHelper {

    public PlannerContext service;
    public Context context;

    public void startSync(Context context, Timestamp lastRequested, ResultCallback _listener, ActionCallback actionCallback)
    {
        this.context = context;
        service = CyrazoManager.getInstance().client;
        CyrazoManager.getInstance().listener = _listener;
        CyrazoManager.getInstance().activityListener = actionCallback;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Without an active or connecting network nothing is sent, but the callbacks have already
        // been replaced and the context stored.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
        {
            try {
                // Set before startup is sent, and it stays set even if the send then fails.
                DataService.getInstance().clientInfoReady = true;

                try {
                    // Fall back to a fixed default timestamp when none was given
                    if (lastRequested == null) {
                        // The +00:00 suffix is matched as literal text, so the fallback time is
                        // read in the formatter's default time zone.
                        DateTimeFormatter dateStringFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss+00:00");
                        DateTime dateTime = dateStringFormat.parseDateTime("2017-01-01T00:01:01+00:00");
                        long time = dateTime.toDate().getTime();
                        lastRequested = new Timestamp(time);
                    }
                    AppLogger.e("Startup", "insidelastupdated" + lastRequested);
                    // Stored in DataService so startup and later readers share the same timestamp.
                    DataService.getInstance().timestamp =  lastRequested;
                    service.startup(DataService.getInstance().timestamp, DataService.getInstance().getRetailClientInfo());
                } catch (NullPointerException e)
                {
                    service.startup(null, DataService.getInstance().getRetailClientInfo());
                }

            } catch (Exception e) {
                AppLogger.e("StartUpHelper",  "Unable to start synchronization of core data", e);
            }
        }
    }
}
