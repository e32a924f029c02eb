/*
 * Shows gallery images in a list, one GalleryData per row. Glide loads each row's image from
 * getNumber into a 100 by 100 centre-cropped ImageView. The name label is always hidden. Tapping
 * an image opens a full-screen dialog with a ViewPager over the whole data set, opened at the
 * tapped position. getView caches row views in a ViewHolder tag, as the other list adapters do.
 */
package com.pelravex.schoolapp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.pelravex.schoolapp.Data.GalleryData;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

public class GalleryDetailAdapter extends ArrayAdapter<GalleryData> {

 private ArrayList<GalleryData> dataSet;
 Context mContext;
    /**
     * Public and reassigned on each tap, so it refers only to the most recently opened dialog.
     */
    public  Dialog ImagePopupDialog;

 private static class ViewHolder {

     TextView txtName;
     ImageView item_image;
 }

 public GalleryDetailAdapter(ArrayList<GalleryData> data, Context context) {
     super(context, R.layout.gallery_item_details, data);
     this.dataSet = data;
     this.mContext = context;
 }

 @Override
 public View getView(final int position, View convertView, ViewGroup parent) {

     final GalleryData galleryData = getItem(position);
     ViewHolder viewHolder;

     if (convertView == null) {

         viewHolder = new ViewHolder();

         convertView = LayoutInflater.from(getContext()).inflate(R.layout.gallery_item_details, parent, false);
         viewHolder.txtName = (TextView) convertView.findViewById(R.id.name);
         viewHolder.item_image= (ImageView) convertView.findViewById(R.id.item_image);

         convertView.setTag(viewHolder);
     } else {
         viewHolder = (ViewHolder) convertView.getTag();
     }
     // Glide decodes the image at a 100 by 100 size and centre-crops it. It cross-fades it in and
     // shows the book drawable while loading or on error, which also clears a recycled row's old
     // image.
     Glide.with(mContext).load(
             galleryData.getNumber()) .
             transition(
                     DrawableTransitionOptions.withCrossFade()).
             apply(new RequestOptions()
                     .override(100, 100)
                     .placeholder(R.drawable.book)
                     .error(R.drawable.book)
                     .centerCrop())
             .into(viewHolder.item_image);
     // Hidden on every bind, so the row shows only its image.
     viewHolder.txtName.setVisibility(View.GONE);
     // The listener captures this bind's position, so the pager opens at the tapped item.
     viewHolder.item_image.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            recycleViewPopUp(position);
         }
     });
     return convertView;
 }
    /**
     * The content view must be set before findViewById on the dialog, or the pager lookup finds
     * nothing. The dialog is shown first, then given a ViewPagerAdapter over the full dataSet, and
     * setCurrentItem jumps to postion. mContext must be a FragmentActivity for its fragment
     * manager, or the cast throws.
     */
    public void recycleViewPopUp(int postion) {
        final View view = View.inflate(mContext, R.layout.viewpagerdialog, null);
        ImagePopupDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImagePopupDialog.setContentView(view);
        ImagePopupDialog.setCancelable(true);
        ImagePopupDialog.show();

        ViewPager mViewPager = (ViewPager) ImagePopupDialog.findViewById(R.id.pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager(), dataSet, mContext);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(postion);
    }
}
