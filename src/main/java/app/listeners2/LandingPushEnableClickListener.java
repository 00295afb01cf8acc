/*
 * Handles the enable button of the landing screen's push prompt. It stores that the prompt should
 * not show again and that push notifications are on, then asks the promotion service for the
 * Android topics with the landing activity as the delegate, and closes the dialog.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import app.cart.PromotionManager;
import com.caltetia.mpromotion.PromotionTopicInfo;
import com.valrelor.od.app.activity.LandingScreenActivity;
import com.valrelor.od.app.model.MyApplication;

public class LandingPushEnableClickListener implements View.OnClickListener {
    public final LandingScreenActivity activity;
    public final Dialog dialog;

    public LandingPushEnableClickListener(LandingScreenActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Saved first, so the prompt stays off even if the topic request fails.
        MyApplication.getInstance().set_pushAlertPOPUp(activity, false);

        MyApplication.getInstance().set_enablePushNotificationForApplication(activity, true);

        // The delegate is replaced before getTopics, so the topic list comes back to this landing
        // activity rather than an earlier delegate.
        PromotionManager.getInstance().promotionDelegate = activity;
        PromotionManager promotionManager = PromotionManager.getInstance();
        // Uses the manager's stored client info and the delegate just set.
        promotionManager.promotion.getTopics(promotionManager.clientInfo, promotionManager.promotionDelegate,
                PromotionTopicInfo.broadcastChannel.ANDROID);
        dialog.dismiss();
    }
}
