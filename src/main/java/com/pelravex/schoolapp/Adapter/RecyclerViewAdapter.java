/*
 * Feeds a list of GalleryData to a RecyclerView: onCreateViewHolder inflates gallery_item, and
 * onBindViewHolder fills the name and cover and sets a tap handler. A tap swaps the main container
 * for GalleryDetailFragment. The context must be a FragmentActivity, because the click handler
 * casts it to reach its fragment manager.
 */
package com.pelravex.schoolapp.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelravex.schoolapp.Data.GalleryData;
import com.pelravex.schoolapp.Fragments.GalleryDetailFragment;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

/**
 * The photo albums: each cell shows the album's cover and name, and a tap opens its photos.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.AlbumViewHolder> {
    private final Context context;
    private final ArrayList<GalleryData> itemList;

    public RecyclerViewAdapter(Context context, ArrayList<GalleryData> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        holder.name.setText(itemList.get(position).getName());
        // getNumber holds the cover image source handed to Glide, which loads it asynchronously
        // into the recycled ImageView.
        Glide.with(context).load(itemList.get(position).getNumber()).into(holder.cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new detail fragment. Replacing R.id.mainFrag and adding to the
                // back stack lets Back restore the album grid.
                GalleryDetailFragment detailFrag = new GalleryDetailFragment();
                Bundle bundle = new Bundle();
                // The album id travels under the argument key "userId".
                bundle.putString("userId", itemList.get(position).getId());
                detailFrag.setArguments(bundle);
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.mainFrag, detailFrag).addToBackStack(null).commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Caches the two child views once per inflated cell, so binding skips findViewById.
     */
    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        AlbumViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.item_image);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
