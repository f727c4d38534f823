package com.velnono.app;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.velnono.core.helper.DataManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the plain screens (the twin of GFIFragmentActivity for activities that host no
 * fragments): Calligraphy fonts and a Flurry session per visible period. It needs no content, so
 * the splash can extend it before anything is downloaded: DataManager is only read once it is
 * initialised.
 */
public class GFIActivity extends AppCompatActivity {

    /**
     * Subclasses overwrite this in onCreate; onStart runs after it, so the Flurry events carry the
     * subclass's name.
     */
    protected String TAG = GFIActivity.class.getSimpleName();

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics never stops a screen from starting, and before the content is loaded there is
        // no Flurry key to start a session with.
        try {
            if (DataManager.isInited()) {
                FlurryAgent.onStartSession(this, DataManager.getInstance().getApp().getFlurryApiKey());
            }
            FlurryAgent.logEvent(TAG + " - activity start");
        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, whether or not onStart opened a session.
        FlurryAgent.logEvent(TAG + " - activity stop");
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets Calligraphy apply the custom fonts to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
