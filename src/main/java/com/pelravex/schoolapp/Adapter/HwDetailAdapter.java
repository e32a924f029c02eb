/*
 * Shows homework detail rows with subject and work text, plus an attachment link that starts
 * PdfViewer. getView inflates hwdetails_item only when no row is recycled and caches the three
 * TextViews in a tagged ViewHolder. Each call rebinds the texts, sets the link's visibility from
 * the attachment string and installs a click listener for the current item.
 */
package com.pelravex.schoolapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelravex.schoolapp.Data.DetailsData;
import com.pelravex.schoolapp.PdfViewer;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

public class HwDetailAdapter extends ArrayAdapter<DetailsData> {
    private ArrayList<DetailsData> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView homeworkTxt,subjectTxt,attachment;
    }

    public HwDetailAdapter(ArrayList<DetailsData> data, Context context) {
        super(context, R.layout.hwdetails_item, data);
        this.dataSet = data;
        this.mContext=context;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final DetailsData dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.hwdetails_item, parent, false);
            viewHolder.subjectTxt = (TextView) convertView.findViewById(R.id.subjectTxt);
            viewHolder.homeworkTxt = (TextView) convertView.findViewById(R.id.homeworkTxt);
            viewHolder.attachment = (TextView) convertView.findViewById(R.id.attach);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.subjectTxt.setText(dataModel.getSubjectname());
        viewHolder.homeworkTxt.setText(dataModel.getWork());

        // A non-empty attachment shows the link, and an empty one hides it with GONE so it takes
        // no space. Both branches are needed because rows are reused: a row that showed a link for
        // one item must be hidden again for the next. getAttachement must not return null, since
        // equals is called on its result.
        if (!dataModel.getAttachement().equals("")) {
            viewHolder.attachment.setVisibility(View.VISIBLE);

        }else {
            viewHolder.attachment.setVisibility(View.GONE);
        }


        // A new listener replaces the old one on each call, so a reused row opens the current
        // item's attachment; dataModel is final so the anonymous class can capture it.
        viewHolder.attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(mContext,PdfViewer.class);
                // The started screen receives the attachment string only through the extra key
                // pdftext.
                i.putExtra("pdftext",dataModel.getAttachement());
                mContext.startActivity(i);
            }
        });
        // Return the completed view to render on screen
        return convertView;
    }
}
