package com.velnono.core.helper;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.velnono.app.rich_page.BannerRichPage;
import com.velnono.app.rich_page.BasicRichPage;
import com.velnono.app.rich_page.ContentRichPage;
import com.velnono.app.rich_page.MinimalRichPage;
import com.velnono.core.model.PushTriggers;

/**
 * Shows the rich page of a push trigger.
 */
public class RichPageHelper {

    private static final String TAG = RichPageHelper.class.getSimpleName();

    /** The argument under which each rich page reads its trigger. */
    private static final String PARAM_PUSH_TRIGGERS = "push_triggers";

    private RichPageHelper() {
    }

    /**
     * Shows the rich page of the trigger in the dialog its template names ("banner", "content",
     * "minimal"; any other shows the basic page).
     */
    public static void displayRichPage(FragmentManager fragmentManager, PushTriggers pushTriggers) {
        // The trigger must have a rich page. A null or unknown template falls through to the basic
        // page, since equals is called on the literals.
        String template = pushTriggers.getRichPage().getTemplate();
        DialogFragment richPage;
        if ("banner".equals(template)) {
            richPage = new BannerRichPage();
        } else if ("content".equals(template)) {
            richPage = new ContentRichPage();
        } else if ("minimal".equals(template)) {
            richPage = new MinimalRichPage();
        } else {
            richPage = new BasicRichPage();
        }
        Bundle args = new Bundle();
        // Each rich page reads the trigger back under this key, so it is serialized into the
        // dialog's arguments and kept across recreation.
        args.putSerializable(PARAM_PUSH_TRIGGERS, pushTriggers);
        richPage.setArguments(args);
        // Every template shares this tag. Like any fragment transaction, show fails once the
        // activity's state has been saved.
        richPage.show(fragmentManager, TAG);
    }
}
