package com.velnono;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.velnono.core.helper.DisplayUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application class. It keeps the application context for helpers that take no Context
 * (GFISharedPreferencesHelper) and sets up what the screens use without setting it up themselves:
 * the Calligraphy default font, DisplayUtil and the Facebook SDK (ShareActivity's ShareDialog).
 */
public class GFIApplication extends Application {

    private static final String DEFAULT_FONT_PATH = "fonts/GlobalRegular.ttf";

    private static GFIApplication sInstance;

    /** Returns the running application, a Context that lives as long as the process. */
    public static Context getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the setup below, so getInstance returns the application to anything that
        // setup reaches; before this line it returns null.
        sInstance = this;

        // A single default for the process: activities apply it by wrapping their context in
        // attachBaseContext, and a view's fontPath attribute overrides it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(DEFAULT_FONT_PATH)
                .setFontAttrId(R.attr.fontPath)
                .build());

        DisplayUtil.init(this);

        FacebookSdk.sdkInitialize(this);
    }
}
