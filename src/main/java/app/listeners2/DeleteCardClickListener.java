/*
 * Asks for confirmation before deleting a saved payment card. The card is found through the index
 * stored in the image's tag, within DataService's paymentCards list. Its ID goes to
 * MyProfileDeleteCardListener, which is attached to the Yes button. No is handled by
 * MyProfileDismissListener.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.MyProfileActivity;

import app.cart.DataService;
import app.helpers.AppHelpers;

public class DeleteCardClickListener implements View.OnClickListener {

    public final ImageView imageView;
    public final MyProfileActivity profileActivity;

    public DeleteCardClickListener(MyProfileActivity profileActivity, ImageView imageView) {
        this.profileActivity = profileActivity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {

        // the image's tag holds the index of the card in the list
        if (DataService.getInstance().paymentCards == null || DataService.getInstance().paymentCards.size() <= Integer.parseInt(imageView.getTag().toString()))
            return;

        // The ID is read now and handed to the delete listener, so that listener does not depend
        // on the tag later.
        int cardId = DataService.getInstance().paymentCards.get(Integer.parseInt(imageView.getTag().toString())).getID();

        MyProfileActivity activity = this.profileActivity;

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the exit_booking_flow layout and its Yes button; the message and the Yes/No
        // labels are replaced below with the card deletion texts.
        Button btnDelete = (Button) AppHelpers.setupDialog(dialog, AppHelpers.getDisplayWidthPlus((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE), -20),
                LinearLayout.LayoutParams.WRAP_CONTENT, R.layout.exit_booking_flow, R.id.btnYes);
        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        TextView txtMessage = dialog.findViewById(R.id.txtMsg);
        txtMessage.setText(activity.getString(R.string.delete_card_msg));
        btnDelete.setText(activity.getString(R.string.lb_yes));
        txtCancel.setText(activity.getString(R.string.lb_no));
        //delete CARD
        btnDelete.setOnClickListener(new MyProfileDeleteCardListener(activity, dialog, cardId));
        //Dismiss dialog on click of Cancel
        txtCancel.setOnClickListener(new MyProfileDismissListener(activity, dialog));
        dialog.show();

    }
}
