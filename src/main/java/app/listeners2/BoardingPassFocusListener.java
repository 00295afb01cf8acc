/*
 * Revalidates every email field of the boarding pass screen, through its static validateAllEmails,
 * whenever the watched view loses focus.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.BoardingPassOLCIActivity;

public class BoardingPassFocusListener implements View.OnFocusChangeListener {
    public final BoardingPassOLCIActivity activity;

    public BoardingPassFocusListener(BoardingPassOLCIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus is ignored; only leaving the field starts the check.
        if(!hasFocus) {
            BoardingPassOLCIActivity.validateAllEmails(this.activity);
        }
    }
}
