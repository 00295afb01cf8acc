/*
 * Builds a Google Pay API 2.0 request from the card method, transaction and merchant JSON of a
 * GooglePayRequest. It then asks that request's payments client to load payment data. The
 * resulting task goes to AutoResolveHelper, which shows the payment sheet and returns the outcome
 * to the activity under request code 10103.
 */
package app.cyrazo;

import android.app.Activity;

import app.util.Helpers;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;

import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the Google Pay payment data request and resolves it against the given activity.
 */
public final class GooglePayLauncher implements Runnable {
	public final GooglePayRequest request;
	public final Activity activity;

	@Override
	public final void run() {
		GooglePayRequest request = this.request;
		Activity activity = this.activity;
		Optional paymentDataRequestJson;
		try {
			JSONObject requestJson = new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0);
			requestJson.put("allowedPaymentMethods", new JSONArray().put(request.getCardPaymentMethod()));
			requestJson.put("transactionInfo", request.getTransactionInfo());
			requestJson.put("merchantInfo", request.getMerchantInfo());
			// Asks for a shipping address as well as the full billing address that the card
			// parameters already request.
			requestJson.put("shippingAddressRequired", true);
			paymentDataRequestJson = Optional.of(requestJson);
		} catch (JSONException e) {
			// With an empty Optional, the get() below throws NoSuchElementException, so run() ends
			// with that exception instead of making a request.
			paymentDataRequestJson = Optional.empty();
		}
		String paymentDataRequest = ((JSONObject) paymentDataRequestJson.get()).toString();
		Helpers.checkNotNullWithMessage(paymentDataRequest, "paymentDataRequestJson cannot be null!");
		PaymentDataRequest dataRequest = PaymentDataRequest.fromJson(paymentDataRequest);
		Task<PaymentData> task = request.paymentsClient.loadPaymentData(dataRequest);
		// The outcome arrives in the activity's onActivityResult under request code 10103, so the
		// handler there must check the same number.
		AutoResolveHelper.resolveTask(task, activity, 10103);
	}

	public GooglePayLauncher(GooglePayRequest request, Activity activity) {
		super();
		this.request = request;
		this.activity = activity;
	}
}
