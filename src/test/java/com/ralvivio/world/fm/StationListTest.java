/*
 * Opens category lists from the dashboard's pages against a ShoutcastServer started before each
 * test. It checks the rows shown and the per-category rows kept in the radioFm table with their
 * fetch date. It also covers a stale date, a server that is down, the ad dialog's lifetime, and
 * search, which narrows both the rows and the static BaseClass.playList.
 */
package com.ralvivio.world.fm;

import static com.ralvivio.world.fm.AppDriver.app;
import static com.ralvivio.world.fm.AppDriver.idle;
import static com.ralvivio.world.fm.AppDriver.nextStarted;
import static com.ralvivio.world.fm.AppDriver.openCategory;
import static com.ralvivio.world.fm.AppDriver.openDashboard;
import static com.ralvivio.world.fm.AppDriver.page;
import static com.ralvivio.world.fm.AppDriver.row;
import static com.ralvivio.world.fm.AppDriver.rowCount;
import static com.ralvivio.world.fm.AppDriver.searchView;
import static com.ralvivio.world.fm.AppDriver.text;
import static com.ralvivio.world.fm.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import co.mobiwise.library.radio.BaseClass;

import com.ralvivio.world.fm.database.JCGSQLiteHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shoutcast.ShoutcastServer;

/** Jobs 3 and 4: a category's stations from the directory, the day's cache, errors and search. */
@RunWith(RobolectricTestRunner.class)
public class StationListTest {

    private ShoutcastServer shoutcast;
    private ActivityDashboard dashboard;

    @Before
    public void setUp() throws Exception {
        shoutcast = AppDriver.startShoutcast();
        dashboard = openDashboard();
    }

    @After
    public void tearDown() {
        // Tests that stop the server early set the field to null, so it is not stopped twice.
        if (shoutcast != null) {
            shoutcast.stop();
        }
    }

    private static RecyclerView rows(ActivityStationSearchList list) {
        return (RecyclerView) list.findViewById(R.id.card_recycler_view);
    }

    @Test
    public void listsStoresAndCachesCategoryThenClosesAdDialog() throws Exception {
        ActivityStationSearchList list = openCategory(dashboard, 0, "News");
        // page 0 searches the genre, so "Sports News Radio" (genre Sports) is not listed
        assertEquals(2, rowCount(rows(list)));
        // Each row also shows the station id and the current track taken from the directory's XML.
        assertEquals("1001", text(row(rows(list), R.id.tv_android, "World News One"), R.id.tv_id));
        assertEquals("The morning briefing", text(row(rows(list), R.id.tv_android, "City News Talk"), R.id.tv_ct));
        // The fetch also stores each listed station in SQLite under the category name.
        assertEquals(2, new JCGSQLiteHelper(app()).getAllradioFm("News").size());

        // By 1.5 s the ad's progress dialog has been created and dismissed again, since the ad
        // load reports no fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Dialog adDialog = ShadowDialog.getLatestDialog();
        assertTrue(adDialog instanceof ProgressDialog);
        assertFalse(adDialog.isShowing());

        // With the server down the category still shows two rows and no error toast, so they came
        // from the same day's cache.
        shoutcast.stop();
        shoutcast = null;
        ActivityStationSearchList cached = openCategory(dashboard, 0, "News");
        assertEquals(2, rowCount(rows(cached)));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void staleCacheIsFetchedAgain() throws Exception {
        openCategory(dashboard, 1, "French");
        // Back-dating every cached row makes the cache stale. After the refetch the table still
        // holds two rows, not four, so old rows are replaced rather than kept beside the new ones.
        new JCGSQLiteHelper(app()).getWritableDatabase().execSQL("UPDATE radioFm SET fm_date = ?",
                new Object[]{"2000-01-01"});
        ActivityStationSearchList list = openCategory(dashboard, 1, "French");
        assertEquals(2, rowCount(rows(list)));
        assertEquals(2, new JCGSQLiteHelper(app()).getAllradioFm("French").size());
    }

    @Test
    public void failedFetchShowsErrorName() throws Exception {
        shoutcast.stop();
        shoutcast = null;
        // Tamil has no cached rows and nothing is listening, so the toast shows the exception's
        // simple class name.
        ActivityStationSearchList list = openCategory(dashboard, 2, "Tamil");
        assertEquals("IOException", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rowCount(rows(list)));
        // Searching a list that loaded nothing leaves it empty.
        searchView(list).setQuery("Tamil", false);
        idle();
        assertEquals(0, rowCount(rows(list)));
    }

    @Test
    public void leavingBeforeTheAdShowsNoAdDialog() throws Exception {
        // The list is built by hand so its lifecycle can be driven; the hidden progress bar means
        // the fetch has finished before back is pressed.
        row(page(dashboard, 0), R.id.fm_name, "News").performClick();
        ActivityController<ActivityStationSearchList> controller =
                Robolectric.buildActivity(ActivityStationSearchList.class, nextStarted()).setup();
        waitFor(() -> controller.get().progressBar.getVisibility() == View.GONE);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Once the activity is destroyed, the 1.5 s that would bring up the ad dialog pass with no
        // dialog made at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchFiltersRowsAndPlayList() throws Exception {
        final ActivityStationSearchList list = openCategory(dashboard, 2, "Tamil");
        assertEquals(2, BaseClass.playList.size());
        SearchView search = searchView(list);

        // The upper-case term matches "Tamil Melodies", so the filter ignores case; the wait
        // allows filtering to finish after setQuery returns.
        search.setQuery("MELOD", false);
        waitFor(() -> rowCount(rows(list)) == 1);
        row(rows(list), R.id.tv_android, "Tamil Melodies");
        assertEquals(1, BaseClass.playList.size());
        assertEquals("Tamil Melodies", BaseClass.playList.get(0).getName());
        // playList entries keep the tune-in URL with the station id, not a resolved stream
        // address.
        assertEquals("http://yp.shoutcast.com/sbin/tunein-station.pls?id=1008",
                BaseClass.playList.get(0).getStreamingUrl());

        // An empty query restores both rows and playList's original order.
        search.setQuery("", false);
        waitFor(() -> rowCount(rows(list)) == 2);
        assertEquals("Tamil FM Chennai", BaseClass.playList.get(0).getName());
    }
}
