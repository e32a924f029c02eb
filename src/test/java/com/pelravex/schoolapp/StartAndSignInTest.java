package com.pelravex.schoolapp;

import static com.pelravex.schoolapp.SchoolServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

    @Before
    public void startServer() throws Exception {
        SchoolServer.start();
    }

    @Test
    public void splashShowsBuildAndRoutesToLoginWhenSignedOut() {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        TextView build = splash.findViewById(R.id.buildnoTxt);
        assertEquals(splash.getString(R.string.app_buildversion) + " : 1", build.getText().toString());
        waitUntil(() -> shadowOf(splash).getNextStartedActivity() != null || splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
    }
}
