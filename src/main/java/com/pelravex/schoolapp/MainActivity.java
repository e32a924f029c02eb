/*
 * Subclasses override setLayout to pick their screen and Initialize to bind views, and
 * priorChanges sits as a hook between them. validations checks one value according to its action
 * and reports a failure through alert_view. alert_view builds a fresh one-button dialog each time
 * and keeps it in alertmDialog so the button can dismiss it.
 */
package com.pelravex.schoolapp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.FontHelper;

/**
 * Base of the sign-in screens. onCreate registers the activity, sets the layout from setLayout()
 * and then runs priorChanges(), whose default runs Initialize().
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Only isValueNULL, isValidREG and isValidPassword have checks; every other action falls to
     * the default and passes.
     */
    public enum ValidateAction {
        isValueNULL, isValidREG, isValidPassword, isValidSalutation, isValidFirstname, isValidLastname,
        isValidMail, isValidConfirmPassword, isNullMonth, isNullYear, isNullCardname, isContactNumber
    }

    /**
     * Holds the dialog most recently built by alert_view, and its button dismisses whichever
     * dialog is stored here.
     */
    private Dialog alertmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance in the shared CommomData.mActivitylist before the layout is set.
        CommomData.mActivitylist.add(this);
        // setContentView comes before priorChanges so that Initialize can find views.
        setContentView(setLayout());
        priorChanges();
    }

    /**
     * Subclasses return their layout resource id here.
     */
    public int setLayout() {
        return 0;
    }

    public void priorChanges() {
        Initialize();
    }

    /**
     * Empty default; subclasses bind their views here.
     */
    public void Initialize() {
    }

    public void ShowToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true when the value passes the check; otherwise shows why in the message dialog.
     * Passwords must be 6 to 32 characters long.
     */
    public boolean validations(ValidateAction VA, Context con, String stringtovalidate) {
        boolean result = false;
        String message = "";
        switch (VA) {
            case isValueNULL:
                // TextUtils.isEmpty treats both null and "" as empty.
                if (TextUtils.isEmpty(stringtovalidate)) {
                    message += con.getResources().getString(R.string.enter_the_mobile_number);
                } else {
                    result = true;
                }
                break;
            case isValidREG:
                if (TextUtils.isEmpty(stringtovalidate)) {
                    message += con.getResources().getString(R.string.enter_the_reg_number);
                } else {
                    result = true;
                }
                break;
            case isValidPassword:
                if (TextUtils.isEmpty(stringtovalidate)) {
                    message += con.getResources().getString(R.string.enter_the_password);
                } else if (!(stringtovalidate.length() > 5)) {
                    message += con.getResources().getString(R.string.invalid);
                } else if (stringtovalidate.length() > 32) {
                    message += con.getResources().getString(R.string.password_max_character);
                } else {
                    result = true;
                }
                break;
            default:
                result = true;
                break;
        }
        // Only a failing check sets a message, so a passing value shows no dialog.
        if (!message.equals("")) {
            // Title and button text come from this activity's resources, while the dialog itself
            // uses the context passed in.
            alert_view(con, getResources().getString(R.string.message), message, getResources().getString(R.string.ok));
        }
        return result;
    }

    /**
     * A one-button message dialog.
     */
    public void alert_view(Context mContext, String title, String message, String success_txt) {
        View view = View.inflate(mContext, R.layout.alert_view, null);
        alertmDialog = new Dialog(mContext, R.style.dialogwinddow);
        alertmDialog.setContentView(view);
        alertmDialog.setCancelable(true);
        // Fonts are applied to the alert_id subtree before the dialog is shown.
        FontHelper.applyFont(mContext, alertmDialog.findViewById(R.id.alert_id));
        alertmDialog.show();
        ((TextView) alertmDialog.findViewById(R.id.title_text)).setText(title);
        ((TextView) alertmDialog.findViewById(R.id.message_text)).setText(message);
        Button button_success = (Button) alertmDialog.findViewById(R.id.button_success);
        // The second button is hidden, leaving only the success button.
        alertmDialog.findViewById(R.id.button_failure).setVisibility(View.GONE);
        button_success.setText(success_txt);
        button_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertmDialog.dismiss();
            }
        });
    }
}
