/*
 * Shows a list of SpinnerModel through ArrayAdapter's own storage, using the spinner_rows layout
 * for each row.
 */
package com.pelravex.schoolapp.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelravex.schoolapp.Data.SpinnerModel;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

/**
 * The subject picker's rows: each shows a subject's name.
 */
public class SubjectListAdapter extends ArrayAdapter<SpinnerModel> {

    public SubjectListAdapter(ArrayList<SpinnerModel> data, Context context) {
        super(context, R.layout.spinner_rows, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter first fills the row with the model's toString, and the next line overwrites
        // it with the subject. This needs the layout root to be a TextView.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getSubject());
        return row;
    }
}
