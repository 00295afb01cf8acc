/*
 * Starts BoardingPassOLCIActivity from the check-in success screen and passes the position fixed
 * at construction as an int extra.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.BoardingPassOLCIActivity;
import com.valrelor.od.app.activity.CheckInSuccessOLCIActivity;

/**
 * Opens the boarding pass screen at the given position.
 */
public class BoardingPassOpenClickListener implements View.OnClickListener {

    private final CheckInSuccessOLCIActivity activity;
    /**
     * This index is captured when the listener is created and is the same for every click.
     */
    private final int position;

    public BoardingPassOpenClickListener(CheckInSuccessOLCIActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent openBoardingPass = new Intent(activity, BoardingPassOLCIActivity.class);
        // The extra's key is the text of the lbl_position string resource, so the receiving screen
        // must read it with that same resource.
        openBoardingPass.putExtra(activity.getString(R.string.lbl_position), position);
        activity.startActivity(openBoardingPass);
    }
}
