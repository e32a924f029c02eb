/*
 * Adapts a list of SpinnerModel to a spinner by answering count and item from its own list rather
 * than ArrayAdapter's storage. Both the closed view and the drop-down row go through row(), which
 * writes the subject text.
 */
package com.pelravex.schoolapp.Adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelravex.schoolapp.Data.SpinnerModel;

import java.util.ArrayList;

/**
 * A spinner over a list of subjects: row i shows subject i.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    private final ArrayList<SpinnerModel> data;

    public CustomSpinnerAdapter(Activity activity, int layout, ArrayList<SpinnerModel> data, Resources res) {
        // No objects reach ArrayAdapter here, so rows appear only because getCount and getItem are
        // overridden to read data.
        super(activity, layout);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position).getSubject();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row from the layout given to the constructor, then
        // row() sets the subject. The layout's root must therefore be a TextView.
        return row(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(super.getDropDownView(position, convertView, parent), position);
    }

    private View row(View view, int position) {
        ((TextView) view).setText(getItem(position));
        return view;
    }
}
