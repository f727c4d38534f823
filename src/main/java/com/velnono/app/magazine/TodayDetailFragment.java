/*
 * Android platform fragment that shows one today item: an image, a title, a body with clickable
 * web links, the category's name and colour on the label, stripe and date, and the date
 * reformatted. onCreateView binds the views, so setTodayItem and setImageHeight work only after
 * the view exists. A "weatherCategory" item gets a locally built blue category, while other items
 * look their category up in DataManager.
 */
package com.velnono.app.magazine;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.TodayCategory;
import com.velnono.core.model.TodayItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodayDetailFragment extends Fragment {

	private static final String TAG = TodayDetailFragment.class.getSimpleName();
	
	/**
	 * Width and height, in that order, passed to ImageUtil.urlForSize for the item image.
	 */
	private int[] IMAGE_SIZE = new int[] { 280, 140 };

	private ImageView _imageView;
	private TextView _titleTextView;
	private TextView _bodyTextView;
	private TextView _categoryTextView;
	private TextView _dateTextView;
	private View _stripeView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.today_list_row_view_layout, container, false);

		_imageView = (ImageView) v.findViewById(R.id.image_view);
		_titleTextView = (TextView) v.findViewById(R.id.title_text_view);
		_bodyTextView = (TextView) v.findViewById(R.id.body_text_view);
		_categoryTextView = (TextView) v.findViewById(R.id.today_list_row_category_text_view);
		_stripeView = v.findViewById(R.id.today_list_row_stripe_view);
		_dateTextView = (TextView) v.findViewById(R.id.today_list_row_date_text_view);

		return v;
	}

	/**
	 * Fills every bound view from the item, colouring the category parts only when a category is
	 * found.
	 */
	public void setTodayItem(TodayItem todayItem) {
		TodayCategory category;
		// Weather items have a fixed local title, colour and id instead of a DataManager lookup.
		if (todayItem.getCategoryId().equals("weatherCategory")) {
			category = new TodayCategory();
			category.setTitle(getString(R.string.todayInParisWeatherfilter));
			category.setColor("#66B3FF");
			category.setId("weatherCategory");
		} else {
			category = DataManager.getInstance().getTodayCategoryById(todayItem.getCategoryId());
		}

		String image_url = ImageUtil.urlForSize(todayItem.getImage(), IMAGE_SIZE[0], IMAGE_SIZE[1]);
		Glide.with(this)
				.load(image_url)
				.into(_imageView);

		_titleTextView.setText(todayItem.getTitle());
		_bodyTextView.setText(todayItem.getBody());
		// When the lookup returns null, the category text and colours stay as the layout set them.
		if (category != null) {
			int todayItemColor = Color.parseColor(category.getColor());
			_categoryTextView.setText(category.getTitle());
			_imageView.setBackgroundColor(todayItemColor);

			_categoryTextView.setTextColor(todayItemColor);
			_stripeView.setBackgroundColor(todayItemColor);
			_dateTextView.setTextColor(todayItemColor);
		}

		// The movement method makes link spans clickable, and Linkify adds spans for web URLs in
		// the body text.
		_bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
		Linkify.addLinks(_bodyTextView, Linkify.WEB_URLS);

		// Input in "yyyy-MM-dd" form is shown as full weekday name, unpadded day and full month
		// name, in US English.
		SimpleDateFormat todayItemSdf = new SimpleDateFormat("EEEE d MMMM", Locale.US);
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Date itemDate = sdf.parse(todayItem.getDate());
			_dateTextView.setText(todayItemSdf.format(itemDate));

		} catch (ParseException e) {
			// When parsing fails, the error is logged and the date text keeps its earlier content.
			Log.e(TAG, "Failed to parse date: " + todayItem.getDate(), e);
		} catch (Exception e) {
			// Any other exception thrown while reading or formatting the date is logged
			// separately, without stopping the method.
			Log.e(TAG, "No date to show: " + todayItem.getDate(), e);
		}

	}

	/**
	 * Takes the height in dp and converts it with the screen density (140 dp at density 2 gives
	 * 280 px), keeping the current width; the new RelativeLayout params carry over no rules or
	 * margins from the old ones.
	 */
	public void setImageHeight(int height) {
		DisplayMetrics d = getActivity().getResources().getDisplayMetrics();
		int px = (int) (height * d.density);

		int fixedWidth = _imageView.getLayoutParams().width;
		_imageView.setLayoutParams(new RelativeLayout.LayoutParams(fixedWidth, px));
	}
}
