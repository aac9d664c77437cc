/*
 * Drives the dashboard through AppDriver and checks its three pages, their rows and what a tapped
 * category sends on. Online, the popular page mixes ad rows of view type 1 among names of view
 * type 0. The two offline tests switch connectivity between page rebuilds, during ad setup or
 * loading and after a page was built offline. They expect the plain list of 25 names with no ad
 * rows.
 */
package com.ralvivio.world.fm;

import static com.ralvivio.world.fm.AppDriver.idle;
import static com.ralvivio.world.fm.AppDriver.nextStarted;
import static com.ralvivio.world.fm.AppDriver.openDashboard;
import static com.ralvivio.world.fm.AppDriver.page;
import static com.ralvivio.world.fm.AppDriver.row;
import static com.ralvivio.world.fm.AppDriver.setOnline;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the dashboard's three sections, their ad rows, and a tap that opens a category. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void showsSectionsAndOpensTappedCategoryWithItsSection() {
        ActivityDashboard dashboard = openDashboard();
        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Popular", pager.getAdapter().getPageTitle(0));
        assertEquals("Countries", pager.getAdapter().getPageTitle(1));
        assertEquals("Indian", pager.getAdapter().getPageTitle(2));

        // row() fails when the name is absent, so these two calls check that the country and
        // Indian pages filled.
        row(page(dashboard, 1), R.id.fm_name, "French");
        row(page(dashboard, 2), R.id.fm_name, "Tamil");
        RecyclerView popular = page(dashboard, 0);
        // 25 names and an ad row at 0, 10 and 20
        assertEquals(28, popular.getAdapter().getItemCount());
        // 25 names plus ads at 0, 10 and 20 give 28 rows; position 1 below is a name row.
        for (int position : new int[]{0, 10, 20}) {
            assertEquals(1, popular.getAdapter().getItemViewType(position));
        }
        assertEquals(0, popular.getAdapter().getItemViewType(1));

        row(popular, R.id.fm_name, "News").performClick();
        Intent intent = nextStarted();
        assertEquals(ActivityStationSearchList.class.getName(), intent.getComponent().getClassName());
        // The tapped name goes out as the Language extra and its page index, 0, as currentPage.
        assertEquals("News", intent.getStringExtra("Language"));
        assertEquals(0, intent.getIntExtra("currentPage", -1));
    }

    @Test
    public void pageRebuiltOfflineWhileItsAdsAreSetUpOrLoading() {
        ActivityDashboard dashboard = openDashboard();
        final ViewPager pager = (ViewPager) dashboard.findViewById(R.id.container);
        // page 2 is built online and then again offline before its ads are set up
        pager.setCurrentItem(2, false);
        // Going offline before returning to page 2 makes that page be built again with no network.
        setOnline(false);
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(2, false);
        idle();
        // page 0 is built online and then again offline while its first ad loads
        setOnline(true);
        pager.setCurrentItem(0, false);
        // Posted so the switch runs as a later main-looper task, after page 0 has begun loading
        // its first ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            setOnline(false);
            pager.setCurrentItem(2, false);
            pager.setCurrentItem(0, false);
        });
        idle();
        RecyclerView popular = page(dashboard, 0);
        // 25 means no ad rows remain: a page rebuilt offline shows only names, whatever ad work
        // was pending.
        assertEquals(25, popular.getAdapter().getItemCount());
        row(popular, R.id.fm_name, "News");
    }

    @Test
    public void pageBuiltOfflineKeepsItsNamesOnceOnline() {
        setOnline(false);
        RecyclerView popular = page(openDashboard(), 0);
        assertEquals(25, popular.getAdapter().getItemCount());
        setOnline(true);
        // Rebinding once online must keep the names; News still shows.
        popular.getAdapter().notifyDataSetChanged();
        idle();
        row(popular, R.id.fm_name, "News");
    }
}
