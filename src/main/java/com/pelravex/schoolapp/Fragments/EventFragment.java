/*
 * Shows a fixed list of eight sample events in a ListView. Initialize builds the EventData items
 * in code and hands them to an EventAdapter, with no network request. The hosting activity must be
 * a MainHomeFragmentActivity, since it is cast to set the title.
 */
package com.pelravex.schoolapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelravex.schoolapp.Adapter.EventAdapter;
import com.pelravex.schoolapp.Data.EventData;
import com.pelravex.schoolapp.MainHomeFragmentActivity;
import com.pelravex.schoolapp.R;
import com.pelravex.schoolapp.util.FontHelper;

import java.util.ArrayList;

public class EventFragment extends Fragment {


    public ListView listView;
    public String strId;
    ArrayList<EventData> eDatas;
    /**
     * Static, so it holds the adapter of whichever fragment instance last ran Initialize.
     */
    private static EventAdapter adapter;

    public EventFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_event, container, false);
        priorChanges(v);
        return v;
    }

    public void priorChanges(View v) {
        // Fonts are applied to the root layout before Initialize fills the list.
        FontHelper.applyFont(getActivity(), v.findViewById(R.id.rl_events)); //Change Text Font
        Initialize(v);
    }

    public void Initialize(View v) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            strId = bundle.getString("userId");

        }
        listView = (ListView) v.findViewById(R.id.list);

        ((MainHomeFragmentActivity) getActivity()).setTitle("Events");

        // A new list is built on each call, so recreating the view does not duplicate entries.
        eDatas = new ArrayList<>();

        eDatas.add(new EventData("1", "Image-1", "Sports Day", "Kavin won 100 metre relay", "44", "24/01/2018"));
        eDatas.add(new EventData("2", "Image-2", "Sports Day", "Selvam won 1500 metre", "56", "24/01/2018"));
        eDatas.add(new EventData("3", "Image-3", "Science Exhibition", "Dinesh discovered biometric data", "44", "15/02/2018"));
        eDatas.add(new EventData("4", "Image-4", "School Day", "Dance show by 9'A boys", "44", "24/01/2018"));
        eDatas.add(new EventData("5", "Image-5", "School Day", "Solo dance by 11'B girl Meera", "44", "24/01/2018"));
        eDatas.add(new EventData("6", "Image-6", "Sports Day", "Red House won the overall championship", "44", "24/01/2018"));
        eDatas.add(new EventData("7", "Image-7", "Parent Teachers Meeting", "Parent Teachers meeting for 12'A Completed", "44", "02/03/2018"));
        eDatas.add(new EventData("8", "Image-8", "Science Exhibition", "Solar Power Heater is introduced by corresponded", "44", "15/02/2018"));

        // The adapter keeps eDatas, which nothing here changes after this point.
        adapter = new EventAdapter(eDatas, getActivity());
        listView.setAdapter(adapter);
    }
}
