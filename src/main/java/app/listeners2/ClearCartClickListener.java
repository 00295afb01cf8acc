/*
 * On click, builds and shows a confirmation dialog with no title over the cart screen, using
 * alertdialoglayout. The Yes button is wired to CartClearAndExitListener and the Cancel label to
 * DialogDismissListener. Whatever clearing does happens there, and this class only assembles and
 * shows the dialog.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valrelor.od.app.R;
import app.addons.ui.DialogDismissListener;
import com.valrelor.od.app.activity.CartActvity;
import app.helpers.AppHelpers;

/**
 * Shows the clear cart alert with Yes (clear) and Cancel actions.
 */
public class ClearCartClickListener implements View.OnClickListener {

    private final CartActvity activity;

    public ClearCartClickListener(CartActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CartActvity host = activity;
        boolean exited = CartActvity.exitedFromCart;
        CartActvity context = host;

        final Dialog dlg = new Dialog(context);
        // Android requires window features to be requested before content is set, so this call
        // comes before configureDialog, which receives the layout.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The width is getDisplayWidthPlus with an offset of -20, and the height wraps the
        // content.
        AppHelpers.configureDialog(dlg, AppHelpers.getDisplayWidthPlus(wm, -20), ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.alertdialoglayout, false);

        // Each of these views must exist in alertdialoglayout, because all four results are used
        // below without a null check.
        Button confirmButton = dlg.findViewById(R.id.btnYes);
        TextView dismissLabel = dlg.findViewById(R.id.txtCancel);
        TextView bodyLabel = dlg.findViewById(R.id.txtMsg);
        TextView titleLabel = dlg.findViewById(R.id.txtTitle);

        titleLabel.setText("Alert!!");
        bodyLabel.setText("Are you sure you want to clear all items in cart?");
        confirmButton.setText("Yes, Clear");

        dismissLabel.setText(context.getString(R.string.btn_cancel));
        dismissLabel.setVisibility(View.VISIBLE);
        // The Yes listener receives the dialog, so it can dismiss the dialog as well as act on the
        // cart.
        confirmButton.setOnClickListener(new CartClearAndExitListener(context, dlg));
        dismissLabel.setOnClickListener(new DialogDismissListener(dlg));

        dlg.show();
    }
}
