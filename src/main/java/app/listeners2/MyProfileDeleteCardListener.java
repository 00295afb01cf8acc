/*
 * Sends a delete-card request for one stored card when the confirm view in the profile dialog is
 * clicked. It reads the payment session, auth token and client info from DataService, builds a
 * nested TypedMap body and hands it to the session's sendRequest with its headers and credentials.
 */
package app.listeners2;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import app.cart.DataService;
import app.config.CommonHelper;
import app.helpers.AppHelpers;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;
import com.caltetia.sdk.dao.ClientInfo;
import com.valrelor.od.app.activity.MyProfileActivity;

import java.util.Objects;

public class MyProfileDeleteCardListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int cardPosition;
    public final MyProfileActivity activity;

    public MyProfileDeleteCardListener(MyProfileActivity activity, Dialog dialog, int cardPosition) {
        this.activity = activity;
        this.dialog = dialog;
        this.cardPosition = cardPosition;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes and the loading indicator appears before the body is built; this
        // method does not hide the indicator again.
        dialog.dismiss();
        CommonHelper.getInstance().showLoading(activity);
        PaymentSession client = DataService.getInstance().sessionStore;
        String token = DataService.getInstance().currentToken;
        ClientInfo clientInfo = DataService.getInstance().getPointClientInfo();
        // Throws NullPointerException when DataService holds no session, after the dialog is
        // already gone.
        Objects.requireNonNull(client);
        // Request body: root -> delete-card -> {client id, account, card, token, client info}
        TypedMap<String, Object> body = new TypedMap<>();
        body.put("root", new TypedMap<>());
        body.getMap("root").put("delete-card", new TypedMap<>());
        body.getMap("root").getMap("delete-card").put("@client-id", client.clientId);
        // The account key is added only for a positive id, so an accountId of 0 sends only the
        // client id.
        if (client.accountId > 0) {
            body.getMap("root").getMap("delete-card").put("@account", client.accountId);
        }
        body.getMap("root").getMap("delete-card").put("card", cardPosition);
        body.getMap("root").getMap("delete-card").put("auth-token", token);
        // Client info entries are merged into the delete-card map beside the card and token keys.
        body.getMap("root").getMap("delete-card").putAll(clientInfo.toMap());
        if (client.isLogEnabled(PaymentSession.LogLevel.DEBUG)) {
            // With a non-empty token, every occurrence of it in the logged body is replaced with
            // ****; a null or empty token logs the body unchanged.
            Log.d("com.caltetia.sdk.mPoint", "Delete Card Body: "
                    + (token != null && !token.isEmpty() ? body.toString().replace(token, "****") : String.valueOf(body)));
            Log.d("com.caltetia.sdk.mPoint", "Delete Card URL: /mpoint/delete-card");
        }
        client.sendRequest("/mpoint/delete-card", client.buildHeaders(), body, client.username, client.password);
    }
}
