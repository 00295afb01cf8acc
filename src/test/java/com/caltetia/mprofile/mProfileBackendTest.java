package com.caltetia.mprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import app.cyrazo.CountryCode;
import app.cyrazo.TypedMap;

import com.caltetia.mprofile.dao.mProfileClientInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.interfaces.mProfileDelegate;
import com.caltetia.mprofile.interfaces.mProfileLoginDelegate;
import com.caltetia.mprofile.interfaces.mProfileProfileDelegate;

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

/** The profile client against the backend replacement: sign-up, then log-in with a wrong and the right password. */
@RunWith(RobolectricTestRunner.class)
public class mProfileBackendTest {
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();
    private Object delegate;
    private mProfile profile;

    @Before
    public void setUp() throws Exception {
        System.setProperty("valrelor.backend", "http://127.0.0.1:" + BackendServer.start(0));
        BackendServer.reset();
        delegate = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{mProfileDelegate.class, mProfileProfileDelegate.class, mProfileLoginDelegate.class}, (proxy, m, args) -> {
                    if (m.getDeclaringClass() == Object.class) {
                        return m.getName().equals("hashCode") ? 0 : m.getName().equals("equals") ? proxy == args[0] : "test delegate";
                    }
                    calls.put(m.getName(), args);
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        profile = new mProfile(new URL(System.getProperty("valrelor.backend")), "app", "app", (mProfileDelegate) delegate,
                RuntimeEnvironment.getApplication(), mProfile.OUTPUT_MODE.NONE);
    }

    private Object[] await(String callback) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !calls.containsKey(callback) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no " + callback + " call; got " + calls.keySet(), calls.containsKey(callback));
        return calls.remove(callback);
    }

    @Test
    public void loginWithWrongPasswordGivesCode92AndWithTheRightOneTheProfile() throws Exception {
        mProfileClientInfo ci = new mProfileClientInfo(1, "4.17", "", 1, 638, 0L, "ana@example.com", "test-device", CountryCode.us);
        TypedMap<String, Object> email = new TypedMap<>();
        email.put("address", "ana@example.com");
        TypedMap<String, Object> contact = new TypedMap<>();
        contact.put("email", email);
        ArrayList<TypedMap<String, Object>> contacts = new ArrayList<>();
        contacts.add(contact);
        TypedMap<String, Object> person = new TypedMap<>();
        person.put("firstName", "Ana");
        person.put("lastName", "Tan");
        person.put("password", "Secret123");
        person.put("countryId", 638);
        person.put("contacts", contacts);
        profile.saveProfile(mProfilePersonalInfo.produceInfo(person), mProfile.LoginType.INSPIRENETZ, ci, (mProfileProfileDelegate) delegate, false);
        assertTrue(((mProfilePersonalInfo) await("handleSaveProfileResponse")[0]).getId() > 0);

        profile.login(mProfile.LoginType.INSPIRENETZ, "ana@example.com", "wrong", null, 638, ci, (mProfileLoginDelegate) delegate);
        TypedMap<String, Object>[] statuses = (TypedMap<String, Object>[]) await("handleStatus")[0];
        assertEquals(92, Integer.parseInt(statuses[0].get("code").toString()));

        profile.login(mProfile.LoginType.INSPIRENETZ, "ana@example.com", "Secret123", null, 638, ci, (mProfileLoginDelegate) delegate);
        mProfilePersonalInfo loggedIn = (mProfilePersonalInfo) await("handleLoginResponse")[0];
        assertEquals("Ana", loggedIn.getFirstName());
        assertEquals("ana@example.com", loggedIn.getContacts().get(0).getEmail().getAddress());

        Parcel parcel = Parcel.obtain(); // as an intent extra carries the profile to the next screen
        loggedIn.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("Basic", mProfilePersonalInfo.CREATOR.createFromParcel(parcel).getLoyaltyInfo().getTier());
    }
}
