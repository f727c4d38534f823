/*
 * Shows one magazine item, passed in as a serialized TodayItem argument, as a scrolling detail
 * page: a full-screen background image, the title, optional opening hours, a markdown body,
 * addresses with a map, and a share button. onCreate reads the item, and onViewCreated builds
 * every view from it. onViewCreated also adds a scroll listener that fades the host activity's
 * toolbar and fires the item's push triggers the first time the page is scrolled far enough. The
 * MapView's lifecycle is forwarded by hand from onResume, onPause and onDestroyView, and
 * onMapReady places the markers and fits the camera around them.
 */
package com.velnono.app.magazine;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.helper.ColorHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFISharedPreferencesHelper;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.GfxUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.MarkdownParserUtil;
import com.velnono.core.helper.RichPageHelper;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.helper.ViewHelper;
import com.velnono.core.model.Address;
import com.velnono.core.model.PushTriggers;
import com.velnono.core.model.TimeSlot;
import com.velnono.core.model.Timetable;
import com.velnono.core.model.TimetableDay;
import com.velnono.core.model.TodayCategory;
import com.velnono.core.model.TodayItem;
import com.velnono.core.network.GfiCmsApiClient;
import com.velnono.core.widget.FontTextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fragment is its own map-ready callback and its own Retrofit callback, so the map handle and
 * the reply to a sent trigger both arrive back on this instance.
 */
public class MagazineDetailSectionFragment extends Fragment implements OnMapReadyCallback, Callback<String> {
    /**
     * Argument key; its value must be a Serializable TodayItem, or onCreate throws.
     */
    public static final String PARAM_CHILD = "PARAM_CHILD";
    private static final String TAG = MagazineDetailSectionFragment.class.getName();
    /**
     * The item being shown, set in onCreate and read by every later callback, so it is non-null
     * once creation succeeds.
     */
    private TodayItem mChildren;
    /**
     * Set only in onMapReady, so it stays null until the map is ready; onDestroyView checks for
     * that.
     */
    private GoogleMap mMap;
    /**
     * Guards triggers per instance; the stored "<id>_triggered" preference is written only on the
     * CMS path, so after this fragment is recreated a rich page can be shown again.
     */
    private boolean mTriggered = false;
    /**
     * Last scroll offset handled, so the listener skips calls where the offset has not changed.
     */
    private int mOldY = 0;
    /** The scroll listener, on the window's tree observer until the view is destroyed. */
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The assignment inside the condition stores the item. A missing argument bundle or a null
        // value throws IllegalArgumentException, and a value of another type fails at the cast
        // instead.
        if (getArguments() == null || (mChildren = (TodayItem) getArguments().getSerializable(PARAM_CHILD)) == null) {
            throw new IllegalArgumentException(String.format("Missing parameter %s on %s", PARAM_CHILD, TAG));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With retaining off, the fragment is rebuilt along with its activity, and onCreate then
        // reads the argument again.
        setRetainInstance(false);
        return inflater.inflate(R.layout.ms_city_guide_detail_section, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {

            // Inflates the background layout chosen by the template into its placeholder
            // container, attaching it as a child.
            LayoutInflater.from(view.getContext()).inflate(TemplateHelper.getDetailsBackgroundLayoutId(), (ViewGroup) view.findViewById(R.id.fragment_details_background_layout));

            // The toolbar belongs to the host activity, not to this fragment's view; scrolling
            // changes its alpha.
            final View toolbarView = getActivity().findViewById(R.id.toolbar_global);
            final ParallaxScrollView scroll = (ParallaxScrollView) view.findViewById(R.id.scroll);
            scroll.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int y = scroll.getScrollY();
                    if (y == mOldY) {
                        return;
                    }
                    View infoLayout = view.findViewById(R.id.ms_city_guide_detail_section_info_layout);
                    int infoLayoutHeight = infoLayout.getHeight();
                    // startY is half the screen height, e.g. 960 on a 1920 px screen. It is both
                    // the trigger threshold and the distance over which the toolbar fades.
                    int startY = DisplayUtil.getInstance().getScreenHeight() / 2;
                    boolean triggered = GFISharedPreferencesHelper.getBoolean(String.format("%s_triggered", mChildren.getId()), false);
                    // Fires once y passes startY (1000 > 960 fires), or when y equals the info
                    // layout's height exactly. It also needs both the stored flag and mTriggered
                    // to be false.
                    if ((y > startY || y == infoLayoutHeight) && mChildren.hasPushTriggers() && !triggered && !mTriggered) {
                        PushTriggers pushTriggers = mChildren.getPushTriggers();
                        if (pushTriggers.hasRichPage()) {
                            mTriggered = true;
                            // A rich page is shown without writing the preference, so only
                            // mTriggered stops it from repeating.
                            RichPageHelper.displayRichPage(getFragmentManager(), pushTriggers);
                        } else if (pushTriggers.hasTriggers()) {
                            mTriggered = true;
                            // prepare runs before the send. The flag is stored as soon as the
                            // request leaves, so a failed request does not re-arm the trigger.
                            pushTriggers.prepare();
                            GfiCmsApiClient.getInstance().sendTrigger(pushTriggers, MagazineDetailSectionFragment.this);
                            GFISharedPreferencesHelper.putBoolean(String.format("%s_triggered", mChildren.getId()), true);
                        }
                    }
                    // Fade ratio, e.g. y = 480 with startY 960 gives 0.5, so the toolbar alpha is
                    // 0.5; from y = 960 on, the toolbar is fully transparent.
                    float alpha = GfxUtil.clamp((float) y / startY, 0f, 1f);
                    // Back at the top (y = 0) the toolbar is opaque again.
                    if (y >= 0) {
                        mOldY = y;
                        toolbarView.setAlpha(1 - alpha);
                    }
                }
            });
            scroll.setSmoothScrollingEnabled(true);

