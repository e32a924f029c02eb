/*
 * Shows querydata items in query_list_item rows. Each row holds a one-letter badge taken from the
 * subject name, the subject name itself, the title, the description and the creation date. Items
 * are read by position from mEventDateModels, which updateList can replace before a full refresh.
 */
package com.pelravex.schoolapp.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelravex.schoolapp.Data.querydata;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

public class QueryListAdapter extends RecyclerView.Adapter<QueryListAdapter.DriverListViewHolder> {
    @NonNull
    ArrayList<querydata> mEventDateModels=new ArrayList<>();
    Context context;
    public QueryListAdapter(@NonNull ArrayList<querydata> mEventDateModels, Context context) {
        this.mEventDateModels = mEventDateModels;
        this.context = context;
    }
    @Override
    public DriverListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // layout for each list item
        View groceryProductView = LayoutInflater.from(parent.getContext()).inflate(R.layout.query_list_item, parent, false);
        DriverListViewHolder gvh = new DriverListViewHolder(groceryProductView);
        return gvh;
    }
    @Override
    public void onBindViewHolder(@NonNull final DriverListViewHolder holder, final int position) {

        // Takes the first character, so "Maths" gives "M". The subject name must be non-null and
        // at least one character long, since substring(0,1) throws on an empty string.
        String s= mEventDateModels.get(position).getSubject_name().substring(0,1);

        holder.txtfirstchar.setText(s);

        holder.txtSubjectName.setText(mEventDateModels.get(position).getSubject_name());

        holder.txtTittle.setText(mEventDateModels.get(position).getTitle());

        holder.txtDescriptionTxt.setText(mEventDateModels.get(position).getDescription());

        // Each bind rewrites all five views, so a recycled holder shows only the current item.
        holder.txtDate.setText(mEventDateModels.get(position).getCreated_on());

}


    @Override
    public int getItemCount() {
        return mEventDateModels.size();
    }
    /**
     * Keeps the passed list by reference and rebinds every visible row; the list must not be null,
     * because getItemCount calls size on it.
     */
    public void updateList(ArrayList<querydata> list)
    {
        mEventDateModels = list;
        notifyDataSetChanged();
    }

    public class DriverListViewHolder extends RecyclerView.ViewHolder {
        TextView txtfirstchar,txtSubjectName,txtTittle,txtDescriptionTxt,txtDate;

        public DriverListViewHolder(View view) {
            super(view);

            // The badge letter goes into the view with id dateTxt, while the creation date goes
            // into the view with id date.
            txtfirstchar = (TextView) view.findViewById(R.id.dateTxt);
            txtSubjectName = (TextView) view.findViewById(R.id.subjectname);
            txtTittle = (TextView) view.findViewById(R.id.tittle);
            txtDescriptionTxt = (TextView) view.findViewById(R.id.descriptionTxt);
            txtDate = (TextView) view.findViewById(R.id.date);
        }
    }
}
