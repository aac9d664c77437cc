/*
 * Drives the player end to end. setUp starts a ShoutcastServer and registers a RadioListener that
 * logs callbacks into heard. It then clicks the "World News One" row of the News list and starts
 * RadioActivity with the intent that click queued. Most tests first wait for the state label to
 * read PLAYING, then check labels, the single posted notification and the callback log.
 * BaseClass.currentPos is static, so position checks read the same value the player's buttons
 * change.
 */
package com.ralvivio.world.fm;

import static com.ralvivio.world.fm.AppDriver.app;
import static com.ralvivio.world.fm.AppDriver.idle;
import static com.ralvivio.world.fm.AppDriver.nextStarted;
import static com.ralvivio.world.fm.AppDriver.openCategory;
import static com.ralvivio.world.fm.AppDriver.openDashboard;
import static com.ralvivio.world.fm.AppDriver.row;
import static com.ralvivio.world.fm.AppDriver.start;
import static com.ralvivio.world.fm.AppDriver.text;
import static com.ralvivio.world.fm.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.SeekBar;

import co.mobiwise.library.radio.BaseClass;
import co.mobiwise.library.radio.RadioListener;
import co.mobiwise.library.radio.RadioManager;

import com.ralvivio.world.fm.database.JCGSQLiteHelper;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shoutcast.ShoutcastServer;