            ImageView imageView = (ImageView) view.findViewById(R.id.imageBackground);
            // Requests the image sized to the full screen width and height, so it fills the first
            // screen.
            String url = ImageUtil.urlForSize(mChildren.getImage(), DisplayUtil.getInstance().getScreenWidth(), DisplayUtil.getInstance().getScreenHeight());
            Glide.with(this).load(url).into(imageView);

            ImageView imageArrowDown = (ImageView) view.findViewById(R.id.imageArrowDown);
            // MULTIPLY tints the arrow with the template's text color; Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            imageArrowDown.setColorFilter(Color.parseColor(TemplateHelper.getDetailsTextColor()), PorterDuff.Mode.MULTIPLY);
            imageArrowDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow and the read button both run the same downward scroll animation.
                    animateScroll(scroll);
                }
            });
            imageArrowDown.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_arrow));


            // textAboveTitle exists only in some layouts. The category title is set only when the
            // category is found, but the underline is applied either way.
            if (view.findViewById(R.id.textAboveTitle) != null) {
                TodayCategory todayCategory = DataManager.getInstance().getTodayCategoryById(mChildren.getCategoryId());
                if (todayCategory != null) {
                    ((TextView) view.findViewById(R.id.textAboveTitle)).setText(todayCategory.getTitle());
                }
                ((TextView) view.findViewById(R.id.textAboveTitle)).setPaintFlags(((TextView) view.findViewById(R.id.textAboveTitle)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            if (view.findViewById(R.id.iconAboveTitle) != null) {
                view.findViewById(R.id.iconAboveTitle).setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.textTitle)).setText(mChildren.getTitle());

            // The layout's first booking button is reused here as the "read" button.
            Button buttonRead = (Button) view.findViewById(R.id.buttonBookNow1);
            ViewHelper.setBackgroundDrawable(buttonRead, TemplateHelper.getHotelFirstBookButtonBackground());
            buttonRead.setTextColor(Color.parseColor(TemplateHelper.getDetailsTextColor()));
            buttonRead.setText(GFIStringUtil.GFIgetString("readLabel"));
            buttonRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateScroll(scroll);
                }
            });

            view.findViewById(R.id.textPrice).setVisibility(View.GONE);

            // The hours block is shown only when the item has a timetable; otherwise it is hidden
            // in the else branch.
            if(mChildren.hasTimetable()) {
                view.findViewById(R.id.ms_city_guide_detail_section_opening_hours_layout).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.cell_opening_hours_title_text_view)).setText(GFIStringUtil.GFIgetString("openingHoursText"));

                // Status has three cases: open now, open later today but closed now, and closed
                // all day; each gets its own text and color resource.
                if (mChildren.getTimetable().getCurrentTimetableDay().isOpen()) {
                    ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setText(GFIStringUtil.GFIgetString("nowOpen"));
                    ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setTextColor(ColorHelper.getColor(getResources(), R.color.opening_hour));
                } else if (mChildren.getTimetable().getCurrentTimetableDay().isOpenToday()) {
                    ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setText(GFIStringUtil.GFIgetString("nowClosed"));

                    ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setTextColor(ColorHelper.getColor(getResources(), R.color.opening_hour_closed_now));
                } else {
                    ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setText(GFIStringUtil.GFIgetString("closedToday"));

                    ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setTextColor(ColorHelper.getColor(getResources(), R.color.opening_hour_closed_today));
                }

                ((TextView) view.findViewById(R.id.cell_opening_hours_today_text_view)).setText(mChildren.getTimetable().getCurrentTimetableDay().toString());

                LinearLayout timetableDayLayout = (LinearLayout) view.findViewById(R.id.cell_opening_hours_all_layout);
                // Cleared first so that the container holds only the seven rows built below.
                timetableDayLayout.removeAllViews();

                Timetable timetable = mChildren.getTimetable();

                // Builds one row per day index, 0 to 6, each with its own list of time slots.
                for (int day = 0; day < 7; day++) {
                    TimetableDay timetableDay = timetable.getTimetableDay(day);
                    View cellOpeningHoursDayLayout = LayoutInflater.from(getActivity()).inflate(R.layout.cell_opening_hours_day, timetableDayLayout, false);

                    FontTextView openingHoursDay = (FontTextView) cellOpeningHoursDayLayout.findViewById(R.id.cell_opening_hours_day_text_view);
                    openingHoursDay.setText(timetableDay.getDay());

                    // Compares by reference with the current day. Today's row gets bold text and
                    // the open color when open now, and bold text only when it opens later today.
                    if (timetableDay == mChildren.getTimetable().getCurrentTimetableDay() && timetableDay.isOpen()) {
                        openingHoursDay.setFontPath(getActivity().getAssets(), "fonts/GlobalBold.ttf");
                        openingHoursDay.setTextColor(ColorHelper.getColor(getResources(), R.color.opening_hour));
                    } else if (timetableDay == mChildren.getTimetable().getCurrentTimetableDay() && timetableDay.isOpenToday()) {
                        openingHoursDay.setFontPath(getActivity().getAssets(), "fonts/GlobalBold.ttf");
                    }

                    ArrayList<TimeSlot> timeSlots = timetableDay.getTimeSlots();
                    // A null slot list is treated the same as an empty one.
                    int timeSlotsCount = timeSlots != null ? timeSlots.size() : 0;

                    LinearLayout timeSlotLayout = (LinearLayout) cellOpeningHoursDayLayout.findViewById(R.id.cell_opening_hours_day_timeslot_layout);
                    timeSlotLayout.removeAllViews();
                    for (int timeSlot = 0; timeSlot < timeSlotsCount; timeSlot++) {
                        TimeSlot currentTimeSlot = timeSlots.get(timeSlot);
                        View cellOpeningHoursDayTimeslotLayout = LayoutInflater.from(getActivity()).inflate(R.layout.cell_opening_hours_day_time_slot, timeSlotLayout, false);
                        FontTextView openingHoursDayTimeslot = (FontTextView) cellOpeningHoursDayTimeslotLayout.findViewById(R.id.cell_opening_hours_day_timeslot_text_view);
                        openingHoursDayTimeslot.setText(currentTimeSlot.toString());

                        if (timetableDay == mChildren.getTimetable().getCurrentTimetableDay() && timetableDay.isOpen()) {
                            openingHoursDayTimeslot.setFontPath(getActivity().getAssets(), "fonts/GlobalBold.ttf");
                            openingHoursDayTimeslot.setTextColor(ColorHelper.getColor(getResources(), R.color.opening_hour));
                        } else if (timetableDay == mChildren.getTimetable().getCurrentTimetableDay() && timetableDay.isOpenToday()) {
                            openingHoursDayTimeslot.setFontPath(getActivity().getAssets(), "fonts/GlobalBold.ttf");
                        }

                        timeSlotLayout.addView(cellOpeningHoursDayTimeslotLayout);
                    }

                    // A day with no slots shows a single fixed "Closed" cell. This text is not
                    // looked up through GFIgetString like the other labels.
                    if (timeSlotsCount == 0) {
                        View timeslotCell = LayoutInflater.from(getActivity()).inflate(R.layout.cell_opening_hours_day_time_slot, timeSlotLayout, false);
                        ((TextView) timeslotCell.findViewById(R.id.cell_opening_hours_day_timeslot_text_view)).setText("Closed");
                        timeSlotLayout.addView(timeslotCell);
                    }
                    timetableDayLayout.addView(cellOpeningHoursDayLayout);
                }

                // Tapping the opening hours block toggles between today's hours and the full week
                view.findViewById(R.id.ms_city_guide_detail_section_opening_hours_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whichever of the two views is visible is hidden, and the other one is
                        // shown.
                        if (view.findViewById(R.id.cell_opening_hours_today_layout).getVisibility() == View.VISIBLE) {
                            view.findViewById(R.id.cell_opening_hours_today_layout).setVisibility(View.GONE);
                            view.findViewById(R.id.cell_opening_hours_all_layout).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.cell_opening_hours_today_layout).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.cell_opening_hours_all_layout).setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                view.findViewById(R.id.ms_city_guide_detail_section_opening_hours_layout).setVisibility(View.GONE);
            }

            ((TextView) view.findViewById(R.id.textContentTitle)).setText(mChildren.getIntro());

            TextView textViewContent = ((TextView) view.findViewById(R.id.textContent));
            // The body is parsed only when it is non-empty; otherwise the view keeps the text it
            // has from the layout.
            if (mChildren.getBody() != null && mChildren.getBody().length() > 0) {
                textViewContent.setText(MarkdownParserUtil.markdownToSpannable(getActivity(), mChildren.getBody()));
            }
            // LinkMovementMethod makes link spans from the markdown clickable.
            textViewContent.setMovementMethod(LinkMovementMethod.getInstance());
            // No extra spacing is added; lines are spaced at 1.4 times their normal height.
            textViewContent.setLineSpacing(0.0f, 1.4f);

            // Addresses are joined with a blank line between them, e.g. ["A", "B"] gives "A\n\nB".
            // An empty list leaves "", which hides the location section below.
            String address = "";
            List<Address> addressList = mChildren.getAddresses();
            for (int i = 0; i < addressList.size(); i++) {
                if (i != 0) {
                    address += "\n\n";
                }
                address += addressList.get(i).getAddress();
            }

            ((MapView) view.findViewById(R.id.map)).onCreate(null);
            ((MapView) view.findViewById(R.id.map)).getMapAsync(this);

            // The map is still created and filled when there is no address text; only the location
            // layout is hidden.
            if (address.length() > 0) {
                ((TextView) view.findViewById(R.id.textAddress)).setText(address);
            } else {
                view.findViewById(R.id.location_layout).setVisibility(View.GONE);
            }

            // The booking and favorites buttons are hidden for magazine items.
            Button buttonBookNow = (Button) view.findViewById(R.id.buttonBookNow);
            buttonBookNow.setVisibility(View.GONE);

            Button buttonFavorites = (Button) view.findViewById(R.id.buttonFavorites);
            buttonFavorites.setVisibility(View.GONE);

            Button buttonShare = (Button) view.findViewById(R.id.buttonShare);
            buttonShare.setText(GFIStringUtil.GFIgetString("shareLabel"));
            ViewHelper.setBackgroundDrawable(buttonShare, TemplateHelper.getHotelShareButtonBackground());
            buttonShare.setTextColor(Color.parseColor(TemplateHelper.getHotelShareTextColor()));
            buttonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ShareActivity with a ShareMessage built from this item, under the
                    // extra key "shareMessage".
                    Intent i = new Intent(getActivity(), ShareActivity.class);
                    i.putExtra("shareMessage", new ShareMessage(mChildren));
                    startActivity(i);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The view is null before onViewCreated runs and after onDestroyView, so each map
        // lifecycle call is guarded.
        if (getView() != null) {
            ((MapView) getView().findViewById(R.id.map)).onResume();
            // Sets the background to the screen height minus the status bar so the image fills the
            // first screen; the layout-params change shows at the next layout pass.
            getView().findViewById(R.id.fragment_details_background_layout).getLayoutParams().height = DisplayUtil.getInstance().getScreenHeightWithNoStatusBar();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getView() != null) {
            ((MapView) getView().findViewById(R.id.map)).onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the markers and drops the map type before the MapView is destroyed.
        if (mMap != null) {
            mMap.clear();
            mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
        }

        // Destroys the MapView and removes the scroll listener before super.onDestroyView runs,
        // while getView still returns the view.
        if (getView() != null) {
            ((MapView) getView().findViewById(R.id.map)).onDestroy();
            getView().getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        }

        super.onDestroyView();
    }

    /**
     * The trigger reply body is not used; the preference was already set when the request was
     * sent.
     */
    @Override
    public void success(String s, Response response) {
    }

    @Override
    public void failure(RetrofitError error) {
        // Concatenating with "" logs the text "null" instead of passing a null message.
        Log.e(TAG, "" + error.getMessage());
    }

    /**
     * Scrolls to one screen height minus the status bar, which is an absolute target, so repeated
     * taps do not scroll any further. The animation takes 1300 ms and eases in and out.
     */
    private void animateScroll(final View scroll) {
        ObjectAnimator animator = ObjectAnimator.ofInt(scroll, "scrollY", DisplayUtil.getInstance().getScreenHeightWithNoStatusBar());
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1300);
        animator.start();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept so that onDestroyView can clear the map.
        mMap = googleMap;

        // Markers come from getAllMarkersOptions, which is a separate list from the addresses
        // checked here.
        if (mChildren.getAddresses().size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            Log.d(TAG, String.valueOf(mChildren.getAllMarkersOptions().size()));
            for (MarkerOptions markerOption : mChildren.getAllMarkersOptions()) {
                Log.d(TAG, markerOption.getPosition().latitude + " " + markerOption.getPosition().longitude);
                Marker marker = mMap.addMarker(markerOption);
                // The bounds grow to include each marker's position, so the camera fit below
                // covers all of them.
                builder.include(marker.getPosition());
            }

            final LatLngBounds bounds = builder.build();
            // A padding of 200 px keeps markers off the map edges.
            // The map's size is given (full width, the layout's 200dp), since the map may not be
            // laid out yet when it is ready.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DisplayUtil.getInstance().getScreenWidth(),
                    Math.round(DisplayUtil.dpTopx(200, getActivity())), 200));
            // Zooms out one level from the fitted zoom, capped at 16, e.g. fitted 18 gives min(16,
            // 17) = 16, and fitted 12 gives 11.
            mMap.moveCamera(CameraUpdateFactory.zoomTo(Math.min(16.0f, mMap.getCameraPosition().zoom - 1.0f)));
            // The map type is set only after the camera has been placed, and only when the item
            // has addresses.
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }
}
