/*
 * Shows the detail page for one explore item, which is passed in as a serialized argument and
 * required by onCreate. onViewCreated builds the whole page from that item: a background image,
 * the title, an opening-hours panel that toggles on tap, the markdown body, the joined addresses,
 * a map, and contact, share and favorite buttons. A scroll listener fades the activity's global
 * toolbar as the page scrolls. Past a threshold, the same listener fires the item's push trigger
 * once, either by showing a rich page or by sending a request whose result comes back to this
 * fragment's Retrofit callback. The MapView's lifecycle is forwarded by hand in onViewCreated,
 * onResume, onPause and onDestroyView.
 */
package com.velnono.app.city_guide;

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
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.other.ContactActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.db.FavoritesDatabaseHelper;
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
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreSectionItem;
import com.velnono.core.model.PushTriggers;
import com.velnono.core.model.TimeSlot;
import com.velnono.core.model.Timetable;
import com.velnono.core.model.TimetableDay;
import com.velnono.core.net.GFIAPIClient;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own map-ready listener, which places the address markers, and as the Retrofit
 * callback for the push-trigger request sent from the scroll listener.
 */
public class MsCityDetailSectionFragment extends Fragment implements OnMapReadyCallback, Callback<String> {
    private static final String TAG = MsCityDetailSectionFragment.class.getSimpleName();
    /**
     * Argument key; its value must be a Serializable ExploreObject, or onCreate throws.
     */
    public static final String PARAM_CHILD = "PARAM_CHILD";
    /**
     * Item shown on this page; set once in onCreate and never null afterwards, because onCreate
     * throws otherwise.
     */
    private ExploreObject mChildren;
    /**
     * Null until onMapReady runs, so onDestroyView checks it before clearing.
     */
    private GoogleMap mMap;

