/*
 * Shared stateless Runnable whose run hides the common loading indicator through CommonHelper.
 */
package app.listeners2;

import app.config.CommonHelper;

public final class ProfileRefreshTask implements Runnable {
    public static final ProfileRefreshTask INSTANCE = new ProfileRefreshTask();
    @Override public final void run(){
        CommonHelper.getInstance().hideLoading();
    }

}
