/*
 * Binds homework items to a RecyclerView using the homework_adapter layout. Each row shows a date,
 * a subject and the work text. Tapping a row replaces the mainFrag container with an HwDetailFrag
 * carrying that row's date and work strings, and adds the change to the back stack. updateList
 * swaps the backing list and redraws every row.
 */
package com.pelravex.schoolapp.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelravex.schoolapp.Data.HomeworkData;
import com.pelravex.schoolapp.Fragments.HwDetailFrag;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

public class HomeWorkListAdapter extends RecyclerView.Adapter<HomeWorkListAdapter.DriverListViewHolder> {


    /**
     * Not initialized here, so the constructor argument must be non-null or getItemCount throws.
     */
    @NonNull
    ArrayList<HomeworkData> mEventDateModels;
    Context context;

    public HomeWorkListAdapter(@NonNull ArrayList<HomeworkData> mEventDateModels, Context context) {
        this.mEventDateModels = mEventDateModels;
        this.context = context;
    }

    @Override
    public DriverListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View groceryProductView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.homework_adapter, parent, false);
        DriverListViewHolder gvh = new DriverListViewHolder(groceryProductView);
        return gvh;
    }

    public class DriverListViewHolder extends RecyclerView.ViewHolder {

        TextView dateTxt;
        TextView subjectTxt;
        TextView homeworkTxt;
        LinearLayout mainLay;

        /**
         * Looks up the three TextViews and the main_frag layout once; main_frag must be a
         * LinearLayout or the cast throws.
         */
        public DriverListViewHolder(View convertView) {
            super(convertView);

                dateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
            subjectTxt = (TextView) convertView.findViewById(R.id.subjectTxt);
            homeworkTxt = (TextView) convertView.findViewById(R.id.homeworkTxt);
            mainLay = (LinearLayout) convertView.findViewById(R.id.main_frag);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DriverListViewHolder holder, final int position) {

        holder.dateTxt.setText(mEventDateModels.get(position).getDate());
        holder.subjectTxt.setText(mEventDateModels.get(position).getSubjectname());
        holder.homeworkTxt.setText(mEventDateModels.get(position).getWork());

        // Rebinding replaces a recycled holder's previous listener; the click uses the position
        // captured during this bind.
        holder.mainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    HwDetailFrag fessFrag = new HwDetailFrag();
                    Bundle bundle = new Bundle();
                    // The key "userId" carries the date text and the key "date" carries the work
                    // text; any code reading these arguments must use the same keys. The context
                    // must be a FragmentActivity for the fragment transaction.
                    bundle.putString("userId", "" + mEventDateModels.get(position).getDate());
                    bundle.putString("date", "" + mEventDateModels.get(position).getWork());
                    fessFrag.setArguments(bundle);
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.mainFrag, fessFrag).addToBackStack(null).commit();

            }
        });
    }

    @Override
    public int getItemCount() {
        return mEventDateModels.size();
    }

    /**
     * Stores the list by reference and calls notifyDataSetChanged so all rows rebind from it.
     */
    public void updateList(ArrayList<HomeworkData> list) {
        mEventDateModels = list;
        notifyDataSetChanged();
    }
}