    /**
     * In-memory guard so the trigger fires at most once while the fragment is resumed; onResume
     * resets it, unlike the persisted "<id>_triggered" preference.
     */
    private boolean mTriggered;
    /**
     * Last scroll offset seen (0 or more). It lets the listener skip callbacks where the scroll
     * position has not moved.
     */
    private int mOldY;
    /** The scroll listener, on the window's tree observer until the view is destroyed. */
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    public MsCityDetailSectionFragment() {
        super();
        mTriggered = false;
        mOldY = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bundle, mChildren stays null and the check below throws.
        if (getArguments() != null) {
            mChildren = (ExploreObject) getArguments().getSerializable(PARAM_CHILD);
        }
        // Fails at creation rather than later with a NullPointerException while the view is built.
        if (mChildren == null) {
            throw new IllegalArgumentException(
                    String.format("Missing parameter %s on %s", PARAM_CHILD, TAG));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.ms_city_guide_detail_section,
                container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the background container with a layout chosen by the template; onResume later sets
        // that container's height.
        LayoutInflater.from(view.getContext()).inflate(TemplateHelper.getDetailsBackgroundLayoutId(),
                (ViewGroup) view.findViewById(R.id.fragment_details_background_layout));

        // The toolbar belongs to the activity, so the fade below changes a view outside this
        // fragment.
        final View toolbarView = getActivity().findViewById(R.id.toolbar_global);
        final ParallaxScrollView scroll = (ParallaxScrollView) view.findViewById(R.id.scroll);
        // The listener is kept in a field so onDestroyView can unregister it from the tree
        // observer.
        scroll.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scroll.getScrollY();
                if (scrollY != mOldY) {
                    // Height of the info layout, used as a second threshold: reaching exactly this
                    // scroll offset also counts as reading far enough.
                    int maxScrollYCalculated = view.findViewById(R.id.ms_city_guide_detail_section_info_layout).getHeight();
                    int maxOffset = DisplayUtil.getInstance().getScreenHeight() / 2;
                    // Persisted per item id, so a sent trigger request is not repeated across
                    // launches.
                    boolean alreadyTriggered = GFISharedPreferencesHelper.getBoolean(String.format("%s_triggered", mChildren.getId()), false);
                    // Example: with a 1920 px screen, maxOffset is 960, so any scrollY of 961 or
                    // more qualifies, as does an offset equal to the info layout height.
                    if (scrollY > maxOffset || scrollY == maxScrollYCalculated) {
                        // Three guards must all pass: the item has push triggers, it is not marked
                        // as triggered in preferences, and it has not fired during this resume.
                        if (mChildren.hasPushTriggers()) {
                            if (!alreadyTriggered) {
                                if (!mTriggered) {
                                    PushTriggers pushTriggers = mChildren.getPushTriggers();
                                    // A rich page wins over triggers, and this path sets only the
                                    // in-memory flag, so the rich page can show again after the
                                    // next onResume.
                                    if (pushTriggers.hasRichPage()) {
                                        mTriggered = true;
                                        RichPageHelper.displayRichPage(getFragmentManager(), pushTriggers);
                                    } else if (pushTriggers.hasTriggers()) {
                                        mTriggered = true;
                                        pushTriggers.prepare();
                                        GfiCmsApiClient.getInstance().sendTrigger(pushTriggers, MsCityDetailSectionFragment.this);
                                        GFISharedPreferencesHelper.putBoolean(String.format("%s_triggered", mChildren.getId()), true);
                                    }
                                }
                            }
                        }
                    }
                    // Example: scrollY 480 with maxOffset 960 gives a ratio of 0.5 and a toolbar
                    // alpha of 0.5; any scroll from 960 upward clamps to 1, leaving the toolbar
                    // fully transparent.
                    float ratio = GfxUtil.clamp((float) scrollY / maxOffset, 0.0f, 1.0f);
                    // Back at the very top the toolbar is fully opaque again.
                    if (scrollY >= 0) {
                        mOldY = scrollY;
                        toolbarView.setAlpha(1.0f - ratio);
                    }
                }
            }
        });
        scroll.setSmoothScrollingEnabled(true);

        ImageView imageArrowDown = (ImageView) view.findViewById(R.id.imageArrowDown);
        // MULTIPLY tints the arrow with the template's text color.
        imageArrowDown.setColorFilter(Color.parseColor(TemplateHelper.getDetailsTextColor()), PorterDuff.Mode.MULTIPLY);
        imageArrowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the arrow scrolls past the first screen in the same way as the read
                // button.
                animateScroll(scroll);
            }
        });
        // Starts the bounce animation right away; it runs independently of scrolling.
        imageArrowDown.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_arrow));

        ImageView imageView = (ImageView) view.findViewById(R.id.imageBackground);

        // Requests an image sized to the full screen, to fill the background.
        String url = ImageUtil.urlForSize(
                mChildren.getImage(),
                DisplayUtil.getInstance().getScreenWidth(),
                DisplayUtil.getInstance().getScreenHeight());
        Glide.with(this).load(url).into(imageView);

        // Despite its id, this button reads "readLabel" and only scrolls the page down.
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

        TextView textAboveTitle = (TextView) view.findViewById(R.id.textAboveTitle);
        // The title caption is optional in the layout. It shows the title of the explore section
        // whose type matches the item's category, and is underlined even when no section matches.
        if (textAboveTitle != null) {
            ExploreSectionItem item = DataManager.getInstance().getExploreSectionItemByType(this.mChildren.getCategory());
            if (item != null) {
                textAboveTitle.setText(item.getTitle());
            }
            textAboveTitle.setPaintFlags(textAboveTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        if (view.findViewById(R.id.iconAboveTitle) != null) {
            view.findViewById(R.id.iconAboveTitle).setVisibility(View.GONE);
        }

        // Prices are never shown on this page.
        view.findViewById(R.id.textPrice).setVisibility(View.GONE);

        // The opening-hours panel is shown only for items with a timetable; otherwise it is hidden
        // in the else branch.
        if (mChildren.hasTimetable()) {
            view.findViewById(R.id.ms_city_guide_detail_section_opening_hours_layout).setVisibility(View.VISIBLE);

            ((TextView) view.findViewById(R.id.cell_opening_hours_title_text_view)).setText(GFIStringUtil.GFIgetString("openingHoursText"));

            // There are three states for today: open now, open today but closed at this moment, or
            // closed all day. Each has its own label and color.
            if (this.mChildren.getTimetable().getCurrentTimetableDay().isOpen()) {
                ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setText(GFIStringUtil.GFIgetString("nowOpen"));
                ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setTextColor(ColorHelper.getColor(getResources(), R.color.opening_hour));
            } else if (this.mChildren.getTimetable().getCurrentTimetableDay().isOpenToday()) {
                ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setText(GFIStringUtil.GFIgetString("nowClosed"));
                ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setTextColor(ColorHelper.getColor(getResources(), R.color.opening_hour_closed_now));
            } else {
                ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setText(GFIStringUtil.GFIgetString("closedToday"));
                ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setTextColor(ColorHelper.getColor(getResources(), R.color.opening_hour_closed_today));
            }

            ((TextView) view.findViewById(R.id.cell_opening_hours_today_text_view)).setText(this.mChildren.getTimetable().getCurrentTimetableDay().toString());

            // Cleared before filling so that the views are not duplicated.
            LinearLayout timetableDayLayout = (LinearLayout) view.findViewById(R.id.cell_opening_hours_all_layout);
            timetableDayLayout.removeAllViews();

            Timetable timetable = this.mChildren.getTimetable();
            // Builds one row per day of the week, indices 0 to 6.
            int dayIndex = 0;
            while (dayIndex < 7) {
                View v;

                TimetableDay timetableDay = timetable.getTimetableDay(dayIndex);

                v = LayoutInflater.from(getActivity()).inflate(R.layout.cell_opening_hours_day, timetableDayLayout, false);

                FontTextView openingHoursDay = (FontTextView) v.findViewById(R.id.cell_opening_hours_day_text_view);
                openingHoursDay.setText(timetableDay.getDay());

                // The reference comparison finds today's entry. Today is set in bold, and it is
                // also colored when open right now.
                if (timetableDay == this.mChildren.getTimetable().getCurrentTimetableDay() && timetableDay.isOpen()) {
                    openingHoursDay.setFontPath(getActivity().getAssets(), "fonts/GlobalBold.ttf");
                    openingHoursDay.setTextColor(ColorHelper.getColor(getResources(), R.color.opening_hour));
                } else if (timetableDay == this.mChildren.getTimetable().getCurrentTimetableDay() && timetableDay.isOpenToday()) {
                    openingHoursDay.setFontPath(getActivity().getAssets(), "fonts/GlobalBold.ttf");
                }

                // A null slot list is treated like an empty one.
                ArrayList<TimeSlot> timeSlots = timetableDay.getTimeSlots();

                int timeslotCount = 0;

                if (timeSlots != null) {
                    timeslotCount = timeSlots.size();
                }

                LinearLayout timeSlotLayout = (LinearLayout) v.findViewById(R.id.cell_opening_hours_day_timeslot_layout);
                timeSlotLayout.removeAllViews();

                int slotIndex = 0;
                while (slotIndex < timeslotCount) {
                    TimeSlot timeSlot = timeSlots.get(slotIndex);

                    View timeslotView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_opening_hours_day_time_slot, timeSlotLayout, false);

                    FontTextView openingHoursDayTimeslot = (FontTextView) timeslotView.findViewById(R.id.cell_opening_hours_day_timeslot_text_view);
                    openingHoursDayTimeslot.setText(timeSlot.toString());

                    // The time slots use the same styling as their day label, so today's hours
                    // stand out.
                    if (timetableDay == this.mChildren.getTimetable().getCurrentTimetableDay() && timetableDay.isOpen()) {
                        openingHoursDayTimeslot.setFontPath(getActivity().getAssets(), "fonts/GlobalBold.ttf");
                        openingHoursDayTimeslot.setTextColor(ColorHelper.getColor(getResources(), R.color.opening_hour));
                    } else if (timetableDay == this.mChildren.getTimetable().getCurrentTimetableDay() && timetableDay.isOpenToday()) {
                        openingHoursDayTimeslot.setFontPath(getActivity().getAssets(), "fonts/GlobalBold.ttf");
                    }

                    timeSlotLayout.addView(timeslotView);
                    slotIndex++;
                }

                // A day with no slots gets a single row with the literal text "Closed".
                if (timeslotCount == 0) {
                    View timeslotView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_opening_hours_day_time_slot, timeSlotLayout, false);
                    ((TextView) timeslotView.findViewById(R.id.cell_opening_hours_day_timeslot_text_view)).setText("Closed");
                    timeSlotLayout.addView(timeslotView);
                }

                timetableDayLayout.addView(v);
                dayIndex++;
            }

            // Each tap swaps the one-line summary for today and the full week list, so exactly one
            // of them is visible.
            view.findViewById(R.id.ms_city_guide_detail_section_opening_hours_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

        ((TextView) view.findViewById(R.id.textTitle)).setText(mChildren.getName());
        ((TextView) view.findViewById(R.id.textContentTitle)).setText(mChildren.getIntro());
        TextView textContent = (TextView) view.findViewById(R.id.textContent);
        // The body is markdown rendered to a spannable. LinkMovementMethod makes its links
        // tappable, and 1.4 is a line-spacing multiplier.
        textContent.setText(MarkdownParserUtil.markdownToSpannable(getActivity(), mChildren.getBody()));
        textContent.setMovementMethod(LinkMovementMethod.getInstance());
        textContent.setLineSpacing(0, 1.4f);

        // Joins the non-null addresses with a blank line between them; for example, "A", null, "B"
        // gives "A\n\nB".
        String address = "";
        List<Address> addressList = this.mChildren.getAddresses();
        for (int i = 0; i < addressList.size(); i++) {
            if (addressList.get(i).getAddress() != null) {
                if (address.length() > 0) {
                    address += "\n\n";
                }
                address += addressList.get(i).getAddress();
            }
        }

        ((MapView) view.findViewById(R.id.map)).onCreate(null);
        ((MapView) view.findViewById(R.id.map)).getMapAsync(this);

        // With no address text the whole location block is hidden, although the map was still
        // created above.
        if (address.length() > 0) {
            ((TextView) view.findViewById(R.id.textAddress)).setText(address);
        } else {
            view.findViewById(R.id.location_layout).setVisibility(View.GONE);
        }

        view.findViewById(R.id.buttonBookNow1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateScroll(scroll);
            }
        });

        // Opens the contact screen with the hotel's phone and email and this item's name as the
        // subject.
        Button btn = (Button) view.findViewById(R.id.buttonBookNow);
        ViewHelper.setBackgroundDrawable(btn, TemplateHelper.getBlackButtonBackground());
        btn.setText(GFIStringUtil.GFIgetString("requestBookBtnTitle"));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ContactActivity.class);
                i.putExtra("phone", DataManager.getInstance().getHotel().getPhone());
                i.putExtra("email", DataManager.getInstance().getHotel().getEmail());
                i.putExtra("title", mChildren.getName());
                startActivity(i);
            }
        });

        // The share screen receives a ShareMessage built from the item.
        btn = (Button) view.findViewById(R.id.buttonShare);
        btn.setText(GFIStringUtil.GFIgetString("sisShareButton"));
        ViewHelper.setBackgroundDrawable(btn, TemplateHelper.getHotelShareButtonBackground());
        btn.setTextColor(Color.parseColor(TemplateHelper.getHotelShareTextColor()));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ShareActivity.class);
                i.putExtra("shareMessage", new ShareMessage(mChildren));
                startActivity(i);
            }
        });

        // The label shows the current liked state; the database helper is opened only for this
        // check and then closed.
        btn = (Button) view.findViewById(R.id.buttonFavorites);
        FavoritesDatabaseHelper db = new FavoritesDatabaseHelper(getActivity());
        if (db.isExploreObjectLiked(mChildren)) {
            btn.setText(GFIStringUtil.GFIgetString("exploreFavoriteRemoveText"));
        } else {
            btn.setText(GFIStringUtil.GFIgetString("exploreFavoriteText"));
        }
        db.close();
        ViewHelper.setBackgroundDrawable(btn, TemplateHelper.getHotelShareButtonBackground());
        btn.setTextColor(Color.parseColor(TemplateHelper.getHotelShareTextColor()));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling updates four places in turn: the item's like count, the local favorites
                // database, the remote API and a Flurry event. The event is logged only when the
                // item has an id.
                FavoritesDatabaseHelper db = new FavoritesDatabaseHelper(getActivity());
                if (db.isExploreObjectLiked(mChildren)) {
                    //Unlike
                    mChildren.setLikes(mChildren.getLikes() - 1);
                    db.unlikeExploreObject(mChildren);
                    GFIAPIClient.getInstance(getActivity()).removeLike(mChildren);

                    Map<String, String> articleParams = new HashMap<String, String>();
                    if (mChildren != null && mChildren.getId() != null) {
                        articleParams.put("ItemId", mChildren.getId());
                        FlurryAgent.logEvent("Explore_Section_Unliked_Item", articleParams);
                    }

                    ((Button) v).setText(GFIStringUtil.GFIgetString("exploreFavoriteText"));
                } else {
                    //Like
                    mChildren.setLikes(mChildren.getLikes() + 1);
                    db.likeExploreObject(mChildren);
                    GFIAPIClient.getInstance(getActivity()).addLike(mChildren);

                    Map<String, String> articleParams = new HashMap<String, String>();
                    if (mChildren != null && mChildren.getId() != null) {
                        articleParams.put("ItemId", mChildren.getId());
                        FlurryAgent.logEvent("Explore_Section_Liked_Item", articleParams);
                    }

                    ((Button) v).setText(GFIStringUtil.GFIgetString("exploreFavoriteRemoveText"));
                }
                // Each click opens its own database helper and closes it here.
                db.close();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // This lets the rich-page path fire again once the fragment returns. The request path
        // stays blocked by the persisted flag.
        mTriggered = false;

        if (getView() != null) {
            ((MapView) getView().findViewById(R.id.map)).onResume();

            // Makes the background exactly one screen tall, less the status bar, which matches the
            // distance animateScroll scrolls to.
            getView().findViewById(R.id.fragment_details_background_layout).getLayoutParams().height =
                    DisplayUtil.getInstance().getScreenHeightWithNoStatusBar();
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
        // Clears markers and sets the map type to none before the MapView is destroyed.
        if (mMap != null) {
            mMap.clear();
            mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
        }
        if (getView() != null) {
            ((MapView) getView().findViewById(R.id.map)).onDestroy();
            getView().getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        }
        super.onDestroyView();
    }

    /**
     * Animates scrollY from its current value to one screen height without the status bar over
     * 1300 ms. findViewById also matches the view itself, so passing the scroll view directly
     * works.
     */
    private void animateScroll(View scroller) {
        ObjectAnimator anim = ObjectAnimator.ofInt(scroller.findViewById(R.id.scroll), "scrollY",
                DisplayUtil.getInstance().getScreenHeightWithNoStatusBar());
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(1300);
        anim.start();
    }

    /**
     * Runs asynchronously after getMapAsync; from then on mMap holds the map.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // With no addresses, no markers are added and the camera is left where it is.
        if (this.mChildren.getAddresses().size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Each marker adds its position to the bounds, so the first camera move covers all of
            // them.
            for (MarkerOptions markerOptions : this.mChildren.getAllMarkersOptions()) {
                Marker m = mMap.addMarker(markerOptions);
                builder.include(m.getPosition());
            }

            LatLngBounds bounds = builder.build();
            // This first fits all markers with 200 px padding. The next step then zooms out one
            // level and caps the zoom at 16, so a single marker is not shown at maximum zoom.
            // The map's size is given (full width, the layout's 200dp), since the map may not be
            // laid out yet when it is ready.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DisplayUtil.getInstance().getScreenWidth(),
                    Math.round(DisplayUtil.dpTopx(200, getActivity())), 200));
            mMap.moveCamera(CameraUpdateFactory.zoomTo(Math.min(16.0f, mMap.getCameraPosition().zoom - 1.0f)));
            // The map is switched to the normal type only after the camera has been placed.
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * The body of a successful trigger response is not used.
     */
    @Override
    public void success(String s, Response response) {
        //Ignore!
    }

    @Override
    public void failure(RetrofitError error) {
        // A failed trigger is only logged; since the preference was already set before sending, it
        // is not sent again.
        Log.e(TAG, "MsCityDetailSectionFragment", error);
    }

}
