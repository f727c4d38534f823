package com.velnono.app.option_menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.GFIStringUtil;

import java.util.ArrayList;

/**
 * Option menu of the Today magazine: search, filters and weather.
 */
public class OptionMenuDialog extends DialogFragment {

    private static final String TAG = OptionMenuDialog.class.getSimpleName();

    private OnPageClickedListener mListener;
    private final ArrayList<OnDismissListener> mOnDismissListeners = new ArrayList<>();

    /** Told which page was picked: 0 search, 1 filters, 2 weather. */
    public interface OnPageClickedListener {
        /**
         * The page types are fixed by the bindPage calls in onCreateView.
         */
        void OnPageClicked(int pageType);
    }

    /** Told when the menu is dismissed. */
    public interface OnDismissListener {
        void OnDismissed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for the style, only without the title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.option_menu_dialog, container, false);
        bindPage(view, R.id.option_menu_search_text_view, "todaySearchButton", 0);
        bindPage(view, R.id.option_menu_filters_text_view, "todayFiltersButton", 1);
        bindPage(view, R.id.option_menu_weather_text_view, "todayWeatherButton", 2);
        return view;
    }

    /** Sets the entry's text from the strings feed and reports its page type when tapped. */
    private void bindPage(View view, int textViewId, String key, final int pageType) {
        TextView textView = (TextView) view.findViewById(textViewId);
        textView.setText(GFIStringUtil.GFIgetString(key));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setListener does nothing. A tap does not dismiss the menu; the
                // listener decides.
                if (mListener != null) {
                    mListener.OnPageClicked(pageType);
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listeners are told after the platform's dismissal, in the order added. A listener
        // added twice is told twice.
        super.onDismiss(dialog);
        for (OnDismissListener listener : mOnDismissListeners) {
            listener.OnDismissed();
        }
    }

    /**
     * Sets the listener told of the page picked.
     */
    public void setListener(OnPageClickedListener listener) {
        // Only one listener; a later call replaces it. Listeners are plain fields, so a menu the
        // system recreates has none until they are set again.
        mListener = listener;
    }

    /**
     * Adds a listener told when the menu is dismissed.
     */
    public void addOnDismissListener(OnDismissListener listener) {
        mOnDismissListeners.add(listener);
    }

    /**
     * Shows the menu in the given fragment manager.
     */
    public void show(FragmentManager manager) {
        // The class name serves as the fragment tag.
        show(manager, TAG);
    }
}
