/*
 * Shows one assignment per list row: its date, subject, work text and document string. getView
 * inflates the assignment_adapter layout only when no recycled row is offered. It caches the row's
 * four TextViews in a ViewHolder stored as the view's tag. On every call it rebinds all four texts
 * from the item at the given position, so a reused row never keeps text from its earlier item.
 */
package com.pelravex.schoolapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelravex.schoolapp.Data.AssignmentData;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

public class AssignmentAdapter extends ArrayAdapter<AssignmentData> {

 /**
  * Same list object handed to the ArrayAdapter super constructor; getView reads items through
  * getItem, not through this field.
  */
 private ArrayList<AssignmentData> dataSet;
 Context mContext;

 private static class ViewHolder {

     TextView dateTxt;
     TextView subjectTxt;
     TextView homeworkTxt;
     TextView documenturl;
 }

 public AssignmentAdapter(ArrayList<AssignmentData> data, Context context) {
     super(context, R.layout.assignment_adapter, data);
     this.dataSet = data;
     this.mContext = context;
 }

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {

     AssignmentData assData = getItem(position);
     ViewHolder viewHolder;

     // A null convertView means there is no row to reuse, so one is inflated and its views looked
     // up once; otherwise the tagged holder skips every findViewById call.
     if (convertView == null) {

         viewHolder = new ViewHolder();

         convertView = LayoutInflater.from(getContext()).inflate(R.layout.assignment_adapter, parent, false);
         viewHolder.dateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
         viewHolder.subjectTxt = (TextView) convertView.findViewById(R.id.subjectTxt);
         viewHolder.homeworkTxt = (TextView) convertView.findViewById(R.id.homeworkTxt);
         viewHolder.documenturl= (TextView) convertView.findViewById(R.id.documenturl);

         convertView.setTag(viewHolder);
     } else {
         viewHolder = (ViewHolder) convertView.getTag();
     }

     viewHolder.dateTxt.setText(assData.getDate());
     viewHolder.subjectTxt.setText(assData.getSubjectname());
     viewHolder.homeworkTxt.setText(assData.getWork());

     // Both branches set the same text, so an empty document string just leaves the label empty;
     // getDocument must not return null, or equals throws a NullPointerException.
     if (!assData.getDocument().equals(""))
     {
         viewHolder.documenturl.setText(assData.getDocument());
     }
     else
     {
         viewHolder.documenturl.setText(assData.getDocument());
     }
     return convertView;
 }
}
