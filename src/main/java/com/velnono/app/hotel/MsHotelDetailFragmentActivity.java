/*
 * Shows the children of one section as swipeable detail pages, one fragment per child, and lets
 * the user jump to a page through a separate list screen. onCreate may first reload the hotel data
 * model from content_vi.json. It then resolves the section, either directly or from an item ID,
 * and hands that section's children to ChildrenElementAdapter. It also sets up the pager, the
 * indicator, the list button and the home button. The list button fades in a mask and then starts
 * SectionListViewActivity with request code 42. onActivityResult rotates the icon back, parses the
 * returned index and moves the pager there, while the hotel detail template picks each page's
 * fragment class and whether the home button shows.
 */
package com.velnono.app.hotel;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.app.SectionListViewActivity;
import com.velnono.app.home.NewHomeActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.FileUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.ChildrenElement;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

public class MsHotelDetailFragmentActivity extends GFIFragmentActivity {

    /**
     * Intent extra keys. PARAM_SECTION_ID is also put on the list screen's intent, and when it is
     * absent onCreate derives the section from PARAM_ITEM_ID.
     */
    public static final String PARAM_SECTION_ID = "PARAM_SECTION_ID";
    public static final String PARAM_ITEM_ID = "PARAM_ITEM_ID";
    /**
     * When true, onCreate reloads the hotel data model from content_vi.json before reading
     * anything else from DataManager.
     */
    public static final String PARAM_OUTSIDE_ACCESS = "PARAM_OUTSIDE_ACCESS";

    private ViewPager mPager;

