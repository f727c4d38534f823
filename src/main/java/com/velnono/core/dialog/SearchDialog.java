package com.velnono.core.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.GFIStringUtil;

import java.util.ArrayList;

/**
 * The Today search box. It starts from the argument "searchString" when given, reports each new
 * search string and its own dismissal to the listeners.
 */
public class SearchDialog extends DialogFragment {

    private static final String TAG = SearchDialog.class.getSimpleName();

    /**
     * The listeners are held only by this instance; a fragment the system recreates starts with
     * none.
     */
    private final ArrayList<OnDismissListener> mOnDismissListeners = new ArrayList<>();
    private final ArrayList<OnSearchStringUpdatedListener> mOnSearchStringUpdatedListeners = new ArrayList<>();
    private EditText mEditText;

    /**
     * Told when the dialog is dismissed.
     */
    public interface OnDismissListener {
        void OnDismissed();
    }

    /**
     * Told of each new search string.
     */
    public interface OnSearchStringUpdatedListener {
        void OnSearchStringUpdated(String searchString);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title area; the theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_dialog, container, false);
        mEditText = (EditText) view.findViewById(R.id.search_dialog_edit_text);
        mEditText.setHint(GFIStringUtil.GFIgetString("todaySearchPlaceholder"));
        // Arguments are optional. A missing "searchString" gives null, and setText(null) shows an
        // empty box.
        if (getArguments() != null) {
            mEditText.setText(getArguments().getString("searchString"));
        }
        // The keyboard's search key does what the button does.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is taken. Returning false lets other actions keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        Button button = (Button) view.findViewById(R.id.search_dialog_button);
        button.setText(GFIStringUtil.GFIgetString("todaySearchButton"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        return view;
    }

    /** Reports the typed string (trimmed) to the listeners and closes the dialog. */
    private void search() {
        // The string may be empty after trimming; listeners then get "".
        String searchString = mEditText.getText().toString().trim();
        for (OnSearchStringUpdatedListener listener : mOnSearchStringUpdatedListeners) {
            listener.OnSearchStringUpdated(searchString);
        }
        // Dismissed after reporting, so search listeners are told before dismiss listeners.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including back or a touch outside, not only after a search.
        super.onDismiss(dialog);
        for (OnDismissListener listener : mOnDismissListeners) {
            listener.OnDismissed();
        }
    }

    /**
     * Adds a listener told when the dialog is dismissed.
     */
    public void addOnDismissListener(OnDismissListener listener) {
        // Duplicates are kept, so a listener added twice is told twice.
        mOnDismissListeners.add(listener);
    }

    /**
     * Adds a listener told of each new search string.
     */
    public void addOnSearchStringUpdatedListener(OnSearchStringUpdatedListener listener) {
        mOnSearchStringUpdatedListeners.add(listener);
    }

    /**
     * Shows the dialog in the fragment manager.
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }
}
