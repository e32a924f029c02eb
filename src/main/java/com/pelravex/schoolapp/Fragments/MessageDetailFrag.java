/*
 * Inflates messagelay, applies fonts, sets the title through the host MainHomeFragmentActivity,
 * and copies the two string arguments into their TextViews.
 */
package com.pelravex.schoolapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelravex.schoolapp.MainHomeFragmentActivity;
import com.pelravex.schoolapp.R;
import com.pelravex.schoolapp.util.FontHelper;

/**
 * One message with its date, from the "message" and "date" arguments.
 */
public class MessageDetailFrag extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.messagelay, container, false);
        FontHelper.applyFont(getActivity(), v);
        ((MainHomeFragmentActivity) getActivity()).setTitle("Message Details");
        Bundle bundle = getArguments();
        // Without arguments, both TextViews keep their layout text. A missing key yields null,
        // which setText shows as empty.
        if (bundle != null) {
            ((TextView) v.findViewById(R.id.message)).setText(bundle.getString("message"));
            ((TextView) v.findViewById(R.id.date)).setText(bundle.getString("date"));
        }
        return v;
    }
}
