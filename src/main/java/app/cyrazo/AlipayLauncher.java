/*
 * Builds an Alipay order string from the PSP hidden fields of a server response, runs the payment
 * on a background thread and reports the outcome to the server. startPayment chooses the format.
 * The ALIPAY_CHINESE card type gets URL-encoded key=value pairs and the V2 SDK call, and other
 * types get quoted values. startPayment then hands the string to AlipayRunnable. That runnable
 * posts a message whose what code (1 for a String result, 2 for a Map result) tells the
 * main-looper handler how to parse it into an AlipayResult. The handler then posts the transaction
 * id, PSP id and result status to the session's accept URL.
 */
package app.cyrazo;

import lib.payment.sdk.PaymentSession;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.helpers.AppHelpers;
import app.http.response.HttpClient;

import com.alipay.sdk.app.EnvUtils;
import com.caltetia.sdk.dao.mPointCardInfo;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlipayLauncher extends ProcessHelperBase {

	/**
	 * Set by startPayment before the payment thread starts, and read by AlipayRunnable to create
	 * the PayTask.
	 */
	public Activity activity;

	/**
	 * Bound to the main looper, so the result posted from the payment thread is handled on the UI
	 * thread. Messages with a what code other than 1 or 2 are ignored.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if(what ==1 || what==2) {
				AlipayResult result=null;
				// Code 1 carries the String returned by pay(), and code 2 carries the Map returned
				// by payV2().
				if (msg.what == 1) {
					result = new AlipayResult((String) msg.obj);
				} else {
					result = new AlipayResult((Map<String, String>) msg.obj);
				}
				String resultInfo = result.result;
				String resultStatus = result.resultStatus;
				String fwd = session.pspInfo.getAcceptURL().toString();
				// The status is forwarded without being interpreted here. For example, transaction
				// 42, PSP 7 and status 1 give transaction-id=42&psp-id=7&status=1.
				StringBuffer postBody = new StringBuffer(AppHelpers.newBuilder("transaction-id=").append(session.txnInfo.getID()).append("&psp-id=").append(session.selectedCard.getPSPID()).append("&status=").append(resultStatus).toString());
				try {
					HttpClient request = new HttpClient(new URL(fwd),session,session.username,session.password);
					request.logLevel = HttpClient.LogLevel.valueOf((session.logLevel.name()));
					// The body string is parsed back into a list of maps, and the first map is
					// posted as the form fields.
					request.postForm(
							((ArrayList<TypedMap<String, Object>>) HttpClient.parseQueryString(postBody.toString())).get(0)
					);
				} catch (MalformedURLException e) {
				}
			}
		}
	};
	/**
	 * Appends the value to a builder started from the key and "=", URL-encoding it as UTF-8 when
	 * toEncode is set. For example, ("subject", "a b", true) gives subject=a+b. If encoding is
	 * unsupported, the raw value is appended instead.
	 */
	public final String encodeParam(String key, String value, boolean toEncode) {
		StringBuilder param = AppHelpers.newBuilderPair(key, "=");
		if (toEncode) {
			try {
				param.append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				param.append(value);
			}
		} else {
			param.append(value);
		}
		return param.toString();
	}

	/**
	 * Holds the three fields of an SDK payment result, parsed from either the string form or the
	 * map form. Any field not found stays null.
	 */
	public class AlipayResult {
		public String resultStatus;
		public String result;
		public String memo;

		public AlipayResult(String rawResult) {
			if (TextUtils.isEmpty(rawResult)) {
				return;
			}
			// Each semicolon-separated segment has the form name={value}, and segments are matched
			// to fields by prefix. An empty or null string leaves all fields null.
			String[] resultParams = rawResult.split(";");

			for (String s : resultParams) {
				if (s.startsWith("resultStatus")) {
					resultStatus = extractField(s, "resultStatus");
				}
				if (s.startsWith("result")) {
					result = extractField(s, "result");
				}
				if (s.startsWith("memo")) {
					memo = extractField(s, "memo");
				}
			}
		}

		/**
		 * Returns the text between "name={" and the last "}" in the segment, so memo={ok} yields
		 * ok. The segment must contain a closing brace, otherwise substring throws.
		 */
		public final String extractField(String rawField, String fieldName) {
			String start = AppHelpers.concatStrings(fieldName, "={");
			int fIndex=rawField.indexOf(start);
			return rawField.substring(fIndex + start.length(),rawField.lastIndexOf("}"));
		}

		/**
		 * Only the three known keys are copied and any other keys are ignored. A null map leaves
		 * every field null.
		 */
		public AlipayResult(Map<String, String> rawResult) {
			if (rawResult == null) {
				return;
			}

			for (String key : rawResult.keySet()) {
				if (TextUtils.equals(key, "resultStatus")) {
					resultStatus = rawResult.get(key);
				} else if (TextUtils.equals(key, "result")) {
					result = rawResult.get(key);
				} else if (TextUtils.equals(key, "memo")) {
					memo = rawResult.get(key);
				}
			}
		}

		@Override
		public String toString() {
			// Rebuilds the string form resultStatus={..};memo={..};result={..} from the current
			// fields.
			return AppHelpers.appendTwoStrings(AppHelpers.newBuilder("resultStatus={").append(resultStatus).append("};memo={").append(memo).append("};result={"), result,"}");
		}
	}

	public AlipayLauncher(PaymentSession session) {
		super(session);
	}

	/**
	 * Expects the parsed response to hold root/psp-info/hidden-fields. If any level is missing,
	 * the chained get calls throw before an order is built.
	 */
	public void startPayment(Activity activity, HttpClient request) {
		this.activity = activity;
		TypedMap<String, Object> pspInfo = (TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) request.response.parsed).get("root")).get("psp-info")).get("hidden-fields");
		String orderInfo="";
		// The V2 format: the eight listed fields, each URL-encoded and joined with &, followed by
		// &sign= and the sign value.
		if(session.selectedCard.getType()== mPointCardInfo.TYPES.ALIPAY_CHINESE)
		{
			if(pspInfo.getInteger("mode")==1) {
				EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
			}
			else
			{
				EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
			}
			TypedMap<String, Object> params = new TypedMap<String, Object>();
			params.put("app_id", pspInfo.getString("app_id"));
			params.put("biz_content", pspInfo.getString("biz_content"));
			params.put("charset", pspInfo.getString("charset"));
			params.put("method", pspInfo.getString("method"));
			params.put("notify_url", pspInfo.getString("notify_url"));
			params.put("sign_type", pspInfo.getString("sign_type"));
			params.put("timestamp", pspInfo.getString("timestamp"));
			params.put("version", pspInfo.getString("version"));
			// Keys are taken in the map's own iteration order. The last key is appended after the
			// loop so that no trailing & is written, giving a=..&b=..&c=.. for keys a, b, c.
			List<String> keys = new ArrayList<String>(params.keySet());
			StringBuilder content = new StringBuilder();
			for (int i = 0; i < keys.size() - 1; i++) {
				String key = keys.get(i);
				String value = (String) params.get(key);
				content.append(encodeParam(key, value, true));
				content.append("&");
			}
			String tailKey = keys.get(keys.size() - 1);
			String tailValue = (String) params.get(tailKey);
			content.append(encodeParam(tailKey, tailValue, true));

			// The sign value is appended as given, without encoding.
			orderInfo = AppHelpers.newBuilderPair(content.toString(), "&sign=").append(pspInfo.getString("sign")).toString();
		}
		else {
			// The older format wraps every value in double quotes and joins the fields with &.
			// Only the sign is URL-encoded, so a failed encoding leaves an empty quoted sign.
			StringBuffer paramString = new StringBuffer();
			paramString.append("partner=\"").append(pspInfo.getString("partner")).append("\"&seller_id=\"").append(pspInfo.getString("seller_id")).append("\"&out_trade_no=\"").append(pspInfo.getString("out_trade_no")).append("\"&subject=\"").append(pspInfo.getString("subject")).append("\"&body=\"").append(pspInfo.getString("body")).append("\"&total_fee=\"").append(pspInfo.getString("total_fee")).append("\"&notify_url=\"").append(pspInfo.getString("notify_url")).append("\"&service=\"").append(pspInfo.getString("service")).append("\"&payment_type=\"").append(pspInfo.getString("payment_type")).append("\"&_input_charset=\"").append(pspInfo.getString("_input_charset")).append("\"&it_b_pay=\"").append(pspInfo.getString("it_b_pay")).append("\"&return_url=\"").append(pspInfo.getString("return_url")).append("\"&currency=\"").append(pspInfo.getString("currency")).append("\"&forex_biz=\"").append(pspInfo.getString("forex_biz"));
			String tmpSign = pspInfo.getString("sign");
			paramString.append("\"&sign=\"");
			try {
				paramString.append(URLEncoder.encode(pspInfo.getString("sign"), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			paramString.append("\"&sign_type=\"").append(pspInfo.getString("sign_type")).append("\"");
			orderInfo = paramString.toString();
		}

		// The same card-type test as above decides whether AlipayRunnable calls payV2 or pay.
		boolean useV2=false;
		if (session.selectedCard.getType() ==  mPointCardInfo.TYPES.ALIPAY_CHINESE) {
			useV2=true;
		}

		final String payParams = orderInfo;
		final boolean isV2 = useV2;
		Runnable payRunnable = new AlipayRunnable(this,isV2,payParams);

		// The PayTask runs off the main thread, and its outcome returns through the handler.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
