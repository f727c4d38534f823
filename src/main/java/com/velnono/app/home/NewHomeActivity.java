/*
 * Runs the home screen: background and logo images, a menu list backed by MenuHomeAdapter, and an
 * optional end-side drawer for picking the app language. A menu tap maps the entry's type number
 * to a fragment, which opens inside DummyFragmentActivity by class name; type 0 opens a
 * reservation web page instead. The chosen language is saved under "language" in the "gfiPrefs"
 * preferences and applied to the locale in onCreate. Switching language resets hotel, today and
 * strings data in the background and then recreates the activity. Each resume asks DataManager to
 * reload those same three content sets.
 */
package com.velnono.app.home;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.app.GetStartedMenuFragment;
import com.velnono.app.WebViewActivity;
import com.velnono.app.city_guide.ExploreSectionAsFragment;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.app.magazine.MagazineSectionAsFragment;
import com.velnono.app.map.MapSectionAsFragment;
import com.velnono.core.dialog.BluetoothDialog;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;

import java.io.IOException;
import java.util.Locale;

import net.minidev.json.parser.ParseException;

import org.json.JSONException;

public class NewHomeActivity extends GFIFragmentActivity {

	private static final String TAG = NewHomeActivity.class.getSimpleName();
	private static final String PREFS_NAME = "gfiPrefs";
	private static final String PREFS_KEY_LANGUAGE = "language";

	/**
	 * Created only when there is more than one language; it is read only from the drawer's item
	 * listener, which exists only in that case.
	 */
	private MenuLanguageAdapter mLanguageAdapter;
	private DrawerLayout mDrawerLayout;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

		setContentView(R.layout.home_activity);

