/*
 * Lists DataManager's gallery items vertically, each row with a thumbnail and the item's name, and
 * forwards taps to the hosting activity. The host must implement OnGalleryItemSelectedListener,
 * because the click handler casts getActivity() to it. Rows are built by GalleryListAdapter, which
 * reuses recycled row views through GalleryItemHolder.
 */
package com.velnono.app.hotel.gallery;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.GalleryItem;

import java.util.ArrayList;

public class GalleryListFragment extends Fragment {

    private static final String TAG = GalleryListFragment.class.getSimpleName();

    /**
     * Receives the tapped item together with its position in the list.
     */
    public interface OnGalleryItemSelectedListener {
        void onGalleryItemSelected(GalleryItem item, int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.gallery_list_fragment_layout, container, false);
        ListView listView = (ListView) view.findViewById(R.id.gallery_list_list_view);
        // The gallery list from DataManager is handed to the ArrayAdapter as its backing data, and
        // rows are inflated from gallery_list_row_view_layout.
        GalleryListAdapter adapter = new GalleryListAdapter(getActivity(), R.layout.gallery_list_row_view_layout, DataManager.getInstance().getGalleryItems());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getItemAtPosition returns the adapter's GalleryItem for that row, so the cast
                // matches the adapter's element type.
                GalleryItem item = (GalleryItem) adapterView.getItemAtPosition(position);
                ((OnGalleryItemSelectedListener)getActivity()).onGalleryItemSelected(item, position);
            }
        });
        return view;
    }

    private class GalleryListAdapter extends ArrayAdapter<GalleryItem> {

        /** Size of the image to be displayed **/
        private int IMAGE_SIZE[] = {300, 190};

        /**
         * Row layout ID kept for getView, which inflates it for new rows.
         */
        private int _layoutResourceid;


        public GalleryListAdapter(Context context, int layoutResourceId, ArrayList<GalleryItem> items) {
            super(context, layoutResourceId, items);
            _layoutResourceid = layoutResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GalleryItemHolder holder;
            // A new row is inflated once, and its two views are cached in a holder stored as the
            // row's tag. A recycled row reuses its holder instead of searching the views again.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(_layoutResourceid, parent, false);
                holder = new GalleryItemHolder();
                holder.nameTextView = (TextView)convertView.findViewById(R.id.gallery_list_row_name_text_view);
                holder.imageView = (ImageView)convertView.findViewById(R.id.gallery_list_row_image_view);
                convertView.setTag(holder);
            }
            else {
                holder = (GalleryItemHolder)convertView.getTag();
            }

            GalleryItem item = getItem(position);
            // The thumbnail is requested at 300 by 190 through IMAGE_SIZE, rather than at the
            // default size used by the pager.
            String urlString = ImageUtil.urlForSize(item.getImage(), IMAGE_SIZE[0], IMAGE_SIZE[1]);

            // Each bind starts a load into the row's image view, including for recycled rows that
            // previously showed another item.
            Glide.with(getContext()).load(urlString).into(holder.imageView);

            //Set Name of the item
            holder.nameTextView.setText(item.getName());

            return convertView;
        }
    }

    /**
     * Cached row views for one list row, stored in the row's tag by getView.
     */
    static class GalleryItemHolder {
        public TextView nameTextView;
        public ImageView imageView;
    }


}
