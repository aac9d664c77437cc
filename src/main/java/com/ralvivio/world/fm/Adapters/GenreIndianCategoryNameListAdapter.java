package com.ralvivio.world.fm.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.ralvivio.world.fm.ActivityStationSearchList;
import com.ralvivio.world.fm.R;
import com.ralvivio.world.fm.XMLHandlers.PrimaryGenreXmlHandler;
import com.ralvivio.world.fm.pojo.DashboardPojo;
import com.ralvivio.world.fm.pojo.PrimaryGenreRssItem;
import com.ralvivio.world.fm.utils.BaseString;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from one list built by ActivityMainAdapter that mixes ad views and DashboardPojo
 * names. A row counts as an ad by the type of its item, which stays the same whatever the
 * connectivity is when the row is bound.
 */
public class GenreIndianCategoryNameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int MENU_ITEM_VIEW_TYPE = 0;

    // The Native Express ad view type.
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private String errorMessage = null;
    private ArrayList<PrimaryGenreRssItem> rssItems = new ArrayList<>();

    private PrimaryGenreXmlHandler myRSSHandler;

    private List<Object> mRecyclerViewItems;
    private String[] arr_rssItems;
    private Typeface norm, book, medi, bold;

    private Context context;
    private int currentPage;

    /**
     * For a given item's position, return the appropriate view type: NATIVE_EXPRESS_AD_VIEW_TYPE
     * for an ad view, otherwise MENU_ITEM_VIEW_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        // Lists built online hold ads at positions 0, 10 and 20; lists built offline hold none.
        return (mRecyclerViewItems.get(position) instanceof NativeExpressAdView) ? NATIVE_EXPRESS_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    public GenreIndianCategoryNameListAdapter(Context context, List<Object> recyclerViewItems, int page) {
        this.context = context;
        mRecyclerViewItems = recyclerViewItems;
        currentPage = page;

        norm = Typeface.createFromAsset(context.getAssets(), BaseString.METAPRO_NORM);
        book = Typeface.createFromAsset(context.getAssets(), BaseString.METAPRO_BOOK);
        medi = Typeface.createFromAsset(context.getAssets(), BaseString.METAPRO_Medi);
        bold = Typeface.createFromAsset(context.getAssets(), BaseString.METAPRO_BOLD);

    }

    public GenreIndianCategoryNameListAdapter(Context context, String[] rssItems, int page) {
        this.context = context;
        arr_rssItems = rssItems;
        currentPage = page;

        norm = Typeface.createFromAsset(context.getAssets(), BaseString.METAPRO_NORM);
        book = Typeface.createFromAsset(context.getAssets(), BaseString.METAPRO_BOOK);
        medi = Typeface.createFromAsset(context.getAssets(), BaseString.METAPRO_Medi);
        bold = Typeface.createFromAsset(context.getAssets(), BaseString.METAPRO_BOLD);

    }

    /**
     * This class implements a simple Text View for the menu item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_station;

        public ViewHolder(View view) {
            super(view);
            tv_station = view.findViewById(R.id.fm_name);

            // Inner, non-static class so it can reach the adapter's fonts.
            tv_station.setTypeface(norm);
        }
    }

    /**
     * Holds the container view of a Native Express ad.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                View nativeExpressLayoutView = LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.native_express_ad_container,
                        viewGroup, false);
                holder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
                break;
            case MENU_ITEM_VIEW_TYPE:
                // fall through

            default:
                View menuItemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_indian_fm_stations_list, viewGroup, false);
                holder = new ViewHolder(menuItemLayoutView);

        }
        return holder;
    }

    /**
     * List has a object which is either a NativeExpressAdView or a DashboardPojo.
     * It's adapter's responsibility to display the correct view type depending on the object type
     * encountered at a given position in the list.
     * <p>
     * There are two types of views in this adapter:
     * NativeExpressAdView and TextView. Here the view types are identified
     * and the corresponding ViewHolders are populated accordingly.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                NativeExpressAdViewHolder nativeExpressHolder = (NativeExpressAdViewHolder) holder;
                NativeExpressAdView adView = (NativeExpressAdView) mRecyclerViewItems.get(position);
                ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;
                // A recycled container may still hold the ad of another position, so it is emptied
                // first.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A view can have only one parent, and addView throws if the ad is still attached
                // to the container it was last shown in.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                // Add the Native Express ad to the native express ad view.
                adCardView.addView(adView);
                break;
            default:
                final ViewHolder menuItemHolder = (ViewHolder) holder;

                // Only names reach here, since ads take the ad view type.
                if (mRecyclerViewItems.get(position) instanceof DashboardPojo) {
                    final DashboardPojo dashboardPojo = (DashboardPojo) mRecyclerViewItems.get(position);
                    menuItemHolder.tv_station.setText(dashboardPojo.getName());

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Sends the row's visible text as the language, together with the
                            // page number.
                            String language = menuItemHolder.tv_station.getText().toString();
                            Intent in = new Intent(context, ActivityStationSearchList.class);
                            in.putExtra("Language", language);
                            in.putExtra("currentPage", currentPage);
                            context.startActivity(in);
                        }
                    });
                }
        }
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }


}
