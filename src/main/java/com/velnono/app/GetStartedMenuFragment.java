/*
 * Shows the introduction as a swipeable pager of pages built from DataManager settings. Behind the
 * pages sits either a background video or three stacked background images that cross-fade as the
 * user swipes. onCreateView builds the page list once, hands it to the pager adapter and picks the
 * background mode from the app's video flag. Only in image mode is this fragment registered as a
 * page listener, so onPageScrolled fades the image views and onPageSelected rotates and reloads
 * them. Each page's button opens a section by the page's type, and a re-created page finds its
 * data again in this fragment's list by that same type.
 */
package com.velnono.app;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.home.MenuHomeActivity;
import com.velnono.core.drawable.PagerIndicator;
import com.velnono.core.drawable.SelectedPagerIndicator;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.helper.ViewHelper;
import com.velnono.core.model.GetStarted;
import com.velnono.core.widget.GFIIconPagerAdapter;
import com.velnono.core.widget.TextureVideoView;
import com.viewpagerindicator.PageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GetStartedMenuFragment extends Fragment implements ViewPager.OnPageChangeListener,
        TextureVideoView.MediaPlayerListener {

    private final static String TAG = GetStartedMenuFragment.class.getSimpleName();

    private ViewPager _viewPager;
    /**
     * Holds the previous, current and next page backgrounds at indices 0, 1 and 2. onPageSelected
     * rotates the views so that index 1 is always the visible one. Null in video mode.
     */
    private ImageView[] _backgroundsImageView;
    /**
     * Page selected before the latest selection; onPageSelected compares it with the new position
     * to tell a backward move from a forward one.
     */
    private int _previousPage;

    /**
     * Built by createAndFillUpData in display order. Pages re-created by the framework look up
     * their data here by type.
     */
    private List<GetStartedFragment> dataList;

    /**
     * Non-null only in video mode, which is also the only mode that registers this fragment as the
     * player's listener. The lifecycle methods use the null check to do nothing in image mode.
     */
    private TextureVideoView mVideoView;

    public GetStartedMenuFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.get_started_menu_fragment_layout, container, false);

        // set title
        String title = DataManager.getInstance().getApp().getSideMenuGetStarted();
        FragmentActivity activity = getActivity();
        // Falls back to the bundled string when the app config has no side menu title.
        activity.setTitle(title != null ? title : GFIStringUtil.GFIgetString("sideMenuGetStarted"));
        

        // setup the view pager
        _viewPager = (ViewPager) rootView.findViewById(R.id.get_started_viewPager);
        PageIndicator indicator = (PageIndicator)rootView.findViewById(R.id.get_started_view_pager_indicator);

        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());

        // The list must exist before the adapter receives it and before the image branch below
        // reads its first two entries.
        createAndFillUpData();
        pagerAdapter.setData(dataList);

        _viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(_viewPager);

        // If the video is not in the template, then the three backgrounds are needed to perform
        // a fading animation between the background image and the next one
        if (DataManager.getInstance().getApp().getVideoEnabled()){
            mVideoView = (TextureVideoView) rootView.findViewById(R.id.video);
            mVideoView.setListener(this);
        } else {
            // Setup the background images views
            _backgroundsImageView = new ImageView[3];
            _backgroundsImageView[0] = (ImageView) rootView.findViewById(R.id.background1_image_view);
            _backgroundsImageView[1] = (ImageView) rootView.findViewById(R.id.background2_image_view);
            _backgroundsImageView[2] = (ImageView) rootView.findViewById(R.id.background3_image_view);

            // Set view pager change listener
            _viewPager.addOnPageChangeListener(this);

            // setup images for the current and the next background
            String url = ImageUtil.urlForSize(dataList.get(0).getData().imageId, 480, 852);
            // Page 0 starts in the middle slot and page 1 in the next slot. The list always holds
            // at least the hotel, explore and map pages, so index 1 exists. Slot 0 gets no image
            // because the first page has no previous one.
            Glide.with(this).load(url).into(_backgroundsImageView[1]);

            url = ImageUtil.urlForSize(dataList.get(1).getData().imageId, 480, 852);
            Glide.with(this).load(url).into(_backgroundsImageView[2]);

            // hide the outer backgrounds, so just the middle background is visible
            _backgroundsImageView[0].setAlpha(0);
            _backgroundsImageView[2].setAlpha(0);

            _previousPage = 0;
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null in image mode, so resuming only restarts playback in video mode.
        if (mVideoView != null){
            mVideoView.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroyView(){
        if (mVideoView != null){
            // Runs before super.onDestroyView(), while the video view is still part of this
            // fragment's view.
            mVideoView.fullStop();
        }
        
        super.onDestroyView();
    }

    /**
     * ViewPager reports the left-hand visible page as position and the fraction scrolled past it
     * as positionOffset. Swiping forward from page 2 gives position 2, equal to the current item.
     * Swiping back from page 2 gives position 1, below it, with the offset falling from 1 toward
     * 0. This listener is added only in image mode, so the array is set here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // right animation
        if (position == _viewPager.getCurrentItem() && positionOffset > 0) {
            // Forward swipe: at offset 0.25 the current background drops to alpha 0.75 and the
            // next rises to 0.25, so the two alphas always sum to 1.
            _backgroundsImageView[1].setAlpha(1 - positionOffset);
            _backgroundsImageView[2].setAlpha(positionOffset);
        }

        // left animation
        if (position < _viewPager.getCurrentItem() && positionOffset > 0) {
            // Backward swipe: the offset counts down, so at 0.75 the current background keeps 0.75
            // and the previous one shows at 0.25. At 0 the previous one is fully shown.
            _backgroundsImageView[1].setAlpha(positionOffset);
            _backgroundsImageView[0].setAlpha(1 - positionOffset);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * First rotates the three views one step, so the view that already shows the new page's image
     * becomes the middle one. Then it reloads all three from the list, so even a jump of several
     * pages ends with the right images.
     */
    @Override
    public void onPageSelected(int position) {
        if (_previousPage > position) {
            // Moving back: the old previous view becomes the current one, the old current becomes
            // the next, and the old next is reused as the new previous.
            shiftBackgroundRight();
        } else {
            // Moving forward, or reselecting the same page: the old next view becomes current and
            // the old previous view is reused as the new next.
            shiftBackgroundLeft();
        }

        // Load the previous item's background
        if (position - 1 >= 0) {
            // On the first page slot 0 is not reloaded and keeps whatever image its reused view
            // had. The same holds for slot 2 on the last page. The alpha reset below hides both.
            String url = ImageUtil.urlForSize(dataList.get(position - 1).getData().imageId, 480, 852);
            Glide.with(this).load(url).into(_backgroundsImageView[0]);
        }

        // Load the current item's background
        String url = ImageUtil.urlForSize(dataList.get(position).getData().imageId, 480, 852);
        Glide.with(this).load(url).into(_backgroundsImageView[1]);

        // Load the next item's background
        if (position + 1 < dataList.size()) {
            url = ImageUtil.urlForSize(dataList.get(position + 1).getData().imageId, 480, 852);
            Glide.with(this).load(url).into(_backgroundsImageView[2]);
        }

        // reset the alphas
        _backgroundsImageView[0].setAlpha(0);
        // Reset after the swipe, so the new middle view is the only one visible, whatever alphas
        // onPageScrolled left behind.
        _backgroundsImageView[1].setAlpha(1);
        _backgroundsImageView[2].setAlpha(0);

        _previousPage = position;
    }

    /**
     * Rotates the array one step right, so [a, b, c] becomes [c, a, b]. System.arraycopy copies
     * overlapping ranges of the same array as if through a temporary copy, so no entry is lost.
     * Only the array order changes, not the views on screen.
     */
    public void shiftBackgroundRight() {
        if (_backgroundsImageView.length >= 2) {
            // Right shifting
            ImageView lastBg = _backgroundsImageView[_backgroundsImageView.length - 1];
            System.arraycopy(_backgroundsImageView, 0, _backgroundsImageView, 1, _backgroundsImageView.length - 1);
            _backgroundsImageView[0] = lastBg;
        }
    }

    /**
     * Rotates one step left, so [a, b, c] becomes [b, c, a], the mirror of shiftBackgroundRight.
     */
    public void shiftBackgroundLeft() {
        if (_backgroundsImageView.length >= 2) {
            // Left shifting
            ImageView firstBg = _backgroundsImageView[0];
            System.arraycopy(_backgroundsImageView, 1, _backgroundsImageView, 0, _backgroundsImageView.length - 1);
            _backgroundsImageView[_backgroundsImageView.length - 1] = firstBg;
        }
    }

    /**
     * Builds three to five pages in fixed order: hotel, optional secondary hotel, explore, map and
     * optional today. Each text comes from the GetStarted config and falls back to a bundled
     * string when that getter returns null. imageId stays null when the config has no image for
     * the page.
     */
    private void createAndFillUpData() {
        dataList = new ArrayList<GetStartedFragment>();
        GetStarted getStarted = DataManager.getInstance().getGetStarted();

        // Add hotel fragment
        GetStartedFragmentData data = new GetStartedFragmentData();
        // The type is passed to MenuHomeActivity when the page's button is tapped. It is also the
        // key a restored page uses to find its data. Each page here gets a distinct type, from 2
        // to 6.
        data.type = 2;
        data.position = DataManager.getInstance().getApp().getFrontPage().getHomeHotelInfoButtonSlot();
        String auxStr = getStarted.getGetStartedHotelTitle();
        data.title = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedHotelTitle"));
        auxStr = getStarted.getGetStartedHotelSubtitle();
        // Only the hotel subtitle is filled in: String.replace swaps every "%@" in it for the
        // hotel's name, not just the first one.
        data.subTitle = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedHotelSubtitle")).replace("%@", DataManager.getInstance().getHotel().getName());
        auxStr = getStarted.getGetStartedHotelButton();
        data.buttonText = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedHotelButton"));
        auxStr = getStarted.getGetStartedHotelIntro();
        data.extraText = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedHotelIntro"));
        if (DataManager.getInstance() != null){
            if (getStarted.getHotelImage() != null){
                data.imageId = getStarted.getHotelImage();
            }
        }
        GetStartedFragment fragment = new GetStartedFragment();
        fragment.setData(data);
        dataList.add(fragment);

        // Add the secondary hotel fragment, only if the secondary hotel section flag is on
        if (DataManager.getInstance().getApp().getFlags().getSecondaryHotelSection()) {
            GetStartedFragmentData secondaryHotelData = new GetStartedFragmentData();
            secondaryHotelData.type = 3;
            secondaryHotelData.position = DataManager.getInstance().getApp().getFrontPage().getHomeSecondaryHotelInfoButtonSlot();
            auxStr = getStarted.getGetStartedSecondHotelTitle();
            secondaryHotelData.title = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedSecondaryhotelTitle"));
            auxStr = getStarted.getGetStartedSecondHotelSubtitle();
            secondaryHotelData.subTitle = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedSecondaryhotelSubtitle"));
            auxStr = getStarted.getGetStartedSecondHotelButton();
            secondaryHotelData.buttonText = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedSecondaryhotelButton"));
            auxStr = getStarted.getGetStartedSecondHotelIntro();
            secondaryHotelData.extraText = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedSecondaryhotelIntro"));
            if (DataManager.getInstance() != null) {
                if (getStarted.getSecondaryHotelImage() != null) {
                    secondaryHotelData.imageId = getStarted.getSecondaryHotelImage();
                }
            }
            GetStartedFragment fragmentSecondaryHotel = new GetStartedFragment();
            fragmentSecondaryHotel.setData(secondaryHotelData);
            dataList.add(fragmentSecondaryHotel);
        }

        // Add explore fragment
        data = new GetStartedFragmentData();
        data.type = 4;
        data.position = DataManager.getInstance().getApp().getFrontPage().getHomeStartExploringButtonSlot();
        auxStr = getStarted.getGetStartedExploreTitle();
        data.title = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedExploreTitle"));
        auxStr = getStarted.getGetStartedExploreSubtitle();
        data.subTitle = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedExploreSubtitle"));
        auxStr = getStarted.getGetStartedExploreButton();
        data.buttonText = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedExploreButton"));
        auxStr = getStarted.getGetStartedExploreIntro();
        data.extraText = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedExploreIntro"));
        if (DataManager.getInstance() != null){
            if (getStarted.getExploreImage() != null){
                data.imageId = getStarted.getExploreImage();
            }
        }
        fragment = new GetStartedFragment();
        fragment.setData(data);
        dataList.add(fragment);


        // Add map fragment
        data = new GetStartedFragmentData();
        data.type = 5;
        data.position = DataManager.getInstance().getApp().getFrontPage().getHomeMapButtonSlot();
        auxStr = getStarted.getGetStartedMapTitle();
        data.title = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedMapTitle"));
        auxStr = getStarted.getGetStartedMapSubtitle();
        data.subTitle = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedMapSubtitle"));
        auxStr = getStarted.getGetStartedMapButton();
        data.buttonText = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedMapButton"));
        auxStr = getStarted.getGetStartedMapIntro();
        data.extraText = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedMapIntro"));
        if (DataManager.getInstance() != null){
            if (getStarted.getMapImage() != null){
                data.imageId = getStarted.getMapImage();
            }
        }
        fragment = new GetStartedFragment();
        fragment.setData(data);
        dataList.add(fragment);


        // Add today fragment unless it is disabled
        if (!DataManager.getInstance().getDisableToday()) {
            data = new GetStartedFragmentData();
            data.type = 6;
            data.position = DataManager.getInstance().getApp().getFrontPage().getHomeTodayButtonSlot();
            auxStr = getStarted.getGetStartedTodayTitle();
            data.title = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedTodayTitle"));
            auxStr = getStarted.getGetStartedTodaySubtitle();
            data.subTitle = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedTodaySubtitle"));
            auxStr = getStarted.getGetStartedTodayButton();
            data.buttonText = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedTodayButton"));
            auxStr = getStarted.getGetStartedTodayIntro();
            data.extraText = (auxStr != null ? auxStr : GFIStringUtil.GFIgetString("getStartedTodayIntro"));
            if (DataManager.getInstance() != null) {
                if (getStarted.getTodayImage() != null) {
                    data.imageId = getStarted.getTodayImage();
                }
            }
            fragment = new GetStartedFragment();
            fragment.setData(data);
            dataList.add(fragment);
        }
    }

    /**
     * Serves the fragments prebuilt in createAndFillUpData instead of creating them on demand. As
     * a state adapter it may drop pages and have them re-created, which is why GetStartedFragment
     * saves its type.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter
            implements GFIIconPagerAdapter {

        private List<GetStartedFragment> mData;

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setData(List<GetStartedFragment> data){
            mData = data;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for a position past the end, or for any position before setData is
            // called.
            return mData != null && position < mData.size() ? mData.get(position) : null;
        }

        @Override
        public int getCount() {
            // Zero until setData is called, so the pager shows no pages until then.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public int getIconResId(int index) {
            // Every dot uses the same resource, whatever the index.
            return TemplateHelper.getStartedPagerIndicatorResId();
        }

        @Override
        public Drawable getIconDrawable(int index) {

            // Each dot gets a StateListDrawable. The negated attribute matches the unselected
            // state and draws PagerIndicator, while the selected state draws
            // SelectedPagerIndicator. A new drawable is built on each call.
            StateListDrawable res = new StateListDrawable();
            res.addState(new int[]{-android.R.attr.state_selected}, new PagerIndicator());
            res.addState(new int[]{android.R.attr.state_selected}, new SelectedPagerIndicator());

            return res;
        }
    }

    /**
     * Static, with a public no-arg constructor, so the framework can re-create it. A re-created
     * instance takes its data from the parent's list, by the type it saved.
     */
    public static class GetStartedFragment extends Fragment {

        private GetStartedFragmentData mData;

        public GetStartedFragment(){

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(
                    TemplateHelper.getStartedPageLayoutId(), container, false);
            // mData is null after the framework re-creates the fragment: the parent's list, built
            // again in its onCreateView, holds the page of the saved type.
            if (mData == null && savedInstanceState != null && getParentFragment() instanceof GetStartedMenuFragment) {
                // Checks every page without stopping, but the types are distinct, so at most one
                // matches. A missing key gives -1, which matches no page, so mData stays null and
                // the texts stay unset.
                for (GetStartedFragment page : ((GetStartedMenuFragment) getParentFragment()).dataList) {
                    if (page.getData().type == savedInstanceState.getInt("type", -1)) {
                        mData = page.getData();
                    }
                }
            }
            // Without data the layout is returned with its default texts and no click handler.
            if (mData != null){
                ((TextView)rootView.findViewById(R.id.title_text_view)).setText(mData.title);
                ((TextView)rootView.findViewById(R.id.subtitle_text_view)).setText(mData.subTitle);
                ((TextView)rootView.findViewById(R.id.button_text_view)).setText(mData.buttonText);

                ((TextView)rootView.findViewById(R.id.button_text_view)).setTextColor(Color.parseColor(TemplateHelper.getStartedTextColor()));
                ViewHelper.setBackgroundDrawable(rootView.findViewById(R.id.button_text_view),TemplateHelper.getWhiteButtonBorderBackground());
                rootView.findViewById(R.id.button_text_view).setClickable(true);
                // The host activity must be a MenuHomeActivity, or the cast throws a
                // ClassCastException when the button is tapped.
                rootView.findViewById(R.id.button_text_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MenuHomeActivity) getActivity()).setCurrentFragment(mData.type);

                    }
                });
                ((TextView)rootView.findViewById(R.id.extra_text_view)).setText(mData.extraText);
                ((TextView)rootView.findViewById(R.id.extra_text_view)).setTextColor(Color.parseColor(TemplateHelper.getStartedTextColor()));
            }

            return rootView;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Only the type is saved; the texts and image come back from the parent's rebuilt
            // list. Nothing is saved when mData is null.
            if (mData != null) {
                outState.putInt("type", mData.type);
            }
        }

        public void setData(GetStartedFragmentData data){
            mData = data;
        }

        public GetStartedFragmentData getData(){
            return mData;
        }
    }

    /**
     * Plain holder, filled field by field in createAndFillUpData and shared by reference with the
     * page that shows it.
     */
    private class GetStartedFragmentData{
        public int type;
        public String title;
        public String subTitle;
        public String buttonText;
        public String extraText;
        public String imageId;
        public int position;
    }

    // Video listener methods

    @Override
    public void OnPlayerInitialized() {
        if (mVideoView != null) {
            // A video_hotel.mp4 in the app's internal files folder takes precedence. Otherwise the
            // raw resource plays through an android.resource URI built from the package name and
            // the resource id.
            File localFile = new File(getActivity().getFilesDir().getAbsolutePath() + File.separator + "video_hotel.mp4");
            if (localFile.exists()) {
                mVideoView.setDataSource(localFile.getAbsolutePath());
            } else {
                // Play from the resources
                mVideoView.setDataSource(getActivity(), Uri.parse("android.resource://"
                        + getActivity().getPackageName() + "/" + R.raw.ignis_1_2));
            }
        }
    }

    @Override
    public void OnVideoPrepared() {
        // Playback starts here as soon as the source is prepared, not only from onResume.
        mVideoView.play();
    }

    @Override
    public void OnVideoEnd() {
    }

    @Override
    public void OnError() {
        // On a player error the video view is hidden. No image backgrounds take its place, because
        // they are loaded only when video is off.
        mVideoView.setVisibility(View.GONE);
    }
}
