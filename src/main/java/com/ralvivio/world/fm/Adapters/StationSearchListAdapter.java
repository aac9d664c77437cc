/*
 * Shows station search results in a RecyclerView, lets the user narrow them by name, and opens
 * RadioActivity for a tapped row. The constructor and publishResults both rebuild the shared
 * BaseClass.playList from the list currently shown, in the same order. Because of that, the row
 * position sent with the click intent is also that station's index in playList. mFilteredList is
 * what the rows display, while rssItems stays the unfiltered source that each filter pass
 * searches.
 */
package com.ralvivio.world.fm.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.mobiwise.library.PlayListMetaData;
import co.mobiwise.library.radio.BaseClass;

import com.ralvivio.world.fm.GetStreamingUrl;
import com.ralvivio.world.fm.R;
import com.ralvivio.world.fm.RadioActivity;
import com.ralvivio.world.fm.pojo.StationSearchRssItem;
import com.ralvivio.world.fm.utils.BaseString;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;

public class StationSearchListAdapter extends RecyclerView.Adapter<StationSearchListAdapter.ViewHolder> implements Filterable{


    private Context context;
    private ArrayList<StationSearchRssItem> rssItems;
    /**
     * Rows currently displayed. This starts as the same list object as rssItems and is replaced on
     * each publishResults.
     */
    private ArrayList<StationSearchRssItem> mFilteredList;
    private String baseUrl;


    /**
     * Fonts loaded from assets in the constructor. ViewHolder reads bold, so these must be set
     * before any holder is created.
     */
    private Typeface book,bold,norm,medi;






