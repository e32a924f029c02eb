/*
 * Lists NotificationData in row_item rows and opens a MessageDetailFrag for the tapped row.
 * onBindViewHolder fills the row and attaches a click listener that packs the item's message and
 * number into a Bundle. The listener then replaces the mainFrag container with the detail fragment
 * and adds the step to the back stack, so Back returns to the list. The context given to the
 * constructor must be a FragmentActivity, because the click handler casts it to reach the support
 * fragment manager.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelravex.schoolapp.Data.NotificationData;
import com.pelravex.schoolapp.Fragments.MessageDetailFrag;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.DriverListViewHolder> {
    @NonNull
    ArrayList<NotificationData> mEventDateModels;
    Context context;
    public NotificationListAdapter(@NonNull ArrayList<NotificationData> mEventDateModels, Context context) {
        this.mEventDateModels = mEventDateModels;
        this.context = context;
    }
    @Override
    public DriverListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // layout for each list item
        View groceryProductView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false);
        DriverListViewHolder gvh = new DriverListViewHolder(groceryProductView);
        return gvh;
    }
    @Override
    public void onBindViewHolder(@NonNull final DriverListViewHolder viewHolder, final int position) {

        // Visibility is set on every bind so recycled rows match: the name view shows the message
        // and the number view is hidden, even though its text is still set below.
        viewHolder.txtName.setVisibility(View.VISIBLE);
        viewHolder.txtNumber.setVisibility(View.GONE);

        viewHolder.txtName.setText(mEventDateModels.get(position).getMessage());

        // The message view shows the item's number value, the same value later passed to the
        // detail screen under the key date.
        viewHolder.txtMessage.setText(mEventDateModels.get(position).getNumber());

        viewHolder.txtNumber.setText(mEventDateModels.get(position).getNumber());

        // The listener reads the item at the position captured when this row was bound; a new
        // listener replaces the old one on each bind.
        viewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDetailFrag fessFrag = new MessageDetailFrag();
                Bundle bundle = new Bundle();
                bundle.putString("message",mEventDateModels.get(position).getMessage());
                bundle.putString("date",mEventDateModels.get(position).getNumber());
                // Arguments are attached before the transaction so the fragment has them when it
                // is created; replace removes whatever fragment sits in mainFrag, and
                // addToBackStack(null) lets Back restore it.
                fessFrag.setArguments(bundle);
                ((FragmentActivity)context).getSupportFragmentManager()
                        .beginTransaction().replace(R.id.mainFrag, fessFrag).addToBackStack(null).commit();
            }
        });
} // onBindViewHolder


    @Override
    public int getItemCount() {
        return mEventDateModels.size();
    }
    public void updateList(ArrayList<NotificationData> list)
    {
        mEventDateModels = list;
        notifyDataSetChanged();
    }

    public class DriverListViewHolder extends RecyclerView.ViewHolder {
        TextView txtName,txtMessage,txtNumber;
        ImageView info;
        RelativeLayout mRelativeLayout;

        public DriverListViewHolder(View convertView) {
            super(convertView);

            txtName = (TextView) convertView.findViewById(R.id.name);
            txtMessage = (TextView) convertView.findViewById(R.id.message);
            txtNumber = (TextView) convertView.findViewById(R.id.number);

            info = (ImageView) convertView.findViewById(R.id.item_info);
            mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.main_lay);
        }
    }
}
