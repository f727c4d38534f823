/*
 * Builds a one-button confirmation from two fragment arguments. The date is parsed as UTC and
 * reformatted in the device's locale and time zone, then name and date fill the two "%@"
 * placeholders of the localized message, in that order.
 */
package com.velnono.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.velnono.R;
import com.velnono.core.helper.GFIStringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;

/**
 * Confirms an instant-service order: the service (argument "service_name") and its date
 * ("service_date", in the order form's yyyy-MM-dd'T'HH:mm:ss.SSS'Z' pattern, UTC), shown in local time.
 */
public class InstantServiceDialog extends DialogFragment {

    private static final String TAG = InstantServiceDialog.class.getSimpleName();

    public static final String PARAM_SERVICE_NAME = "service_name";
    public static final String PARAM_SERVICE_DATE = "service_date";

    /**
     * Shows the dialog in the fragment manager.
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before the dialog is created, since they are read without a null
        // check; a missing value becomes an empty string.
        String name = getArguments().getString(PARAM_SERVICE_NAME, "");
        String date = getArguments().getString(PARAM_SERVICE_DATE, "");
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // An empty or malformed date fails to parse and leaves date holding the raw text.
            date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(utc.parse(date));
        } catch (ParseException e) {
            // an unknown pattern is shown as it was given
        }
        // quoteReplacement stops a '$' or '\' in the name or date from being read as a group
        // reference by replaceFirst.
        return new AlertDialog.Builder(getActivity())
                .setTitle(GFIStringUtil.GFIgetString("Services_confirmTitle"))
                .setMessage(GFIStringUtil.GFIgetString("Services_confirmMessage")
                        .replaceFirst("%@", Matcher.quoteReplacement(name))
                        .replaceFirst("%@", Matcher.quoteReplacement(date)))
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
