/*
 * Reads the hotel once from DataManager when the view is created, fills four text views, then adds
 * one image view per caption image under them. Each image is loaded with Glide from a URL sized
 * for the full screen width and a fixed height of 200dp converted to pixels.
 */
package com.velnono.app.hotel_overview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.CaptionImage;
import com.velnono.core.model.Hotel;

/**
 * Shows the hotel's name, address, contacts and photos (DataManager.getHotel()), one under the
 * other.
 */
public class HotelOverviewFragment extends Fragment {

    private static final String TAG = HotelOverviewFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_overview_fragment, container, false);
        Hotel hotel = DataManager.getInstance().getHotel();

        ((TextView) view.findViewById(R.id.hotel_overview_name_text_view)).setText(hotel.getName());
        ((TextView) view.findViewById(R.id.hotel_overview_address_text_view)).setText(hotel.getAddress().getAddress());
        ((TextView) view.findViewById(R.id.hotel_overview_phone_text_view)).setText(hotel.getPhone());
        ((TextView) view.findViewById(R.id.hotel_overview_email_text_view)).setText(hotel.getEmail());

        LinearLayout images = (LinearLayout) view.findViewById(R.id.hotel_overview_images_layout);
        int width = DisplayUtil.getInstance().getScreenWidth();
        // Both sizes are in pixels; they only choose which image URL is loaded.
        int height = Math.round(DisplayUtil.dpTopx(200, getActivity()));
        // With no images the layout stays empty below the contacts.
        for (CaptionImage image : hotel.getImages()) {
            // Inflated with the images layout for its params but not attached, so addView adds it
            // once.
            ImageView imageView = (ImageView) inflater.inflate(R.layout.hotel_overview_image, images, false);
            Glide.with(this).load(ImageUtil.urlForSize(image, width, height)).into(imageView);
            images.addView(imageView);
        }
        return view;
    }
}