		String url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getBackgroundBlur());
		Glide.with(this)
				.load(url)
				.into((ImageView) findViewById(R.id.root));

		url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getLogo(), 0, 0);
		Glide.with(this)
				.load(url)
				.into((ImageView) findViewById(R.id.logo));


		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		// The language drawer and flag appear only with more than one language. Otherwise the end
		// drawer is locked closed so it cannot be swiped open.
		if (DataManager.getInstance().getApp().getLanguages().size() > 1) {
			ListView listLanguageMenu = (ListView) findViewById(R.id.list_language_menu);
			mLanguageAdapter = new MenuLanguageAdapter(this);
			listLanguageMenu.setAdapter(mLanguageAdapter);
			listLanguageMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mDrawerLayout.closeDrawers();
					changeLanguage(position);
				}
			});

			ImageView flagImageView = (ImageView) findViewById(R.id.flag_image);
			flagImageView.setVisibility(View.VISIBLE);
			// setCorrectLanguage also applies the locale, so the flag shown and the active locale
			// agree.
			flagImageView.setImageResource(MenuLanguageAdapter.languageStringToResource(getString(R.string.gfi_app_id), setCorrectLanguage()));
			flagImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDrawerLayout.openDrawer(Gravity.END);
				}
			});
		} else {
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
		}

		ListView menuListView = (ListView) findViewById(R.id.menu_items);

		// This runs before the adapter is built, because the adapter's constructor reads the front
		// page's get-started state.
		DataManager.getInstance().getApp().getFrontPage().ignoreGetStartedSlot();

		final MenuHomeAdapter menuAdapter = new MenuHomeAdapter(this);

		menuListView.setAdapter(menuAdapter);
		menuAdapter.addOnItemClickListener(new MenuHomeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int id) {

				// For id 0, lookForFragment starts the web view itself and returns null, so
				// nothing more happens here.
				Fragment fragment = lookForFragment(id);

				if (fragment != null) {
					Intent intent = new Intent(NewHomeActivity.this, DummyFragmentActivity.class);
					intent.putExtra("toolbar_activated", true);
					// The fragment's arguments (the secondary hotel flag for id 3) go along as
					// extras, which DummyFragmentActivity hands back to the fragment it builds.
					intent.putExtra("fragment_name", fragment.getClass().getName());
					if (fragment.getArguments() != null) {
						intent.putExtras(fragment.getArguments());
					}
					startActivity(intent);
				}

			}
		});

		// The language drawer starts closed.
		mDrawerLayout.closeDrawer(Gravity.END);

		// The Bluetooth prompt is offered only on API 18 and above with beacons enabled, and only
		// when the device has an adapter that is switched off. getDefaultAdapter returns null on
		// devices without Bluetooth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && DataManager.getInstance().getApp().getFlags().getBeaconsEnabled()) {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
				BluetoothDialog bluetoothDialog = new BluetoothDialog();
				bluetoothDialog.checkAndShow(getFragmentManager());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The reloads are started on every resume; their callbacks are empty, so the screen
		// neither waits for them nor refreshes when they finish.
		DataManager.getInstance().reloadHotelContent(this, new DataManager.OnReloadFinishedCallback() {
			@Override
			public void reloadFinished() {
			}
		});
		DataManager.getInstance().reloadTodayContent(this, new DataManager.OnReloadFinishedCallback() {
			@Override
			public void reloadFinished() {
			}
		});
		DataManager.getInstance().reloadStringsContent(this, new DataManager.OnReloadFinishedCallback() {
			@Override
			public void reloadFinished() {
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back closes an open language drawer before it leaves the activity.
		if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
			mDrawerLayout.closeDrawers();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Ids outside 0 to 6 leave the fragment null, so nothing opens. Id 3 reuses the hotel fragment
	 * with a secondaryHotelSection argument set to true.
	 */
	private Fragment lookForFragment(int id) {
		Fragment fragment = null;

		switch(id) {
			case 0:
				// book now opens the reservation page directly, no fragment
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", DataManager.getInstance().getGeneralReservationURL());
				startActivity(intent);
				break;
			case 1:
				fragment = new GetStartedMenuFragment();
				break;
			case 2:
				fragment = new HotelSectionAsFragment();
				break;
			case 3:
				fragment = new HotelSectionAsFragment();
				Bundle args = new Bundle();
				args.putBoolean("secondaryHotelSection", true);
				fragment.setArguments(args);
				break;
			case 4:
				fragment = new ExploreSectionAsFragment();
				break;
			case 5:
				fragment = new MapSectionAsFragment();
				break;
			case 6:
				fragment = new MagazineSectionAsFragment();
				break;
		}

		return fragment;
	}

	/**
	 * Returns the language in use: the stored choice if it is in the app's list, otherwise the
	 * device language if it is listed, otherwise "en". For example, stored "de" with languages
	 * [en, fr] first sets the locale to de, then replaces it with en and returns "en". The "en"
	 * fallback applies even when "en" is not in the list.
	 */
	private String setCorrectLanguage() {
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		String lang = prefs.getString(PREFS_KEY_LANGUAGE, null);
		if (lang != null) {
			setLocale(lang);
		} else {
			lang = Locale.getDefault().getLanguage();
		}
		boolean langFounded = false;
		for (String availableLang : DataManager.getInstance().getApp().getLanguages()) {
			if (availableLang.equals(lang)) {
				langFounded = true;
			}
		}
		if (!langFounded) {
			setLocale("en");
			lang = "en";
		}
		return lang;
	}

	/**
	 * Updates both the JVM default locale and the base context's resource configuration, so later
	 * resource lookups use the new language; layout direction follows it on API 17 and above.
	 */
	private void setLocale(String langCode) {

		Locale locale = new Locale(langCode);
		Locale.setDefault(locale);
		Configuration config = getResources().getConfiguration();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			config.setLayoutDirection(locale);
		}
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

	}

	private void changeLanguage(int position) {
		// The position indexes the language adapter. Picking the language that is already the
		// default locale does nothing.
		String lang = mLanguageAdapter.getItem(position);
		if (!Locale.getDefault().getLanguage().equals(lang)) {

			final ProgressDialog switchLanguageProgressDialog = new ProgressDialog(this);
			switchLanguageProgressDialog.setIndeterminate(true);
			switchLanguageProgressDialog.setMessage("Switching language");
			// The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
			switchLanguageProgressDialog.setCancelable(false);
			AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>() {

				@Override
				protected void onPreExecute() {
					switchLanguageProgressDialog.show();
				}

				@Override
				protected Void doInBackground(String... lang) {
					setLocale(lang[0]);
					SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
					editor.putString(PREFS_KEY_LANGUAGE, lang[0]);
					editor.apply();

					try {
						// If one reset throws, the remaining resets are skipped, but the task
						// still finishes and recreates the activity.
						DataManager.getInstance().resetHotelData();
						DataManager.getInstance().resetTodayData(true);
						DataManager.getInstance().resetStringsData();
					} catch (IOException | ParseException | JSONException e) {

					}
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					switchLanguageProgressDialog.dismiss();
					// recreate rebuilds the activity, so onCreate runs again and
					// setCorrectLanguage reads the newly saved choice.
					recreate();
				}
			};
			task.execute(lang);
		}
	}

}
