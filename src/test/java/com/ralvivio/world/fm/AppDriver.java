/*
 * Static helpers for Robolectric tests. They start the app at its splash screen, move between
 * screens by building each activity from the intent last started, and find RecyclerView rows by
 * their text. startShoutcast runs a local ShoutcastServer on port 80 from a station table.
 * prepareRadioHost binds the real RadioPlayerService and registers each stream of the table with
 * ShadowMediaPlayer, so playback can complete without a device. Network work runs on real threads
 * while the UI runs on the paused main looper, so waitFor drives both until a condition holds.
 */
package com.ralvivio.world.fm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import co.mobiwise.library.radio.RadioPlayerService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import shoutcast.ShoutcastServer;

/**
 * Drives the app as a person would, from its launcher, against the SHOUTcast stand-in; and does
 * the host's and the device's part of playing (the radio service's binder, the streams).
 */
final class AppDriver {

    /**
     * Tab-separated station table; lines starting with # are skipped, and column 4, counted from
     * zero, holds a stream url.
     */
    static final Path STATIONS = Paths.get("stubs/shoutcast/stations.tsv");

    private AppDriver() {
    }

    static ShoutcastServer startShoutcast() throws Exception {
        return startShoutcast(STATIONS);
    }

    static ShoutcastServer startShoutcast(Path stations) throws Exception {
        // The port is fixed, so only one server can run at a time and a test must stop one before
        // starting another, as FavouritesTest does.
        return ShoutcastServer.start(80, stations);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs every task due now on the paused main looper; tasks posted with a delay wait for
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background work runs on real threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10,000 ms, checking about every 20 ms. Each round first drains the main
        // looper so results posted by background threads are applied before the check.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what NetworkUtil reads as offline.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    static SearchView searchView(Activity activity) {
        return (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search)
                .getActionView();
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails at once if the intent names another screen than the one expected, before anything
        // is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The splash screen, then the dashboard that it opens after 3 s. */
    static ActivityDashboard openDashboard() {
        Robolectric.setupActivity(ActivitySplashScreen.class);
        // Moves the paused clock forward so the splash screen's delayed task fires without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return start(ActivityDashboard.class, nextStarted());
    }

    static RecyclerView page(ActivityDashboard dashboard, int page) {
        ((ViewPager) dashboard.findViewById(R.id.container)).setCurrentItem(page);
        // Lets the pager create the page's fragment before it is looked up by its tag.
        idle();
        Fragment fragment = dashboard.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + page);
        // The fragment's root view is the list itself.
        return (RecyclerView) fragment.getView();
    }

    /** The shown row whose text view textId says text. */
    static View row(RecyclerView list, int textId, String text) {
        // Only attached children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView textView = list.getChildAt(i).findViewById(textId);
            if (textView != null && text.equals(textView.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    static int rowCount(RecyclerView list) {
        // 0 while the list has no adapter yet.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps a category on a dashboard page and waits for its station list to load. */
    static ActivityStationSearchList openCategory(ActivityDashboard dashboard, int page, String name)
            throws InterruptedException {
        row(page(dashboard, page), R.id.fm_name, name).performClick();
        final ActivityStationSearchList list = start(ActivityStationSearchList.class, nextStarted());
        // The screen hides its progress bar when loading ends, so this waits on the bar rather
        // than on a row count.
        waitFor(() -> list.progressBar.getVisibility() == View.GONE);
        return list;
    }

    /** Binds the radio service and registers every station's stream, as a device plays them. */
    static void prepareRadioHost() throws Exception {
        RadioPlayerService service = Robolectric.setupService(RadioPlayerService.class);
        // Makes bindService hand this service's LocalBinder to RadioManager.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), RadioPlayerService.class), service.onBind(new Intent()));
        for (String line : Files.readAllLines(STATIONS)) {
            if (!line.startsWith("#")) {
                // Each stream reports 3,600,000 ms, one hour, and prepares with no delay, so it
                // keeps playing for the whole test.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(line.split("\t")[4]),
                        new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
