/*
 * Turns a list of HomeworkData into list rows that show the date, subject name and work text.
 * getView inflates the homework_adapter layout only when the list passes no recycled row. It
 * caches that row's three TextViews in a ViewHolder stored as the row's tag, and on every call
 * refills them from the item at the requested position.
 */
package com.pelravex.schoolapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelravex.schoolapp.Data.HomeworkData;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

public class HomeworkAdapter extends ArrayAdapter<HomeworkData> {
    private ArrayList<HomeworkData> dataSet;
    Context mContext;


    // View lookup cache
    private static class ViewHolder {
        /**
         * Filled once per newly inflated row, so a reused row gets its views back from the tag
         * without three more findViewById lookups.
         */
        TextView homeworkTxt,dateTxt,subjectTxt;
    }

    public HomeworkAdapter(ArrayList<HomeworkData> data, Context context) {
        super(context, R.layout.homework_adapter, data);
        this.dataSet = data;
        this.mContext=context;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        HomeworkData homeworkData = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // convertView is null when the list has no row to recycle, and only then is a layout
        // inflated; attachToRoot is false because the list attaches the returned view itself.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.homework_adapter, parent, false);
            viewHolder.dateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
            viewHolder.subjectTxt = (TextView) convertView.findViewById(R.id.subjectTxt);
            viewHolder.homeworkTxt = (TextView) convertView.findViewById(R.id.homeworkTxt);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // All three texts are set on every call, reused rows included, so a recycled row never
        // keeps the previous item's values.
        viewHolder.dateTxt.setText(homeworkData.getDate());
        viewHolder.subjectTxt.setText(homeworkData.getSubjectname());
        viewHolder.homeworkTxt.setText(homeworkData.getWork());

        // Return the completed view to render on screen
        return convertView;
    }
}
