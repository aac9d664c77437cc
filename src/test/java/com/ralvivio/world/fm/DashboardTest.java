package com.ralvivio.world.fm;

import static com.ralvivio.world.fm.AppDriver.nextStarted;
import static com.ralvivio.world.fm.AppDriver.openDashboard;
import static com.ralvivio.world.fm.AppDriver.page;
import static com.ralvivio.world.fm.AppDriver.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

        row(page(dashboard, 1), R.id.fm_name, "French");
        row(page(dashboard, 2), R.id.fm_name, "Tamil");
        RecyclerView popular = page(dashboard, 0);
        // 25 names and an ad row at 0, 10 and 20
        assertEquals(28, popular.getAdapter().getItemCount());
        for (int position : new int[]{0, 10, 20}) {
            assertEquals(1, popular.getAdapter().getItemViewType(position));
        }
        assertEquals(0, popular.getAdapter().getItemViewType(1));

        row(popular, R.id.fm_name, "News").performClick();
        Intent intent = nextStarted();
        assertEquals(ActivityStationSearchList.class.getName(), intent.getComponent().getClassName());
        assertEquals("News", intent.getStringExtra("Language"));
        assertEquals(0, intent.getIntExtra("currentPage", -1));
    }
}
