/*
 * Binds EventDateModel items to a RecyclerView using the datelistitems layout. Each row has two
 * text lines: the event joined with its date, and the description. updateList swaps in a new list
 * and redraws all rows.
 */
package com.pelravex.schoolapp.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelravex.schoolapp.R;

import java.util.ArrayList;

public class DateListAdapter extends RecyclerView.Adapter<DateListAdapter.DriverListViewHolder> {


    /**
     * Replaced by the constructor argument, so the initializer list is never used after
     * construction.
     */
    @NonNull
    ArrayList<EventDateModel> mEventDateModels = new ArrayList<>();
    Context context;

    public DateListAdapter(@NonNull ArrayList<EventDateModel> mEventDateModels, Context context) {
        this.mEventDateModels = mEventDateModels;
        this.context = context;
    }

    @Override
    public DriverListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View groceryProductView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.datelistitems, parent, false);
        DriverListViewHolder gvh = new DriverListViewHolder(groceryProductView);
        return gvh;
    }

    /**
     * Holds the two TextViews looked up from the eventName and eventLocation ids, fetched once
     * when a row is inflated.
     */
    public  class DriverListViewHolder extends RecyclerView.ViewHolder {
        TextView txtview;
        TextView txtDriverNo;

        public DriverListViewHolder(View view) {
            super(view);
            this.txtview = (TextView) view.findViewById(R.id.eventName);
            this.txtDriverNo = (TextView) view.findViewById(R.id.eventLocation);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DriverListViewHolder holder, final int position) {
        // Event text and date text are joined with one space on the first line; the description
        // goes to the second view.
        holder.txtview.setText(mEventDateModels.get(position).getEvent()+" "+mEventDateModels.get(position).getDate());
        holder.txtDriverNo.setText(mEventDateModels.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return mEventDateModels.size();
    }

    /**
     * The new list is kept by reference, and notifyDataSetChanged rebinds every visible row.
     */
    public void updateList(ArrayList<EventDateModel> list) {
        mEventDateModels = list;
        notifyDataSetChanged();
    }
}
