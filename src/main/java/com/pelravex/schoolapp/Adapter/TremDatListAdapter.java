package com.pelravex.schoolapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelravex.schoolapp.Data.InfoData;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

/**
 * ArrayAdapter over InfoData rows. It uses the trem_adapter layout, the same one TremListAdapter
 * inflates.
 */
public class TremDatListAdapter extends ArrayAdapter<InfoData> {
    private ArrayList<InfoData> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView txtName,txtClass;
    }

    public TremDatListAdapter(ArrayList<InfoData> data, Context context) {
        super(context, R.layout.trem_adapter, data);
        this.dataSet = data;
        this.mContext=context;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final InfoData dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.trem_adapter, parent, false);
            // Uses the same ids, R.id.sampleText and R.id.subjectTxt, as TremListAdapter's holder,
            // so the layout must define both.
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.sampleText);
            viewHolder.txtClass = (TextView) convertView.findViewById(R.id.subjectTxt);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both views are set on each call because the row view may be reused.
        viewHolder.txtName.setText(dataModel.getMarks());
        viewHolder.txtClass.setText(dataModel.getMarks());
        // Return the completed view to render on screen
        return convertView;
    }
}
