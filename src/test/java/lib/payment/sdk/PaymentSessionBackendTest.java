package lib.payment.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.cyrazo.TypedMap;
import app.order.delegate.PointCallback;

import com.caltetia.sdk.dao.ClientInfo;
import com.caltetia.sdk.dao.CountryConfig;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointInitializePaymentInfo;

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

    @Before
    public void setUp() throws Exception {
        System.setProperty("valrelor.backend", "http://127.0.0.1:" + BackendServer.start(0));
        BackendServer.reset();
        PointCallback delegate = (PointCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{PointCallback.class}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("hashCode") ? 0 : m.getName().equals("equals") ? proxy == args[0] : "test delegate";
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
