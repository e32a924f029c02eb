/*
 * Holds the YouTube API key as a constant; the private constructor blocks instantiation.
 */
package com.pelravex.schoolapp;

public class Config {

    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    private Config(){}
}
