package com.valrelor.od.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.valrelor.od.app.activity.NetworkErrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void network(NetworkInfo.State wifi, NetworkInfo.State mobile) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile == null ? null : ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lostNetworkOpensTheErrorScreenOnceUntilItComesBack() {
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        assertEquals(NetworkErrorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        assertNull(shadowOf(app).getNextStartedActivity());
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED);
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        assertEquals(NetworkErrorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A device without a mobile radio (no mobile network info) that loses Wi-Fi is offline too. */
    @Test
    public void wifiLostWithoutAMobileRadioOpensTheErrorScreen() {
        network(NetworkInfo.State.CONNECTED, null);
        network(NetworkInfo.State.DISCONNECTED, null);
        assertEquals(NetworkErrorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        network(NetworkInfo.State.CONNECTED, null);
    }
}
