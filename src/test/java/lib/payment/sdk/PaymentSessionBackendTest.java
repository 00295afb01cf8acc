package lib.payment.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import app.cyrazo.ChallengeLoader;
import app.cyrazo.KlarnaLoader;
import app.cyrazo.ThreeDSecureProcessHelper;
import app.cyrazo.TypedMap;
import app.cyrazo.WebFormSubmitter;
import app.cyrazo.WebLoader;
import app.cyrazo.WebPaymentHelper;
import app.order.delegate.PointCallback;
import app.order.delegate.WebPaymentCallback;

import com.caltetia.sdk.dao.ClientInfo;
import com.caltetia.sdk.dao.CountryConfig;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointInitializePaymentInfo;
import com.caltetia.sdk.dao.mPointPSPInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stub.backend.BackendServer;

/** The payment client against the backend replacement: initialising a payment gives the payment methods it offers. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSessionBackendTest {
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();
    private PaymentSession session;
    private PaymentPage page;

    @Before
    public void setUp() throws Exception {
        System.setProperty("valrelor.backend", "http://127.0.0.1:" + BackendServer.start(0));
        BackendServer.reset();
        PointCallback delegate = (PointCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{WebPaymentCallback.class}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("hashCode") ? 0 : m.getName().equals("equals") ? proxy == args[0] : "test delegate";
            }
            if (m.getName().equals("createWebView")) {
                return page;
            }
            calls.put(m.getName(), args == null ? new Object[0] : args);
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
        session = new PaymentSession(new URL(System.getProperty("valrelor.backend")), delegate, "app", "app", 1, 1, null,
                RuntimeEnvironment.getApplication(), null, new TypedMap<String, String>(), new ClientInfo.IDENTIFIERS[0]);
    }

    private Object[] await(String callback) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !calls.containsKey(callback) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no " + callback + " call; got " + calls.keySet(), calls.containsKey(callback));
        return calls.get(callback);
    }

    /** A payment page in the web view: notes whether JavaScript and the FORMOUT bridge were in place when its load went out. */
    private static class PaymentPage extends WebView {
        boolean bridged;

        PaymentPage() {
            super(RuntimeEnvironment.getApplication());
        }

        private void loading() {
            bridged = getSettings().getJavaScriptEnabled() && shadowOf(this).getJavascriptInterface("FORMOUT") != null;
        }

        @Override
        public void loadUrl(String url) {
            loading();
            super.loadUrl(url);
        }

        @Override
        public void postUrl(String url, byte[] postData) {
            loading();
            super.postUrl(url, postData);
        }

        @Override
        public void loadData(String data, String mimeType, String encoding) {
            loading();
            super.loadData(data, mimeType, encoding);
        }
    }

    /** The payment form posted to the PSP page, as the payment server's psp-info asks: the page can report its form data. */
    @Test
    public void paymentFormIsPostedWithTheFormBridgeInPlace() {
        String url = System.getProperty("valrelor.backend") + "/mpoint/psp/1";
        TypedMap<String, Object> target = new TypedMap<>();
        target.put("@method", "post");
        target.put("", url);
        TypedMap<String, Object> fields = new TypedMap<>();
        fields.put("order-no", "QTDHAB");
        TypedMap<String, Object> psp = new TypedMap<>();
        psp.put("@id", 4);
        psp.put("url", target);
        psp.put("hidden-fields", fields);
        page = new PaymentPage();
        new WebFormSubmitter(null, session, page, mPointPSPInfo.produceInfo(psp), url).run();
        assertTrue(page.bridged);
    }

    /** A payment page opened by its URL and token: the page can report its form data. */
    @Test
    public void paymentPageIsLoadedWithTheFormBridgeInPlace() {
        page = new PaymentPage();
        new WebLoader(null, session, page, System.getProperty("valrelor.backend") + "/mpoint/psp/1?Token=1").run();
        assertTrue(page.bridged);
    }

    /** A Klarna payment page: the page can report its form data. */
    @Test
    public void klarnaPageIsLoadedWithTheFormBridgeInPlace() {
        WebPaymentHelper klarna = new WebPaymentHelper(session);
        klarna.paymentSession = session;
        klarna.webView = page = new PaymentPage();
        new KlarnaLoader(klarna, null, System.getProperty("valrelor.backend") + "/mpoint/psp/1").run();
        assertTrue(page.bridged);
    }

    /** A 3-D Secure challenge form posted to the card issuer's page: the page can report its form data. */
    @Test
    public void secureChallengeIsPostedWithTheFormBridgeInPlace() {
        page = new PaymentPage();
        new ChallengeLoader(null, session, page, "11", System.getProperty("valrelor.backend") + "/mpoint/psp/1", "PaReq=1").run();
        assertTrue(page.bridged);
    }

    /** A 3-D Secure challenge sent as its page's markup: the page can report its form data. */
    @Test
    public void rawSecureChallengeIsShownWithTheFormBridgeInPlace() {
        page = new PaymentPage();
        new ThreeDSecureProcessHelper(session).displayRawChallenge("<html><body><form method=\"post\"></form></body></html>");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.bridged);
    }

    @Test
    public void initializePaymentGivesTheCardsOnOffer() throws Exception {
        session.initializePayment(new mPointInitializePaymentInfo(31800, CountryConfig.COUNTRIES.MALAYSIA, 63800, 0L, "ana@example.com",
                PaymentSession.Language.gb, "QTDHAB", null));

        ArrayList<mPointCardInfo> cards = (ArrayList<mPointCardInfo>) await("onCards")[0];
        assertEquals(3, cards.size());
        assertEquals(mPointCardInfo.TYPES.MASTERCARD, cards.get(0).getType());
        assertEquals(mPointCardInfo.TYPES.VISA, cards.get(1).getType());
        assertEquals(mPointCardInfo.TYPES.FPX, cards.get(2).getType());
    }
}
