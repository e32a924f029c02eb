/*
 * Fills gallery_item cells from GalleryData, each showing a name and a thumbnail that Glide loads
 * from the item's getNumber value. Tapping the thumbnail replaces the mainFrag container with a
 * VideoDetailFragment that carries the item's id, and adds the step to the back stack. getView
 * inflates a cell only when none is recycled and keeps its views in a ViewHolder stored as the
 * tag.
 */
package com.pelravex.schoolapp.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.pelravex.schoolapp.Fragments.VideoDetailFragment;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<GalleryData> {
    private ArrayList<GalleryData> dataSet;
    Context mContext;


    // View lookup cache
    private static class ViewHolder {
        TextView txtName;
        ImageView item_image;
    }

    public VideoAdapter(ArrayList<GalleryData> data, Context context) {
        super(context, R.layout.gallery_item, data);
        this.dataSet = data;
        this.mContext=context;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final GalleryData dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.gallery_item, parent, false);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.item_image = (ImageView) convertView.findViewById(R.id.item_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtName.setText(dataModel.getName());
        // The value from getNumber is the image source, decoded at 100 by 100 pixels and
        // center-cropped, with the book drawable shown while loading and on failure. Loading into
        // the reused ImageView makes Glide drop any request still pending on it, so a recycled
        // cell does not end up with an older image.
        Glide.with(mContext)
                .load(dataModel.getNumber())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions()
                        .override(100, 100)
                        .placeholder(R.drawable.book)
                        .error(R.drawable.book)
                        .centerCrop())
                .into(viewHolder.item_image);

        // The listener is replaced on each call, and the final dataModel makes it open the item
        // currently bound to this cell.
        viewHolder.item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoDetailFragment fessFrag = new VideoDetailFragment();
                Bundle bundle = new Bundle();
                // Concatenating with an empty string turns the id into text, so id 42 is passed as
                // "42" under the key userId.
                bundle.putString("userId",""+dataModel.getId());
                // mContext must be a FragmentActivity, since the cast below is needed to reach the
                // support fragment manager.
                fessFrag.setArguments(bundle);
                ((FragmentActivity)mContext).getSupportFragmentManager()
                        .beginTransaction().replace(R.id.mainFrag, fessFrag).addToBackStack(null).commit();
            }
        });
        // Return the completed view to render on screen
        return convertView;
    }
}
