/*
 * Sets up the toolbar and a ViewPager whose pages are fragments from
 * ActivityMainAdapter.newInstance, one per entry in PAGE_TITLES. Each fragment gets its pager
 * position as its section index. The favourites menu item opens ActivityFavouriteFmList.
 */
package com.ralvivio.world.fm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.ralvivio.world.fm.Adapters.ActivityMainAdapter;

/**
 * The main screen: one page per section of ActivityMainAdapter (0 popular genres, 1 countries,
 * 2 Indian languages). Its toolbar opens the favourites.
 */
public class ActivityDashboard extends AppCompatActivity {

    /**
     * Its length sets the page count, so a title added here also needs a section at that position
     * in ActivityMainAdapter.
     */
    private static final String[] PAGE_TITLES = {"Popular", "Countries", "Indian"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.favourites) {
            startActivity(new Intent(this, ActivityFavouriteFmList.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * FragmentPagerAdapter stores each created fragment under a tag built from the pager id and
     * position, which is how AppDriver.page finds a page's fragment.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when no fragment exists yet for the position; later visits reuse the one
            // already added.
            return ActivityMainAdapter.newInstance(position);
        }

        @Override
        public int getCount() {
            return PAGE_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return PAGE_TITLES[position];
        }
    }
}
