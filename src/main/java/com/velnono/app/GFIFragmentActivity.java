/*
 * Base activity that gives the screens extending it Calligraphy-wrapped fonts, the side-menu
 * background image, Flurry session tracking and a back button that can be redirected. Between
 * onStart and onStop it listens for local GFIBackOnFragment broadcasts. Their
 * backOnFragmentActivated flag decides whether onBackPressed behaves normally or instead
 * broadcasts through BroadcastHelper for a fragment to handle.
 */
package com.velnono.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.core.helper.BroadcastHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GFIFragmentActivity extends AppCompatActivity {

    /**
     * Prefixes the Flurry event names, for example "GFIFragmentActivity - activity start" when it
     * keeps this value.
     */
    protected String TAG = GFIFragmentActivity.class.getSimpleName();

    private BroadcastReceiver mBackOnFragmentReceiver;
    protected boolean mBackOnFragmentActivated = false;

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is registered on each start and unregistered in onStop, so flags arrive
        // only while the activity is started. The last received value stays in effect across
        // stops.
        mBackOnFragmentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBackOnFragmentActivated = intent.getBooleanExtra("backOnFragmentActivated", false);
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver((mBackOnFragmentReceiver),
                new IntentFilter("GFIBackOnFragment")
        );

        // Set background
        String resPath = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
        ImageView imageView = (ImageView) findViewById(R.id.image_background);
        // Layouts without image_background skip the background.
        if (imageView != null)
            Glide.with(this)
                    .load(resPath)
                    .into(imageView);

        // Failures here, such as missing app data or API key, are swallowed, so analytics cannot
        // stop the activity from starting.
        try {
            FlurryAgent.onStartSession(this, DataManager.getInstance().getApp().getFlurryApiKey());
            FlurryAgent.logEvent(TAG + " - activity start");
        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.logEvent(TAG + " - activity stop");
        FlurryAgent.onEndSession(this);
        if (mBackOnFragmentReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBackOnFragmentReceiver);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to the views inflated
        // in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes only to the custom toolbar title view and never calls super, so on layouts
        // without that view the title is dropped.
        if (findViewById(R.id.toolbar_title_text_view) != null) {
            TextView titleView = (TextView) findViewById(R.id.toolbar_title_text_view);
            titleView.setText(title);
        }
    }


    @Override
    public void onBackPressed() {
        // While a fragment has claimed the back button, the press is rebroadcast instead of
        // reaching the default handling.
        if (mBackOnFragmentActivated) {
            BroadcastHelper.sendOnBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
