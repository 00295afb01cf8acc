/*
 * Click handler that sends the user from the new sign-up screen to the landing screen.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valrelor.od.app.activity.LandingScreenActivity;
import com.valrelor.od.app.activity.NewSignUpActivity;

public final class LandingNavigationClickListener extends Object implements android.view.View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        Intent intent = new Intent(activity, LandingScreenActivity.class);
        // NEW_TASK together with CLEAR_TASK makes the landing screen the root of a fresh task and
        // clears the old one, so Back cannot return to sign-up.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public final NewSignUpActivity activity;

    public LandingNavigationClickListener(NewSignUpActivity activity) {
        this.activity = activity;
    }
}
