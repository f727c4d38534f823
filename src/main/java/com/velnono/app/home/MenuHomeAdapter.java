/*
 * Builds the home screen's menu from the app configuration held by DataManager and draws each
 * entry as a list cell. The constructor picks which entries exist from front-page settings and
 * flags, sorts them, and may put a book-now entry in front. getView binds each entry's icon, label
 * and template-dependent styling, and sends a tap to the one registered listener as the entry's
 * type number. setEntrySelected marks a single type as selected and redraws, so the
 * selection-based colours and alpha follow that state.
 */
package com.velnono.app.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.MenuEntry;

import java.util.ArrayList;
import java.util.Collections;

public class MenuHomeAdapter extends ArrayAdapter<String> {

	private static final String TAG = MenuHomeAdapter.class.getSimpleName();

	/**
	 * Filled once in the constructor; its order is the display order, and getView indexes it
	 * directly by list position.
	 */
	private ArrayList<MenuEntry> mMenuEntries;
	/**
	 * Only one listener is held; a later addOnItemClickListener call replaces it, and taps are
	 * ignored while it is null.
	 */
	private MenuHomeAdapter.OnItemClickListener mOnItemClickListener;

	public MenuHomeAdapter(Context context) {

		// getView inflates the same layout id; the superclass's own item list stays empty here,
		// which is why getCount is overridden.
		super(context, TemplateHelper.getMenuCellLayoutId());

		mMenuEntries = new ArrayList<MenuEntry>();

		// The first constructor argument is the type number handed to the click listener: 1 to 6
		// here, 0 for book now. Types 2, 4 and 5 are always added, and types 1, 3 and 6 depend on
		// configuration.
		if (!DataManager.getInstance().getApp().getFrontPage().isGetStartedIgnored()) {
			mMenuEntries.add(new MenuEntry(1, R.drawable.icon_left_menu_getstarted, DataManager.getInstance().getMenuGetStartedIcon(), DataManager.getInstance().getApp().getSideMenuGetStarted(), DataManager.getInstance().getApp().getFrontPage().getGetStartedSlot()));
		}

		mMenuEntries.add(new MenuEntry(2, R.drawable.icon_left_menu_hotel, DataManager.getInstance().getMenuHotelIcon(), DataManager.getInstance().getApp().getHomeHotelInfoButton(), DataManager.getInstance().getApp().getFrontPage().getHomeHotelInfoButtonSlot()));

		if (DataManager.getInstance().getApp().getFlags().getSecondaryHotelSection()) {
			// entries are ordered by their slot when sorted below
			mMenuEntries.add(new MenuEntry(3, R.drawable.icon_left_menu_secondary_hotel, null, DataManager.getInstance().getApp().getHomeSecondaryHotelInfoButton(), DataManager.getInstance().getApp().getFrontPage().getHomeSecondaryHotelInfoButtonSlot()));
		}

		mMenuEntries.add(new MenuEntry(4, R.drawable.icon_left_menu_explore, DataManager.getInstance().getMenuExploreIcon(), DataManager.getInstance().getApp().getHomeStartExploringButton(), DataManager.getInstance().getApp().getFrontPage().getHomeStartExploringButtonSlot()));

		mMenuEntries.add(new MenuEntry(5, R.drawable.icon_left_menu_map, DataManager.getInstance().getMenuMapIcon(), DataManager.getInstance().getApp().getHomeMapButton(), DataManager.getInstance().getApp().getFrontPage().getHomeMapButtonSlot()));

		if (!DataManager.getInstance().getApp().getFlags().getDisableToday()) {
			mMenuEntries.add(new MenuEntry(6, R.drawable.icon_left_menu_today, DataManager.getInstance().getMenuTodayIcon(), DataManager.getInstance().getApp().getHomeTodayButton(), DataManager.getInstance().getApp().getFrontPage().getHomeTodayButtonSlot()));

		}

		// Sorting uses MenuEntry's natural ordering.
		Collections.sort(mMenuEntries);

		if (DataManager.getInstance().getApp().getFlags().getAddBookNow()) {
			// Book now is inserted at index 0 after the sort, so it stays first whatever the
			// ordering of the other entries.
			mMenuEntries.add(0, new MenuEntry(0, R.drawable.icon_left_menu_getstarted, DataManager.getInstance().getApp().getHomeBookNowButton()));
		}
	}

	@Override
	public int getCount() {
		return mMenuEntries != null ? mMenuEntries.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A new cell caches its child views in a ViewHolder stored as the view's tag; a recycled
		// cell reuses that holder instead of looking the views up again.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(TemplateHelper.getMenuCellLayoutId(), parent, false);
			holder = new ViewHolder();
			holder.layout = (LinearLayout) convertView.findViewById(R.id.cell_menu_layout);
			holder.textView = (TextView) convertView.findViewById(R.id.cell_menu_text_view);
			holder.imageView = (ImageView) convertView.findViewById(R.id.cell_menu_image_view);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The entry is final so the click listener below captures this row's entry. The listener
		// is set again on every bind because a recycled view would otherwise keep the previous
		// row's entry.
		final MenuEntry menuEntry = mMenuEntries.get(position);

		// The image view can be absent from the cell layout, and findViewById then returns null.
		if (holder.imageView != null) {
			String url = menuEntry.getIconURL();
			// With a URL, Glide shows the bundled drawable as a placeholder until the download
			// arrives; without one, only the drawable is shown.
			if (url != null) {
				Glide.with(getContext())
						.load(url)
						.placeholder(menuEntry.getIconId())
						.into(holder.imageView);
			} else {
				holder.imageView.setImageResource(menuEntry.getIconId());
			}

		}
		holder.textView.setText(menuEntry.getName());
		if (TemplateHelper.hasMenuBackgroundSelection()) {
			if (menuEntry.isSelected()) {
				// The template colour string must be in a form Color.parseColor accepts, for
				// example "#RRGGBB"; any other string throws IllegalArgumentException while
				// binding.
				holder.layout.setBackgroundColor(Color.parseColor(DataManager.getInstance().getApp().getTemplate().getTemplateColor()));
			} else {
				holder.layout.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		else {
			// When the template has no background selection, the label is not forced to capitals.
			holder.textView.setAllCaps(false);
		}
		if (TemplateHelper.hasMenuTextColorSelection()) {
			if (menuEntry.isSelected()) {
				holder.textView.setTextColor(Color.WHITE);
			} else {
				holder.textView.setTextColor(Color.BLACK);
			}
		}
		if (TemplateHelper.hasMenuAlphaSelection()) {
			// The selected entry is drawn at full opacity and every other entry at 0.7.
			if (menuEntry.isSelected()) {
				holder.imageView.setAlpha(1.0f);
				holder.textView.setAlpha(1.0f);
			}
			else {
				holder.imageView.setAlpha(0.7f);
				holder.textView.setAlpha(0.7f);
			}
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(menuEntry.getType());
				}
			}
		});

		return convertView;
	}

	/**
	 * setEntrySelected(4), for example, selects the explore entry and clears every other entry; an
	 * id that matches no type clears them all. notifyDataSetChanged makes the list rebind so the
	 * styling updates.
	 */
	public void setEntrySelected(int id) {
		for (MenuEntry entry: mMenuEntries) {
			entry.setIsSelected(entry.getType() == id);
		}
		notifyDataSetChanged();
	}

	static class ViewHolder {
		LinearLayout layout;
		TextView textView;
		ImageView imageView;
	}

	// define interface
	public interface OnItemClickListener {
		void onItemClick(int id);
	}
	// setter method
	public void addOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}
}
