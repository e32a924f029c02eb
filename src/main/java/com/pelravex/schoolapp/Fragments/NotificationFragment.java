/*
 * Shows the signed-in student's notification messages in a scrolling list, loading them from the
 * server page by page. Initialize connects the RecyclerView to an adapter backed by notifyData and
 * then requests the first page at offset 0. A scroll listener requests further pages once the last
 * row comes into view. CircularPost replaces the list with its reply and CircularPosts appends to
 * it. Both share notifyData, the loading flag and the no-data label, and while the fragment is
 * attached both refresh the adapter after every reply.
 */
package com.pelravex.schoolapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelravex.schoolapp.Adapter.NotificationListAdapter;
import com.pelravex.schoolapp.Api.APIService_HTTP_JSON;
import com.pelravex.schoolapp.Data.NotificationData;
import com.pelravex.schoolapp.Interface.APIResult;
import com.pelravex.schoolapp.MainHomeFragmentActivity;
import com.pelravex.schoolapp.R;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.FontHelper;
import com.pelravex.schoolapp.util.SessionSave;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {
    RecyclerView listView;
    TextView noData;
    /**
     * Backing list handed to the adapter. CircularPost clears and refills it, CircularPosts
     * appends to it, and its size gives the offset of the next page.
     */
    ArrayList<NotificationData> notifyData = new ArrayList<NotificationData>();
    private NotificationListAdapter adapter;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Pagination gate. The scroll listener sends a request only while this is true and sets it
     * false first, so a fast scroll cannot start overlapping page requests; the reply handlers set
     * it true again only when a non-empty details array comes back.
     */
    private boolean loading = true;

    public NotificationFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        priorChanges(view);
        return view;
    }

    public void priorChanges(View view) {
        FontHelper.applyFont(getActivity(), view.findViewById(R.id.rl_notifications));
        Initialize(view);
    }

    /**
     * Creates the adapter and finds noData before any request is sent, because both reply handlers
     * use them.
     */
    public void Initialize(View view) {
        listView = (RecyclerView) view.findViewById(R.id.list);
        ((MainHomeFragmentActivity) getActivity()).setTitle("Notification");
        adapter = new NotificationListAdapter(notifyData, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(adapter);

        // Pagination trigger; upward scrolls and horizontal-only scrolls (dy <= 0) are ignored.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //check for scroll down
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // True once the last adapter row is on screen: for example, 6 visible rows
                        // starting at position 4 with 10 items gives 6 + 4 >= 10.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            //Do pagination.. i.e. fetch new data
                            int limit = notifyData.size() + 10;
                            try {
                                JSONObject json_get_cirsular = new JSONObject();
                                json_get_cirsular.put("school_id", SessionSave.getSession("school_id", getActivity()));
                                json_get_cirsular.put("class_id", SessionSave.getSession("class_id", getActivity()));
                                json_get_cirsular.put("section_id", SessionSave.getSession("section_id", getActivity()));
                                json_get_cirsular.put("student_id", SessionSave.getSession("Id", getActivity()));
                                // The next page starts where the current list ends, and limit is
                                // size + 10, so with 10 rows loaded the request carries offset 10
                                // and limit 20.
                                json_get_cirsular.put("offset", notifyData.size());
                                json_get_cirsular.put("limit", limit);
                                // CircularPosts appends this reply instead of replacing the list.
                                new CircularPosts("notification/getmessages", json_get_cirsular);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        noData = (TextView) view.findViewById(R.id.nodata);
        try {
            JSONObject json_get_cirsular = new JSONObject();
            json_get_cirsular.put("school_id", SessionSave.getSession("school_id", getActivity()));
            json_get_cirsular.put("class_id", SessionSave.getSession("class_id", getActivity()));
            json_get_cirsular.put("section_id", SessionSave.getSession("section_id", getActivity()));
            json_get_cirsular.put("student_id", SessionSave.getSession("Id", getActivity()));
            // The first page is fixed at offset 0 and limit 10, sent here as strings, whereas the
            // paged request sends numbers.
            json_get_cirsular.put("offset", "0");
            json_get_cirsular.put("limit", "10");
            // CircularPost clears notifyData before filling it, so this first page replaces
            // anything already in the list.
            new CircularPost("notification/getmessages", json_get_cirsular);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the request from its constructor and receives the reply in getResult; used for the
     * first page.
     */
    private class CircularPost implements APIResult {
        public CircularPost(String url, JSONObject json) {
            new APIService_HTTP_JSON(getActivity(), this, json, false, CommomData.APIBase_Path + url).execute(new String[0]);
            System.out.println("Response_test" + CommomData.APIBase_Path + url);
            System.out.println("Response_test" + json);
        }

        @Override
        public void getResult(boolean isSuccess, String result) {
            // The reply can arrive after the fragment is detached; returning here keeps
            // getActivity() and the views from being used once it has gone.
            if (!isAdded()) return;
            if (isSuccess) {
                try {
                    JSONObject jsnobject = new JSONObject(result);
                    System.out.println("Response" + result);
                    if (jsnobject.getInt("status_code") == 1) {
                        // The list is cleared only after a success status, so an error status or
                        // an unparsable body leaves the earlier rows in place.
                        notifyData.clear();
                        JSONArray mJsonArray = jsnobject.getJSONArray("details");
                        // An empty page ends pagination: with loading false, the scroll listener
                        // sends no more requests.
                        if (mJsonArray.length() == 0) {
                            loading = false;
                        } else {
                            loading = true;
                        }
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                            notifyData.add(new NotificationData(mJsonObject.getString("message_id"),
                                    mJsonObject.getString("message"),
                                    mJsonObject.getString("date")));
                        }
                    } else {
                        Toast.makeText(getActivity(), jsnobject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // malformed response: the list is refreshed as it stands
                } finally {
                    // Runs whether or not parsing succeeded, so after every reply the adapter and
                    // the no-data label match the current contents of notifyData.
                    adapter.notifyDataSetChanged();
                    if (notifyData.size() != 0) {
                        noData.setVisibility(View.GONE);
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Transport failure: notifyData is unchanged and only the display is refreshed.
                // Loading is not touched, so after a failed page request it stays false and
                // scrolling sends no more requests.
                adapter.notifyDataSetChanged();
                if (notifyData.size() != 0) {
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Handles requests and replies like CircularPost, except that rows are appended; used for
     * every page after the first.
     */
    private class CircularPosts implements APIResult {
        public CircularPosts(String url, JSONObject json) {
            new APIService_HTTP_JSON(getActivity(), this, json, false, CommomData.APIBase_Path + url).execute(new String[0]);
            System.out.println("Response_test" + CommomData.APIBase_Path + url);
            System.out.println("Response_test" + json);
        }

        @Override
        public void getResult(boolean isSuccess, String result) {
            if (!isAdded()) return;
            if (isSuccess) {
                try {
                    JSONObject jsnobject = new JSONObject(result);
                    System.out.println("Response" + result);
                    if (jsnobject.getInt("status_code") == 1) {
                        // No clear here. The page is added after the existing rows, which depends
                        // on the request offset having been the current list size.
                        JSONArray mJsonArray = jsnobject.getJSONArray("details");
                        if (mJsonArray.length() == 0) {
                            loading = false;
                        } else {
                            loading = true;
                        }
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                            notifyData.add(new NotificationData(mJsonObject.getString("message_id"),
                                    mJsonObject.getString("message"),
                                    mJsonObject.getString("date")));
                        }
                    } else {
                        Toast.makeText(getActivity(), jsnobject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // malformed response: the list is refreshed as it stands
                } finally {
                    adapter.notifyDataSetChanged();
                    if (notifyData.size() != 0) {
                        noData.setVisibility(View.GONE);
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                adapter.notifyDataSetChanged();
                if (notifyData.size() != 0) {
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
