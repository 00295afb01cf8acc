/*
 * Click handler for the multi-city add-ons dialog's continue button. It dismisses the dialog, then
 * opens CartActvity with showpay set to false and isaddonview set to true. Any exception is
 * printed and swallowed.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valrelor.od.app.activity.CartActvity;
import com.valrelor.od.app.activity.MultiCityAddonsActivity;

public class MultiCityAddonsContinueListener implements View.OnClickListener {

    public final MultiCityAddonsActivity activity;
    public final Dialog dialog;

    public MultiCityAddonsContinueListener(MultiCityAddonsActivity activity,
                                           Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0)
    {
        try
        {
            // The dialog is closed first, so it stays closed even if starting the cart screen then
            // throws.
            this.dialog.dismiss();
            final Intent cartIntent = new Intent(activity,
                    CartActvity.class);
            cartIntent.putExtra("showpay", false);
            cartIntent.putExtra("isaddonview", true);
            activity.startActivity(cartIntent);
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
    }
}
