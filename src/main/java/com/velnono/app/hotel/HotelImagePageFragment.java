/*
 * A single gallery page that shows one captioned image from its arguments, with the caption shown
 * or hidden by a flag. Tapping the image opens HotelGalleryActivity at this page's position.
 * Nothing happens on a tap when the host is already that activity.
 */
package com.velnono.app.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.CaptionImage;

public class HotelImagePageFragment extends Fragment {

    private static final String TAG = HotelImagePageFragment.class.getSimpleName();

    /**
     * The three fields come from the arguments keys "item", "captionVisible" and "position";
     * without arguments they keep their defaults and mImage stays null.
     */
    private CaptionImage mImage;
    private boolean mCaptionVisible;
    private int mPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The image travels as a Serializable, so CaptionImage must stay serializable.
            mImage = (CaptionImage)args.getSerializable("item");
            mCaptionVisible = args.getBoolean("captionVisible");
            mPosition = args.getInt("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.gallery_item_layout, container, false);

        String url = ImageUtil.urlForSize(mImage);
        Glide.with(this)
                .load(url)
                .into(((ImageView) view.findViewById(R.id.gallery_item_image_view)));

        ((TextView)view.findViewById(R.id.gallery_item_title)).setText(mImage.getCaption());
        // Only the flag decides visibility here; an empty caption is still shown when the flag is
        // true.
        view.findViewById(R.id.gallery_item_title).setVisibility(mCaptionVisible ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.gallery_item_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prevents a gallery from opening a second copy of itself on top when this page is
                // already inside it.
                if( !(getActivity() instanceof HotelGalleryActivity)){
                    startHotelGallery();
                }
            }
        });

        return view;
    }

    /**
     * Logs the open event, then starts the gallery at this page's position so it opens on the
     * image that was tapped.
     */
    public void startHotelGallery() {
        FlurryAgent.logEvent("Hotel_Section_Carousel_Opened");
        Intent intent = new Intent(getActivity(), HotelGalleryActivity.class);
        intent.putExtra(HotelGalleryActivity.PARAM_IMAGE_INDEX, mPosition);

        startActivity(intent);
        // Called after startActivity, so the slide applies to the gallery's opening.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
