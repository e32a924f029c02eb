/*
 * Turns a list of ResultData into result_adapter rows showing subject, marks and grade. getView
 * inflates a row only when none is recycled, keeps its TextViews in a ViewHolder set as the row's
 * tag, and on every call rewrites the three texts from the item at the given position.
 */
package com.pelravex.schoolapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelravex.schoolapp.Data.ResultData;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

public class ResultAdapter extends ArrayAdapter<ResultData> {
    private ArrayList<ResultData> dataSet;
    Context mContext;


    // View lookup cache
    private static class ViewHolder {
        /**
         * Filled once per inflated row; later calls with the same row read it back from the tag
         * instead of searching the layout again.
         */
        TextView gradeTxt,marksTxt,subjectTxt;
    }

    public ResultAdapter(ArrayList<ResultData> data, Context context) {
        super(context, R.layout.result_adapter, data);
        this.dataSet = data;
        this.mContext=context;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ResultData assData = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // Only a null convertView leads to inflation; a non-null one always carries a ViewHolder
        // in its tag, because every inflated row gets one before it is returned.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.result_adapter, parent, false);
            viewHolder.subjectTxt = (TextView) convertView.findViewById(R.id.subjectTxt);
            viewHolder.marksTxt = (TextView) convertView.findViewById(R.id.marksTxt);
            viewHolder.gradeTxt = (TextView) convertView.findViewById(R.id.gradeTxt);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // All three fields are rewritten on every call so a reused row cannot show an earlier
        // result.
        viewHolder.subjectTxt.setText(assData.getSubject());
        viewHolder.marksTxt.setText(assData.getMarks());
        viewHolder.gradeTxt.setText(assData.getGrade());
        // Return the completed view to render on screen
        return convertView;
    }
}
