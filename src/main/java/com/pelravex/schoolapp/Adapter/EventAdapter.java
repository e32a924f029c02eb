/*
 * Shows events in a list: name, date, heading, a like count and a like toggle. getView inflates
 * event_adapter only when no recycled row is offered and caches its views in a ViewHolder tag.
 * Like state lives only in this adapter instance, in likedIds, a set of event ids. Each bind
 * styles the like view from that set. Each click adds or removes the row's event id and restyles
 * the icon and text color to match.
 */
package com.pelravex.schoolapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelravex.schoolapp.Data.EventData;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;
import java.util.HashSet;

public class EventAdapter extends ArrayAdapter<EventData> {

 /**
  * Same list as given to the super constructor; getItem is used to read rows.
  */
 private ArrayList<EventData> dataSet;
 Context mContext;

 private static class ViewHolder {

     TextView dateTxt;
     TextView eventTxt;
     TextView subHeadingTxt;
     TextView likesTxt;
     TextView likeImg;
     ImageView eventImg;
 }

 public EventAdapter(ArrayList<EventData> data, Context context) {
     super(context, R.layout.event_adapter, data);
     this.dataSet = data;
     this.mContext = context;
 }

    /**
     * Ids of the events liked so far; each row's like click adds or removes its own event.
     */
    private HashSet<String> likedIds = new HashSet<>();
    /**
     * The position is final and the holder is final so that the click listener created below can
     * capture them.
     */
    @Override
 public View getView(final int position, View convertView, ViewGroup parent) {

     final EventData eData = getItem(position);
     final ViewHolder viewHolder;

     // Views are inflated and looked up only for a fresh row; a reused row brings its holder
     // through the tag.
     if (convertView == null) {

         viewHolder = new ViewHolder();

         convertView = LayoutInflater.from(getContext()).inflate(R.layout.event_adapter, parent, false);
         viewHolder.dateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
         viewHolder.eventTxt = (TextView) convertView.findViewById(R.id.eventTxt);
         viewHolder.subHeadingTxt = (TextView) convertView.findViewById(R.id.subHeadingTxt);
         viewHolder.likesTxt= (TextView) convertView.findViewById(R.id.likesTxt);
         viewHolder.likeImg= (TextView) convertView.findViewById(R.id.likeImg);
         viewHolder.eventImg= (ImageView) convertView.findViewById(R.id.eventImg);

         convertView.setTag(viewHolder);
     } else {
         viewHolder = (ViewHolder) convertView.getTag();
     }

     viewHolder.eventTxt.setText(eData.getEventName());
     viewHolder.dateTxt.setText(eData.getDate());
     viewHolder.subHeadingTxt.setText(eData.getHeading());
     // The count is joined with a fixed suffix, so getLikes 5 shows "5 likes".
     viewHolder.likesTxt.setText(eData.getLikes()+" likes");
     // A recycled row may come from another event, so the like style is set from this event.
     boolean liked = likedIds.contains(eData.getEventId());
     // The drawable is placed in the right-hand slot (left, top, right, bottom); 0 in the other
     // slots means no drawable there.
     viewHolder.likeImg.setCompoundDrawablesWithIntrinsicBounds(0, 0, liked ? R.drawable.like_bold : R.drawable.like, 0);
     viewHolder.likeImg.setTextColor(mContext.getResources().getColor(liked ? R.color.appcolor : R.color.text_color));


     // A new listener replaces the previous one on each bind, so a recycled row toggles the event
     // it now shows, not the one it showed before.
     viewHolder.likeImg.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // A HashSet check decides the toggle: an absent id is added and styled bold with
            // appcolor, a present id is removed and styled plain with text_color. Events that
            // share an id share one like state.
            if (!likedIds.contains(eData.getEventId()))
            {
                likedIds.add(eData.getEventId());
                viewHolder.likeImg.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.like_bold, 0);
                viewHolder.likeImg.setTextColor(mContext.getResources().getColor(R.color.appcolor));
            }
            else
            {
                likedIds.remove(eData.getEventId());
                viewHolder.likeImg.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.like, 0);
                viewHolder.likeImg.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }
         }
     });

     return convertView;
 }
}
