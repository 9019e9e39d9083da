/*
 * Checks that CollectedParkStore keys parks by id, so that adding or removing the same id a second
 * time returns false, and that the changes survive a round of saveAndRelease, getInstance and load
 * through the preferences. Each round follows that order: load, change, saveAndRelease.
 */
package com.lanmevik.activities.findyard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanmevik.AppTestBase;
import com.lanmevik.network.netdata.findyard.GWCarPark;

import org.junit.Test;

public class CollectedParkStoreTest extends AppTestBase {

    private static GWCarPark park(long id) {
        GWCarPark park = new GWCarPark();
        park.setParkId(id);
        park.setName("停车场" + id);
        return park;
    }

    @Test
    public void parksAreAddedAndRemovedOnceByIdAndKeptInThePreferences() {
        CollectedParkStore store = CollectedParkStore.getInstance();
        store.load();
        assertTrue(store.addPark(park(7)));
        assertFalse(store.addPark(park(7)));
        assertTrue(store.addPark(park(9)));

        // After release, the next load sees only what was saved, so the checks below test the
        // stored data.
        store.saveAndRelease();
        store = CollectedParkStore.getInstance();
        store.load();
        assertTrue(store.isCollected(7));
        assertTrue(store.removePark(7));
        assertFalse(store.removePark(7));
        assertFalse(store.isCollected(7));

        store.saveAndRelease();
        store = CollectedParkStore.getInstance();
        store.load();
        assertEquals(1, store.getParks().size());
        assertEquals("停车场9", store.getParks().get(0).getName());
        store.saveAndRelease();
    }
}
