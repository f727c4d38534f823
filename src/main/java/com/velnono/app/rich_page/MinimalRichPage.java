/*
 * Shows the minimal rich page for a push trigger: title, heading, a header image and one action
 * button, laid out in a full-screen, title-less dialog with a transparent window. onCreate reads
 * the PushTriggers from the arguments, and onViewCreated fills the views from its rich page. The
 * action button looks the trigger up in DataManager by id and passes its type and attachment to
 * NavigationHelper. The close button cancels the dialog.
 */
package com.velnono.app.rich_page;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.NavigationHelper;
import com.velnono.core.model.PushTriggers;

/**
 * Minimal rich page
 *
 */

public class MinimalRichPage extends DialogFragment {

    private static final String TAG = MinimalRichPage.class.getSimpleName();

    /**
     * Comes only from the "push_triggers" argument. Both onViewCreated and the click listener
     * dereference it directly, so that argument is required.
     */
    private PushTriggers mPushTriggers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If getArguments is null, the field keeps its default of null.
            mPushTriggers = (PushTriggers) getArguments().getSerializable("push_triggers");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // Feature requests must precede any window content. DialogFragment sets the content after
        // this method, so the order here holds.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A transparent window background hides the default dialog panel behind the layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the dialog receives the view from DialogFragment.
        return inflater.inflate(R.layout.rich_page_minimal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        if (view != null) {

            ((TextView) view.findViewById(R.id.rich_page_minimal_title_text_view)).setText(mPushTriggers.getRichPage().getTitle());

            ((TextView) view.findViewById(R.id.rich_page_minimal_heading_text_view)).setText(mPushTriggers.getRichPage().getHeading());

            // The width and height sent with the image come from DisplayUtil.dpTopx for 300 and
            // 170, rounded by Math.round to ints. For example, a returned 300.49f gives 300.
            String url = ImageUtil.urlForSize(mPushTriggers.getRichPage().getImage(),
                    Math.round(DisplayUtil.dpTopx(300.0f, getContext())),
                    Math.round(DisplayUtil.dpTopx(170.0f, getContext())));

            // Glide.with(this) scopes the load to this fragment, and one local drawable covers
            // both the loading and failed states.
            Glide.with(this).load(url)
                    .error(R.drawable.mock_rich_page_basic_image)
                    .placeholder(R.drawable.mock_rich_page_basic_image)
                    .into((ImageView) view.findViewById(R.id.rich_page_minimal_header_image_view));

            ((Button) view.findViewById(R.id.rich_page_minimal_button)).setText(mPushTriggers.getRichPage().getButtonText());

            view.findViewById(R.id.rich_page_minimal_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d(TAG, mPushTriggers.getId());

                    // The trigger handed to NavigationHelper is DataManager's entry for this id,
                    // not the argument copy. It is used without a null check.
                    PushTriggers pushTriggers = DataManager.getInstance().getPushTriggersById(mPushTriggers.getId());

                    NavigationHelper.openPushTriggers(getActivity(), pushTriggers.getType(), pushTriggers.getAttachment());
                }
            });

            view.findViewById(R.id.rich_page_minimal_close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a dialog present, cancel fires any cancel listener and then dismisses
                    // it.
                    if (getDialog() != null) getDialog().cancel();
                }
            });
        }

        // This runs after the view setup and is skipped when the fragment has no dialog.
        if (getDialog() != null) getDialog().show();
    }

}
