/*
 * Plays one YouTube video. onCreate starts the player view with the key from Config and registers
 * this activity as its listener. The player library then calls back either
 * onInitializationSuccess, which loads the code from the "VIDEO_CODE" extra, or
 * onInitializationFailure, which shows the failure as a long toast.
 */
package com.pelravex.schoolapp;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays the YouTube video whose code is the "VIDEO_CODE" extra.
 */
public class VideoPlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ((YouTubePlayerView) findViewById(R.id.youtube_view)).initialize(Config.YOUTUBE_API_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player already holds its earlier video, so loading the code again would
        // restart it.
        if (!wasRestored) {
            player.loadVideo(getIntent().getStringExtra("VIDEO_CODE"));
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(this, result.toString(), Toast.LENGTH_LONG).show();
    }
}