    /**
     * Holds one row's views, looked up once when the row is inflated. The station name uses the
     * bold font that the outer constructor loads.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView tv_station,tv_id,tv_ct;
        ImageView img_android;
        RelativeLayout relativeLayout;


        public ViewHolder(View view) {
            super(view);
            relativeLayout=view.findViewById(R.id.rl);
            tv_station = view.findViewById(R.id.tv_android);
            tv_id =  view.findViewById(R.id.tv_id);
            tv_ct =  view.findViewById(R.id.tv_ct);
            img_android = view.findViewById(R.id.img_android);
            tv_station.setTypeface(bold);

        }
    }


    public StationSearchListAdapter(Context context, ArrayList<StationSearchRssItem> rssItems, String baseUrl) {
        this.context = context;
        this.rssItems = rssItems;
        this.baseUrl=baseUrl;
        mFilteredList = rssItems;


        norm = Typeface.createFromAsset(context.getAssets(),BaseString.METAPRO_NORM);
        book = Typeface.createFromAsset(context.getAssets(),BaseString.METAPRO_BOOK);
        medi = Typeface.createFromAsset(context.getAssets(),BaseString.METAPRO_Medi);
        bold = Typeface.createFromAsset(context.getAssets(),BaseString.METAPRO_BOLD);


        // playList is cleared first so it holds exactly one entry per shown row, in row order. For
        // example, a station with id 123 gets the URL BaseString.API_STREAM_ROOT_URL + baseUrl +
        // "?id=123".
        BaseClass.playList.clear();
        for (int i=0;i<mFilteredList.size();i++) {
            String name=mFilteredList.get(i).getName();
            String logo=mFilteredList.get(i).getLogo();
            String id=mFilteredList.get(i).getId();
            String genre=mFilteredList.get(i).getGenre();

            String streamingUrl=BaseString.API_STREAM_ROOT_URL+baseUrl+"?id="+id;

            PlayListMetaData playListMetaData=new PlayListMetaData();
            playListMetaData.setStreamingUrl(streamingUrl);
            playListMetaData.setName(name);
            playListMetaData.setGenre(genre);
            playListMetaData.setLogo(logo);


            BaseClass.playList.add(playListMetaData);



        }



    }

    @Override
    public StationSearchListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false lets RecyclerView attach the row itself while the parent still supplies
        // layout parameters.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_station_search_list, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(StationSearchListAdapter.ViewHolder viewHolder, final int i) {

        final String name=mFilteredList.get(i).getName();
        String logo=mFilteredList.get(i).getLogo();
        String id=mFilteredList.get(i).getId();
        String ct=mFilteredList.get(i).getCt();
        String genre=mFilteredList.get(i).getGenre();


        viewHolder.tv_station.setText(name);
        viewHolder.tv_id.setText(id);
        viewHolder.tv_ct.setText(ct);
        // Loads the logo asynchronously and scales it to 500 by 500 pixels, showing the grey radio
        // icon until it arrives.
        Picasso.with(context)
                .load(logo)
                .placeholder(R.drawable.ic_fm_radio_darker_grey)
                .resize(500, 500)
                .into(viewHolder.img_android);





        // i is the position at bind time. It indexes BaseClass.playList, which mirrors
        // mFilteredList in the same order.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RadioActivity.class);
                intent.putExtra(BaseClass.EXTRA_INDEX, i);
                intent.putExtra(BaseClass.EXTRA_MODE,"Regular");
                // Starting an activity from a context that is not an Activity requires a new task,
                // and context here may be any Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });




    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override

            protected Filter.FilterResults performFiltering(CharSequence charSequence) {

                // An empty query restores the full list. Otherwise a row matches when the query is
                // a case-insensitive substring of its name. This runs on a background thread, so
                // the shown list is left to publishResults.
                String charString = charSequence.toString();
                ArrayList<StationSearchRssItem> result;

                if (charString.isEmpty()) {

                    // Returns the source list object itself, so mFilteredList becomes rssItems
                    // again.
                    result = rssItems;
                } else {

                    ArrayList<StationSearchRssItem> filteredList = new ArrayList<>();

                    for (StationSearchRssItem rssItem : rssItems) {

                        // For example, the query "rock" matches a station named "Classic ROCK".
                        if (rssItem.getName().toLowerCase().contains(charString.toLowerCase()) ) {

                            filteredList.add(rssItem);
                        }
                    }

                    result = filteredList;
                }


                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // Runs on the main thread, so swapping the list, rebuilding playList and notifying
                // the view here keeps all three consistent.
                mFilteredList = (ArrayList<StationSearchRssItem>) filterResults.values;



                // Rebuilt with the same URL scheme as in the constructor. This keeps the indices
                // sent by row clicks pointing at the right station after filtering.
                BaseClass.playList.clear();

                for (int i=0;i<mFilteredList.size();i++) {
                    String name=mFilteredList.get(i).getName();
                    String logo=mFilteredList.get(i).getLogo();
                    String id=mFilteredList.get(i).getId();
                    String genre=mFilteredList.get(i).getGenre();

                    String streamingUrl=BaseString.API_STREAM_ROOT_URL+baseUrl+"?id="+id;


                    PlayListMetaData playListMetaData=new PlayListMetaData();
                    playListMetaData.setStreamingUrl(streamingUrl);
                    playListMetaData.setName(name);
                    playListMetaData.setGenre(genre);
                    playListMetaData.setLogo(logo);



                    BaseClass.playList.add(playListMetaData);






                }


                // A full refresh is used because the filter may change any number of rows.
                notifyDataSetChanged();


            }
        };
    }


    /**
     * Resolves a streaming URL in the background. The params are name, URL and position in that
     * order, but only the URL is read.
     */
    private class LongOperation extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected String doInBackground(String... params) {

            String name=params[0];
            String url=params[1];
            String position=params[2];

            String streamingUrl="";
            GetStreamingUrl oGetStreamingUrl=new GetStreamingUrl(context);
            LinkedList<String> link=oGetStreamingUrl.getStreamingUrl(url);
            // Keeps the last URL in the returned list. An empty list leaves streamingUrl as the
            // empty string.
            for (int i=0;i<link.size();i++)
            {
                streamingUrl=link.get(i);
            }

            Log.e("URI ",streamingUrl);

            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Void... unused)
        {

        }

        @Override
        protected void onPostExecute(String sResponse)
        {

        }

    }
}
