/*
 * Builds a scrollable list of explore sections taken from DataManager, turns a tap on a section
 * into an Intent for the matching screen, and fades the shared toolbar as the list scrolls.
 * onCreate applies the app language before the view is built. That language comes from shared
 * preferences, or else the device language, and becomes "en" when it is not in the app's language
 * list. The click and scroll listeners capture the sectionItems array and the toolbar view found
 * in onCreateView. The scroll listener keeps its running offset in the two int fields.
 */
package com.velnono.app.city_guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.city_guide.favorites.FavoritesActivity;
import com.velnono.app.city_guide.good_to_know.GoodToKnowListActivity;
import com.velnono.app.city_guide.neighborhood.NeighborhoodActivity;
import com.velnono.app.city_guide.neighborhood.NeighborhoodCategoriesActivity;
import com.velnono.app.city_guide.shopping.ShoppingCategoriesActivity;
import com.velnono.app.hotel.gallery.GalleryListActivity;
import com.velnono.core.GFICellAdapter;
import com.velnono.core.cell.ExploreItemCell;
import com.velnono.core.cell.ExploreItemHeaderCell;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.GfxUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.ExploreSectionItem;
import com.velnono.core.model.NeighborhoodCategory;
import com.velnono.core.model.ShoppingCategory;

