package app.cyrazo;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import app.util.Helpers;

import g.h.a.b.p.h_2;
import g.h.a.b.q.i_2;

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
		// Fields are copied to locals so the anonymous steps below read one fixed request and
		// activity for the whole run.
		GooglePayRequest request = this.request;
		Activity activity = this.activity;
		Optional paymentDataRequestJson;
		try {
			// Any JSONException from the request getters leaves the Optional empty, and the get()
			// below then throws NoSuchElementException instead of sending a partial request.
			JSONObject requestJson = new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0);
			requestJson.put("allowedPaymentMethods", new JSONArray().put(request.getCardPaymentMethod()));
			requestJson.put("transactionInfo", request.getTransactionInfo());
			requestJson.put("merchantInfo", request.getMerchantInfo());
			// Shipping address is always requested, in addition to the billing address the card
			// method asks for.
			requestJson.put("shippingAddressRequired", true);
			paymentDataRequestJson = Optional.of(requestJson);
		} catch (JSONException e) {
			paymentDataRequestJson = Optional.empty();
		}
		String paymentDataRequest = ((JSONObject) paymentDataRequestJson.get()).toString();
		i_2 dataRequest = new i_2();
		Helpers.checkNotNullWithMessage(paymentDataRequest, "paymentDataRequestJson cannot be null!");
		dataRequest.k = paymentDataRequest;
		h_2 task = request.paymentsClient.e(1, new g.h.a.b.q.t_2(dataRequest));
		// Registers a resolver for the task and adds the fragment that hands its result to the activity.
		g.h.a.b.q.b.a resolver = new g.h.a.b.q.b.a<>();
		// The call id ties the resolver to the fragment tag and the "resolveCallId" argument, so
		// all three must use the same value.
		int callId = resolver.b_3 = g.h.a.b.q.b.a.g_3.incrementAndGet();
		g.h.a.b.q.b.a.f.put(callId, resolver);
		g.h.a.b.q.b.a.e.postDelayed(resolver, g.h.a.b.q.b.a_4);
		task.c(resolver);
		FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putInt("resolveCallId", resolver.b_3);
		// Request code 10103 is the value the activity result carries for this payment sheet;
		// handlers must match it.
		bundle.putInt("requestCode", 10103);
		bundle.putLong("initializationElapsedRealtime", g.h.a.b.q.b.b_3);
		Fragment fragment = new g.h.a.b.q.b.b_2();
		fragment.setArguments(bundle);
		// The tag appends the call id, so concurrent launches add distinct fragments.
		transaction.add(fragment,
				new StringBuilder(58).append("com.google.android.gms.wallet.AutoResolveHelper").append(resolver.b_3).toString())
				.commit();
	}

	public GooglePayLauncher(GooglePayRequest request, Activity activity) {
		super();
		this.request = request;
		this.activity = activity;
	}
}
