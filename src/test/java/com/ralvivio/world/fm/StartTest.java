/*
 * Starts the splash screen and checks both labels and that each has a typeface. It then advances
 * the main looper in two steps, which places the dashboard launch between 2.9 and 3.1 seconds.
 */
package com.ralvivio.world.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher shows its title and subtitle, then opens the dashboard after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsTitlesThenOpensDashboard() {
        ActivitySplashScreen splash = Robolectric.setupActivity(ActivitySplashScreen.class);
        TextView title = splash.findViewById(R.id.title);
        TextView subTitle = splash.findViewById(R.id.sub_title);
        assertEquals("World FM", title.getText().toString());
        assertEquals("Radio from around the world", subTitle.getText().toString());
        assertNotNull(title.getTypeface());
        assertNotNull(subTitle.getTypeface());

        // 2900 ms is short of the 3 s delay, so nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // 200 ms more passes 3 s, and the splash both starts the dashboard and finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityDashboard.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building the dashboard from the splash's own intent checks that this intent is enough
        // for it to set up.
        Robolectric.buildActivity(ActivityDashboard.class, next).setup();
    }
}
