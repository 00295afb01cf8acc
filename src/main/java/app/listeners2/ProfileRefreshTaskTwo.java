/*
 * Stateless Runnable exposed as one shared INSTANCE. Running it hides the loading indicator
 * through CommonHelper.
 */
package app.listeners2;

import com.valrelor.od.app.activity.MyProfileActivity;
import app.config.CommonHelper;

/**
 * Hides the loading indicator.
 */
public final class ProfileRefreshTaskTwo implements Runnable {

    public static final ProfileRefreshTaskTwo INSTANCE = new ProfileRefreshTaskTwo();

    @Override
    public final void run() {
        int isProfileRefresh = MyProfileActivity.needsRefresh;
        CommonHelper.getInstance().hideLoading();
    }
}
