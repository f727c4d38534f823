/*
 * Shows the current hotel's images as a swipeable, auto-advancing carousel inside a recycler list.
 * The pager adapter and the ViewPager it is attached to are static, so every instance shares them.
 * The constructor builds a fresh adapter from DataManager's hotel images, the first bind after
 * that attaches it to the holder's pager, and stop clears the pager so the next bind attaches
 * again. resume starts a timer that moves one page at a time and pause cancels it, while tapping
 * an image opens the full gallery at the page shown.
 */
package com.velnono.core.cell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import com.velnono.core.ViewType;
import com.velnono.app.hotel.HotelGalleryActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.CaptionImage;
import com.velnono.core.widget.FixedSpeedScroller;

import fr.baloomba.recyclerview_helper.RecyclerCell;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GalleryItemCell extends RecyclerCell{

    private static final String TAG = GalleryItemCell.class.getSimpleName();

    /**
     * Static, so constructing a new GalleryItemCell replaces the adapter used by all instances.
     */
    private static HotelImagesPagerAdapter mAdapter;
    private static ViewPager mPagerContainer;
    private FixedSpeedScroller mFixedScroller;
    /**
     * Created anew by each resume because a cancelled Timer cannot schedule again.
     */
    private Timer mSwipeTimer;
    /**
     * Bound to the looper of the thread that runs the constructor. Timer ticks are posted here so
     * the pager is moved on that thread, not on the timer's own thread.
     */
    private Handler mHandler;
    private boolean mAutoScroll = true;

    public GalleryItemCell(Context context) {
        mAdapter = new HotelImagesPagerAdapter(context);
        // If DataManager, its hotel or the image list is null, the adapter keeps no data and
        // reports zero pages.
        if (DataManager.getInstance() != null && DataManager.getInstance().getHotel() != null && DataManager.getInstance().getHotel().getImages() != null) {
            mAdapter.setData(DataManager.getInstance().getHotel().getImages());
        }
        mHandler = new Handler();
    }

    @Override
    public int getViewType() {
        return ViewType.CELL_GALLERY;
    }

    @Override
    public void onBindViewHolder(RecyclerCell.BaseHolder holder) {
        if (holder instanceof GalleryViewHolder) {
            final GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;
            // Only the first bind while the static pager is unset wires up the click handler and
            // the adapter. Later binds reuse them until stop resets the field.
            if (mPagerContainer == null) {
                mPagerContainer = galleryViewHolder.mPagerContainer;
                mAdapter.addOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (galleryViewHolder.getContext() instanceof Activity) {
                            Activity activity = (Activity) galleryViewHolder.getContext();

                            FlurryAgent.logEvent("Hotel_Section_Carousel_Opened");

                            Intent intent = new Intent(activity, HotelGalleryActivity.class);
                            // The gallery opens at the page currently shown, passed under
                            // imageIndex.
                            intent.putExtra("imageIndex", mPagerContainer.getCurrentItem());
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                });
                mPagerContainer.setAdapter(mAdapter);
            }

            galleryViewHolder.mTextView.setText(GFIStringUtil.GFIgetString(TemplateHelper.getHotelGalleryItemTitle()));

            if (galleryViewHolder.mImageView != null)
                galleryViewHolder.mImageView.setImageResource(TemplateHelper.getHotelGalleryItemCellIconId());

            // Swap the pager's private scroller for one with a controllable duration
            try {
                Field scroller = ViewPager.class.getDeclaredField("mScroller");
                scroller.setAccessible(true);
                mFixedScroller = new FixedSpeedScroller(mPagerContainer.getContext(), new DecelerateInterpolator());
                scroller.set(mPagerContainer, mFixedScroller);
            } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            }
        }
    }

    @Override
    public int getSpanSize() {
        return -1;
    }

    public void pause() {
        if (mAutoScroll && mSwipeTimer != null) {
            mSwipeTimer.cancel();
            mSwipeTimer.purge();
        }
    }

    public void resume() {
        if (mAutoScroll) {
            final Runnable update = new Runnable() {
                public void run() {
                    if (mPagerContainer != null) {
                        // Advances one page and wraps to the first at the end. With 3 images, page
                        // 2 gives 3, which is not below the count, so it goes back to 0; with no
                        // images it stays at 0.
                        int currentPage = mPagerContainer.getCurrentItem() + 1;
                        if (currentPage >= mAdapter.getCount()) {
                            currentPage = 0;
                        }
                        mPagerContainer.setCurrentItem(currentPage, true);
                    }
                }
            };
            mSwipeTimer = new Timer();
            mSwipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(update);
                }
            }, 1500, 4000);
        } else {
            mFixedScroller.setFixedDuration(100);
        }
    }

    public void stop() {
        if (mAutoScroll && mSwipeTimer != null) {
            mSwipeTimer.cancel();
            mSwipeTimer.purge();
        }
        // Clearing the shared pager makes the next bind attach the adapter and click handler
        // again.
        mPagerContainer = null;
    }

    public static class GalleryViewHolder extends RecyclerCell.BaseHolder {
        public ViewPager mPagerContainer;
        public TextView mTextView;
        public ImageView mImageView;

        public GalleryViewHolder(ViewGroup parent) {
            super(parent, TemplateHelper.getHotelGalleryItemCellLayoutId());
            mPagerContainer = (ViewPager) getView().findViewById(R.id.cell_gallery_pager);
            mTextView = (TextView) getView().findViewById(R.id.cell_gallery_text_view);
            mImageView = (ImageView) getView().findViewById(R.id.cell_gallery_image_view);
        }
    }

    private class HotelImagesPagerAdapter extends PagerAdapter implements View.OnClickListener {

        private ArrayList<CaptionImage> mData;
        private View.OnClickListener mOnClickListener;
        private Context context;

        public HotelImagesPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // ViewPager asks only for positions below getCount, which is zero while there is no
            // data, so mData is set whenever this runs.
            CaptionImage item = mData.get(position);
            final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.gallery_item_layout, container, false);

            final String url = ImageUtil.urlForSize(item);

            ImageView imageView = ((ImageView) view.findViewById(R.id.gallery_item_image_view));
            Glide.with(this.context).load(url).into(imageView);

            view.findViewById(R.id.gallery_item_title).setVisibility(View.GONE);


            // The page view itself is returned as the key object. That is why isViewFromObject
            // compares by identity and destroyItem can remove it directly.
            container.addView(view, 0);
            view.setOnClickListener(this);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void onClick(View v) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
        }

        private void setData(ArrayList<CaptionImage> data) {
            mData = data;
        }

        /**
         * Holds a single listener, so a later call replaces the previous one rather than adding to
         * it.
         */
        public void addOnClickListener(View.OnClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
        }
    }

}
