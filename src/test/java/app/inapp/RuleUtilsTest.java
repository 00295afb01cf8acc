package app.inapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import app.engage.storage.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The audience filter of an in-app rule, matched against the payload of the event that triggers it,
 * and the rule list a first-run fetch stores.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleUtilsTest {
    private static final String EVENT = "{\"payload\":[{\"s^city\":\"Kota Kinabalu\",\"i^trips\":\"3\"}]}";

    @Test public void textFieldsMatchByPartOrAnchorAndNumberFieldsByComparison() {
        assertTrue(RuleUtils.matchPayload(EVENT, "s^city", "", "kinabalu", false));
        assertTrue(RuleUtils.matchPayload(EVENT, "s^city", "", "^kota", false));
        assertFalse(RuleUtils.matchPayload(EVENT, "s^city", "", "^kinabalu", true));
        assertTrue(RuleUtils.matchPayload(EVENT, "s^city", "", "^kota kinabalu$", false));
        assertFalse(RuleUtils.matchPayload(EVENT, "s^city", "!", "kota", true));
        assertTrue(RuleUtils.matchPayload(EVENT, "i^trips", ">=", "3", false));
        assertFalse(RuleUtils.matchPayload(EVENT, "i^trips", ">", "3.0", true));
        assertFalse(RuleUtils.matchPayload(EVENT, "i^trips", "~", "3", true));
        // a field the event lacks, or no payload at all, leaves the earlier result as it was
        assertTrue(RuleUtils.matchPayload(EVENT, "s^country", "", "x", true));
        assertFalse(RuleUtils.matchPayload("", "s^city", "", "kota", false));
    }

    @Test public void campaignHoursAreBetweenFromAndTo() {
        // callers pass the rule's "to" first and its "from" second
        assertTrue(RuleUtils.isInTimeRange("10:30", "18:00", "09:00"));
        assertFalse(RuleUtils.isInTimeRange("19:00", "18:00", "09:00"));
        assertFalse(RuleUtils.isInTimeRange("9:x", "18:00", "09:00"));
    }

    @Test public void aFetchWithNoNetworkKeepsTheStoredRules() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SharedPreferences prefs = PreferenceStore.getInstance(app).prefs;
        String rules = "{\"7\":{\"id\":\"7\",\"whereTo\":\"LandingScreenActivity\"}}";
        prefs.edit().putString("InAppRuleList", rules).apply();
        RuleFetchTask task = new RuleFetchTask();
        task.onPostExecute(task.doInBackground(new Context[] {app}));
        assertEquals(rules, prefs.getString("InAppRuleList", ""));
    }
}
