package com.ralvivio.world.fm.Adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.ralvivio.world.fm.R;
import com.ralvivio.world.fm.pojo.DashboardPojo;
import com.ralvivio.world.fm.utils.BaseString;
import com.ralvivio.world.fm.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One fragment per tab section. Each view creation rebuilds all three item lists, but only the
 * list for the section number passed to newInstance is attached. Sections 0, 1 and 2 show the
 * popular, country and Indian lists; any other number leaves the RecyclerView with no adapter.
 */
public class ActivityMainAdapter extends Fragment {
    /**
     * The set-up loops and the load chain here cast every position divisible by this value to an
     * ad, so the insert loops must put ads at exactly those positions.
     */
    public static final int ITEMS_PER_AD = 10;

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private static final int NATIVE_EXPRESS_AD_HEIGHT = 80;

    // Items of each page, with the Native Express ads placed between them.
    private List<Object> mRecyclerViewPopularCategory = new ArrayList<>();
    private List<Object> mRecyclerViewCountry = new ArrayList<>();
    private List<Object> mRecyclerViewIndian = new ArrayList<>();


    RecyclerView mRecyclerView;

    String[] fm_stations = {BaseString.LANGUAGE_TAMIL, BaseString.LANGUAGE_TELUGU, BaseString.LANGUAGE_MALAYALAM,
            BaseString.LANGUAGE_KANNADA, BaseString.LANGUAGE_MARATHI, BaseString.LANGUAGE_ORIYA, BaseString.LANGUAGE_BENGALI,
            BaseString.LANGUAGE_HINDI, BaseString.LANGUAGE_GUJARATHI};
    String[] popular_category = {"News", "Technology", "Sports", "Political", "Educational", "Industrial", "Weather",
            "Chicago Blues", "Public Radio", "Inspirational", "International", "Comedy", "Islamic", "Christian", "Bollywood",
            "Kids", "Old Time Radio", "Pop", "Hip Hop", "Rock", "Spiritual", "Spoken Word", "Themes", "Western", "Chill"};
    String[] country_category = {"French", "Spain", "China", "Urdu", "Arabic", "Portugal", "Russian", "Japan", "Turkish", "Americana",
            "Western", "Germen", "European", "South American", "Korean", "Greek"};

    GenreIndianCategoryNameListAdapter adapter;
    int page;

    /**
     * Use this factory rather than the constructor: onCreateView reads the section number from the
     * arguments bundle, which is otherwise null.
     */
    public static ActivityMainAdapter newInstance(int sectionNumber) {
        ActivityMainAdapter fragment = new ActivityMainAdapter();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_activity, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.dashBoard);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // The lists are fields that outlive the view, so they are cleared first; without this,
        // recreating the view would append a second copy of every name and ad.
        mRecyclerViewPopularCategory.clear();
        for (int i = 0; i < popular_category.length; i++) {

            DashboardPojo dashboardPojo = new DashboardPojo();
            dashboardPojo.setName(popular_category[i]);
            mRecyclerViewPopularCategory.add(dashboardPojo);

        }

        mRecyclerViewCountry.clear();
        for (int i = 0; i < country_category.length; i++) {

            DashboardPojo dashboardPojo = new DashboardPojo();
            dashboardPojo.setName(country_category[i]);
            mRecyclerViewCountry.add(dashboardPojo);

        }

        mRecyclerViewIndian.clear();
        for (int i = 0; i < fm_stations.length; i++) {

            DashboardPojo dashboardPojo = new DashboardPojo();
            dashboardPojo.setName(fm_stations[i]);
            mRecyclerViewIndian.add(dashboardPojo);

        }

        // Ads are inserted only while online, so offline lists hold names only. The adapter takes
        // each row's type from its item, so rows line up with items whatever the connectivity.
        if (NetworkUtil.isNetworkAvailable(this.getContext())) {
            addNativeExpressAdsForPopularCategory();
            addNativeExpressAdsForCountryCategory();
            addNativeExpressAdsForIndianCategory();
            setUpAndLoadNativeExpressAds(rootView);
        }

        // The section number is also stored globally in BaseString.currentPage.
        page = getArguments().getInt(ARG_SECTION_NUMBER);
        BaseString.currentPage = page;
        if (page == 0) {
            adapter = new GenreIndianCategoryNameListAdapter(this.getContext(), mRecyclerViewPopularCategory, page);
            mRecyclerView.setAdapter(adapter);
        } else if (page == 1) {
            adapter = new GenreIndianCategoryNameListAdapter(this.getContext(), mRecyclerViewCountry, page);
            mRecyclerView.setAdapter(adapter);
        } else if (page == 2) {
            adapter = new GenreIndianCategoryNameListAdapter(this.getContext(), mRecyclerViewIndian, page);
            mRecyclerView.setAdapter(adapter);
        }

