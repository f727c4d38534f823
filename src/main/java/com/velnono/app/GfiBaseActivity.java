package com.velnono.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the image gallery screen (GfiImageGalleryActivity), which names itself through setTag:
 * the name is set as the screen is created, before the subclass's own onCreate code runs.
 */
public class GfiBaseActivity extends AppCompatActivity {

    protected String TAG = GfiBaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass gives the subclass's name; a subclass that calls setTag after super.onCreate
        // overrides it.
        setTag(getClass().getSimpleName());
    }

    /** Sets the name this screen uses in logs. */
    public void setTag(String TAG) {
        this.TAG = TAG;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets Calligraphy apply the custom fonts to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
