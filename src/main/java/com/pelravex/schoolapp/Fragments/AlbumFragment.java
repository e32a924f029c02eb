package com.pelravex.schoolapp.Fragments;

import android.support.v4.app.Fragment;

/**
 * Named only by MainHomeFragmentActivity's back handling; nothing opens it.
 */
public class AlbumFragment extends Fragment {
}
