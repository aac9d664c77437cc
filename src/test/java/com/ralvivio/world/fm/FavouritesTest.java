/*
 * Each test seeds three favourites through JCGSQLiteHelper, starts a local ShoutcastServer and
 * opens the favourites screen through the dashboard menu. The tests check filtering, the intent a
 * tapped row sends, playback state text, and the error shown when the station table is empty. They
 * also check that deletion needs a confirmed dialog. Rows are found by their shown name, so their
 * database order does not matter to the lookups. Each test gets its own server, stopped in
 * tearDown, because the port is fixed.
 */
package com.ralvivio.world.fm;

import static com.ralvivio.world.fm.AppDriver.app;
import static com.ralvivio.world.fm.AppDriver.idle;
import static com.ralvivio.world.fm.AppDriver.nextStarted;
import static com.ralvivio.world.fm.AppDriver.openDashboard;
import static com.ralvivio.world.fm.AppDriver.row;
import static com.ralvivio.world.fm.AppDriver.rowCount;
import static com.ralvivio.world.fm.AppDriver.searchView;
import static com.ralvivio.world.fm.AppDriver.start;
import static com.ralvivio.world.fm.AppDriver.text;
import static com.ralvivio.world.fm.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import co.mobiwise.library.radio.BaseClass;

import com.ralvivio.world.fm.database.JCGSQLiteHelper;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shoutcast.ShoutcastServer;

/** Job 10: the favourites screen lists, filters, plays and deletes favourites. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private ShoutcastServer shoutcast;
    private JCGSQLiteHelper db;
    private ActivityFavouriteFmList favourites;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        shoutcast = AppDriver.startShoutcast();
        db = new JCGSQLiteHelper(app());
        db.addFavoriteFm("Pop Hits Central", null, 1);
        db.addFavoriteFm("Paris Jazz", null, 1);
        db.addFavoriteFm("Tamil Melodies", null, 1);
        // The screen is reached through the menu so start() can check the intent it sends.
        ActivityDashboard dashboard = openDashboard();
        shadowOf(dashboard).clickMenuItem(R.id.favourites);
        favourites = start(ActivityFavouriteFmList.class, nextStarted());
        rows = (RecyclerView) favourites.findViewById(R.id.card_recycler_view);
    }

    @After
    public void tearDown() {
        // Frees port 80 for the next test's server.
        shoutcast.stop();
    }

    @Test
    public void listsFiltersAndOpensFavourite() throws Exception {
        assertEquals(3, rowCount(rows));
        // A lower-case query that still finds Paris Jazz shows that the filter ignores case.
        searchView(favourites).setQuery("jazz", false);
        // Filtering is asynchronous, so the count is polled.
        waitFor(() -> rowCount(rows) == 1);
        row(rows, R.id.tv_fmName, "Paris Jazz").performClick();
        Intent intent = nextStarted();
        assertEquals(RadioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Favourite", intent.getStringExtra(BaseClass.EXTRA_MODE));
        // With one row left after filtering, the index sent is 0.
        assertEquals(0, intent.getIntExtra(BaseClass.EXTRA_INDEX, -1));
    }

    @Test
    public void playsLookedUpFavouriteAndTogglesIt() throws Exception {
        // Needed before the tap so the player's bindService reaches a real service and the stream
        // can prepare.
        AppDriver.prepareRadioHost();
        row(rows, R.id.tv_fmName, "Tamil Melodies").performClick();
        final RadioActivity player = start(RadioActivity.class, nextStarted());
        // Waits through the station lookup and stream preparation, which span background threads
        // and the main looper.
        waitFor(() -> "RADIO STATE : PLAYING...".equals(text(player, R.id.tv_radioState)));
        assertEquals("Tamil Melodies", text(player, R.id.tv_fmName));
        assertEquals("Tamil", text(player, R.id.tv_fmGenre));

        // the third favourite: its station stands at index 0 of the play list
        player.findViewById(R.id.img_playStop).performClick();
        // stop runs on the main thread, so one idle is enough to show the STOPPED state.
        idle();
        assertEquals("RADIO STATE : STOPPED.", text(player, R.id.tv_radioState));
        player.findViewById(R.id.img_addToFavorite).performClick();
        // On a station already saved, the add-to-favourite button deletes it, so the lookup
        // returns null.
        assertNull(db.checkWhetherFavoriteAdded("Tamil Melodies"));
    }

    @Test
    public void lookupThatFindsNoStationShowsError() throws Exception {
        // Restarted on the same fixed port with a table that lists no stations, so the lookup for
        // Paris Jazz finds nothing.
        shoutcast.stop();
        shoutcast = AppDriver.startShoutcast(Paths.get("src/test/resources/feeds/no-stations.tsv"));
        row(rows, R.id.tv_fmName, "Paris Jazz").performClick();
        final RadioActivity player = start(RadioActivity.class, nextStarted());
        waitFor(() -> "RADIO STATE : ERROR".equals(text(player, R.id.tv_radioState)));
    }

    @Test
    public void deletesOnlyAfterYes() throws Exception {
        row(rows, R.id.tv_fmName, "Pop Hits Central").findViewById(R.id.img_favorited).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling leaves all three rows.
        idle();
        assertEquals(3, rowCount(rows));

        row(rows, R.id.tv_fmName, "Pop Hits Central").findViewById(R.id.img_favorited).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Yes removes the row from the adapter and the station from the database.
        assertEquals(2, rowCount(rows));
        assertEquals(2, db.getAllFavoriteFm().size());
        assertNull(db.checkWhetherFavoriteAdded("Pop Hits Central"));

        // deleted while a search is on, then the search is cleared
        searchView(favourites).setQuery("jazz", false);
        waitFor(() -> rowCount(rows) == 1);
        row(rows, R.id.tv_fmName, "Paris Jazz").findViewById(R.id.img_favorited).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Clearing the search must not bring the deleted row back, so the adapter's unfiltered
        // list must have lost it as well.
        searchView(favourites).setQuery("", false);
        idle();
        assertEquals(1, rowCount(rows));
        // BaseClass.favouritePlayList is static and shared, and it too must drop the deleted
        // station.
        assertEquals(1, BaseClass.favouritePlayList.size());
    }
}
