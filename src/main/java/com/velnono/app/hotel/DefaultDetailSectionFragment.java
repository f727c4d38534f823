/*
 * Shows the detail screen for one hotel-section item, a ChildrenElement handed over in the
 * fragment arguments. onCreate stores the item and refuses to continue without it, and
 * onViewCreated then fills the inflated layout: cover image, title, price, description, PDF
 * buttons, feature lines and the book and share buttons. Three headers act as tabs over the
 * description, feature and PDF panels, and setOption switches which panel is shown. The book
 * button picks a destination activity from the button's action string and falls back to
 * lookChildrenParametersToKnowWhatDo. The remaining private helpers build share and booking
 * intents and style buttons from TemplateHelper values.
 */
package com.velnono.app.hotel;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GalleryRoomImages;
import com.velnono.app.GenericBookRoomFormActivity;
import com.velnono.app.MediaVideoActivity;
import com.velnono.app.WebViewActivity;
import com.velnono.app.other.ContactActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.helper.CurrencyUtils;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.PDFTools;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.helper.ViewHelper;
import com.velnono.core.helper.ViewUtils;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.Pdf;
import com.velnono.core.widget.FeaturesRoomViewLine;
import com.velnono.core.widget.FontTextView;
import com.velnono.core.widget.PdfRoomViewButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Also a Retrofit Callback<String>: success ignores the body and failure only logs the error.
 */
public class DefaultDetailSectionFragment extends Fragment implements Callback<String> {

    private static final String TAG = DefaultDetailSectionFragment.class.getName();

    /**
     * Argument key under which the caller must store a Serializable ChildrenElement; onCreate
     * throws without it.
     */
    public static final String PARAM_CHILD = "ChildrenElement";

