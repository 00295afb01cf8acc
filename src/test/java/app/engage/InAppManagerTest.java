package app.engage;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How often an in-app message may show: its count per day, reset when the rule changes on the server. */
@RunWith(RobolectricTestRunner.class)
public class InAppManagerTest {
    @Test public void aMessageShowsItsCountPerDayAndAgainOnceTheRuleChanges() {
        InAppManager inApp = new InAppManager(RuntimeEnvironment.getApplication());
        String till = "31-12-2030 23:59:59";
        assertTrue(inApp.checkFrequency("7", till, "2", "day", "2026-01-01"));
        assertTrue(inApp.checkFrequency("7", till, "2", "day", "2026-01-01"));
        assertFalse(inApp.checkFrequency("7", till, "2", "day", "2026-01-01"));
        assertTrue(inApp.checkFrequency("8", till, "1", "day", "2026-01-01"));   // another rule keeps its own count
        assertTrue(inApp.checkFrequency("7", till, "2", "day", "2026-02-01"));   // modified on the server
        assertTrue(inApp.checkFrequency("7", till, "0", "day", "2026-02-01"));   // no limit
    }
}
