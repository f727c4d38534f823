/*
 * Shows a swipeable gallery of one child element's images. The intent extra sectionID selects a
 * list of ChildrenElement from DataManager's children map, and childrenID selects the element in
 * it whose id matches. That element's gallery URL array feeds ImagesPagerAdapter, which inflates
 * one image page per URL. The activity finishes when no element matches or when the close button
 * is pressed.
 */
package com.velnono.app;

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
import com.velnono.core.model.ChildrenElement;

import java.util.ArrayList;

public class GalleryRoomImages extends GFIActivity {

    private ViewPager _pagerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_room_images_activity);

        // sectionID is the key into DataManager's children map, and childrenID is compared below
        // against each element's id.
        String sectionID = getIntent().getStringExtra("sectionID");
        String roomID = getIntent().getStringExtra("childrenID");

        ArrayList<ChildrenElement> listChildrens = null;
        // Each lookup step is null-guarded, so a missing manager, map or section leaves
        // listChildrens null, and the activity then finishes.
        if (DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null) {
            if (DataManager.getInstance().getChildrens().containsKey(sectionID)) {
                listChildrens = DataManager.getInstance().getChildrens().get(sectionID);
            }
        }

        ChildrenElement childrenElt = null;

        if (listChildrens != null) {
            // Linear search in which the first element whose id equals childrenID wins.
            for (int i = 0; i < listChildrens.size(); i++) {
                if (roomID.equals(listChildrens.get(i).getId())) {
                    childrenElt = listChildrens.get(i);
                    break;
                } // end if
            } // end for
        } //end if


        findViewById(R.id.gallery_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Just a simple implementation of a pager adapter...
        _pagerContainer = (ViewPager) findViewById(R.id.image_viewer_fragment_pager);
        ImagesPagerAdapter pagerAdapter = new ImagesPagerAdapter();

        if (childrenElt != null) {
            pagerAdapter.setData(childrenElt.getGallery());
        } else {
            // finish() does not return early, so the adapter is still attached below with no data
            // and zero pages until the activity closes.
            finish();
        }

        _pagerContainer.setAdapter(pagerAdapter);
    }


    /**
     * The adapter uses this to reach the pager's root view when it forwards clicks.
     */
    public ViewPager getPageContainer() {
        return _pagerContainer;
    }

    /**
     * A simple pager adapter
     */
    private class ImagesPagerAdapter extends PagerAdapter {

        /**
         * Image URLs with one page each. The array stays null until setData, and getCount then
         * reports zero pages.
         */
        private String[] _data;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager only asks for positions below getCount, so _data is non-null at this
            // point.
            String mediaUrl = _data[position];
            View pagerView = LayoutInflater.from(GalleryRoomImages.this).inflate(R.layout.gallery_item_layout, container, false);

            String resPath = ImageUtil.urlForSize(mediaUrl);
            ImageView imageView = (ImageView) pagerView.findViewById(R.id.gallery_item_image_view);
            Glide.with(GalleryRoomImages.this)
                    .load(resPath)
                    .into(imageView);

            TextView title = (TextView) pagerView.findViewById(R.id.gallery_item_title);
                // Titles are not shown in this gallery, so each page hides its title view.
                title.setVisibility(View.GONE);

            container.addView(pagerView, 0);

            // Forward clicks on a page to the click listener of the root view
            if (getPageContainer().getRootView().hasOnClickListeners()) {
                // Checked once as each page is created, so a listener added to the root view later
                // does not reach pages that already exist.
                pagerView.setTag(position);
                pagerView.setClickable(true);
                pagerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPageContainer().getRootView().performClick();
                    }
                });
            }
            return pagerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return _data != null ? _data.length : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page view serves as its own key object, so an identity comparison is enough and
            // destroyItem can remove it directly.
            return view == o;
        }

        private void setData(String[] data) {
            _data = data;
            // Makes the pager recount its pages after the array is replaced.
            notifyDataSetChanged();
        }
    }
}
