/*
 * Screen that asks the user to update the app. The update button opens this app's store listing
 * through a market link, and falls back to the web listing when no app can handle that link. The
 * later button would route to LoginAct or MainHomeFragmentActivity based on the stored Id. It is
 * hidden as soon as the screen is created, so only the update action is reachable.
 */
package com.pelravex.schoolapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.pelravex.schoolapp.util.SessionSave;

public class UpdateActivity extends Activity {

    TextView mTxtUpdateApp,mTxtLater;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateact);
        mTxtUpdateApp=findViewById(R.id.textupdatenow);
        mTxtLater=findViewById(R.id.textupdatelater);
        mTxtUpdateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getPackageName() points the link at this app's own listing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // No store app on the device: the listing opens on the store's web site.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        // Hidden from the start, so the listener below matters only if this view is made visible
        // again.
        mTxtLater.setVisibility(View.GONE);
        mTxtLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes like the splash screen: an empty Id leads to LoginAct and any other value
                // to the home screen. finish then removes this screen.
                if(SessionSave.getSession("Id",UpdateActivity.this).equals("")) {
                    Intent i = new Intent(UpdateActivity.this, LoginAct.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                    finish();
                }else {
                    Intent i = new Intent(UpdateActivity.this, MainHomeFragmentActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                    finish();
                }
            }
        });

    }
}
