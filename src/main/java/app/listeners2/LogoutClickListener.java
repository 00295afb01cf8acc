/*
 * Logs the user out from the profile screen: dismisses the confirm dialog, clears stored profile
 * preferences, logs out the profile, empties the cached payment cards, and then restarts at
 * sign-up or at login as a fresh task, depending on the static marketing opt-in flag.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.cart.DataService;
import app.cart.ProfileManager;
import com.valrelor.od.app.activity.LoginActivity;
import com.valrelor.od.app.activity.MyProfileActivity;
import com.valrelor.od.app.activity.NewSignUpActivity;
import com.valrelor.od.app.model.MyApplication;

import java.util.ArrayList;

public class LogoutClickListener implements View.OnClickListener {
    public final MyProfileActivity activity;
    public final Dialog dialog;

    public LogoutClickListener(MyProfileActivity myProfileActivity, Dialog dialog){
        this.activity = myProfileActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MyApplication.getInstance().clearProfilePreference(activity);
        ProfileManager.getInstance().createProfile().logout();
        // Clearing in place keeps the same list for anything that holds it; when there is none, an
        // empty one is made so later code finds a non-null list.
        if(DataService.getInstance().paymentCards != null){
            DataService.getInstance().paymentCards.clear();
        }else{
            DataService.getInstance().paymentCards = new ArrayList<>();
        }
        // Without opt-in the user goes to sign-up; with it, the profile email is saved first and
        // the login screen is opened.
        if(!NewSignUpActivity.marketingOptIn) {
            Intent intent = new Intent(activity, NewSignUpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }else{
            MyApplication.getInstance().set_profileEmail(activity,activity.email);
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }

    }
}
