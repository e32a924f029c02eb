/*
 * Shows circulars in a list, one CircularData per row: day, month, heading and duration, plus a
 * description and a document string that appear only when non-empty. getView inflates
 * circular_item only when no recycled row is given. It caches the six TextViews in a ViewHolder
 * kept as the view's tag. It then rebinds every field and visibility from the item at the given
 * position.
 */
package com.pelravex.schoolapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelravex.schoolapp.Data.CircularData;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

public class CircularAdapter extends ArrayAdapter<CircularData> {

 /**
  * Same list passed to the super constructor; rows are read through getItem.
  */
 private ArrayList<CircularData> dataSet;
 Context mContext;

 private static class ViewHolder {

     TextView dateTxt;
     TextView monthTxt;
     TextView headerTxt;
     TextView durationTxt;
     TextView descriptionTxt;
     TextView document;
 }

 public CircularAdapter(ArrayList<CircularData> data, Context context) {
     super(context, R.layout.circular_item, data);
     this.dataSet = data;
     this.mContext = context;
 }

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {

     CircularData CircularData = getItem(position);
     ViewHolder viewHolder;

     // Inflating only when convertView is null lets the list reuse scrolled-off rows; the tag
     // holds their cached TextViews.
     if (convertView == null) {

         viewHolder = new ViewHolder();

         convertView = LayoutInflater.from(getContext()).inflate(R.layout.circular_item, parent, false);
         viewHolder.dateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
         viewHolder.monthTxt = (TextView) convertView.findViewById(R.id.monthTxt);
         viewHolder.headerTxt = (TextView) convertView.findViewById(R.id.headerTxt);
         viewHolder.durationTxt = (TextView) convertView.findViewById(R.id.durationTxt);
         viewHolder.descriptionTxt = (TextView) convertView.findViewById(R.id.descriptionTxt);
         viewHolder.document = (TextView) convertView.findViewById(R.id.document);

         convertView.setTag(viewHolder);
     } else {
         viewHolder = (ViewHolder) convertView.getTag();
     }

     viewHolder.dateTxt.setText(CircularData.getdate());
     viewHolder.monthTxt.setText(CircularData.getmonth());
     viewHolder.headerTxt.setText(CircularData.getmainheader());
     viewHolder.durationTxt.setText(CircularData.getDuration());
     // Visibility is set in both branches because a recycled row may still carry the state of its
     // previous item. GONE removes an empty description from the layout so it takes no space.
     // getDescription must not be null or equals throws.
     if (!CircularData.getDescription().equals(""))
     {
         viewHolder.descriptionTxt.setVisibility(View.VISIBLE);
         viewHolder.descriptionTxt.setText(CircularData.getDescription());
     }
     else
     {
         viewHolder.descriptionTxt.setVisibility(View.GONE);
     }

     // Same show-or-remove rule for the document string: non-empty shows it as text, empty hides
     // the view with GONE. getDocumenturl must not be null.
     if (!CircularData.getDocumenturl().equals(""))
     {
         viewHolder.document.setVisibility(View.VISIBLE);
         viewHolder.document.setText(CircularData.getDocumenturl());
     }
     else
     {
         viewHolder.document.setVisibility(View.GONE);
     }
     return convertView;
 }
}
