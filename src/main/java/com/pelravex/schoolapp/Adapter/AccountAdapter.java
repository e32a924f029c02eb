/*
 * Binds each AccountsData to a row inflated from trem_adapter. It reuses recycled rows, so the
 * list needs only the data list and a context.
 */
package com.pelravex.schoolapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelravex.schoolapp.Data.AccountsData;
import com.pelravex.schoolapp.R;

import java.util.ArrayList;

/**
 * The other stored students: each row shows the name and the class/section.
 */
public class AccountAdapter extends ArrayAdapter<AccountsData> {

    public AccountAdapter(ArrayList<AccountsData> data, Context context) {
        super(context, R.layout.trem_adapter, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView gets a new layout; a recycled row skips inflation. The list
        // itself attaches the row to parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.trem_adapter, parent, false);
        }
        // String concatenation turns a null class or section into the text "null". For example,
        // class "10" and section "A" give "10/A".
        AccountsData account = getItem(position);
        ((TextView) convertView.findViewById(R.id.sampleText)).setText(account.getName());
        ((TextView) convertView.findViewById(R.id.subjectTxt)).setText(account.getStudentclass() + "/" + account.getSection_name());
        return convertView;
    }
}
