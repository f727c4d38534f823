/*
 * Hotel image carousel that reads the current hotel's captioned images from DataManager into a
 * ViewPager. It can also show a call button with the hotel's name and street, plus close and grid
 * buttons. The host sets the flags (autoScroll, caption, call button) before the view exists; the
 * setters store them, and onCreateView and onResume apply them. With autoScroll set, onResume
 * starts a Timer whose background task posts page advances to a main-thread Handler, and onPause
 * cancels it. Without autoScroll, page changes get a short fixed scroll duration instead. The grid
 * activity returns a chosen index as a string, and onActivityResult jumps to it.
 */
package com.velnono.app.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.hotel.gallery.GridImageGalleryActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.CaptionImage;
import com.velnono.core.model.Hotel;
import com.velnono.core.widget.FixedSpeedScroller;
import com.velnono.core.widget.HomeViewButtonControl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HotelImageViewerFragment extends Fragment {

    private ViewPager _pagerContainer;
    private HotelImagesPagerAdapter _pagerAdapter;
    private HomeViewButtonControl _callButton;
    private ImageView _closeButton;
    private ImageView _gridButton;

    /**
     * Exists only while auto-scroll is active: a new Timer is made on each resume and cancelled on
     * the matching pause.
     */
    private Timer swipeTimer;
    /**
     * Created in onCreateView on the main thread, so runnables posted from the timer thread update
     * the pager on the UI thread.
     */
    private Handler handler;

    private FixedSpeedScroller mFixedScroller;

    /**
     * These defaults apply unless a host changes them before onCreateView or onResume reads them.
     */
    private boolean callButtonVisible = true;
    private boolean captionVisible = true;
    private boolean autoScroll = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_image_viewer_fragment_layout, container, false);

        // The template decides whether the border around the pager is shown.
        view.findViewById(R.id.hotel_image_view_fragment_layout_border_view).setVisibility(TemplateHelper.hasGridBorder() ? View.VISIBLE : View.GONE);

        _pagerContainer = (ViewPager) view.findViewById(R.id.hotel_image_viewer_fragment_pager);
        _pagerAdapter = new HotelImagesPagerAdapter();
        // With no hotel or no images the adapter keeps null data and reports 0 pages.
        if(DataManager.getInstance() != null && DataManager.getInstance().getHotel() != null && DataManager.getInstance().getHotel().getImages() != null) {
            _pagerAdapter.setData(DataManager.getInstance().getHotel().getImages());
        }
        _pagerContainer.setAdapter(_pagerAdapter);

        _callButton = (HomeViewButtonControl) view.findViewById(R.id.hotel_image_viewer_fragment_hotel_button);

        // Applies the flags again now that the views exist, since setters called before this only
        // stored them.
        setCallButtonVisible(callButtonVisible);
        setCaptionVisible(captionVisible);

        handler = new Handler();

        // Replace the pager's scroller so the page change speed can be controlled
        try {
            // "mScroller" is a private ViewPager field reached by reflection. If any of the caught
            // exceptions is thrown, the pager keeps its own scroller.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            mFixedScroller = new FixedSpeedScroller(_pagerContainer.getContext(), new DecelerateInterpolator());
            scrollerField.set(_pagerContainer, mFixedScroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        // The call button text and the close and grid buttons are set up only when a hotel is
        // loaded.
        Hotel hotel = DataManager.getInstance().getHotel();
        if(hotel != null) {
            _callButton.setText(hotel.getName());
            _callButton.setDescription(hotel.getAddress().getStreet());

            _closeButton = (ImageView)view.findViewById(R.id.gallery_close_button);
            _closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes whichever activity hosts this fragment, such as HotelGalleryActivity.
                    getActivity().finish();
                }
            });

            _gridButton = (ImageView)view.findViewById(R.id.gallery_grid_button);
            _gridButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent( getActivity(), GridImageGalleryActivity.class);
                    // Request code 1 must match the check in onActivityResult.
                    startActivityForResult(intent, 1);
                }
            });
            // Hidden by default for the embedded carousel; HotelGalleryActivity turns them back
            // on.
            setButtonVisibility(false);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read at resume time, so setAutoScroll must be called before this fragment
        // resumes.
        if(autoScroll) {
            final Runnable showNextPage = new Runnable() {
                public void run() {
                    // Goes back to 0 after the last page, as GalleryItemCell does. With 5 images
                    // the order is 0,1,2,3,4,0.
                    int index = _pagerContainer.getCurrentItem()+1;
                    if (index >= _pagerAdapter.getCount())
                        index = 0;
                    _pagerContainer.setCurrentItem(index, true);
                }
            };
            swipeTimer = new Timer();
            // The first advance comes 1500 ms after resume and each next one every 4000 ms. The
            // task runs on the Timer's own thread, which is why it posts to the handler.
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(showNextPage);
                }
            }, 1500, 4000);
        }
        else {
            // With manual swiping only, each page change uses a fixed scroll duration of 100.
            mFixedScroller.setFixedDuration(100);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(autoScroll) {
            // cancel stops future runs, and purge drops the cancelled task from the timer's queue.
            swipeTimer.cancel();
            swipeTimer.purge();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            // Integer.decode also accepts "0x"/"#" hex and leading-zero octal; "3" moves straight
            // to page 3 without animation.
            getPagerContainer().setCurrentItem(Integer.decode(result), false);
        }
    }

    /**
     * Builds each page as a plain view instead of a fragment; the view is also the key object
     * passed to destroyItem and isViewFromObject.
     */
    private class HotelImagesPagerAdapter extends PagerAdapter {

        private ArrayList<CaptionImage> _data;
        /**
         * Read only when a page is instantiated, so a change affects pages created afterwards and
         * not those already built.
         */
        private boolean _captionVisible = true;

        @Override public Object instantiateItem(ViewGroup container, int position) {
            final CaptionImage item = _data.get(position);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.gallery_item_layout, container, false);
            String url = ImageUtil.urlForSize(item);
            Glide.with(getContext())
                    .load(url)
                    .into(((ImageView)view.findViewById(R.id.gallery_item_image_view)));

            TextView textView = (TextView)view.findViewById(R.id.gallery_item_title);

            textView.setText(item.getCaption());
            // The caption shows only when the flag is on and the text is neither null nor empty.
            textView.setVisibility((_captionVisible && item.getCaption() != null && item.getCaption().length() > 0) ? View.VISIBLE : View.GONE);

            // The pager's container takes ownership of the view until destroyItem removes it.
            container.addView(view, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Inside HotelGalleryActivity a tap does nothing, so the gallery never opens
                    // itself again.
                    if( !(getActivity() instanceof HotelGalleryActivity)){
                        startHotelGallery();
                    }
                }
            });
            return view;
        }

        public void startHotelGallery() {
            FlurryAgent.logEvent("Hotel_Section_Carousel_Opened");
            Intent intent = new Intent(getActivity(), HotelGalleryActivity.class);
            // Uses the pager's current item as the start index; it is normally the page that was
            // just tapped.
            intent.putExtra(HotelGalleryActivity.PARAM_IMAGE_INDEX, _pagerContainer.getCurrentItem());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        @Override public int getCount() {
            return  _data != null ? _data.size() : 0;
        }
        /**
         * Identity comparison works because instantiateItem returns the page view itself.
         */
        @Override public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        private void setData(ArrayList<CaptionImage> data) {
            _data = data;
            // Tells the pager that the page count may have changed.
            notifyDataSetChanged();
        }

        private boolean isCaptionVisible() { return _captionVisible; }
        private void setCaptionVisible(boolean captionVisible) {
            _captionVisible = captionVisible;
        }
    }

    /**
     * The two buttons are assigned only when a hotel was present in onCreateView, so call this
     * after the view exists.
     */
    public void setButtonVisibility(boolean visibility){
        _gridButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
        _closeButton.setVisibility(visibility ? View.VISIBLE : View.GONE);

    }

    /**
     * Stores the flag for later view creation and passes it to the adapter if one has already been
     * built.
     */
    public void setCaptionVisible(boolean captionVisible) {
        this.captionVisible = captionVisible;
        if(_pagerAdapter != null) {
            _pagerAdapter.setCaptionVisible(captionVisible);
        }
    }

    public void setCallButtonVisible(boolean callButtonVisible) {
        this.callButtonVisible = callButtonVisible;
        if(_callButton != null) {
            _callButton.setVisibility(this.callButtonVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns null until onCreateView has run.
     */
    public ViewPager getPagerContainer(){
        return _pagerContainer;
    }

    /**
     * Only stores the flag; it takes effect at the next onResume.
     */
    public void setAutoScroll(boolean autoScroll){
        this.autoScroll = autoScroll;
    }
}