    private View _maskView;
    private ImageView _listImageView;
    /**
     * Set when the list button is tapped and only cleared in onCreate. onActivityResult reads it
     * to choose between the slide-down and the left/right closing transition.
     */
    private boolean _listOpened;
    /**
     * The current section's children, or null when DataManager has no entry for the section. The
     * adapter, getIndexOfChildren and the index check in onActivityResult all use this same list.
     */
    private ArrayList<ChildrenElement> childArr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dynamic_section_activity_layout);

        if (this.getIntent().getBooleanExtra(PARAM_OUTSIDE_ACCESS, false)) {
            try {
                //open file
                JSONObject json = (JSONObject) FileUtil.openJSONFile(this, "content_vi.json");
                // A null or empty JSON object leaves the current data model as it is, so only a
                // non-empty file replaces it.
                if (json != null && json.size() > 0) {
                    DataManager.getInstance().resetHotelDataModel(this, json);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while opening or applying the file ends the activity.
                finish();
            }
        }

        //Download the app's background image
        String imageUrl = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
        Glide.with(this).load(imageUrl).into((ImageView) findViewById(R.id.image_background));

        _listImageView = (ImageView) findViewById(R.id.toolbar_list_image_view);
        _maskView = findViewById(R.id.view_mask);
        // The mask starts hidden and is only shown while the list screen is being opened.
        _maskView.setVisibility(View.GONE);

        ChildrenElementAdapter mPagerAdapter = new ChildrenElementAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // transformPage runs for every attached page on each scroll step. A page at
                // exactly 1 or -1 is fully off screen, so its parallax scroll view is reset to the
                // top and the page comes back at its start. Any other position fades the global
                // toolbar fully in over 300 ms.
                if (position != 1 && position != -1) //Normal position
                {
                    findViewById(R.id.toolbar_global).animate().alpha(1).setDuration(300).start();
                } else {
                    if (page.findViewById(R.id.ms_detail_section_parallax_scroll_view) != null)
                        ((ParallaxScrollView)page.findViewById(R.id.ms_detail_section_parallax_scroll_view)).fullScroll(ScrollView.FOCUS_UP);
                }
            }
        });



        _listOpened = false;
        String sectionID;
        String itemID = null;
        // A section ID wins when both extras are present. Otherwise the item's section is looked
        // up, and itemID stays non-null so the pager can later open on that item.
        if (getIntent().hasExtra(PARAM_SECTION_ID)) {
            sectionID = getIntent().getStringExtra(PARAM_SECTION_ID);
        } else {
            itemID = getIntent().getStringExtra(PARAM_ITEM_ID);
            sectionID = DataManager.getInstance().getChildrensSection(itemID);
        }

        mPagerAdapter.setSectionId(sectionID);
        childArr = null;
        // A missing section leaves childArr null. The adapter then reports 0 pages and the list
        // button is hidden.
        if (DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null && DataManager.getInstance().getChildrens().containsKey(sectionID)) {
            childArr = DataManager.getInstance().getChildrens().get(sectionID);
        }
        mPagerAdapter.setChildArr(childArr);
        // The list button appears only when there are at least two children to choose from; with 0
        // or 1 child it is hidden.
        if (childArr != null && childArr.size() >= 2) {
            _listImageView.setVisibility(View.VISIBLE);
            _listImageView.setClickable(true);
            // Copied into a final local because the anonymous listener cannot capture sectionID,
            // which is assigned in two branches.
            final String section = sectionID;
            _listImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlurryAgent.logEvent("Hotel_Section_List_Opened");
                    _listOpened = true;
                    _maskView.setVisibility(View.VISIBLE);
                    // Turns the list icon 90 degrees about its centre and keeps it there
                    // (fillAfter) until onActivityResult rotates it back.
                    RotateAnimation anim = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(700);
                    anim.setFillAfter(true);
                    _listImageView.startAnimation(anim);

                    ObjectAnimator animBG = ObjectAnimator.ofFloat(_maskView, "alpha", 0f, 0.85f);
                    animBG.setDuration(700);
                    animBG.start();
                    // The list screen is started only when the 700 ms mask fade ends, so the fade
                    // is seen before the new screen slides in from the top.
                    animBG.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            Intent intent = new Intent(MsHotelDetailFragmentActivity.this, SectionListViewActivity.class);
                            intent.putExtra(PARAM_SECTION_ID, section);
                            // Request code 42 is the one onActivityResult checks before reading
                            // the selected index.
                            startActivityForResult(intent, 42);
                            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_no_anim);

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            });

        } else {
            _listImageView.setVisibility(View.GONE);
        }

        setTitle(this.getIntent().getStringExtra("TITLE_CATEGORY"));
        mPager.setAdapter(mPagerAdapter);

        UnderlinePageIndicator viewPagerIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        // The underline indicator only shows with more than one page; with a single page it is
        // hidden.
        if (mPagerAdapter.getCount() > 1) {
            viewPagerIndicator.setVisibility(View.VISIBLE);
            viewPagerIndicator.setFades(false);
            viewPagerIndicator.setViewPager(mPager);
        } else {
            viewPagerIndicator.setVisibility(View.GONE);
        }

        // Only set when the section was derived from the item. For example, if the item is the
        // fourth child, getIndexOfChildren returns 3 and the pager opens on page 3.
        if (itemID != null) {
            mPager.setCurrentItem(getIndexOfChildren(itemID));
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }

        // Only the "default" template shows the home button, and the adapter uses the same value
        // to pick each page's fragment class.
        String template = DataManager.getInstance().getApp().getTemplate().getHotelDetailViewTemplate();

        boolean bIsDefault;
        switch (template) {
            case "default" : {
                bIsDefault = true;
                break;
            }
            default: {
                bIsDefault = false;
                break;
            }
        }

        //Set the Visibility and the listener of the Home button
        findViewById(R.id.new_dynamic_section_activity_home_button).setVisibility(bIsDefault ? View.VISIBLE : View.GONE);
        findViewById(R.id.new_dynamic_section_activity_home_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MsHotelDetailFragmentActivity.this, NewHomeActivity.class);
                // CLEAR_TOP removes the activities above an existing home screen instance. This
                // screen is finished as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result, cancelled ones included. It rotates the icon from 90 back to 0
        // degrees over 100 ms, undoing the fillAfter rotation set in the list button click.
        RotateAnimation anim = new RotateAnimation(90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(100);
        anim.setFillAfter(true);
        _listImageView.startAnimation(anim);

        // check if the request code is the one used to open the section list
        if (requestCode == 42 && resultCode == RESULT_OK) {
            // The list screen returns the index as a string. Anything unparsable leaves -1 and the
            // pager stays where it is. For example, "2" with five children smooth-scrolls to page
            // 2, while "7" is ignored.
            String resultStr = data.getStringExtra("result");
            int listIndexSelected = -1;
            try {
                listIndexSelected = Integer.parseInt(resultStr);
            } catch (Exception e) {
            }
            if (listIndexSelected != -1 && childArr != null && childArr.size() > listIndexSelected) {
                mPager.setCurrentItem(listIndexSelected, true);
            }
        }
        // Picks the exit animation of the returning screen: slide out to the bottom after the list
        // was opened, left/right otherwise.
        if (_listOpened) {
            overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_bottom);
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        // Alpha is reset to 0 so the next open fades the mask from fully transparent again.
        _maskView.setAlpha(0);
        _maskView.setVisibility(View.GONE);
    }

    /**
     * Returns the position of the first child whose ID equals itemId, or -1 (also without
     * childArr).
     */
    private int getIndexOfChildren(String itemId) {
        for (int i = 0; childArr != null && i < childArr.size(); ++i) {
            if (childArr.get(i).getId().equals(itemId)) {
                return i;
            }
        }
        return -1;
    }



    /**
     * Builds one page per child of _sectionID. getCount reads the size from DataManager's map,
     * while getItem reads the childArr passed in. Both come from the same map entry in onCreate,
     * so they agree while that entry is unchanged. Fragments are created and destroyed as the user
     * pages, so getItem may be called more than once for the same position.
     */
    public static class ChildrenElementAdapter extends FragmentStatePagerAdapter {
        /**
         * The section of this adapter's pages.
         */
        public String _sectionID;

        public ArrayList<ChildrenElement> childArr;

        public ChildrenElementAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setSectionId(String sectionID) {
            _sectionID = sectionID;
        }

        public void setChildArr(ArrayList<ChildrenElement> children) {
            childArr = children;
        }

        @Override
        public int getCount() {
            // Returns 0 pages when DataManager or its map is missing or the section has no entry.
            if (DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null && DataManager.getInstance().getChildrens().containsKey(_sectionID))
                return DataManager.getInstance().getChildrens().get(_sectionID).size();
            return 0;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment f = null;
            // A position outside childArr, or a null childArr, yields a null fragment.
            if (childArr != null && childArr.size() > i) {
                String template = DataManager.getInstance().getApp().getTemplate().getHotelDetailViewTemplate();
                // Only "default" gets DefaultDetailSectionFragment; "fullscreen" and any other
                // value get HotelDetailSectionFragment.
                switch (template) {
                    case "default": {
                        f = new DefaultDetailSectionFragment();
                        break;
                    }
                    case "fullscreen":
                    default : {
                        f = new HotelDetailSectionFragment();
                        break;
                    }
                }
                Bundle args = new Bundle();
                // Each page receives its child as a Serializable argument under "ChildrenElement",
                // so it is kept when the fragment is re-created.
                args.putSerializable("ChildrenElement", childArr.get(i));
                f.setArguments(args);
            }
            return f;
        }
    }

}
