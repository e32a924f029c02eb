/*
 * Shows one message and its date, both passed in as intent extras, under a toolbar titled Message
 * Details. Leaving the screen opens the home screen with an extra marking the return from a
 * message.
 */
package com.pelravex.schoolapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MessageDetailActivity extends Activity {

    public TextView message;
    private TextView date;
    /**
     * Holds the message text from the "message" extra; both strings stay empty when the intent has
     * no extras.
     */
    public String strId = "";
    public String strDate = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagelay);
        // Runs after setContentView so that findViewById can find the layout's views.
        priorChanges();
    }

    public void priorChanges() {
        Initialize();
    }

    public void Initialize() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key returns null here, and setText(null) shows an empty view.
            strDate = bundle.getString("date");
            strId = bundle.getString("message");

        }
            RelativeLayout menuLay = (RelativeLayout) findViewById(R.id.menu_lay);
            menuLay.setVisibility(View.VISIBLE);
            TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_title.setText("Message Details");
        ImageButton imageButton = (ImageButton) findViewById(R.id.btn_back);
        imageButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        onBackPressed();

                    }
                }
        );




        message = (TextView) findViewById(R.id.message);
        date = (TextView) findViewById(R.id.date);

        message.setText(strId);
        date.setText(strDate);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity. The home screen is then started with
        // alert_message set to "message".
        Intent mainAct = new Intent(MessageDetailActivity.this, MainHomeFragmentActivity.class);
        mainAct.putExtra("alert_message", "message");
        startActivity(mainAct);
        finish();
    }
}
