/*
 * Walks a view tree depth-first, either to gather the texts a screen shows or to find the first
 * view whose text matches. It also fetches the fragment in MainHomeFragmentActivity's container
 * after draining the main looper.
 */
package com.pelravex.schoolapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: reads what a screen shows and finds the view that shows a text.
 */
final class Screens {

    private Screens() {
    }

    /**
     * Texts come in depth-first pre-order, so their order follows the layout.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Only a TextView's own visibility is checked, so a visible TextView inside a hidden ViewGroup
     * is still collected. A hidden TextView adds nothing. Buttons are TextViews, so their labels
     * count too.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Ignores visibility and returns the first exact match in pre-order, or null when none
     * matches.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The screen in MainHomeFragmentActivity's container, after pending transactions ran.
     */
    static Fragment screen(MainHomeFragmentActivity activity) {
        // Idling first lets pending fragment transactions commit; without it findFragmentById
        // could return the previous screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainFrag);
    }
}
