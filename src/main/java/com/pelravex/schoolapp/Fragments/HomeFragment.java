/*
 * Builds the home dashboard: the signed-in student's name, class, section and profile photo, all
 * read from session storage, plus tiles that open the app's feature screens. Each tile click
 * builds a fresh fragment with a "userId" argument of "1". It then replaces the mainFrag container
 * and adds the swap to the back stack, so Back returns home. alert_view shows a one-button message
 * dialog, and moveCircular opens the circulars screen the same way the circular tile does.
 */
package com.pelravex.schoolapp.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelravex.schoolapp.MainHomeFragmentActivity;
import com.pelravex.schoolapp.R;
import com.pelravex.schoolapp.util.FontHelper;
import com.pelravex.schoolapp.util.SessionSave;

public class HomeFragment extends Fragment {
    /**
     * resultTxt and homeworkTxt are set selected, which lets a TextView run a marquee when its
     * layout uses marquee ellipsizing.
     */
    public TextView resultTxt,homeworkTxt,mTxtName,mTxtStd,mTxtSec;
    public LinearLayout ll_activitylay,ll_feelay,ll_attendancelay,ll_gallerylay,ll_circularlay,ll_assignmentlay,ll_querylay,ll_calenderlay,ll_resultlay;
    /**
     * Kept in a field so the button listeners can dismiss it; each alert_view call overwrites it.
     */
    private Dialog alertmDialog;
    ImageView mImgProfileImage;



    /**
     * The view is inflated here, then fonts and bindings are applied through priorChanges before
     * it is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        priorChanges(v);
        return v;

    }

    public void priorChanges(View v) {
        // Fonts are applied before Initialize reads and fills the views.
        FontHelper.applyFont(getActivity(), v.findViewById(R.id.ll_homelay));
        Initialize(v);
    }

    public void Initialize(View v) {
        resultTxt  = (TextView)v.findViewById(R.id.resultTxt);
        homeworkTxt = (TextView)v.findViewById(R.id.homeworkTxt);
        ll_gallerylay = (LinearLayout) v.findViewById(R.id.ll_gallerylay);
        ll_circularlay = (LinearLayout) v.findViewById(R.id.ll_circularlay);
        ll_querylay = (LinearLayout) v.findViewById(R.id.ll_querylay);
        ll_assignmentlay = (LinearLayout) v.findViewById(R.id.ll_assignmentlay);
        ll_calenderlay = (LinearLayout) v.findViewById(R.id.ll_calenderlay);
        ll_resultlay = (LinearLayout) v.findViewById(R.id.ll_resultlay);
        ll_activitylay = (LinearLayout) v.findViewById(R.id.ll_activitylay);
        ll_attendancelay = (LinearLayout) v.findViewById(R.id.ll_attendancelay);
        ll_feelay = (LinearLayout) v.findViewById(R.id.ll_feelay);
        mImgProfileImage = (ImageView) v.findViewById(R.id.profileimage);
        mTxtName = (TextView) v.findViewById(R.id.name);
        mTxtStd = (TextView) v.findViewById(R.id.std);
        mTxtSec = (TextView) v.findViewById(R.id.sec);
        // These texts come from values saved in the session, so they show whatever was stored
        // there most recently.
        mTxtName.setText(SessionSave.getSession("name", getActivity()));
        mTxtStd.setText(SessionSave.getSession("class", getActivity()));
        mTxtSec.setText( SessionSave.getSession("section_name", getActivity()));
        String url = SessionSave.getSession("profile", getActivity());
        // Glide loads the stored profile URL with a circular crop, tied to the activity's
        // lifecycle.
        Glide.with(getActivity()).load(url).apply(RequestOptions.circleCropTransform()).into(mImgProfileImage);
        System.out.println("profile_iage"+url);
        MainHomeFragmentActivity.changeName(getActivity());
        // Selected state starts the marquee on these text views when their layout enables it.
        resultTxt.setSelected(true);
        homeworkTxt.setSelected(true);
        ((MainHomeFragmentActivity) getActivity()).setTitle("Home");
        // Each tile below follows the same steps: new fragment, "userId" of "1", replace mainFrag,
        // add to the back stack, commit. A new tile should repeat all of them so Back behaves the
        // same.
        ll_calenderlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalenderFragment fessFrag = new CalenderFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userId", "1");
                fessFrag.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, fessFrag).addToBackStack(null).commit();
            }
        });
        ll_circularlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircularFragment circularFrag = new CircularFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userId", "1");
                circularFrag.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, circularFrag).addToBackStack(null).commit();
            }
        });
        ll_querylay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryFragment queryFrag = new QueryFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userId", "1");
                queryFrag.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, queryFrag).addToBackStack(null).commit();
            }
        });
        ll_assignmentlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeworkFragment assignmntFrag = new HomeworkFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userId", "1");
                assignmntFrag.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, assignmntFrag).addToBackStack(null).commit();
            }
        });
        ll_resultlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultFragment resultFrag = new ResultFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userId", "1");
                resultFrag.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, resultFrag).addToBackStack(null).commit();
            }
        });
        // GalleryFragment reads this "userId" argument into its strId field.
        ll_gallerylay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryFragment galleryFrag = new GalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userId", "1");
                galleryFrag.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, galleryFrag).addToBackStack(null).commit();
            }
        });

        // The activity tile opens VideoFragment, the same screen as the gallery's videos tab.
        ll_activitylay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoFragment eventFrag = new VideoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userId", "1");
                eventFrag.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, eventFrag).addToBackStack(null).commit();
            }
        });

        ll_attendancelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendanceFragment atdnceFrag = new AttendanceFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userId", "1");
                atdnceFrag.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, atdnceFrag).addToBackStack(null).commit();
            }
        });

        // The fee tile opens FessFragment.
        ll_feelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FessFragment fessFrag = new FessFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userId", "1");
                fessFrag.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, fessFrag).addToBackStack(null).commit();
            }
        });

    }

    /**
     * Shows a cancelable dialog with a title, a message and one button labelled success_txt that
     * closes it. failure_txt is never shown, because the second button is hidden.
     */
    public void alert_view(Context mContext, String title, String message, String success_txt, String failure_txt) {
        try {
            View view = View.inflate(mContext, R.layout.alert_view, null);
            alertmDialog = new Dialog(mContext, R.style.dialogwinddow);
            alertmDialog.setContentView(view);
            alertmDialog.setCancelable(true);
            // Fonts can only be applied after setContentView, because that is what attaches
            // alert_id to the dialog.
            FontHelper.applyFont(mContext, alertmDialog.findViewById(R.id.alert_id));
            alertmDialog.show();

            TextView title_text = (TextView) alertmDialog.findViewById(R.id.title_text);
            TextView message_text = (TextView) alertmDialog.findViewById(R.id.message_text);
            Button button_success = (Button) alertmDialog.findViewById(R.id.button_success);
            Button button_failure = (Button) alertmDialog.findViewById(R.id.button_failure);

            // Hidden with GONE, so the dialog closes only through the success button, Back, or a
            // touch outside.
            button_failure.setVisibility(View.GONE);
            title_text.setText(title);
            message_text.setText(message);
            button_success.setText(success_txt);

            button_success.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertmDialog.dismiss();
                }
            });
            button_failure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertmDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens circulars with the same transaction as the circular tile. It calls getActivity, so the
     * fragment must be attached when this runs.
     */
    public void moveCircular()
    {
        CircularFragment circularFrag = new CircularFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", "1");
        circularFrag.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFrag, circularFrag).addToBackStack(null).commit();
    }

}
