package com.velnono.app;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the image gallery screen (GfiImageGalleryActivity), which names itself through setTag.
 */
// SKELETON: Hotel item details
public class GfiBaseActivity extends AppCompatActivity {

    protected String TAG;

    /** Sets the name this screen uses in logs. */
    public void setTag(String TAG) {
    }
}
