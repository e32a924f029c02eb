/*
 * Stand-in for the YouTube Android Player API, which is not served here; a video renderer is not
 * rebuilt. Only the members the app calls are here.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING
}
