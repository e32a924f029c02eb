/*
 * RecyclerView adapter that shows the marks of each InfoData in trem_adapter rows. The grade is
 * written to its own view but that view is hidden on every bind, so only the marks are visible.
 * updateList swaps the backing list and refreshes all rows.
 */
package com.pelravex.schoolapp.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelravex.schoolapp.Data.InfoData;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

public class TremListAdapter extends RecyclerView.Adapter<TremListAdapter.DriverListViewHolder> {
    @NonNull
    ArrayList<InfoData> mEventDateModels;
    Context context;
    public TremListAdapter(@NonNull ArrayList<InfoData> mEventDateModels, Context context) {
        this.mEventDateModels = mEventDateModels;
        this.context = context;
    }
    @Override
    public DriverListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // layout for each list item
        View groceryProductView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trem_adapter, parent, false);
        DriverListViewHolder gvh = new DriverListViewHolder(groceryProductView);
        return gvh;
    }
    @Override
    public void onBindViewHolder(@NonNull final DriverListViewHolder viewHolder, final int position) {

        // The grade still goes into dateTxt (view id sampleText), so it would be correct if the
        // view were made visible again.
        viewHolder.dateTxt.setText(mEventDateModels.get(position).getGrade());

        viewHolder.subjectTxt.setText(mEventDateModels.get(position).getMarks());

        // Hidden on every bind rather than once, so every recycled holder stays hidden too.
        viewHolder.dateTxt.setVisibility(View.GONE);

} // onBindViewHolder


    @Override
    public int getItemCount() {
        return mEventDateModels.size();
    }
    /**
     * Stores the given list itself and calls notifyDataSetChanged, which rebinds all visible rows;
     * a null list would make getItemCount throw.
     */
    public void updateList(ArrayList<InfoData> list)
    {
        mEventDateModels = list;
        notifyDataSetChanged();
    }

    public class DriverListViewHolder extends RecyclerView.ViewHolder {
        TextView dateTxt,subjectTxt;

        public DriverListViewHolder(View convertView) {
            super(convertView);

            dateTxt = (TextView) convertView.findViewById(R.id.sampleText);
            subjectTxt = (TextView) convertView.findViewById(R.id.subjectTxt);

        }
    }
}
