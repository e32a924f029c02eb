/*
 * Holds one inflated grid cell and looks up its country_photo ImageView once, so binders can set
 * the picture directly.
 */
package com.pelravex.schoolapp.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelravex.schoolapp.R;

/**
 * A grid cell that shows one picture.
 */
public class RecyclerViewHolders extends RecyclerView.ViewHolder {
    public ImageView countryPhoto;

    public RecyclerViewHolders(View itemView) {
        super(itemView);
        countryPhoto = (ImageView) itemView.findViewById(R.id.country_photo);
    }
}