/** Jobs 5 to 9 and 11: the player, opened from a row of the News list. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Compared exactly with the state label, so any change to its wording breaks every wait below.
     */
    private static final String PLAYING = "RADIO STATE : PLAYING...";

    private ShoutcastServer shoutcast;
    private RadioActivity player;
    /** What the radio told its listeners, in order; the player hears the same. */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        shoutcast = AppDriver.startShoutcast();
        AppDriver.prepareRadioHost();
        // Registered before the player starts so the very first callbacks are logged. Metadata is
        // dropped so track titles never enter the exact sequences compared below.
        RadioManager.with(app()).registerListener(new RadioListener() {
            public void onRadioLoading() {
                heard.add("loading");
            }

            public void onRadioConnected() {
                heard.add("connected");
            }

            public void onRadioStarted() {
                heard.add("started");
            }

            public void onRadioStopped() {
                heard.add("stopped");
            }

            public void onMetaDataReceived(String s, String s2) {
            }

            public void onError() {
                heard.add("error");
            }
        });
        // News is the first dashboard page and lists two stations; clicking the row queues the
        // intent that nextStarted hands to start.
        ActivityStationSearchList list = openCategory(openDashboard(), 0, "News");
        row((RecyclerView) list.findViewById(R.id.card_recycler_view), R.id.tv_android, "World News One")
                .performClick();
        player = start(RadioActivity.class, nextStarted());
    }

    @After
    public void tearDown() {
        // Tests that replace the server reassign the field, so the one running at the end is the
        // one stopped.
        shoutcast.stop();
    }

    private String state() {
        return text(player, R.id.tv_radioState);
    }

    /**
     * Polls until playing, then requires both the name label and the notification title to show
     * the station; the title check also asserts there is exactly one notification.
     */
    private void waitUntilPlaying(String station) throws InterruptedException {
        waitFor(() -> PLAYING.equals(state()));
        assertEquals(station, text(player, R.id.tv_fmName));
        assertEquals(station, notificationTitle());
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's shadow lists what the app has posted and not cancelled, so an empty list
        // means the notification was removed.
        return shadowOf(manager).getAllNotifications();
    }

    private static String notificationTitle() {
        assertEquals(1, notifications().size());
        return notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void playsStationAndTogglesPlayStop() throws Exception {
        assertEquals("World News One", text(player, R.id.tv_fmName));
        assertEquals("News", text(player, R.id.tv_fmGenre));
        waitUntilPlaying("World News One");
        // On the first play, connected arrives before loading and started, with no error in
        // between.
        assertEquals(Arrays.asList("connected", "loading", "started"), heard);
        assertEquals("News", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(RadioManager.with(app()).isPlaying());

        player.findViewById(R.id.img_playStop).performClick();
        idle();
        assertEquals("RADIO STATE : STOPPED.", state());
        player.findViewById(R.id.img_playStop).performClick();
        // This click is checked without idling, so the LOADING label has to be set during the
        // click itself.
        assertEquals("RADIO STATE : LOADING...", state());
        waitUntilPlaying("World News One");
    }

    @Test
    public void unresolvablePlaylistShowsError() throws Exception {
        waitUntilPlaying("World News One");
        player.findViewById(R.id.img_playStop).performClick();
        // The replacement server reads no-stations.tsv, so the station's tune-in request is not
        // found and the radio ends in its error state.
        shoutcast.stop();
        shoutcast = AppDriver.startShoutcast(Paths.get("src/test/resources/feeds/no-stations.tsv"));
        player.findViewById(R.id.img_playStop).performClick();
        waitFor(() -> "RADIO STATE : ERROR".equals(state()));
        // Only the last entry is checked, because the first play already logged its own callbacks.
        assertEquals("error", heard.get(heard.size() - 1));
        assertFalse(RadioManager.with(app()).isPlaying());
    }

    @Test
    public void nextWrapsAndPreviousStopsAtFirst() throws Exception {
        waitUntilPlaying("World News One");
        player.findViewById(R.id.img_next).performClick();
        waitUntilPlaying("City News Talk");
        // With two stations, next from the second (index 1) wraps back to index 0.
        player.findViewById(R.id.img_next).performClick();
        waitUntilPlaying("World News One");
        assertEquals(0, BaseClass.currentPos);
        // Previous does not wrap: at index 0 the position and the name label both stay on the
        // first station.
        player.findViewById(R.id.img_previous).performClick();
        idle();
        assertEquals(0, BaseClass.currentPos);
        assertEquals("World News One", text(player, R.id.tv_fmName));
    }

    @Test
    public void heartAddsAndRemovesFavourite() {
        JCGSQLiteHelper db = new JCGSQLiteHelper(app());
        // The heart works without waiting for playback. checkWhetherFavoriteAdded gives "1" for a
        // stored favourite and null once it is removed, and the icon is compared by the resource
        // it was created from.
        player.findViewById(R.id.img_addToFavorite).performClick();
        assertEquals("1", db.checkWhetherFavoriteAdded("World News One"));
        assertEquals(R.drawable.ic_favorite_selected1,
                shadowOf(((android.widget.ImageView) player.findViewById(R.id.img_addToFavorite)).getDrawable())
                        .getCreatedFromResId());
        player.findViewById(R.id.img_addToFavorite).performClick();
        assertNull(db.checkWhetherFavoriteAdded("World News One"));
        assertEquals(R.drawable.ic_favorite_unselected,
                shadowOf(((android.widget.ImageView) player.findViewById(R.id.img_addToFavorite)).getDrawable())
                        .getCreatedFromResId());
    }

    @Test
    public void sleepTimerLabelsSchedulesAndCancels() throws Exception {
        waitUntilPlaying("World News One");
        player.findViewById(R.id.img_sleepy).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seek = dialog.findViewById(R.id.seek_bar);
        Button sleep = dialog.findViewById(R.id.but_setSleepTime);
        // setProgress fires the change listener, which relabels the button, but it does not fire a
        // release, so onStopTrackingTouch is called by hand to set the timer.
        seek.setProgress(1);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        seek.setProgress(30);
        assertEquals("Sleep After 30 Mins", sleep.getText().toString());
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        // the last release is the one that counts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // Two minutes is past the 1-minute timer from the first release, yet playback goes on, so
        // the 30-minute release replaced it.
        assertEquals(PLAYING, state());
        dialog.findViewById(R.id.but_cancelSleepTime).performClick();
        // 31 minutes passes the 30-minute mark, and playback continues, so cancel removed that
        // timer too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertEquals(PLAYING, state());

        player.findViewById(R.id.img_sleepy).performClick();
        dialog = ShadowDialog.getLatestDialog();
        seek = dialog.findViewById(R.id.seek_bar);
        seek.setProgress(5);
        seek.setProgress(0);
        assertEquals("Sleep Now", ((Button) dialog.findViewById(R.id.but_setSleepTime)).getText().toString());
        // At progress 0 a release stops the radio at once and removes its notification.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idle();
        assertEquals("RADIO STATE : STOPPED.", state());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void backFinishesAndMenuOpensDashboard() {
        player.findViewById(R.id.img_menu).performClick();
        assertEquals(ActivityDashboard.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(player.isFinishing());

        // A player started directly from an intent in Regular mode, not from a list row, also
        // finishes on back.
        RadioActivity other = start(RadioActivity.class,
                new Intent(app(), RadioActivity.class).putExtra(BaseClass.EXTRA_MODE, "Regular"));
        other.findViewById(R.id.img_back).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void notificationTapOpensDashboard() throws Exception {
        waitUntilPlaying("World News One");
        // Takes whatever intent is already queued, so the one read after the tap comes from the
        // notification.
        nextStarted();
        // send fires the notification's PendingIntent, and idle lets the activity start it asks
        // for be recorded.
        notifications().get(0).contentIntent.send();
        idle();
        Intent intent = nextStarted();
        assertEquals(ActivityDashboard.class.getName(), intent.getComponent().getClassName());
    }
}
