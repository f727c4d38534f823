package com.velnono.app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.DataManager;

import java.util.Locale;

/**
 * The rows of the home screen's language drawer: one per language of the app (its code, e.g.
 * "fr", is the item), shown with its flag and its name in that language.
 */
public class MenuLanguageAdapter extends ArrayAdapter<String> {

	public MenuLanguageAdapter(Context context) {
		super(context, R.layout.menu_language_item, DataManager.getInstance().getApp().getLanguages());
	}

	/**
	 * Returns the flag drawable of a language code, a neutral one for a language without a flag.
	 * Every app id uses the same flags.
	 */
	public static int languageStringToResource(String appId, String lang) {
		switch (lang) {
			case "en":
				return R.drawable.menu_language_flag_en;
			case "fr":
				return R.drawable.menu_language_flag_fr;
			// Only exact codes match, so any other code, a region form such as "en-GB" included,
			// gets the neutral flag.
			default:
				return R.drawable.menu_language_flag_default;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu_language_item, parent, false);
		}
		String lang = getItem(position);
		// Giving the same locale to getDisplayLanguage names each language in itself, e.g. "fr"
		// gives "français", whatever the device language.
		Locale locale = new Locale(lang);
		String name = locale.getDisplayLanguage(locale);
		// The first letter is raised with the language's own case rules ("français" becomes
		// "Français"); an empty name is left as is, since substring(0, 1) would throw on it.
		if (!name.isEmpty()) {
			name = name.substring(0, 1).toUpperCase(locale) + name.substring(1);
		}

		ImageView flagImageView = (ImageView) convertView.findViewById(R.id.menu_language_flag_image_view);
		flagImageView.setImageResource(languageStringToResource(getContext().getString(R.string.gfi_app_id), lang));
		TextView nameTextView = (TextView) convertView.findViewById(R.id.menu_language_name_text_view);
		nameTextView.setText(name);

		return convertView;
	}
}
