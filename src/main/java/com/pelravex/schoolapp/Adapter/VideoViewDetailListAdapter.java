/*
 * Shows thumbnails of GalleryData items in video_list_details_item rows; tapping one starts
 * VideoPlayerActivity with that item's name as VIDEO_CODE. recycleViewPopUp separately opens a
 * full-screen dialog whose ViewPager pages over the same itemList, starting at a given index.
 */
package com.pelravex.schoolapp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.pelravex.schoolapp.VideoPlayerActivity;

import java.util.ArrayList;

public class VideoViewDetailListAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {

    private ArrayList<GalleryData> itemList;
    private Context context;
    /**
     * Public and reassigned on each call to recycleViewPopUp, so it refers only to the most
     * recently opened dialog.
     */
    public Dialog ImagePopupDialog;


    public VideoViewDetailListAdapter (Context context, ArrayList<GalleryData> itemList) {
        this.itemList = itemList;

        this.context = context;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder (ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list_details_item, parent, false);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder (RecyclerViewHolders holder, final int position) {
         // The item's getId value is the image source, shown with a crossfade once loaded.
         Glide.with(context).load(itemList.get(position).getId())
                .transition(DrawableTransitionOptions.withCrossFade()).into(holder.countryPhoto);

        holder.countryPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ij=new Intent(context, VideoPlayerActivity.class);
                // The player screen receives the item's name under the extra key VIDEO_CODE.
                ij.putExtra("VIDEO_CODE",itemList.get(position).getName());
                context.startActivity(ij);
            }
        });

    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * The pager is looked up in the dialog's content view and receives its adapter before
     * setCurrentItem, so the index counts adapter pages: postion 2 opens the third item. The
     * context must be a FragmentActivity for the fragment manager cast.
     */
    public void recycleViewPopUp(int postion) {
        View view = View.inflate(context, R.layout.viewpagerdialog, null);

        // The full-screen theme without a title bar gives the pager the whole screen, and
        // setCancelable(true) lets Back close the dialog.
        ImagePopupDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImagePopupDialog.setContentView(view);

        ImagePopupDialog.setCancelable(true);
        ImagePopupDialog.show();
        ViewPager mViewPager = (ViewPager) ImagePopupDialog.findViewById(R.id.pager);




        ViewPagerAdapter adapter = new ViewPagerAdapter(((FragmentActivity)context).getSupportFragmentManager(), itemList,context);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(postion);



    }

}
