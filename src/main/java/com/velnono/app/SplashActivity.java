/*
 * Shows a splash screen while hotel content is fetched from the API and saved as content_vi.json.
 * Once that file is written, or a cached copy exists, a background task sets the locale, starts or
 * stops the beacon service, reloads DataManager and collects the intro texts. Its onPostExecute
 * then either opens the home screen at once or, in video mode, shows a looping video with fading
 * intro texts and a button that opens the home screen. isVideoSplash and introTexts are set before
 * or inside the task and read back on the main thread, and the video view follows the activity's
 * resume, pause and destroy.
 */
package com.velnono.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.home.MenuHomeActivity;
import com.velnono.app.home.NewHomeActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFISharedPreferencesHelper;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.net.GFIAPIClient;
import com.velnono.core.net.HttpRequest;
import com.velnono.core.net.NewJSONHTTPResult;
import com.velnono.core.service.GFIBeaconService;
import com.velnono.core.widget.FontTextView;
import com.velnono.core.widget.TextureVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class SplashActivity extends GFIActivity implements TextureVideoView.MediaPlayerListener {
    /**
     * Preferences file and key that hold the chosen language code; doInBackground and
     * setCorrectLanguage both read this entry.
     */
    private static final String PREFS_NAME = "gfiPrefs";
    private static final String PREFS_KEY_LANGUAGE = "language";

    /**
     * Assigned only in video mode, so the lifecycle methods check it for null before touching the
     * player.
     */
    private TextureVideoView mVideoView;
    private boolean isVideoSplash = false;
    /**
     * Filled in doInBackground and read in onPostExecute; it stays null when the splash is not in
     * video mode.
     */
    private ArrayList<String> introTexts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is inherited from GFIActivity and is used by the log calls in the API callbacks.
        TAG = getClass().getSimpleName();
        // A launch, not a re-creation of the splash, counts as the app being opened.
        if (savedInstanceState == null) {
            GFISharedPreferencesHelper.appOpened();
        }

        setContentView(R.layout.splash_activity_layout);

        // Only this app id uses the video splash screen
        if(getString(R.string.gfi_app_id).equals("YOUR_GFI_APP_ID")) {
            isVideoSplash = true;
            Button button = (Button) findViewById(R.id.button);
            button.setText(GFIStringUtil.GFIgetString("introButtonText"));
            mVideoView = (TextureVideoView)findViewById(R.id.video);
            mVideoView.setListener(this);
        } else {
            ImageView imageView = (ImageView) findViewById(R.id.root);
            imageView.setImageResource(R.drawable.splash);
        }

        // The task is built here but not started; the API callbacks execute it. An AsyncTask can
        // run only once, so exactly one of its execute calls may succeed.
        final AsyncTask<Void, Void, Void> splashBackgroundTask =  new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... v) {
                String language = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                        .getString(PREFS_KEY_LANGUAGE, null);
                // With no saved language this applies "en" first; setCorrectLanguage then checks
                // the choice against the app's language list.
                setLocale(language != null ? language : "en");
                setCorrectLanguage();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    Intent beaconIntent = new Intent(SplashActivity.this, GFIBeaconService.class);
                    if (DataManager.getInstance().getApp().getFlags().getBeaconsEnabled()) {
                        beaconIntent.putExtra("beacons", DataManager.getInstance().getBeacons());
                        startService(beaconIntent);
                    } else {
                        // Stopping the service when beacons are off ends any instance that an
                        // earlier launch started.
                        stopService(beaconIntent);
                    }
                }

                DataManager.getInstance(true);

                if(isVideoSplash) {
                    // introText1, introText2...
                    introTexts = new ArrayList<String>();
                    int index = 1;
                    // The loop stops at the first empty string. For example, if introText1 and
                    // introText2 have text and introText3 is empty, two texts are collected, and a
                    // gap ends the list early.
                    while (true) {
                        final String text = GFIStringUtil.GFIgetString("introText" + index);
                        if (text.isEmpty()) {
                            break;
                        } else {
                            introTexts.add(text);
                            index++;
                        }
                    }
                }
                try {
                    // Keeps the splash on screen for at least half a second beyond the loading
                    // work.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if(isVideoSplash) {
                    // The logo is requested with width and height 0, and the background at the
                    // full screen size.
                    String url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getLogo(), 0, 0);
                    ImageView imageView = (ImageView)findViewById(R.id.imageLogo);
                    Glide.with(SplashActivity.this).load(url).into(imageView);
                    url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground(),
                                               DisplayUtil.getInstance().getScreenWidth(),
                                               DisplayUtil.getInstance().getScreenHeight());
                    imageView = (ImageView)findViewById(R.id.image_background);
                    // If the background image fails to load, the bundled bg_side_menu drawable is
                    // shown instead.
                    Glide.with(SplashActivity.this).load(url).error(R.drawable.bg_side_menu).into(imageView);
                    Button button = (Button)findViewById(R.id.button);
                    // The label is read again now that the task has applied the locale; the value
                    // set in onCreate was read before that.
                    button.setText(GFIStringUtil.GFIgetString("introButtonText"));
                    button.setVisibility(View.VISIBLE);
                    ViewFlipper flipper = (ViewFlipper)findViewById(R.id.viewFlipper);

                    // Each intro text becomes one white, centred page in the flipper; with no
                    // texts the flipper stays empty.
                    for (String text : introTexts) {
                        TextView textView = new FontTextView(SplashActivity.this, "fonts/GlobalRegular.ttf");
                        textView.setTextColor(Color.WHITE);
                        textView.setGravity(Gravity.CENTER);
                        textView.setText(text);
                        flipper.addView(textView);
                    }

                    // A 500 ms fade in and a 500 ms fade out cross-fade the flipper pages.
                    AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                    fadeIn.setDuration(500);
                    flipper.setInAnimation(fadeIn);

                    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                    fadeOut.setDuration(500);
                    flipper.setOutAnimation(fadeOut);

                    // In video mode, this button is the only way to reach the home screen.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startMainActivity();
                        }
                    });
                    View content = findViewById(R.id.content);
                    AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                    animation.setDuration(1000);
                    // setFillAfter keeps the content fully visible after the one-second fade-in
                    // ends.
                    animation.setFillAfter(true);
                    content.startAnimation(animation);
                    flipper.startFlipping();
                } else {
                    startMainActivity();
                }
            }
        };

        final GFIAPIClient apiClient = GFIAPIClient.getInstance(this);
        apiClient.getHotelContent(new NewJSONHTTPResult() {
            @Override
            public void onSuccess(HttpRequest request, int statusCode, Object response) {
                try {
                    JSONObject json = ((JSONObject)response);
                    // If writeFile throws, the rename is skipped and the catch below sends control
                    // to onFailed.
                    DataManager.writeFile(SplashActivity.this, "tmp_content_vi.json", json.toString());
                    DataManager.rename(SplashActivity.this, "tmp_content_vi.json", "content_vi.json");
                    // The background task only runs after the content file has been written and
                    // renamed. If the request or the writing fails, it runs on the content_vi.json
                    // cached by an earlier launch; with no cache the splash says so and closes.
                    splashBackgroundTask.execute();
                } catch (Exception e) {
                    Log.e(TAG, "getHotelContent", e);
                    onFailed(request, statusCode, e);
                }
            }

            @Override
            public void onFailed(HttpRequest request, int statusCode, Exception e) {
                Log.e(TAG, "Hotel request failed", e);
                // Looks in the app's private files directory for a content file saved on an
                // earlier launch.
                if (getFileStreamPath("content_vi.json").exists()) {
                    splashBackgroundTask.execute();
                } else {
                    Toast.makeText(SplashActivity.this, R.string.content_unavailable, Toast.LENGTH_LONG).show();
                    // With no content there is nothing to show, so the splash closes without
                    // opening any other screen.
                    finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mVideoView != null) {
            mVideoView.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if(mVideoView != null) {
            // The player is stopped before super.onDestroy tears down the activity.
            mVideoView.fullStop();
        }
        super.onDestroy();
    }

    private void startMainActivity() {
        // Stays false when DataManager, its app or the app's flags is null, which leads to
        // NewHomeActivity.
        boolean menuActivated = false;

        if(DataManager.getInstance() != null && DataManager.getInstance().getApp() != null
                && DataManager.getInstance().getApp().getFlags() != null) {
            menuActivated = DataManager.getInstance().getApp().getFlags().getSideMenu();
        }

        Intent intent;
        if(menuActivated) {
            intent = new Intent(this, MenuHomeActivity.class);
        } else {
            intent = new Intent(this, NewHomeActivity.class);
        }

        TaskStackBuilder builder = TaskStackBuilder.create(this);
        // Adds the declared parent activities of the target under it, so Back steps up through
        // them.
        builder.addNextIntentWithParentStack(intent);
        builder.startActivities();

        // Finishing removes the splash from the back stack, and the transition gives no enter
        // animation while the splash fades out.
        finish();
        this.overridePendingTransition(0, android.R.anim.fade_out);
    }

    /**
     * Takes the saved language, or the device language if none is saved, and keeps it only if the
     * app's language list contains it; otherwise it switches to "en". The result is saved.
     * Example: no saved value, device "de", app languages [en, fr] → "en" is applied and stored.
     */
    private String setCorrectLanguage() {
        String currentLanguage = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(PREFS_KEY_LANGUAGE, null);
        if (currentLanguage != null) {
            setLocale(currentLanguage);
        } else {
            currentLanguage = Locale.getDefault().getLanguage();
        }

        boolean languageFound = false;
        for (String language : DataManager.getInstance().getApp().getLanguages()) {
            // The loop checks every entry without breaking, so duplicates in the list do no harm.
            if (language.equals(currentLanguage)) {
                languageFound = true;
            }
        }

        if (!languageFound) {
            currentLanguage = "en";
            setLocale(currentLanguage);
        }

        getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(PREFS_KEY_LANGUAGE, currentLanguage).apply();

        return currentLanguage;
    }

    /**
     * Sets the JVM default locale and updates the base context's resource configuration; on API 17
     * and above the layout direction follows the locale as well.
     */
    private void setLocale(String lang) {
        final Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = getBaseContext().getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLayoutDirection(locale);
        }
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void OnPlayerInitialized() {

        // A video_hotel.mp4 in the app's files directory is used first; otherwise the bundled
        // box_video raw resource plays.
        File videoFile = new File(getFilesDir().getAbsolutePath() + File.separator + "video_hotel.mp4");
        if(videoFile.exists()) {
            mVideoView.setDataSource(videoFile.getAbsolutePath());
        } else {
            mVideoView.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.box_video));
        }

    }

    @Override
    public void OnVideoPrepared() {
        // Playback starts as soon as the video is prepared, in addition to the play call in
        // onResume.
        mVideoView.play();
    }

    @Override
    public void OnVideoEnd() {

    }

    @Override
    public void OnError() {

    }
}
