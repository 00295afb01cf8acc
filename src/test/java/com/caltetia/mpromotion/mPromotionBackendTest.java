package com.caltetia.mpromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import com.caltetia.mpromotion.dao.ConfigurationInfo;
import com.caltetia.mpromotion.interfaces.mPromotionStartupDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stub.backend.BackendServer;

/** The promotion client against the backend replacement: start-up configuration and banner images, promotions and events. */
@RunWith(RobolectricTestRunner.class)
public class mPromotionBackendTest {
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();
    private mPromotionStartupDelegate delegate;
    private mPromotion promotion;

    @Before
    public void setUp() throws Exception {
        System.setProperty("valrelor.backend", "http://127.0.0.1:" + BackendServer.start(0));
        BackendServer.reset();
        delegate = (mPromotionStartupDelegate) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{mPromotionStartupDelegate.class}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("hashCode") ? 0 : m.getName().equals("equals") ? proxy == args[0] : "test delegate";
            }
            calls.put(m.getName(), args);
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
        promotion = new mPromotion(new URL(System.getProperty("valrelor.backend")), delegate, "app", "app", 1, mPromotion.OUTPUT_MODE.NONE, "app");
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
    public void startupGivesConfigurationsAndOneBannerPerPromotion() throws Exception {
        promotion.startup(null, delegate, null);

        Object[] found = await("handleFoundStartupData");
        assertEquals(1, ((ConfigurationInfo[]) found[0]).length);
        PromotionImageUrlInfo[] banners = (PromotionImageUrlInfo[]) found[1];
        assertEquals(2, banners.length);
        assertTrue(banners[0].getUrl().startsWith(System.getProperty("valrelor.backend") + "/images/"));
        assertEquals(PromotionImageUrlInfo.PromotionImageType.XHDPI, banners[0].get_type());
    }

    @Test
    public void getPromotionsGivesThePromotionsAndEvents() throws Exception {
        promotion.getPromotions(null, delegate, null, -1);

        PromotionsAndEvents found = (PromotionsAndEvents) await("handleFoundPromotions")[0];
        assertEquals(2, found.getPromotionInfos().length);
        assertEquals("SALE10", found.getPromotionInfos()[0].getCode());
        assertEquals(1, found.getEventInfos().length);
    }

    @Test
    public void aPromotionKeepsItsProductTypeThroughAParcel() throws Exception {
        promotion.getPromotions(null, delegate, null, -1);
        PromotionInfo found = ((PromotionsAndEvents) await("handleFoundPromotions")[0]).getPromotionInfos()[0];

        Parcel parcel = Parcel.obtain();
        found.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PromotionInfo back = PromotionInfo.CREATOR.createFromParcel(parcel);
        assertEquals(PromotionProductTypeInfo.PromotionProductType.AIRTICKET, back.getProductType().get_id());
        assertEquals("Ten percent off", back.getTitle());
    }
}
