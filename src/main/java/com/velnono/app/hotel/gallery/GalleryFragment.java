/*
 * Shows DataManager's gallery items as horizontally paged views, each with a Glide-loaded image
 * and the item's name as its title. The adapter is built and attached once in onCreateView.
 * setCurrentPage and getCurrentPage go through the pager created there, so they only work after
 * the view exists.
 */
package com.velnono.app.hotel.gallery;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.GalleryItem;

import java.util.ArrayList;

public class GalleryFragment extends Fragment {

    /**
     * Null until onCreateView has run.
     */
    private ViewPager _pagerContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.gallery_fragment_layout, container, false);
        _pagerContainer = (ViewPager) view.findViewById(R.id.gallery_fragment_pager);
        GalleryPagerAdapter pagerAdapter = new GalleryPagerAdapter();
        pagerAdapter.setData(DataManager.getInstance().getGalleryItems());
        _pagerContainer.setAdapter(pagerAdapter);

        return view;
    }

    public void setCurrentPage(int page) {
        _pagerContainer.setCurrentItem(page);
    }

    public int getCurrentPage() {
        return _pagerContainer.getCurrentItem();
    }

    //Gallery pager adapter.
    private class GalleryPagerAdapter extends PagerAdapter {

        /**
         * Null until setData, and getCount reports 0 pages while it is null.
         */
        private ArrayList<GalleryItem> _data;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh with no view reuse. destroyItem removes it from the
            // container once the pager drops it.
            GalleryItem item = _data.get(position);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.gallery_item_layout, container, false);

            //Find Image and download it
            String urlImage = ImageUtil.urlForSize(item.getImage());
            Glide.with(getContext()).load(urlImage).into((ImageView)view.findViewById(R.id.gallery_item_image_view));

            //Set the title to the view
            ((TextView)view.findViewById(R.id.gallery_item_title)).setText(item.getName());

            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return (_data != null)? _data.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key object, so identity
            // comparison is enough.
            return view == o;
        }

        private void setData(ArrayList<GalleryItem> data) {
            _data = data;
            // Tells the pager to re-read getCount, because the data is set after the adapter is
            // created.
            notifyDataSetChanged();
        }
    }

}
