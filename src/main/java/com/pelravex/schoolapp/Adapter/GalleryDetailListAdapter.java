/*
 * Binds gallery images to a RecyclerView through RecyclerViewHolders, using the
 * gallery_list_details_item layout. Glide loads each image from getNumber into the holder's
 * countryPhoto view. A tap opens a full-screen dialog whose ViewPager pages through the whole
 * list, starting at the tapped item.
 */
package com.pelravex.schoolapp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelravex.schoolapp.Data.GalleryData;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

public class GalleryDetailListAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {
    private Context context;
    private ArrayList<GalleryData> itemList;
    /**
     * Public and replaced on each tap; it refers only to the latest popup.
     */
    public  Dialog ImagePopupDialog;

    public GalleryDetailListAdapter(Context context, ArrayList<GalleryData> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_list_details_item, parent, false);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
        // Unlike the list-view gallery adapter, no size, crop or placeholder is applied: the image
        // loads at Glide's default size with a cross-fade.
        Glide.with(context)
                .load(
                        itemList.get(position).getNumber())
                .transition(
                        DrawableTransitionOptions.withCrossFade())
                .into(holder.countryPhoto);

        // Set again on each bind so a recycled holder opens the position it now shows.
        holder.countryPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recycleViewPopUp(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * The dialog must have its content view before the pager lookup. The pager is given the same
     * itemList shown in this RecyclerView and opened at postion. context must be a
     * FragmentActivity or the cast throws.
     */
    public void recycleViewPopUp(int postion) {
        final View view = View.inflate(context, R.layout.viewpagerdialog, null);
        ImagePopupDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImagePopupDialog.setContentView(view);
        ImagePopupDialog.setCancelable(true);
        ImagePopupDialog.show();

        ViewPager mViewPager = (ViewPager) ImagePopupDialog.findViewById(R.id.pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(((FragmentActivity) context).getSupportFragmentManager(), itemList, context);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(postion);
    }
}
