/*
 * Closes the splash screen when any button of its dialog is pressed; the pressed button index is
 * ignored.
 */
package app.listeners2;

import android.content.DialogInterface;

import com.valrelor.od.app.activity.SplashScreenActivity;

public final class SplashExitDialogClickListener implements DialogInterface.OnClickListener {
    public final SplashScreenActivity activity;

    public SplashExitDialogClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Finishing the splash activity leaves the app if nothing else is on the stack.
        activity.finish();
    }
}
