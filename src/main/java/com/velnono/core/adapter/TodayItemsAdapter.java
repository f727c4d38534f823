/*
 * Lists today items as rows with a cover image, title, intro and body text. Each row has action
 * icons that appear only when the item has the matching data: map for non-zero coordinates, ticket
 * for a non-empty link, and video for a non-empty URL, while share always appears. Each bind logs
 * an article-read event to Flurry. Taps on the icons start the map, ticket viewer, video or share
 * screens. setData supplies the list, which is held by reference. The context starts every
 * activity, and for the map error dialog it must be a TodayItemListByCategory.
 */
package com.velnono.core.adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.MediaVideoActivity;
import com.velnono.app.magazine.TodayItemListByCategory;
import com.velnono.app.map.MapActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.model.TodayItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TodayItemsAdapter extends BaseAdapter {
    @SuppressWarnings("unused")
    private static final String TAG = TodayItemsAdapter.class.getSimpleName();

    private LayoutInflater _inflater;
    private Context _context;
    private ArrayList<TodayItem> _data;

    public TodayItemsAdapter(Context context) {
        _inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _context = context;
    }

    public void setData(ArrayList<TodayItem> data) {
        _data = data;
    }

    @Override
    public int getCount() {
        return _data == null ? 0 : _data.size();
    }

    @Override
    public TodayItem getItem(int position) {
        return _data == null ? null : _data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Read with no null check, so getView requires that setData has supplied a list covering
        // this position.
        final TodayItem item = _data.get(position);

        // Here we use a viewholder to save it on convertView's tag
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = _inflater.inflate(R.layout.today_item_row_layout,
                    parent, false);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.item_cover_image_view);
            holder.titleTextView = (TextView) convertView
                    .findViewById(R.id.item_title_text_view);
            holder.introTextView = (TextView) convertView
                    .findViewById(R.id.item_intro_text_view);
            holder.descriptionTextView = (TextView) convertView
                    .findViewById(R.id.item_desc_text_view);
            // The tag is set before the action icons are looked up; this still works because the
            // tag holds the same holder object, which is filled in afterwards.
            convertView.setTag(holder);

            holder.locateImageView = (ImageView) convertView
                    .findViewById(R.id.item_locate_image_view);
            holder.shareImageView = (ImageView) convertView
                    .findViewById(R.id.item_share_image_view);
            holder.ticketImageView = (ImageView) convertView
                    .findViewById(R.id.item_ticket_image_view);
            holder.videoImageView = (ImageView) convertView.findViewById(R.id.item_video_image_view);
        } else {
            // Get viewholder we already created
            holder = (ItemViewHolder) convertView.getTag();
        }

        // The read event fires on every bind, including when a row scrolls back into view, so it
        // counts displays rather than distinct items.
        Map<String, String> articleParams = new HashMap<>();
        if (item != null && item.getId() != null) {
            articleParams.put("ItemId", item.getId());
            FlurryAgent.logEvent("Today_Section_Article_Read", articleParams);
        }


        // Clearing first stops a reused row from showing the previous item's cover until Glide
        // delivers the new one.
        holder.imageView.setImageDrawable(null);
        holder.titleTextView.setText(item.getTitle());
        holder.introTextView.setText(item.getIntro());
        holder.descriptionTextView.setText(item.getBody());

        // The image is requested at full screen width and at the height declared in the layout for
        // the image view, so that height must be a pixel value; match_parent or wrap_content would
        // give a negative constant here.
        String imageUrl = ImageUtil.urlForSize(item.getImage(), DisplayUtil.getInstance().getScreenWidth(), holder.imageView.getLayoutParams().height);
        Glide.with(_context)
                .load(imageUrl)
                .into(holder.imageView);

        //map
        if (item.getLatitude() != null && item.getLatitude() != 0
                && item.getLongitude() != null && item.getLongitude() != 0) {
            // A zero latitude or longitude counts as no location, so a point exactly on the
            // equator or prime meridian shows no map icon.
            holder.locateImageView.setVisibility(View.VISIBLE);
            holder.locateImageView.setClickable(true);
            holder.locateImageView
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onMapButtonSelected(item);
                        }
                    });
        } else {
            holder.locateImageView.setVisibility(View.GONE);
        }

        //ticket
        if (item.getTicketUrl() != null && item.getTicketUrl().length() > 0) {
            // Each visible icon gets a new listener bound to this item; a hidden icon may keep an
            // old listener but cannot be tapped while it is gone.
            holder.ticketImageView.setVisibility(View.VISIBLE);
            holder.ticketImageView.setClickable(true);
            holder.ticketImageView
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onTicketButtonSelected(item);
                        }
                    });
        } else {
            holder.ticketImageView.setVisibility(View.GONE);
        }

        //video
        if (item.getVideo() != null && item.getVideo().length() > 0) {
            holder.videoImageView.setVisibility(View.VISIBLE);
            holder.videoImageView.setClickable(true);
            holder.videoImageView
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onVideoSelected(item);
                        }
                    });
        } else {
            holder.videoImageView.setVisibility(View.GONE);
        }
        //share

        holder.shareImageView.setClickable(true);
        // Share has no data check, so it is active on every row.
        holder.shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareButtonSelected(item);
            }
        });

        return convertView;
    }

    /**
     * Repeats the non-empty check, so a direct call with an item that has no video does nothing;
     * the URL is sent under VIDEO_URL.
     */
    public void onVideoSelected(TodayItem item) {
        if (item != null && item.getVideo() != null && item.getVideo().length() > 0) {
            Intent intent = new Intent(_context, MediaVideoActivity.class);
            intent.putExtra("VIDEO_URL", item.getVideo());
            _context.startActivity(intent);
        }
    }

    /**
     * Checks Google Play services first. If they are unavailable, it shows the platform's error
     * dialog for the returned code, which needs the context cast to TodayItemListByCategory. The
     * adapter must therefore be built with that activity whenever the map icon can be tapped.
     */
    public void onMapButtonSelected(TodayItem item) {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(_context);

        if (resultCode != ConnectionResult.SUCCESS) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode,
                    ((TodayItemListByCategory) _context), 1);
            dialog.show();
        } else {
            // The click is logged only when services are available and the item has an id.
            Map<String, String> articleParams = new HashMap<>();
            if (item != null && item.getId() != null) {
                articleParams.put("ItemId", item.getId());
                FlurryAgent.logEvent("Today_Section_Map_Button_Clicked", articleParams);
            }
            Intent intent = new Intent(_context, MapActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The coordinates are checked again and sent as strings together with the title and
            // address. If either coordinate is null or zero, no activity starts.
            if (item != null && item.getLatitude() != null && item.getLatitude() != 0
                    && item.getLongitude() != null && item.getLongitude() != 0) {
                intent.putExtra("latitude", item.getLatitude().toString());
                intent.putExtra("longitude", item.getLongitude().toString());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("address", item.getAddress());
                _context.startActivity(intent);
            }
        }
    }

    /**
     * Wraps the item in a ShareMessage extra; the item is not null-checked, so callers must pass a
     * real item, as the row listener does.
     */
    public void onShareButtonSelected(TodayItem item) {
        Intent intent = new Intent(_context, ShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("shareMessage", new ShareMessage(item));
        _context.startActivity(intent);
    }

    public void onTicketButtonSelected(TodayItem item) {
        // An ACTION_VIEW intent with the ticket URI lets the system choose an app to open it. If
        // no app handles it, the failure is logged and the tap has no visible effect.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(item.getTicketUrl()));
        try {
            _context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No app opens the ticket link " + item.getTicketUrl(), e);
        }
    }

    private static class ItemViewHolder {
        public ImageView imageView;
        public ImageView locateImageView;
        public ImageView shareImageView;
        public ImageView ticketImageView;
        public ImageView videoImageView;
        public TextView titleTextView;
        public TextView introTextView;
        public TextView descriptionTextView;
    }
}