        return rootView;
    }

    private void addNativeExpressAdsForPopularCategory() {
        // Loop through the items array and place a new Native Express ad in every ith position in
        // the items List.
        for (int i = 0; i <= mRecyclerViewPopularCategory.size(); i += ITEMS_PER_AD) {
            final NativeExpressAdView adView = new NativeExpressAdView(this.getContext());
            mRecyclerViewPopularCategory.add(i, adView);
        }
    }

    private void addNativeExpressAdsForCountryCategory() {
        // Loop through the items array and place a new Native Express ad in every ith position in
        // the items List.
        for (int i = 0; i <= mRecyclerViewCountry.size(); i += ITEMS_PER_AD) {
            final NativeExpressAdView adView = new NativeExpressAdView(this.getContext());
            mRecyclerViewCountry.add(i, adView);
        }
    }

    private void addNativeExpressAdsForIndianCategory() {
        // Loop through the items array and place a new Native Express ad in every ith position in
        // the items List.
        for (int i = 0; i <= mRecyclerViewIndian.size(); i += ITEMS_PER_AD) {
            final NativeExpressAdView adView = new NativeExpressAdView(this.getContext());
            mRecyclerViewIndian.add(i, adView);
        }
    }

    /**
     * Only the list for the current page is sized and loaded. The width is measured once, from the
     * first ad card in the view tree, and is applied to every ad.
     */
    private void setUpAndLoadNativeExpressAds(final View rootView) {
        // Use a Runnable to ensure that the RecyclerView has been laid out before setting the
        // ad size for the Native Express ad. This allows us to set the Native Express ad's
        // width to match the width of the ad card.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // A view destroyed since this was posted, and perhaps built again, is left alone:
                // the lists now belong to the new view, which sets up its own ads.
                if (rootView != getView()) {
                    return;
                }
                final float scale = getContext().getResources().getDisplayMetrics().density;
                if (page == 0) {
                    // Same bound as the insert loop, now over the final size, so it visits the
                    // same indices 0, 10, 20 and every cast hits an ad.
                    for (int i = 0; i <= mRecyclerViewPopularCategory.size(); i += ITEMS_PER_AD) {
                        final NativeExpressAdView adView =
                                (NativeExpressAdView) mRecyclerViewPopularCategory.get(i);
                        final CardView cardView = (CardView) rootView.findViewById(R.id.ad_card_view);
                        final int adWidth = cardView.getWidth() - cardView.getPaddingLeft()
                                - cardView.getPaddingRight();
                        // AdSize takes dp, so the pixel width is divided by density. For example,
                        // a 1080 px card with no padding at density 3.0 gives 360 dp.
                        AdSize adSize = new AdSize((int) (adWidth / scale), NATIVE_EXPRESS_AD_HEIGHT);
                        adView.setAdSize(adSize);
                        adView.setAdUnitId(AD_UNIT_ID);
                    }
                    // Load the first Native Express ad in the items list.
                    loadNativeExpressAd(0);
                }
                if (page == 1) {
                    for (int i = 0; i <= mRecyclerViewCountry.size(); i += ITEMS_PER_AD) {
                        final NativeExpressAdView adView =
                                (NativeExpressAdView) mRecyclerViewCountry.get(i);
                        final CardView cardView = (CardView) rootView.findViewById(R.id.ad_card_view);
                        final int adWidth = cardView.getWidth() - cardView.getPaddingLeft()
                                - cardView.getPaddingRight();
                        AdSize adSize = new AdSize((int) (adWidth / scale), NATIVE_EXPRESS_AD_HEIGHT);
                        adView.setAdSize(adSize);
                        adView.setAdUnitId(AD_UNIT_ID);
                    }
                    // Load the first Native Express ad in the items list.
                    loadNativeExpressAd(0);
                }

                if (page == 2) {
                    for (int i = 0; i <= mRecyclerViewIndian.size(); i += ITEMS_PER_AD) {
                        final NativeExpressAdView adView =
                                (NativeExpressAdView) mRecyclerViewIndian.get(i);
                        final CardView cardView = (CardView) rootView.findViewById(R.id.ad_card_view);
                        final int adWidth = cardView.getWidth() - cardView.getPaddingLeft()
                                - cardView.getPaddingRight();
                        AdSize adSize = new AdSize((int) (adWidth / scale), NATIVE_EXPRESS_AD_HEIGHT);
                        adView.setAdSize(adSize);
                        adView.setAdUnitId(AD_UNIT_ID);
                    }
                    // Load the first Native Express ad in the items list.
                    loadNativeExpressAd(0);
                }

            }
        });
    }

    /**
     * Loads ads one at a time. Each listener, on success or failure, starts the ad ITEMS_PER_AD
     * further on, and the chain ends once the index passes the end of the list, or once the view
     * it began in is gone, so only one request per page is in flight.
     */
    private void loadNativeExpressAd(final int index) {
        final View view = getView();

        Object item = null;
        if (page == 0) {
            if (index >= mRecyclerViewPopularCategory.size()) {
                return;
            }
            item = mRecyclerViewPopularCategory.get(index);
        }
        if (page == 1) {
            if (index >= mRecyclerViewCountry.size()) {
                return;
            }
            item = mRecyclerViewCountry.get(index);
        }
        if (page == 2) {
            if (index >= mRecyclerViewIndian.size()) {
                return;
            }
            item = mRecyclerViewIndian.get(index);
        }



        // Any index that does not fall on an inserted ad ends here.
        if (!(item instanceof NativeExpressAdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a Native"
                    + " Express ad.");
        }

        final NativeExpressAdView adView = (NativeExpressAdView) item;

        // Set an AdListener on the NativeExpressAdView to wait for the previous Native Express ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous Native Express ad loaded successfully, call this method again to
                // load the next ad in the items list.
                if (view == getView()) {
                    loadNativeExpressAd(index + ITEMS_PER_AD);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous Native Express ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                        + " load the next Native Express ad in the items list.");
                // A failed ad does not stop the chain; its slot stays in the list as an unloaded
                // ad view.
                if (view == getView()) {
                    loadNativeExpressAd(index + ITEMS_PER_AD);
                }
            }
        });

        // Load the Native Express ad.
        adView.loadAd(new AdRequest.Builder().build());

    }
}
