/*
 * Binds circulars to a RecyclerView using the circular_item layout. Each row shows the day joined
 * with the month, the month alone, the heading and the duration. The description and document
 * views are shown only when their strings are non-empty. Tapping a row's card swaps a
 * CircularDetailsFrag, carrying that circular's id, into the mainFrag container. The swap is added
 * to the back stack. updateList replaces the backing list and redraws all rows.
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

import com.pelravex.schoolapp.Data.CircularData;
import com.pelravex.schoolapp.Fragments.CircularDetailsFrag;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

public class CircularListAdapter extends RecyclerView.Adapter<CircularListAdapter.DriverListViewHolder> {


    /**
     * The empty list from the initializer is replaced right away by the constructor argument.
     */
    @NonNull
    ArrayList<CircularData> mEventDateModels = new ArrayList<>();
    Context context;

    public CircularListAdapter(@NonNull ArrayList<CircularData> mEventDateModels, Context context) {
        this.mEventDateModels = mEventDateModels;
        this.context = context;
    }

    @Override
    public DriverListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View groceryProductView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.circular_item, parent, false);
        DriverListViewHolder gvh = new DriverListViewHolder(groceryProductView);
        return gvh;
    }

    /**
     * Caches a row's views once per inflated item, so onBindViewHolder only sets text, visibility
     * and the click listener.
     */
    public class DriverListViewHolder extends RecyclerView.ViewHolder {

        TextView dateTxt;
        TextView monthTxt;
        TextView headerTxt;
        TextView durationTxt;
        TextView descriptionTxt;
        TextView document;
        LinearLayout mainLay;

        public DriverListViewHolder(View view) {
            super(view);
            // The card_view id must be a LinearLayout in circular_item or this cast throws; it is
            // the row's click target.
            this.mainLay = (LinearLayout) view.findViewById(R.id.card_view);
            this.dateTxt = (TextView) view.findViewById(R.id.dateTxt);
            this.monthTxt = (TextView) view.findViewById(R.id.monthTxt);
            this.headerTxt = (TextView) view.findViewById(R.id.headerTxt);
            this.durationTxt = (TextView) view.findViewById(R.id.durationTxt);
            this.descriptionTxt = (TextView) view.findViewById(R.id.descriptionTxt);
            this.document = (TextView) view.findViewById(R.id.document);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DriverListViewHolder holder, final int position) {
        // Day and month are joined with a space, so getdate "12" and getmonth "Mar" give "12 Mar";
        // monthTxt below also shows the month on its own.
        holder.dateTxt.setText(mEventDateModels.get(position).getdate()+" "+mEventDateModels.get(position).getmonth());
        holder.monthTxt.setText(mEventDateModels.get(position).getmonth());
        holder.headerTxt.setText(mEventDateModels.get(position).getmainheader());
        holder.durationTxt.setText(mEventDateModels.get(position).getDuration());
        // Both branches set visibility because a recycled holder may keep its previous row's
        // state; an empty description hides the view with GONE.
        if (!mEventDateModels.get(position).getDescription().equals(""))
        {
            holder.descriptionTxt.setVisibility(View.VISIBLE);
            holder.descriptionTxt.setText(mEventDateModels.get(position).getDescription());
        }
        else {
            holder.descriptionTxt.setVisibility(View.GONE);
        }
        // Same rule for the document string: shown when non-empty, hidden with GONE otherwise.
        if (!mEventDateModels.get(position).getDocumenturl().equals(""))
        {
            holder.document.setVisibility(View.VISIBLE);
            holder.document.setText(mEventDateModels.get(position).getDocumenturl());
        }
        else {
            holder.document.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and replaces the one from the holder's earlier row;
        // it reads the item at the position captured during this bind.
        holder.mainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CircularDetailsFrag fessFrag = new CircularDetailsFrag();
                Bundle bundle = new Bundle();
                // Only the circular's id goes to CircularDetailsFrag, made a string by ""
                // concatenation and stored under the key "date". The context must be a
                // FragmentActivity or the cast throws. The fragment replaces whatever is in
                // mainFrag, and addToBackStack lets Back return to the list.
                bundle.putString("date", ""+mEventDateModels.get(position).getId());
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
     * Keeps the given list by reference, not a copy; notifyDataSetChanged makes every visible row
     * rebind from it.
     */
    public void updateList(ArrayList<CircularData> list) {
        mEventDateModels = list;
        notifyDataSetChanged();
    }
}
