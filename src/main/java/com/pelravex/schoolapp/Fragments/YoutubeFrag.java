package com.pelravex.schoolapp.Fragments;

import com.pelravex.schoolapp.util.CommomData;

/**
 * Shows the school's YouTube channel in a WebView.
 */
public class YoutubeFrag extends FaceBookFrag {

    @Override
    protected String pageUrl() {
        return CommomData.Youtube_Path;
    }
}
