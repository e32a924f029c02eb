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

/**
 * ListView adapter for events, with a like toggle on each row.
 */
public class EventAdapter extends ArrayAdapter<EventData> {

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
     * One flag held by the adapter, not per row; every row's like click reads and flips it.
     */
    private boolean likeBoolean = false;
    @Override
 public View getView(final int position, View convertView, ViewGroup parent) {

     final EventData eData = getItem(position);
     // Declared final because the click listener below captures it to restyle this row's like
     // button.
     final ViewHolder viewHolder;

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
     // The count gets " likes" appended, so 5 shows as "5 likes".
     viewHolder.likesTxt.setText(eData.getLikes()+" likes");



     // The listener is set on every getView so a recycled row acts on its current holder. It
     // switches between like_bold with appcolor and like with text_color.
     viewHolder.likeImg.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (!likeBoolean)
            {
                likeBoolean = true;
                viewHolder.likeImg.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.like_bold, 0);
                viewHolder.likeImg.setTextColor(mContext.getResources().getColor(R.color.appcolor));
            }
            else
            {
                likeBoolean = false;
                viewHolder.likeImg.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.like, 0);
                viewHolder.likeImg.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }
         }
     });

     return convertView;
 }
}
