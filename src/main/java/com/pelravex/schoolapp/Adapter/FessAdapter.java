/*
 * Shows fee entries in a list, one FessData per row: a due-date line and two value texts. getView
 * inflates fess_adapter only when no recycled row is offered, caches the three TextViews in a
 * ViewHolder tag, and rebinds them each call.
 */
package com.pelravex.schoolapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelravex.schoolapp.Data.FessData;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

public class FessAdapter extends ArrayAdapter<FessData> {

 private ArrayList<FessData> dataSet;
 Context mContext;

 private static class ViewHolder {
     TextView dateTxt;
     TextView status;
     TextView amount;
 }

 public FessAdapter(ArrayList<FessData> data, Context context) {
     super(context, R.layout.fess_adapter, data);
     this.dataSet = data;
     this.mContext = context;
 }

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {

     FessData homeworkData = getItem(position);
     ViewHolder viewHolder;

     // A null convertView means there is no row to reuse; otherwise the cached holder avoids new
     // findViewById lookups.
     if (convertView == null) {

         viewHolder = new ViewHolder();

         convertView = LayoutInflater.from(getContext()).inflate(R.layout.fess_adapter, parent, false);
         viewHolder.dateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
         viewHolder.status = (TextView) convertView.findViewById(R.id.status);
         viewHolder.amount = (TextView) convertView.findViewById(R.id.amount);

         convertView.setTag(viewHolder);
     } else {
         viewHolder = (ViewHolder) convertView.getTag();
     }

     // The date is prefixed with fixed text, so a value D shows as "Last date to pay D".
     viewHolder.dateTxt.setText("Last date to pay "+homeworkData.getLast_date_to_pay());
     viewHolder.amount.setText(homeworkData.getFees_status());
     viewHolder.status.setText(homeworkData.getAmount());
     return convertView;
 }
}
