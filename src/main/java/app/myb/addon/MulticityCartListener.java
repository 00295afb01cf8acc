package app.myb.addon;

import android.app.Dialog;
import android.view.View;

import com.valrelor.od.app.activity.ComfortKitMYB.SelectComfortKitMulticityActivity;

/**
 * OK of the add-to-cart error dialog of the multi-city manage-booking comfort kit screen: closes the
 * dialog and refreshes the current tab.
 */
public class MulticityCartListener implements View.OnClickListener {

    public final SelectComfortKitMulticityActivity activity;
    public final Dialog dialog;

    public MulticityCartListener(SelectComfortKitMulticityActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.updateTabState(SelectComfortKitMulticityActivity.selectedTab);
    }
}
