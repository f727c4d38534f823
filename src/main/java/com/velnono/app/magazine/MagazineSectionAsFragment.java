/*
 * Shows today's items in a ViewPager, four per page, over a background image, with a category
 * filter overlay and a search dialog opened from an options menu. Two AsyncTasks feed it:
 * categories load on every onStart, and items load through refreshData, which runs on the first
 * onResume and again after a filter toggle or a changed search. The mDataUpdated flag links a
 * filter toggle to the reload that follows: onResume or hideFilters clears it and reloads. The
 * search string lives in mSearchString and in DataManager, and both are cleared when a filter
 * changes. A local back-press broadcast closes the overlay only between onStart and onStop.
 */
package com.velnono.app.magazine;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.option_menu.OptionMenuDialog;
import com.velnono.app.weather.WeatherActivity;
import com.velnono.core.dialog.SearchDialog;
import com.velnono.core.helper.BroadcastHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFISharedPreferencesHelper;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.UIHelper;
import com.velnono.core.model.TodayCategory;
import com.velnono.core.model.TodayItem;

import java.util.ArrayList;

public class MagazineSectionAsFragment extends Fragment {

    public static final String TAG = MagazineSectionAsFragment.class.getSimpleName();
    /**
     * Number of pager pages, derived from the item count when items load; it stays 0 until then,
     * so the pager shows no pages before the first load.
     */
    private int mTotalPages = 0;
    /**
     * Stays null until the first LoadAsyncData finishes; getItem only reads it once the page count
     * is above 0.
     */
    private ArrayList<TodayItem> mList;
    /**
     * Starts true so the first onResume loads items; later, a filter toggle sets it again.
     */
    private boolean mDataUpdated = true;
    private ArrayList<TodayCategory> mCategories;
    /**
     * Count of activated categories, recounted on each category load and kept in step by the grid
     * click handler.
     */
    private int mCategoriesActivated;
    private FilterAdapter mFilterAdapter;
    private MyPagerAdapter mPagerAdapter;
    private View mView;
    /**
     * Last search string applied to the list; null or empty means no search, and the search bar
     * stays hidden.
     */
    private String mSearchString;
    private BroadcastReceiver mOnBackPressed;
    private View mMaskView;
    private ViewPager mViewPager;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ms_general_pager, container, false);

        // Clears any search left in the shared DataManager, so the first load here is not narrowed
        // by an earlier search.
        DataManager.getInstance().setSearchString(null);

        mMaskView = mView.findViewById(R.id.view_mask);
        // The mask stays hidden until showFilters fades it in.
        mMaskView.setVisibility(View.GONE);

        //background
        String image_url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
        Glide.with(this)
                .load(image_url)
                .into((ImageView) mView.findViewById(R.id.image_background));

        String title = DataManager.getInstance().getApp().getHomeTodayButton();
        // Falls back to the localized "homeTodayButton" string when the app configuration has no
        // title.
        getActivity().setTitle(title != null ? title : GFIStringUtil.GFIgetString("homeTodayButton"));

        mViewPager = (ViewPager) mView.findViewById(R.id.viewPager);
        mLeftArrow = (ImageView) mView.findViewById(R.id.imageLeftArrow);
        mRightArrow = (ImageView) mView.findViewById(R.id.imageRightArrow);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The left arrow shows on any page after the first, and the right arrow hides only
                // on the last page; with 3 pages, selecting position 2 shows the left arrow and
                // hides the right.
                mLeftArrow.setVisibility((position > 0) ? View.VISIBLE : View.GONE);
                mRightArrow.setVisibility((position == mTotalPages - 1) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        // The options button hides itself and the search bar while the menu dialog is open; menu
        // choice 0 opens search, 1 opens the filter overlay, and 2 starts WeatherActivity.
        mView.findViewById(R.id.ms_general_pager_filter_open_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final OptionMenuDialog dialog = new OptionMenuDialog();

                if (getView() != null) {
                    getView().findViewById(R.id.ms_general_pager_filter_open_image_view).setVisibility(View.GONE);
                }

                if (getView() != null) {
                    getView().findViewById(R.id.ms_general_page_search_layout).setVisibility(View.GONE);
                }

                Bundle args = new Bundle();
                args.putInt("fragmentType", 1);
                dialog.setArguments(args);
                dialog.setListener(new OptionMenuDialog.OnPageClickedListener() {
                    @Override
                    public void OnPageClicked(int pageType) {
                        dialog.dismiss();
                        switch (pageType) {
                            case 0:
                                displaySearch();
                                break;
                            case 1:
                                showFilters();
                                break;
                            case 2: {
                                Intent intent = new Intent(getActivity(), WeatherActivity.class);
                                startActivity(intent);
                                break;
                            }
                        }
                    }
                });

                dialog.show(getFragmentManager());
                // On dismissal the button comes back, and the search bar shows with its text only
                // when mSearchString has at least one character.
                dialog.addOnDismissListener(new OptionMenuDialog.OnDismissListener() {
                    @Override
                    public void OnDismissed() {

                        if (getView() != null) {
                            getView().findViewById(R.id.ms_general_pager_filter_open_image_view).setVisibility(View.VISIBLE);
                        }

                        if (mSearchString != null && mSearchString.length() >= 1) {

                            if (getView() != null) {
                                getView().findViewById(R.id.ms_general_page_search_layout).setVisibility(View.VISIBLE);
                                ((TextView) getView().findViewById(R.id.ms_general_page_search_text_view)).setText(mSearchString);
                            }
                        } else {
                            if (getView() != null) {
                                getView().findViewById(R.id.ms_general_page_search_layout).setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });

        GridView gridView = (GridView) mView.findViewById(R.id.frame_magazine_filter_grid_view);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Switching a category on is always allowed, but switching one off needs more than
                // one active; with exactly 1 active, tapping it changes nothing, so the grid never
                // takes the count below 1.
                TodayCategory category = mCategories.get(position);
                boolean activated = !category.isActivated();

                if (activated || mCategoriesActivated > 1) {
                    category.setActivated(activated);
                    // Persists the choice under the key "<category id>_activated".
                    GFISharedPreferencesHelper.putBoolean(String.format("%s_activated", category.getId()), activated);
                    mFilterAdapter.notifyDataSetChanged();
                    mCategoriesActivated += (activated) ? 1 : -1;
                    // No reload happens yet; hideFilters or the next onResume reloads because of
                    // this flag, and the search is cleared in both places so the new filter
                    // applies alone.
                    mDataUpdated = true;

                    DataManager.getInstance().setSearchString(null); // disable search
                    mSearchString = null;
                }
            }
        });

        // Created empty here; LoadAsyncCategories supplies its data later.
        mFilterAdapter = new FilterAdapter(getActivity());

        ((TextView) mView.findViewById(R.id.frame_magazine_filter_title_text_view)).setText(GFIStringUtil.GFIgetString("todayCategoriesFiltersTitle"));
        ((TextView) mView.findViewById(R.id.frame_magazine_filter_subtitle_line_1_text_view)).setText(GFIStringUtil.GFIgetString("todayCategoriesFiltersSubtitle1"));
        ((TextView) mView.findViewById(R.id.frame_magazine_filter_subtitle_line_2_text_view)).setText(GFIStringUtil.GFIgetString("todayCategoriesFiltersSubtitle2"));

        mView.findViewById(R.id.frame_magazine_filter_close_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFilters();
            }
        });

        mView.findViewById(R.id.ms_general_page_search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displaySearch();
            }
        });

        gridView.setAdapter(mFilterAdapter);

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new receiver is made on each start, for the "GFIOnBackPressed" local broadcast, and it
        // closes the filter overlay.
        mOnBackPressed = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                hideFilters();
            }
        };
        // Registered here and unregistered in onStop, so back presses are handled only while the
        // fragment is started.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mOnBackPressed, new IntentFilter("GFIOnBackPressed"));

        // Categories reload on every start, which also recounts the active ones and refreshes the
        // grid.
        new LoadAsyncCategories().execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the reload, so one toggle or the first start causes exactly
        // one load here.
        if (mDataUpdated) {
            mDataUpdated = false;
            refreshData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mOnBackPressed != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mOnBackPressed);
        }
    }


    /**
     * Hides the options button and search bar, opens a SearchDialog preset with the current
     * search, and restores the bar and button on dismissal from mSearchString.
     */
    private void displaySearch() {
        if (getView() != null) {
            getView().findViewById(R.id.ms_general_pager_filter_open_image_view).setVisibility(View.GONE);
        }

        if (getView() != null) {
            getView().findViewById(R.id.ms_general_page_search_layout).setVisibility(View.GONE);
        }

        SearchDialog searchDialog = new SearchDialog();

        // Without a current search the dialog gets no arguments at all.
        if (mSearchString != null) {
            Bundle args = new Bundle();
            args.putString("searchString", mSearchString);
            searchDialog.setArguments(args);
        }

        searchDialog.addOnDismissListener(new SearchDialog.OnDismissListener() {
            @Override
            public void OnDismissed() {

                if (mSearchString != null && mSearchString.length() >= 1) {

                    if (getView() != null) {
                        getView().findViewById(R.id.ms_general_page_search_layout).setVisibility(View.VISIBLE);
                        ((TextView) getView().findViewById(R.id.ms_general_page_search_text_view)).setText(mSearchString);
                    }
                } else {
                    if (getView() != null) {
                        getView().findViewById(R.id.ms_general_page_search_layout).setVisibility(View.GONE);
                    }
                }

                if (getView() != null) {
                    getView().findViewById(R.id.ms_general_pager_filter_open_image_view).setVisibility(View.VISIBLE);
                }
            }
        });

        searchDialog.addOnSearchStringUpdatedListener(new SearchDialog.OnSearchStringUpdatedListener() {
            @Override
            public void OnSearchStringUpdated(String searchString) {

                // Only a string that differs ignoring case triggers a reload: it is pushed to
                // DataManager, the pager returns to page 0, and the list reloads; "Paris" after
                // "paris" reloads nothing, though the bar text below still updates.
                if (mSearchString == null || (!mSearchString.equalsIgnoreCase(searchString))) {
                    DataManager.getInstance().setSearchString(searchString);
                    mViewPager.setCurrentItem(0);
                    refreshData();
                    mSearchString = searchString;
                }

                // The bar follows the string just received, not mSearchString, so it shows even
                // when no reload happened.
                if (searchString != null && searchString.length() >= 1) {

                    if (getView() != null) {
                        getView().findViewById(R.id.ms_general_page_search_layout).setVisibility(View.VISIBLE);
                        ((TextView) getView().findViewById(R.id.ms_general_page_search_text_view)).setText(searchString);
                    }
                } else {

                    if (getView() != null) {
                        getView().findViewById(R.id.ms_general_page_search_layout).setVisibility(View.GONE);
                    }
                }
            }
        });

        // About 200 ms later the bar and button are hidden again, so a dismissal or update handled
        // inside that window has its shown state undone.
        UIHelper.delayOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().findViewById(R.id.ms_general_page_search_layout).setVisibility(View.GONE);
                }

                if (getView() != null) {
                    getView().findViewById(R.id.ms_general_pager_filter_open_image_view).setVisibility(View.GONE);
                }
            }
        }, 200);
        // Shown through the child fragment manager, while the options menu uses
        // getFragmentManager.
        searchDialog.show(getChildFragmentManager());
    }

    /**
     * Loading is asynchronous; the list, page count and pages change only when LoadAsyncData posts
     * its result.
     */
    public void refreshData() {
        new LoadAsyncData().execute();
    }

    /**
     * Leaves the mask visible but fully transparent, the same alpha showFilters starts its fade
     * from.
     */
    public void resetView() {
        mMaskView.setAlpha(0);
        mMaskView.setVisibility(View.VISIBLE);
    }

    /**
     * Tells listeners by broadcast that a back-handling overlay is active, hides the action bar,
     * and fades the mask from 0 to 0.85 alpha over 700 ms.
     */
    private void showFilters() {
        BroadcastHelper.sendBackOnFragmentActivated(true);

        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

        mMaskView.setVisibility(View.VISIBLE);
        ObjectAnimator animBG = ObjectAnimator.ofFloat(mMaskView, "alpha", 0, 0.85f);
        animBG.setDuration(700);
        animBG.start();

        // The filter grid appears only when the fade ends; adding the listener after start still
        // catches the end, because it arrives later on the UI thread.
        animBG.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mView.findViewById(R.id.frame_magazine_filter_layout).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Reverses showFilters: it broadcasts that the overlay is inactive, hides the grid, shows the
     * action bar and resets the mask.
     */
    public void hideFilters() {
        BroadcastHelper.sendBackOnFragmentActivated(false);

        mView.findViewById(R.id.frame_magazine_filter_layout).setVisibility(View.GONE);
        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();

        resetView();

        // Data reloads only if a filter was toggled; the flag is cleared here, as onResume does
        // when it reloads.
        if (mDataUpdated) {
            mDataUpdated = false;
            // After a filter change the pager returns to page 0, because the old position may not
            // exist in the new list.
            mViewPager.setCurrentItem(0);
            refreshData();
        }
    }

    /**
     * Pages the item list in slices of four, each shown by a MagazineGridFragment.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTotalPages;
        }

        /**
         * Page i covers items i*4 up to i*4+4, cut off at the list end; with 10 items, page 1 gets
         * items 4 to 7 and page 2 gets items 8 and 9, copied into a new list.
         */
        @Override
        public Fragment getItem(int i) {
            // four items per page
            ArrayList<TodayItem> magazineList = new ArrayList<>(mList.subList(i * 4, ((i * 4) + 4 >= mList.size()) ? mList.size() : (i * 4) + 4));
            return MagazineGridFragment.getInstance(magazineList);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so a reload
            // replaces all page fragments instead of keeping stale slices.
            return POSITION_NONE;
        }
    }

    /**
     * Fetches all today items from DataManager off the UI thread and applies them on it.
     */
    private class LoadAsyncData extends AsyncTask<Void, Void, ArrayList<TodayItem>> {
        @Override
        protected ArrayList<TodayItem> doInBackground(Void... voids) {
            return DataManager.getInstance().getAllTodayItems();
        }

        @Override
        protected void onPostExecute(ArrayList<TodayItem> list) {
            // The list is replaced here, with the page count, so the pager never pages a new list
            // with the old count.
            mList = list;
            // Rounds up to whole pages: 9 items give ceil(2.25) = 3 pages, and 0 items give 0
            // pages.
            mTotalPages = (int) Math.ceil(mList.size() / 4.0);
            // The right arrow shows only when there is more than one page.
            mRightArrow.setVisibility((mTotalPages > 1) ? View.VISIBLE : View.GONE);
            mPagerAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Fetches the today categories from DataManager off the UI thread and applies them to the
     * filter grid on it.
     */
    private class LoadAsyncCategories extends AsyncTask<Void, Void, ArrayList<TodayCategory>> {
        @Override
        protected ArrayList<TodayCategory> doInBackground(Void... voids) {
            return DataManager.getInstance().getTodayCategories();
        }

        @Override
        protected void onPostExecute(ArrayList<TodayCategory> categories) {
            // The list and its count of active categories are set here, on the UI thread, where
            // the filter grid's clicks read and change them.
            mCategories = categories;
            mCategoriesActivated = 0;
            for (TodayCategory todayCategory : mCategories) {
                if (todayCategory.isActivated()) {
                    mCategoriesActivated++;
                }
            }

            // The filter button shows only with two or more categories; this code never hides it
            // again.
            if (mCategories.size() > 1) {
                mView.findViewById(R.id.ms_general_pager_filter_open_image_view).setVisibility(View.VISIBLE);
            }

            mFilterAdapter.setData(mCategories);
            mFilterAdapter.notifyDataSetChanged();
        }
    }
}