import fr.baloomba.recyclerview_helper.CellAdapter;
import fr.baloomba.recyclerview_helper.CellList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ExploreSectionAsFragment extends Fragment {

	private static final String PREFS_NAME = "gfiPrefs";
	private static final String PREFS_KEY_LANGUAGE = "language";
	public static final String TAG = ExploreSectionAsFragment.class
			.getSimpleName();

	/**
	 * mOldY is the offset at which alpha was last applied; mScrollY is the running sum of every dy
	 * reported since the listener was added.
	 */
	private int mOldY = 0;
	private int mScrollY = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so the resources used to build the view are updated first; the
		// returned language is ignored here.
		setCorrectLanguage();
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_section, container,
				false);

		String homeBtnTxt = DataManager.getInstance().getApp()
				.getHomeStartExploringButton();
		// When the app data has no button text, the title falls back to the
		// "homeStartExploringButton" string.
		getActivity().setTitle(
				homeBtnTxt != null ? homeBtnTxt : GFIStringUtil.GFIgetString("homeStartExploringButton"));

		FlurryAgent.logEvent("Explore_Section_Opened");

		RecyclerView recyclerView = (RecyclerView) view
				.findViewById(R.id.fragment_section_recycler_view);

		GFICellAdapter adapter = new GFICellAdapter();

		recyclerView.setLayoutManager(TemplateHelper.getExploreLayoutManager(
				getActivity(), adapter));

		CellList data = new CellList();

		final ExploreSectionItem sectionItems[] = DataManager.getInstance()
				.get_exploreSection().get_sections();
		// A null sections array is treated as an empty list, so no cells are added.
		int length = (sectionItems == null) ? 0 : sectionItems.length;
		for (int i = 0; i < length; i++) {
			// Only the first item becomes a header cell. There is one cell per item, in the same
			// order, so an adapter position is also an index into sectionItems, which the click
			// handler relies on.
			if (i == 0) {
				data.add(new ExploreItemHeaderCell(sectionItems[i]));
			} else {
				data.add(new ExploreItemCell(sectionItems[i]));
			}
		}

		recyclerView.setAdapter(adapter);

		adapter.setData(data);
		adapter.setOnItemClickListener(new CellAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, int cellType) {
				if (sectionItems != null) {
					// position is used directly as the index because cells and items line up one
					// to one.
					ExploreSectionItem item = sectionItems[position];
					Intent intent = null;
					Map<String, String> articleParams = new HashMap<String, String>();
					articleParams.put("ItemId", item.getId());
					FlurryAgent.logEvent("Explore_Section_SubSection_Clicked",
							articleParams);

					ArrayList<ShoppingCategory> shoppingCategories;
					ArrayList<NeighborhoodCategory> neighborhoodCategories;
					// Each type picks its target screen; a type without a case leaves intent null,
					// so nothing opens.
					switch (item.get_type()) {
					case GOOD_TO_KNOW:
						intent = new Intent(getActivity(),
								GoodToKnowListActivity.class);
						break;
					case CUSTOM:
					case TOP_TEN:
					case RESTAURANT:
					case NIGHTLIFE:
					case SIGHTSEEING:
						intent = new Intent(getActivity(),
								ExploreGridActivity.class);
						intent.putExtra("exploreType", item.get_type().getType());
						intent.putExtra("customList", item.getCustomList());
						break;
					case FAVORITES:
						intent = new Intent(getActivity(),
								FavoritesActivity.class);
						break;
					case SHOPPING:
						shoppingCategories = DataManager.getInstance()
								.getShoppingCategories();

						// More than one shopping category opens the chooser, and exactly one opens
						// the grid filtered to that category; a null or empty list leaves intent
						// null and the tap does nothing.
						if (shoppingCategories != null
								&& shoppingCategories.size() > 1) {
							intent = new Intent(getActivity(),
									ShoppingCategoriesActivity.class);
						} else if (shoppingCategories != null && shoppingCategories.size() == 1) {
							intent = new Intent(getActivity(),
									ExploreGridActivity.class);
							intent.putExtra("exploreType", item.get_type().getType());
							intent.putExtra("shoppingCategoryId",
									shoppingCategories.get(0).getId());
							intent.putExtra("TITLE_CATEGORY", item.getTitle());
						}
						break;
					case NEIGHBORHOOD:
						neighborhoodCategories = DataManager.getInstance()
								.getNeighborhoodCategories();
						// Unlike shopping, a null or empty neighborhood list still opens the
						// categories screen; only a single category goes straight to that
						// neighborhood.
						if (neighborhoodCategories != null
								&& neighborhoodCategories.size() > 1) {
							intent = new Intent(getActivity(),
									NeighborhoodCategoriesActivity.class);
						} else if (neighborhoodCategories != null
								&& neighborhoodCategories.size() == 1) {
							intent = new Intent(getActivity(),
									NeighborhoodActivity.class);
							intent.putExtra("neighborhoodId", neighborhoodCategories.get(0).getId());
						} else {
							intent = new Intent(getActivity(),
									NeighborhoodCategoriesActivity.class);
						}
						break;
					case GALLERY:
						intent = new Intent(getActivity(),
								GalleryListActivity.class);
						break;
					default:
						break;
					}
					// TITLE_CATEGORY is set here for every target, replacing the value put in the
					// shopping case with the same item's title.
					if (intent != null && position < sectionItems.length) {
						intent.putExtra("TITLE_CATEGORY",
								sectionItems[position].getTitle());
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					}
				}
			}
		});

		final View toolbarView = getActivity().findViewById(
				R.id.toolbar_global);

		// Fade the toolbar out over the first half screen of scrolling
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// dy is positive when scrolling down, so the sum tracks the distance from the top
				// of the list.
				mScrollY = mScrollY + dy;

				if (mScrollY != mOldY) {
					// Example: screen height 1920 gives minScrollY 960. mScrollY 480 gives ratio
					// 0.5 and alpha 0.5, and from 960 onward ratio is clamped to 1, leaving the
					// toolbar fully transparent.
					final int minScrollY = DisplayUtil.getInstance().getScreenHeight() / 2;
					final float ratio = GfxUtil.clamp(
							(float) mScrollY / minScrollY, 0.0f, 1.0f);

					// Alpha is updated down to offset 0, so back at the top the toolbar is opaque.
					if (mScrollY >= 0) {
						mOldY = mScrollY;
						toolbarView.setAlpha(1.0f - ratio);
					}
				}
			}
		});
		return view;
	}

	/**
	 * Sets the default Locale and updates the base context's resources with a fresh Configuration
	 * that carries only this locale.
	 */
	private void setLocale(String lang) {
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getActivity()
				.getBaseContext()
				.getResources()
				.updateConfiguration(
						config,
						getActivity().getBaseContext().getResources()
								.getDisplayMetrics());
	}

	/**
	 * A stored preference is applied at once, while the device language is only checked, not
	 * applied. Example: a stored "fr" missing from the app list calls setLocale("fr"), then
	 * setLocale("en"), and returns "en". A device "de" that is in the list makes no setLocale call
	 * and returns "de".
	 */
	private String setCorrectLanguage() {
		String language = null;
		SharedPreferences prefs = getActivity().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);

		language = prefs.getString(PREFS_KEY_LANGUAGE, null);

		if (language != null) {
			setLocale(language);
		} else {
			language = Locale.getDefault().getLanguage();
		}

		boolean langFounded = false;
		// The check is an exact string match, so a code must be written in the app list in the
		// same form as the stored or device value.
		for (String lang : DataManager.getInstance().getApp().getLanguages()) {
			if (lang.equals(language)) {
				langFounded = true;
				break;
			}
		}

		if (!langFounded) {
			setLocale("en");
			language = "en";
		}

		return language;
	}
}
