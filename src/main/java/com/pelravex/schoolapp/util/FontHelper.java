/*
 * Walks a view tree and gives every TextView the typeface loaded from the assets font. A spinner
 * adapter reuses the same walk on each row it builds. The typeface is cached in a static field
 * after its first load, so every later call reuses that one instance.
 */
package com.pelravex.schoolapp.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Sets the app's typeface on every TextView of a view tree.
 */
public class FontHelper {

    private static final String FONT = "DejaVuSans-ExtraLight.ttf";
    private static Typeface typeface;

    public static void applyFont(Context context, View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface(context));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recursion reaches nested groups at any depth, while views that are neither TextView
            // nor ViewGroup are left unchanged.
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(context, group.getChildAt(i));
            }
        }
    }

    private static Typeface typeface(Context context) {
        // Loaded only once, from whichever context arrives first.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), FONT);
        }
        return typeface;
    }

    /**
     * A spinner adapter whose rows and drop-down rows use the app's typeface.
     */
    public static class MySpinnerAdapter extends ArrayAdapter<String> {

        public MySpinnerAdapter(Context context, int resource, ArrayList<String> items) {
            super(context, resource, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The font is applied after the superclass has built or recycled the row, so both new
            // and reused rows carry it.
            View view = super.getView(position, convertView, parent);
            applyFont(getContext(), view);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            applyFont(getContext(), view);
            return view;
        }
    }
}
