/*
 * Shows one content section as a scrolling page: a background image, title and booking button sit
 * in a layer behind a RecyclerView that holds a header cell, the section's body text and a booking
 * form. onCreate looks up the section's content in DataManager, and onViewCreated builds the views
 * from it, so the page depends on that earlier lookup. Scrolling the list shifts the layer behind
 * it upward by a fraction of the scroll distance. The form's date is checked against the section's
 * opening hours and a one-hour lead time, then the fields are sent through GfiCmsApiClient and a
 * confirmation dialog follows a successful call.
 */
package com.velnono.app.instant_services;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.core.cell.FormCell;
import com.velnono.core.cell.HeaderFullScreenCell;
import com.velnono.core.cell.TextCell;
import com.velnono.core.dialog.InstantServiceDialog;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DataValidator;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.StringHelper;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.network.GfiCmsApiClient;

import fr.baloomba.recyclerview_helper.CellAdapter;
import fr.baloomba.recyclerview_helper.CellList;
import fr.baloomba.recyclerview_helper.RecyclerViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Needs an arguments bundle holding PARAM_SECTION_ID, because onCreate reads it without a null
 * check; PARAM_PARALLAX_RATIO is optional.
 */
public class InstantServicesFragment extends Fragment {
    public static final String PARAM_SECTION_ID = "PARAM_SECTION_ID";
    public static final String PARAM_PARALLAX_RATIO = "PARAM_PARALLAX_RATIO";
    private static final String TAG = InstantServicesFragment.class.getSimpleName();
    /**
     * With this ratio, scrolling the list 200 px moves the layer behind it up 100 px.
     */
    private static final float DEFAULT_PARALLAX_RATIO = 0.5f;
    private RecyclerView mRecyclerView;
    private ChildrenElement mChildrenElement;
    private CellAdapter mAdapter;
    private CellList mCellList;
    private float mParallaxRatio;
    /**
     * Running total of every vertical scroll delta, used to position the layer behind the list; it
     * starts at 0 with each new fragment instance.
     */
    private int mScrollY = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the first element stored under this section id is shown. If there is none,
        // mChildrenElement stays null and onViewCreated leaves the page empty.
        String sectionId = getArguments().getString(PARAM_SECTION_ID);
        ArrayList<ChildrenElement> childrenElementArrayList = null;
        if (DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null &&
                DataManager.getInstance().getChildrens().containsKey(sectionId)) {
            childrenElementArrayList = DataManager.getInstance().getChildrens().get(sectionId);
        }

        if(childrenElementArrayList != null && childrenElementArrayList.size() > 0) {
            mChildrenElement = childrenElementArrayList.get(0);
        }

        // Falls back to DEFAULT_PARALLAX_RATIO when the argument is absent.
        mParallaxRatio = getArguments().getFloat(PARAM_PARALLAX_RATIO, DEFAULT_PARALLAX_RATIO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_instant_services, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(view != null && mChildrenElement != null) {
            // The frame goes into the same container that the scroll listener later moves and that
            // the adapter receives as its behind view.
            LayoutInflater.from(view.getContext()).inflate(R.layout.frame_instant_services,
                    (ViewGroup) view.findViewById(R.id.fragment_instant_services_layout));

            ImageView imageViewBackground = (ImageView) view.findViewById(R.id.imageBackground);

            // Only the first gallery image is loaded, requested at the full screen size; an empty
            // gallery leaves the background empty.
            if (mChildrenElement.getGallery() != null && mChildrenElement.getGallery().length > 0) {
                Glide.with(this).load(ImageUtil.urlForSize(mChildrenElement.getGallery()[0],
                                DisplayUtil.getInstance().getScreenWidth(),
                                DisplayUtil.getInstance().getScreenHeight()))
                        .into(imageViewBackground);
            }

            TextView textTitle = (TextView) view.findViewById(R.id.textTitle);
            textTitle.setText(mChildrenElement.getName());

            Button buttonBookNow = (Button) view.findViewById(R.id.buttonBookNow1);
            buttonBookNow.setText(GFIStringUtil.GFIgetString("Services_orderLabel"));
            // mRecyclerView is assigned only further down, but the listener reads it at click
            // time, after setup has finished; scrolling one screen height without the status bar
            // moves past the header to the text and form.
            view.findViewById(R.id.buttonBookNow1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRecyclerView.smoothScrollBy(0, DisplayUtil.getInstance().getScreenHeightWithNoStatusBar());
                }
            });

            mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_instant_services_recycler_view);

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // The offset is built from accumulated deltas rather than read from the list;
                    // after 300 px of scrolling with ratio 0.5, translationY becomes -150. A zero
                    // duration and delay make the layer follow each scroll event at once.
                    mScrollY += dy;
                    view.findViewById(R.id.fragment_instant_services_layout)
                            .animate()
                            .setStartDelay(0)
                            .setDuration(0)
                            .translationY(-mScrollY * mParallaxRatio)
                            .start();
                }
            });

            mAdapter = new InstantServicesCellAdapter();
            // The adapter gets the same layer that the scroll listener moves.
            mAdapter.setBehindView(view.findViewById(R.id.fragment_instant_services_layout));

            mRecyclerView.setLayoutManager(RecyclerViewHelper.getLayoutManager(getActivity(), mAdapter));
            mCellList = new CellList();
            // The header cell comes before the body text and the form, so it takes the first
            // screen of the list.
            mCellList.addHeader(new HeaderFullScreenCell());

            mCellList.add(new TextCell(mChildrenElement.getBody()));

            FormCell formCell = new FormCell();

            // Registered under the key "date", the same key that submit reads the chosen date
            // from.
            formCell.setValidator("date", new DataValidator() {
                @Override
                public boolean isValid(String data) {
                    boolean valid = true;
                    // Expects an ISO-8601 UTC string such as "2016-05-12T14:30:00.000Z", parsed
                    // in UTC.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                    // Starts at the current moment, so an unparsable date is compared as "now": if
                    // that is within opening hours it still fails the one-hour check below, so
                    // such a date never validates.
                    Calendar selectedTime = Calendar.getInstance();

                    try {
                        selectedTime.setTime(sdf.parse(data));
                    } catch (ParseException e) {
                        // unparsable date: keep the current time
                    }

                    // Begin and end are set on today's date: a beginTime of "09:30" becomes today
                    // 09:30:00.000. A missing value, or one that does not split into exactly two
                    // parts, leaves the current moment.
                    Calendar beginTime = Calendar.getInstance();
                    if (mChildrenElement.getBeginTime() != null) {
                        String[] hhmm = mChildrenElement.getBeginTime().split(":");
                        if (hhmm.length == 2) {
                            beginTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm[0]));
                            beginTime.set(Calendar.MINUTE, Integer.parseInt(hhmm[1]));
                            beginTime.set(Calendar.SECOND, 0);
                            beginTime.set(Calendar.MILLISECOND, 0);
                        }
                    }

                    // With an endTime of "22:00" the limit is today 22:00:00.000, so a selection
                    // on a later day, such as tomorrow 10:00, is after it and rejected.
                    Calendar endTime = Calendar.getInstance();
                    endTime.set(Calendar.HOUR_OF_DAY, 0);
                    if (mChildrenElement.getEndTime() != null) {
                        String[] hhmm = mChildrenElement.getEndTime().split(":");
                        if (hhmm.length == 2) {
                            endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm[0]));
                            endTime.set(Calendar.MINUTE, Integer.parseInt(hhmm[1]));
                            endTime.set(Calendar.SECOND, 0);
                            endTime.set(Calendar.MILLISECOND, 0);
                        }
                    }

                    // The chosen time must be at least one hour after the moment of validation.
                    Calendar hourTime = Calendar.getInstance();
                    hourTime.add(Calendar.HOUR_OF_DAY, 1);

                    // The opening-hours test runs first, so a time that is both outside hours and
                    // too soon shows only the hours message. Each "%@" in that message is replaced
                    // in turn by the begin and end times, with an empty string for a missing one.
                    if (selectedTime.before(beginTime) || selectedTime.after(endTime)) {
                        valid = false;
                        Toast.makeText(getActivity(),
                                GFIStringUtil.GFIgetString("Services_timeMessageError")
                                        .replaceFirst("%@", mChildrenElement.getBeginTime() != null ? mChildrenElement.getBeginTime() : "")
                                        .replaceFirst("%@", mChildrenElement.getEndTime() != null ? mChildrenElement.getEndTime() : ""),
                                Toast.LENGTH_SHORT).show();
                    } else if (selectedTime.before(hourTime)) {
                        valid = false;
                        Toast.makeText(getActivity(),
                                GFIStringUtil.GFIgetString("Services_hourMessageError"),
                                Toast.LENGTH_SHORT).show();
                    }

                    return valid;
                }
            });

            formCell.setListener(new FormCell.OnSubmitFormListener() {
                @Override
                public void submit(HashMap<String, String> map) {
                    String firstName = "";
                    String name = "";
                    String roomId = "";
                    String date = "";

                    // Only the four known keys are copied; other keys are ignored, and a missing
                    // key leaves its value as "".
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();

                        switch (key) {
                            case "firstName":
                                firstName = value;
                                break;
                            case "name":
                                name = value;
                                break;
                            case "date":
                                date = value;
                                break;
                            case "roomId":
                                roomId = value;
                                break;
                        }
                    }

                    // date is reassigned inside the loop, so the anonymous callback needs this
                    // final copy to read it.
                    final String serviceDate = date;

                    // Besides the form fields, the request carries the app id from DataManager and
                    // the section name in lower case.
                    GfiCmsApiClient.getInstance().sendInstantServices(name, firstName, roomId, date,
                            DataManager.getInstance().getApp().getId(), mChildrenElement.getName().toLowerCase(),
                            new Callback<Response>() {
                                @Override
                                public void success(Response response, Response response2) {
                                    InstantServiceDialog instantServiceDialog = new InstantServiceDialog();

                                    Bundle bundle = new Bundle();

                                    // The dialog receives the section name in camel case and the
                                    // date string exactly as the form submitted it.
                                    bundle.putString("service_name", StringHelper.camelCase(mChildrenElement.getName()));
                                    bundle.putString("service_date", serviceDate);

                                    instantServiceDialog.setArguments(bundle);
                                    instantServiceDialog.show(getFragmentManager());
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // A failed request is only logged at debug level; no message
                                    // reaches the user and the form stays as it was.
                                    Log.d(TAG, "failure", error);
                                }
                            }
                    );
                }
            });

            mCellList.add(formCell);

            // The cells are set on the adapter before the adapter is attached, so the list's first
            // layout already has the header, text and form.
            mAdapter.setData(mCellList);

            mRecyclerView.setAdapter(mAdapter);
        }

    }
}
