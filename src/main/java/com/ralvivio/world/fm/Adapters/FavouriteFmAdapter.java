package com.ralvivio.world.fm.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.mobiwise.library.FavoriteFm;
import co.mobiwise.library.radio.BaseClass;

import com.ralvivio.world.fm.R;
import com.ralvivio.world.fm.RadioActivity;
import com.ralvivio.world.fm.database.JCGSQLiteHelper;
import com.ralvivio.world.fm.utils.BaseString;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class extends with RecyclerView Adapter
 * and have Custom ViewHolder Class which used to get
 * reference to views in RecyclerView
 */
public class FavouriteFmAdapter extends RecyclerView
        .Adapter<FavouriteFmAdapter.ViewHolder> implements Filterable {
    /**
     * The displayed list and BaseClass.favouritePlayList are kept in the same order, so a row
     * position can be handed to RadioActivity as an index.
     */
    private Context context;
    private ArrayList<FavoriteFm> rssItems;
    private ArrayList<FavoriteFm> mFilteredList;
    private JCGSQLiteHelper db;

    private Typeface norm, book, medi, bold;

    public FavouriteFmAdapter(Activity context, ArrayList<FavoriteFm> rssItems) {
        this.context = context;
        this.rssItems = rssItems;
        // This is the same list instance as rssItems while no filter is shown, so clearing or
        // refilling one also changes the other.
        mFilteredList = rssItems;
        db = new JCGSQLiteHelper(context);

        norm = Typeface.createFromAsset(context.getAssets(), BaseString.METAPRO_NORM);
        book = Typeface.createFromAsset(context.getAssets(), BaseString.METAPRO_BOOK);
        medi = Typeface.createFromAsset(context.getAssets(), BaseString.METAPRO_Medi);
        bold = Typeface.createFromAsset(context.getAssets(), BaseString.METAPRO_BOLD);

        //load fm to favourite music list.
        BaseClass.favouritePlayList.clear();
        // The playlist is emptied first so its order mirrors the displayed list. Its entries are
        // fresh copies that carry only the name and logo.
        for (int i = 0; i < mFilteredList.size(); i++) {
            String name = mFilteredList.get(i).getFm_name();
            String logo = mFilteredList.get(i).getFm_logo();
            FavoriteFm entity = new FavoriteFm();
            entity.setFm_name(name);
            entity.setFm_logo(logo);
            BaseClass.favouritePlayList.add(entity);
        }
    }


    // This method creates views for the RecyclerView by inflating the layout
    // Into the viewHolders which helps to display the items in the RecyclerView
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View view = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.item_favorite_fm, viewGroup, false);

        return new ViewHolder(view);
    }

    // This method is called when binding the data to the views being
    // Created in RecyclerView
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        // Get the data model based on position
        final String name = mFilteredList.get(i).getFm_name();
        final String logo = mFilteredList.get(i).getFm_logo();

        viewHolder.tv_station.setText(name);
        // Set item views based on your views and data model
        Picasso.with(context).load(logo).placeholder(R.drawable.ic_fm_radio_darker_grey).resize(500, 500).into(viewHolder.img_fmLogo);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RadioActivity.class);
                // The index counts within the displayed, possibly filtered, list, which matches
                // BaseClass.favouritePlayList at this point.
                intent.putExtra(BaseClass.EXTRA_INDEX, i);
                intent.putExtra(BaseClass.EXTRA_MODE, "Favourite");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        viewHolder.img_favouritedFm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Use the Builder class for convenient dialog construction

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.myDialog));
                alertDialogBuilder.setTitle("Favourite Fm..");

                alertDialogBuilder.setMessage("Are you sure want to delete this FM from Favourite?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Delete the station from favourites and reload the list
                                String currentFm = viewHolder.tv_station.getText().toString();
                                db.deleteFavorite(currentFm);
                                // After the delete, the full list, the rows and the playlist are
                                // refilled from the database. Any active filter is dropped from
                                // the display, and the playlist order matches the rows again.
                                List<FavoriteFm> allfav = db.getAllFavoriteFm();
                                BaseClass.favouritePlayList.clear();
                                mFilteredList = rssItems;
                                mFilteredList.clear();
                                for (int i = 0; i < allfav.size(); i++) {
                                    BaseClass.favouritePlayList.add(allfav.get(i));
                                    mFilteredList.add(allfav.get(i));
                                }
                                Toast.makeText(context, "Removed from Favourite..", Toast.LENGTH_SHORT).show();
                                // Refreshes the whole list, since every row after the removed one
                                // shifts position.
                                notifyDataSetChanged();
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });

                // Create the AlertDialog object and show it
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });

    }

    // Return the size of your data set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_fmLogo, img_favouritedFm;
        TextView tv_station;
        RelativeLayout relativeLayout;

        public ViewHolder(View view) {
            super(view);

            relativeLayout = view.findViewById(R.id.rl);
            tv_station = view.findViewById(R.id.tv_fmName);
            img_fmLogo = view.findViewById(R.id.img_fmLogo);
            img_favouritedFm = view.findViewById(R.id.img_favorited);

            // Only the bold face is applied here. ViewHolder is an inner, non-static class so it
            // can reach the adapter's fonts.
            tv_station.setTypeface(bold);
        }
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list. Otherwise it keeps names containing the
                // query, ignoring case, in their original order; for example, "radio" matches "My
                // Radio FM". This runs on a background thread, so the shown list is left to
                // publishResults.
                String charString = charSequence.toString();
                ArrayList<FavoriteFm> result;
                if (charString.isEmpty()) {
                    result = rssItems;
                } else {
                    ArrayList<FavoriteFm> filteredList = new ArrayList<>();
                    for (FavoriteFm favoriteFm : rssItems) {
                        if (favoriteFm.getFm_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(favoriteFm);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The playlist is rebuilt from the filtered rows so that the positions sent in
                // click intents still point at the same station.
                mFilteredList = (ArrayList<FavoriteFm>) filterResults.values;

                BaseClass.favouritePlayList.clear();
                for (int i = 0; i < mFilteredList.size(); i++) {
                    String name = mFilteredList.get(i).getFm_name();
                    String logo = mFilteredList.get(i).getFm_logo();
                    FavoriteFm entity = new FavoriteFm();
                    entity.setFm_name(name);
                    entity.setFm_logo(logo);
                    BaseClass.favouritePlayList.add(entity);
                }

                notifyDataSetChanged();

            }
        };
    }

}
