package com.pelravex.schoolapp.util;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Values shared by every screen: the school server's address, the school's social pages, the name
 * of the current screen and the open activities.
 */
public class CommomData {

    /**
     * The school server. Its address is a setting: the system property "schoolapp.api".
     */
    public static String APIBase_Path = System.getProperty("schoolapp.api", "https://schoolapp.example/api/");

    public static String FaceBook_Path = "https://www.facebook.com/schoolapp.example";

    public static String Youtube_Path = "https://www.youtube.com/@schoolapp.example";

    public static String current_act = "";

    public static ArrayList<Activity> mActivitylist = new ArrayList<>();
}