    /**
     * Assigned once in onCreate, and non-null from then on, because onCreate throws when the
     * argument is absent.
     */
    private ChildrenElement mChildren;
    private int mOldY = 0;
    private Fragment mGalleryFragment;

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The assignment inside the condition reads and stores the item in one step; a missing
        // Bundle and a missing or null entry both end in the exception.
        if ((getArguments() == null) || ((mChildren = (ChildrenElement) getArguments().getSerializable(PARAM_CHILD)) == null)) {
            throw new IllegalArgumentException(String.format("Missing parameter %s on %s", PARAM_CHILD, TAG));
        }
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_default_details_view, container, false);
    }

    /**
     * One value per tab; setOption maps each value to a header view and a content panel.
     */
    private enum Option {
        DESCRIPTION,
        FEATURES,
        PDF
    }

    @Override
    public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (view != null) {
            ImageView coverImageView = (ImageView) view.findViewById(R.id.room_cover_image);
            LinearLayout linearLayoutButtonContainer = (LinearLayout) view.findViewById(R.id.linear_layour_button_container);

            View swipe_button_separator  = view.findViewById(R.id.swipe_button_separator);
            View swipe_button_separator2 = view.findViewById(R.id.swipe_button_separator2);
            LinearLayout swipe_left_right = (LinearLayout) view.findViewById(R.id.swipe_left_right_bar);

            //<<FLURRY>>
            Map<String, String> articleParams = new HashMap<String, String>();
            // Logs the item id as an analytics event; this runs before the null check below, which
            // is fine because onCreate guarantees mChildren.
            articleParams.put("ItemId", mChildren.getId());
            FlurryAgent.logEvent("Hotel_Section_Item_Read", articleParams);
            //<<FLURRY>>

            if (mChildren != null) {

                // Only the first gallery entry is used for the cover; with a null or empty gallery
                // the cover keeps its layout default and gets no click listener.
                String[] gallery = mChildren.getGallery();

                if (gallery != null && gallery.length > 0) {
                    // Requests an image sized to the full screen width and to a height of 230dp
                    // converted to pixels by DisplayUtil.dpTopx and rounded.
                    String url = ImageUtil.urlForSize(gallery[0], DisplayUtil.getInstance().getScreenWidth(), Math.round(DisplayUtil.dpTopx(230f, getActivity())));
                    Glide.with(this).load(url).into(coverImageView);

                    // Tapping the cover opens the full gallery for this item, identified by its
                    // parent section id and its own id.
                    coverImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick (View view) {

                            //<<FLURRY>>
                            Map<String, String> articleParams = new HashMap<String, String>();
                            // The analytics event is sent only when an id exists; the gallery
                            // still opens without one.
                            if(mChildren!=null&&mChildren.getId()!=null)
                            {
                                articleParams.put("ItemId", mChildren.getId());
                                FlurryAgent.logEvent("Hotel_Section_Item_Gallery_Opened", articleParams);
                            }
                            //<<FLURRY>>

                            Intent intent = new Intent(getActivity(), GalleryRoomImages.class);
                            intent.putExtra("sectionID", mChildren.getParent());
                            intent.putExtra("childrenID", mChildren.getId());
                            startActivity(intent);
                        }
                    });
                }

                TextView titleRoomTextView = ((TextView) view.findViewById(R.id.room_title_text_view));
                titleRoomTextView.setText(mChildren.getName());

                // A price type of exactly "numeric" is formatted as a number; every other value,
                // or none, is formatted as text. The currency comes from the app-wide settings in
                // DataManager.
                String priceFormatted = CurrencyUtils.getPriceFormattedByCurrency("numeric".equals(mChildren.getPriceType()) ? CurrencyUtils.PriceType.NUMERIC :
                        CurrencyUtils.PriceType.TEXT, mChildren.getPrice(), DataManager.getInstance().getApp().getCurrency());

                TextView priceRoomTextView = (TextView) view.findViewById(R.id.price_room_text_view);

                // The price is set only when the helper returns false; otherwise the helper has
                // dealt with the view and the text is left untouched.
                if (!ViewUtils.hideViewsIfEmptyText(priceFormatted, priceRoomTextView)) {

                    priceRoomTextView.setText(priceFormatted);
                }

                TextView can_swipe_text_view = (TextView) view.findViewById(R.id.can_swipe_text_view);
                // Swipe hint comes from the app's localized string table by key, as do the other
                // default texts below.
                can_swipe_text_view.setText(GFIStringUtil.GFIgetString("hotelSectionItemSwipeText"));

                final TextView descRoomTextView = ((TextView) view.findViewById(R.id.description_room_component));
                descRoomTextView.setText(mChildren.getBody());

                // A PDF button is added only for entries with a non-empty name and at least one
                // non-empty URL, either url or defaultUrl; other entries are skipped without
                // notice.
                if (mChildren != null && mChildren.getPdfs() != null && mChildren.getPdfs().size() > 0) {
                    for (int i = 0; i < mChildren.getPdfs().size(); i++) {
                        Pdf pdf = mChildren.getPdfs().get(i);
                        if (pdf.getName() != null && pdf.getName().length() > 0 && ((pdf.getUrl() != null && pdf.getUrl().length() > 0) || (pdf.getDefaultUrl() != null && pdf.getDefaultUrl().length() > 0))) {

                            PdfRoomViewButton pdfButton = new PdfRoomViewButton(getActivity());
                            pdfButton.setContent(pdf);
                            ((LinearLayout) view.findViewById(R.id.pdf_room_component)).addView(pdfButton);
                        }
                    }
                }
                // One line is added per feature string, blank ones included; the header logic
                // further down hides the features tab only for a single blank entry.
                if (mChildren != null && mChildren.getFeatures() != null && mChildren.getFeatures().length > 0) {
                    for (int i = 0; i < mChildren.getFeatures().length; i++) {
                        FeaturesRoomViewLine featuresRoomViewLine = new FeaturesRoomViewLine(getActivity());
                        featuresRoomViewLine.setContent(mChildren.getFeatures()[i]);
                        ((LinearLayout) view.findViewById(R.id.features_room_component)).addView(featuresRoomViewLine);
                    }


                }

                TextView book_now_text_view = (TextView) view.findViewById(R.id.book_now_text_view);

                // Visibility and titles come from the configuration only when both buttons are
                // defined; otherwise both get default texts and keep the visibility set in the
                // layout.
                if (mChildren.getBookButton() != null && mChildren.getShareButton() != null) {

                    view.findViewById(R.id.share_button).setVisibility(mChildren.getShareButton().isActive() ? View.VISIBLE : View.GONE);
                    view.findViewById(R.id.book_now_button).setVisibility(mChildren.getBookButton().isActive() ? View.VISIBLE : View.GONE);

                    // A null or empty configured title falls back to the localized default.
                    if (mChildren.getBookButton().getTitle() != null && !mChildren.getBookButton().getTitle().isEmpty()) {
                        book_now_text_view.setText(mChildren.getBookButton().getTitle());
                    } else {
                        book_now_text_view.setText(GFIStringUtil.GFIgetString("hotelTourBookNow"));
                    }

                    if (mChildren.getShareButton().getTitle() != null && !mChildren.getShareButton().getTitle().isEmpty()) {
                        ((TextView) view.findViewById(R.id.share_text_view)).setText(mChildren.getShareButton().getTitle());
                    } else {
                        ((TextView) view.findViewById(R.id.share_text_view)).setText(GFIStringUtil.GFIgetString("hotelSectionItemShareText"));
                    }
                } else {
                    book_now_text_view.setText(GFIStringUtil.GFIgetString("hotelTourBookNow"));
                    ((TextView) view.findViewById(R.id.share_text_view)).setText(GFIStringUtil.GFIgetString("hotelSectionItemShareText"));
                }

                // Dispatch on the action string: "url" opens the web view, "other" the generic
                // booking form, "form" RequestRoomViewForm, "contact" the contact screen, "video"
                // the video player; any other value, or no book button at all, goes to
                // lookChildrenParametersToKnowWhatDo.
                view.findViewById(R.id.book_now_button).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick (View view) {
                        if (mChildren.getBookButton() != null) {
                            String actionType = mChildren.getBookButton().getAction();
                            if (actionType != null && actionType.equals("url")) {

                                Intent intentURL = new Intent(getActivity(), WebViewActivity.class);
                                intentURL.putExtra("url", mChildren.getBookButton().getUrl());

                                // The request code is the integer resource transition_speed; the
                                // slide animation is applied right after starting the activity.
                                startActivityForResult(intentURL, getResources().getInteger(R.integer.transition_speed));
                                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            } else if (actionType != null && actionType.equals("other")) {

                                Intent intent = new Intent(getActivity(), GenericBookRoomFormActivity.class);
                                // Concatenating with "" turns the ids into Strings, so a null id
                                // arrives as the text "null"; the "form" branch passes the values
                                // as the getters return them.
                                intent.putExtra("sectionID", "" + mChildren.getParent());
                                intent.putExtra("childrenID", "" + mChildren.getId());

                                startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
                                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            } else if (actionType != null && actionType.equals("form")) {

                                Intent intent = new Intent(getActivity(), RequestRoomViewForm.class);
                                intent.putExtra("sectionID", mChildren.getParent());
                                intent.putExtra("childrenID", mChildren.getId());

                                startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
                                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                            } else if (actionType != null && actionType.equals("contact")) {

                                Intent intent = new Intent(getActivity(), ContactActivity.class);
                                intent.putExtra("phone", mChildren.getBookButton().getPhone());
                                intent.putExtra("email", mChildren.getBookButton().getEmail());
                                intent.putExtra("title", mChildren.getName());
                                startActivity(intent);
                            } else if (actionType != null && actionType.equals("video")) {

                                // With a null or empty video URL the click does nothing.
                                if (mChildren.getBookButton() != null && mChildren.getBookButton().getFullVideoURL() != null && mChildren.getBookButton().getFullVideoURL().length() > 0) {

                                    Intent intent = new Intent(getActivity(), MediaVideoActivity.class);
                                    intent.putExtra("VIDEO_URL", mChildren.getBookButton().getFullVideoURL());
                                    startActivity(intent);
                                }
                            } else {
                                lookChildrenParametersToKnowWhatDo();
                            }
                        } else {
                            lookChildrenParametersToKnowWhatDo();
                        }
                    }
                });

                // Builds the share message from the item's id, name, body and the URL from
                // getShareUrl; the image field is left empty.
                view.findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View view) {
                        Intent intent = new Intent(getActivity(), ShareActivity.class);

                        intent.putExtra("shareMessage", new ShareMessage(
                                mChildren.getId(),
                                mChildren.getName(),
                                getShareUrl(),
                                GFIStringUtil.GFIgetString("facebookHotelShareCaption"),
                                mChildren.getBody(),
                                ""));
                        startActivity(intent);
                    }
                });

                // The PDF tab is hidden only when the list itself is null or empty, not when every
                // entry was filtered out in the loop above.
                if (mChildren.getPdfs() == null || mChildren.getPdfs().isEmpty()) {
                    view.findViewById(R.id.pdf_image_view).setVisibility(View.GONE);
                }

                // The features tab is hidden when there are no features, or when the only entry is
                // "" or a single space.
                if (mChildren.getFeatures() == null || mChildren.getFeatures().length == 0) {

                    view.findViewById(R.id.features_title_text_view).setVisibility(View.GONE);
                } else if (mChildren.getFeatures().length == 1 && (mChildren.getFeatures()[0].equals("") || mChildren.getFeatures()[0].equals(" "))) {

                    view.findViewById(R.id.features_title_text_view).setVisibility(View.GONE);
                }

                // Swiping between items makes sense only when the parent section holds at least
                // two children, so the swipe bar and its separators are hidden for 0 or 1; if the
                // parent id is not a key in the map, the bar stays.
                if (DataManager.getInstance() != null
                        && DataManager.getInstance().getChildrens() != null
                        && DataManager.getInstance().getChildrens().containsKey(mChildren.getParent())
                        && DataManager.getInstance().getChildrens().get(mChildren.getParent()).size() < 2) {

                    swipe_button_separator.setVisibility(View.GONE);
                    swipe_button_separator2.setVisibility(View.GONE);
                    swipe_left_right.setVisibility(View.GONE);
                }

                /*
                * Linha que separa as ultimas 3 opcoes FEATURES , PDF , DESCRIPTION
                * */

                view.findViewById(R.id.item_first_separator).setVisibility(View.GONE);
                // Both separators start hidden and are turned on below from the number of visible
                // tab headers.
                view.findViewById(R.id.item_second_separator).setVisibility(View.GONE);

                // Counts the visible headers; the description header's visibility is never changed
                // in this class, so it counts as the layout defines it.
                int numberOfItems = 0;

                if (view.findViewById(R.id.description_title_text_view).getVisibility() == View.VISIBLE) {
                    numberOfItems++;
                }
                if (view.findViewById(R.id.features_title_text_view).getVisibility() == View.VISIBLE) {
                    numberOfItems++;
                }
                if (view.findViewById(R.id.pdf_image_view).getVisibility() == View.VISIBLE) {
                    numberOfItems++;
                }

                // With two or more visible headers the first separator appears and the counter is
                // bumped, so two headers become 3 and three headers become 4.
                if (numberOfItems > 1) {
                    view.findViewById(R.id.item_first_separator).setVisibility(View.VISIBLE);
                    numberOfItems++;
                }

                // Only reached with three visible headers (counter 4): the second separator
                // appears; the further increment is not read again.
                if (numberOfItems > 3) {
                    numberOfItems++;
                    view.findViewById(R.id.item_second_separator).setVisibility(View.VISIBLE);
                }

                // A single tab needs no switcher, so the header container is hidden; with zero
                // visible headers the container stays.
                if (numberOfItems == 1) {

                    linearLayoutButtonContainer.setVisibility(View.GONE);
                }

                view.findViewById(R.id.description_title_text_view).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick (View view) {

                        setOption(Option.DESCRIPTION);
                    }
                });

                view.findViewById(R.id.features_title_text_view).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick (View view) {

                        setOption(Option.FEATURES);
                    }
                });

                view.findViewById(R.id.pdf_image_view).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick (View view) {

                        setOption(Option.PDF);
                    }
                });

                // Starts on the description tab; getView() already returns the created view here,
                // so setOption applies its changes.
                setOption(Option.DESCRIPTION);
            }
        }
    }

    /**
     * Scrolls the given view to a scrollY equal to the screen height without the status bar,
     * starting from its current scroll position, over 1300 ms with ease-in and ease-out.
     */
    private void animateScroll (View scroller) {

        Log.d(TAG, "animated");

        ObjectAnimator animator =
                ObjectAnimator.ofInt(scroller, "scrollY",
                        DisplayUtil.getInstance().getScreenHeightWithNoStatusBar());

        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator.setDuration(1300);
        animator.start();
    }

    @Override
    public void success (String s, Response response) {

    }

    @Override
    public void failure (RetrofitError error) {

        // Network failures are only logged; no message is shown to the user.
        Log.e(TAG, "failure", error);
    }

    /**
     * Adds a bold text row with a bullet between tab characters, 18sp black text and 20dp margins
     * above and below; tapping it opens the PDF's url, never its defaultUrl.
     */
    private void addPdfTextView (ViewGroup linearLayout, Pdf pdf) {

        // Final copy so the anonymous click listener can capture the PDF.
        final Pdf pdfSelected = pdf;
        FontTextView txt = new FontTextView(getActivity(), "fonts/GlobalBold.ttf");
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.topMargin = (int) DisplayUtil.dpTopx(20, getActivity());
        params.bottomMargin = (int) DisplayUtil.dpTopx(20, getActivity());

        txt.setText("\t\t\u2022\t\t" + pdf.getName());
        txt.setTextSize(18);
        txt.setLayoutParams(params);
        txt.setTextColor(Color.BLACK);
        txt.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {

                PDFTools.showPDFUrl(getActivity(), pdfSelected.getUrl());
            }
        });

        linearLayout.addView(txt);
    }

    /**
     * Requires a non-null share button config, since isActive is called directly; an inactive
     * button is hidden and gets no listener.
     */
    private void initShareButton (Button button) {

        if (!mChildren.getShareButton().isActive()) {

            button.setVisibility(View.GONE);
        } else {
            button.setText(GFIStringUtil.GFIgetString("hotelSectionItemShareText"));

            ViewHelper.setBackgroundDrawable(button, TemplateHelper.getHotelShareButtonBackground());

            // Color.parseColor throws IllegalArgumentException if the template colour string
            // cannot be parsed.
            button.setTextColor(Color.parseColor(TemplateHelper.getHotelShareTextColor()));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View view) {
                    Intent intent = new Intent(getActivity(), ShareActivity.class);

                    intent.putExtra("shareMessage", new ShareMessage(
                            mChildren.getId(),
                            mChildren.getName(),
                            getShareUrl(),
                            GFIStringUtil.GFIgetString("facebookHotelShareCaption"),
                            mChildren.getBody(),
                            ImageUtil.urlForSize(mChildren.getGallery()[0], 632, 316)));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Returns null when DataManager or its app is missing; otherwise the URL is built from the app
     * id and this item's id, with the language fixed to English.
     */
    private String getShareUrl () {
        String url = null;

        if (DataManager.getInstance() != null && DataManager.getInstance().getApp() != null) {
            url = "http://share.example/share/" + DataManager.getInstance().getApp().getId() + "/hotelSection/" + mChildren.getId() + "?lang=en";
        }

        return url;
    }

    /**
     * Requires a non-null book button config; an inactive button is hidden, an active one gets
     * template colours, a click handler and a title.
     */
    private void initBookNowButton (Button buttonBookNow) {

        if (!mChildren.getBookButton().isActive()) {

            buttonBookNow.setVisibility(View.GONE);
        } else {

            buttonBookNow.setTextColor(Color.parseColor(TemplateHelper.getDetailsTextColor()));

            ViewHelper.setBackgroundDrawable(buttonBookNow, TemplateHelper.getHotelBookButtonBackground());

            buttonBookNow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick (View view) {

                    Intent intent;

                    // A null action counts as "contact"; every other action, including "form" or
                    // "video", opens the web view with the book URL.
                    if (mChildren.getBookButton().getAction() == null || mChildren.getBookButton().getAction().equals("contact")) {

                        intent = new Intent(getActivity(), ContactActivity.class);
                        intent.putExtra("shareMessage", new ShareMessage(
                                mChildren.getId(),
                                mChildren.getName(),
                                getShareUrl(),
                                GFIStringUtil.GFIgetString("facebookHotelShareCaption"),
                                mChildren.getBody(),
                                ""));

                        String phone = mChildren.getBookButton().getPhone();
                        // Phone and email fall back to the app-wide values only when null, not
                        // when empty.
                        if (phone == null) {
                            phone = DataManager.getInstance().getApp().getPhone();
                        }

                        intent.putExtra("phone", phone);

                        String email = mChildren.getBookButton().getEmail();
                        if (email == null) {
                            email = DataManager.getInstance().getApp().getEmail();
                        }

                        intent.putExtra("email", email);
                        intent.putExtra("title", mChildren.getName());
                    } else {

                        intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", mChildren.getBookButton().getUrl());
                    }

                    startActivity(intent);
                }
            });

            String buttonText = mChildren.getBookButton().getTitle();

            // An empty or null title is replaced by the localized "book now" text.
            if (buttonText == null || buttonText.length() == 0) {

                buttonText = GFIStringUtil.GFIgetString("hotelTourBookNow");
            }

            buttonBookNow.setText(buttonText);
        }
    }

    /**
     * A non-empty external URL opens in the web view with an analytics event; otherwise the
     * generic booking form opens with the section and item ids.
     */
    private void lookChildrenParametersToKnowWhatDo () {
        if (mChildren.getExternalURL() != null && mChildren.getExternalURL().length() > 0) {
            //<<FLURRY>>
            Map<String, String> articleParams = new HashMap<String, String>();
            // Repeats the outer check, so the event is sent whenever this branch runs.
            if(mChildren!=null&&mChildren.getExternalURL()!=null)
            {
                articleParams.put("URL", mChildren.getExternalURL());
                FlurryAgent.logEvent("Hotel_Section_External_URL_Opened", articleParams);
            }
            //<<FLURRY>>


            Intent intentURL = new Intent(getActivity(), WebViewActivity.class);
            intentURL.putExtra("url", mChildren.getExternalURL());
            startActivityForResult(intentURL, getResources().getInteger(R.integer.transition_speed));
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {

            Intent intent = new Intent(getActivity(), GenericBookRoomFormActivity.class);
            intent.putExtra("sectionID", mChildren.getParent());
            // Unlike the "other" branch of the book button, the ids here are passed as the getters
            // return them, not converted to Strings.
            intent.putExtra("childrenID", mChildren.getId());
            startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Highlights the chosen header at full opacity and dims the other two to 0.6, then shows only
     * the matching panel; each case sets all three views, so the result does not depend on the
     * previous tab. Does nothing when the fragment has no view.
     */
    private void setOption (Option opt) {

        if (getView() != null) {

            switch (opt) {

                case DESCRIPTION:
                    getView().findViewById(R.id.description_title_text_view).setAlpha(1.0F);
                    getView().findViewById(R.id.pdf_image_view).setAlpha(0.6F);
                    getView().findViewById(R.id.features_title_text_view).setAlpha(0.6F);

                    getView().findViewById(R.id.description_room_component).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.pdf_room_component).setVisibility(View.GONE);
                    getView().findViewById(R.id.features_room_component).setVisibility(View.GONE);
                    break;
                case FEATURES:
                    getView().findViewById(R.id.description_title_text_view).setAlpha(0.6F);
                    getView().findViewById(R.id.pdf_image_view).setAlpha(0.6F);
                    getView().findViewById(R.id.features_title_text_view).setAlpha(1.0F);

                    getView().findViewById(R.id.description_room_component).setVisibility(View.GONE);
                    getView().findViewById(R.id.pdf_room_component).setVisibility(View.GONE);
                    getView().findViewById(R.id.features_room_component).setVisibility(View.VISIBLE);
                    break;
                case PDF:
                    getView().findViewById(R.id.description_title_text_view).setAlpha(0.6F);
                    getView().findViewById(R.id.pdf_image_view).setAlpha(1.0F);
                    getView().findViewById(R.id.features_title_text_view).setAlpha(0.6F);

                    getView().findViewById(R.id.description_room_component).setVisibility(View.GONE);
                    getView().findViewById(R.id.pdf_room_component).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.features_room_component).setVisibility(View.GONE);
                    break;

            }
        }
    }
}
