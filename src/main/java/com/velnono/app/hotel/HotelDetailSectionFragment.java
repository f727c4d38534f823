/*
 * Shows the detail page for one hotel section element, which the fragment's arguments must supply:
 * a parallax header with an image or video, title, price, expandable description, features and PDF
 * sections, book and share buttons, and a nested gallery. onCreate reads the element,
 * onViewCreated builds the whole page from it, onResume sizes the header and starts any video, and
 * onDestroyView removes the gallery child, stops the video and detaches the scroll listener. A
 * scroll listener fades the activity's global toolbar as the page scrolls and fires the element's
 * push trigger once the page is scrolled far enough. Video loading runs through the
 * MediaPlayerListener callbacks, and trigger uploads report back through the Retrofit Callback
 * methods.
 */
package com.velnono.app.hotel;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andexert.expandablelayout.library.ExpandableLayout;
import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.WebViewActivity;
import com.velnono.app.other.ContactActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFISharedPreferencesHelper;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.GfxUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.PDFTools;
import com.velnono.core.helper.RichPageHelper;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.helper.ViewHelper;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.Pdf;
import com.velnono.core.model.PushTriggers;
import com.velnono.core.network.GfiCmsApiClient;
import com.velnono.core.widget.FontTextView;
import com.velnono.core.widget.TextureVideoView;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own video listener and as the Retrofit callback for trigger uploads, so both
 * callback sets share the fields below.
 */
public class HotelDetailSectionFragment extends Fragment implements TextureVideoView.MediaPlayerListener, Callback<String> {

    public static final String PARAM_CHILD = "ChildrenElement";

    private static final String TAG = HotelDetailSectionFragment.class.getName();


    /**
     * Guards against firing the push trigger more than once for this fragment instance, including
     * the rich-page path, which does not persist its own flag.
     */
    private boolean mTriggered = false;
    /**
     * Last non-negative scroll offset seen, so repeated callbacks at the same offset do nothing.
     */
    private int mOldY = 0;
    /** The scroll listener, on the window's tree observer until the view is destroyed. */
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    private ChildrenElement mChildren;

    /**
     * Nested gallery fragment kept under the tag "tag"; set only when the element has more than
     * one gallery image.
     */
    private Fragment mGalleryFragment;

    /**
     * Set in onResume only when the element has a video, so every use elsewhere checks for null
     * first.
     */
    private TextureVideoView mVideoView;
    private ProgressBar mProgressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigns mChildren inside the condition and throws if there are no arguments or no
        // element is stored under PARAM_CHILD, so later code can use mChildren without checking
        // for null.
        if (getArguments() == null || (mChildren = (ChildrenElement) getArguments().getSerializable(PARAM_CHILD)) == null) {
            throw new IllegalArgumentException(String.format("Missing parameter %s on %s", PARAM_CHILD, TAG));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(false);
        return inflater.inflate(R.layout.ms_detail_section, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (view != null) {
            // The template picks the background and info layouts, and each is inflated and
            // attached into its placeholder container in the section layout.
            LayoutInflater
                    .from(view.getContext())
                    .inflate(TemplateHelper.getDetailsBackgroundLayoutId(),
                            (ViewGroup) view.findViewById(R.id.fragment_details_background_layout));
            LayoutInflater
                    .from(view.getContext())
                    .inflate(TemplateHelper.getDetailsInfoLayoutId(),
                            (ViewGroup) view.findViewById(R.id.ms_detail_section_info_layout));

            // The toolbar belongs to the host activity, and this fragment changes its alpha during
            // scrolling.
            final View toolbarView = getActivity().findViewById(R.id.toolbar_global);
            final ParallaxScrollView scroll = ((ParallaxScrollView) view.findViewById(R.id.ms_detail_section_parallax_scroll_view));
            scroll.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {

                    int newY = scroll.getScrollY();
                    // Skips callbacks with no vertical movement.
                    if (newY != mOldY) {
                        // Reaching a scroll offset exactly equal to the info layout's height also
                        // counts as far enough, which covers pages too short to scroll past half a
                        // screen.
                        int maxY = view.findViewById(R.id.ms_detail_section_info_layout).getHeight();
                        // Half the screen height; for example, on a 1920 px screen the trigger and
                        // full fade both happen at 960 px.
                        int threshY = DisplayUtil.getInstance().getScreenHeight() / 2;

                        // Persisted flag keyed as "<element id>_triggered", so a trigger that was
                        // already sent is not sent again in later fragment instances.
                        boolean triggered = GFISharedPreferencesHelper.getBoolean(String.format("%s_triggered", mChildren.getId()), false);
                        // Fires only when the element has push triggers and neither the persisted
                        // flag nor the in-memory flag is set.
                        if ((newY > threshY || newY == maxY) && mChildren.hasPushTriggers() && !triggered && !mTriggered) {
                            PushTriggers pushTriggers = mChildren.getPushTriggers();
                            if (pushTriggers.hasRichPage()) {
                                mTriggered = true;
                                // A rich page takes priority over plain triggers and sets only the
                                // in-memory flag, so a new fragment instance can show it again.
                                RichPageHelper.displayRichPage(getFragmentManager(), pushTriggers);
                            } else if (pushTriggers.hasTriggers()) {
                                mTriggered = true;
                                pushTriggers.prepare();
                                GfiCmsApiClient.getInstance().sendTrigger(pushTriggers, HotelDetailSectionFragment.this);
                                // Stored right after the send is started, before any response
                                // arrives, so a failed send does not clear it.
                                GFISharedPreferencesHelper.putBoolean(String.format("%s_triggered", mChildren.getId()), true);
                            }
                        }

                        // Example: with threshY 960 and newY 480 the ratio is 0.5 and the toolbar
                        // alpha becomes 0.5; at 960 or beyond it clamps to 1 and the toolbar
                        // becomes fully transparent.
                        float headerAlpha = GfxUtil.clamp((float) newY / threshY, 0.0f, 1.0f);

                        // Negative offsets from overscroll are neither recorded nor used to change
                        // the toolbar.
                        if (newY >= 0) {
                            mOldY = newY;
                            toolbarView.setAlpha(1.0f - headerAlpha);
                        }
                    }
                }
            });
            scroll.setSmoothScrollingEnabled(true);

            ImageView imageArrowDown = (ImageView) view.findViewById(R.id.imageArrowDown);
            // Tints the arrow with the template's text color by multiplying the two.
            imageArrowDown.setColorFilter(Color.parseColor(TemplateHelper.getDetailsTextColor()), PorterDuff.Mode.MULTIPLY);
            imageArrowDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Smoothly scrolls down one screen height, past the header.
                    animateScroll(scroll);
                }
            });
            imageArrowDown.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_arrow));

            ImageView imageView = (ImageView) view.findViewById(R.id.imageBackground);
            // The first gallery image, requested at screen size, becomes the header background.
            if (mChildren.getGallery() != null && mChildren.getGallery().length > 0) {
                final String imageUrl = ImageUtil.urlForSize(mChildren.getGallery()[0],
                        DisplayUtil.getInstance().getScreenWidth(),
                        DisplayUtil.getInstance().getScreenHeight());
                Glide.with(this).load(imageUrl).into(imageView);
            }

            ((TextView) view.findViewById(R.id.textTitle)).setText(mChildren.getName());
            TextView aboveTitleTextView = (TextView) view.findViewById(R.id.textAboveTitle);
            if (aboveTitleTextView != null) {
                // Shows the title of the parent section with an underline; this view exists only
                // in some template info layouts.
                aboveTitleTextView.setText(DataManager.getInstance().getApp().getSectionById(mChildren.getParent()).getTitle());
                aboveTitleTextView.setPaintFlags(aboveTitleTextView.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
            }

            // Sets up the first book button, then replaces the background that initBookNowButton
            // applied with the dedicated first-button background.
            initBookNowButton((Button) view.findViewById(R.id.buttonBookNow1));
            ViewHelper.setBackgroundDrawable(view.findViewById(R.id.buttonBookNow1), TemplateHelper.getHotelFirstBookButtonBackground());
            ((Button) view.findViewById(R.id.buttonBookNow1)).setTextColor(Color.parseColor(TemplateHelper.getDetailsTextColor()));



            TextView textPrice = (TextView) view.findViewById(R.id.textPrice);
            textPrice.setTextColor(Color.parseColor(TemplateHelper.getDetailsTextColor()));

            // A blank price hides the view, and a price starting with "RATES" in any letter case
            // is shown as it is. Otherwise the label is combined with the currency symbol, for
            // example "<label> $ 120", with the order reversed to "$ 120 <label>" under a Korean
            // locale.
            if (mChildren.getPrice() != null && !mChildren.getPrice().trim().isEmpty()) {
                if (mChildren.getPrice().toUpperCase().startsWith("RATES")) {
                    textPrice.setText(mChildren.getPrice());
                } else {
                    StringBuilder buffer = new StringBuilder();
                    String startingFrom = GFIStringUtil.GFIgetString("startingFromLabel");
                    String price = DataManager.getInstance().getApp().getCurrencySymbol() + " " + mChildren.getPrice();
                    if (Locale.getDefault().getLanguage().equals("ko")) {
                        buffer.append(price).append(" ").append(startingFrom);
                    } else {
                        buffer.append(startingFrom).append(" ").append(price);
                    }
                    textPrice.setText(buffer);
                }
            } else {
                textPrice.setVisibility(View.GONE);
            }


            ExpandableLayout descriptionLayout =  (ExpandableLayout) view.findViewById(R.id.expandableLayout);
            TextView textHeaderTitle = ((TextView) descriptionLayout.getHeaderRelativeLayout().findViewById(R.id.textHeaderTitle));
            String descriptionLabel = GFIStringUtil.GFIgetString("hotelSectionItemDescriptionText");
            // A custom body label replaces the default only when it is longer than one character.
            if(mChildren.getBodyLabel() != null && mChildren.getBodyLabel().length()>1) descriptionLabel= mChildren.getBodyLabel();
            textHeaderTitle.setText(descriptionLabel);

            TextView textDescriptionContent = ((TextView) descriptionLayout.getContentRelativeLayout().findViewById(R.id.textContent));
            textDescriptionContent.setText(mChildren.getBody());
            // Makes links in the body text clickable.
            textDescriptionContent.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionLayout.show();

            ExpandableLayout featuresLayout =  (ExpandableLayout) view.findViewById(R.id.expandableLayout2);

            // The whole section is hidden when there are no features or the first one is blank;
            // blank entries after the first are skipped one by one below.
            if (mChildren.getFeatures() == null
                    || mChildren.getFeatures().length == 0
                    || mChildren.getFeatures()[0].trim().isEmpty()) {
                featuresLayout.setVisibility(View.GONE);
            } else {
                TextView textFeatureHeaderTitle = ((TextView) featuresLayout.getHeaderRelativeLayout().findViewById(R.id.textHeaderTitle));
                String featureLabel = GFIStringUtil.GFIgetString("hotelSectionItemFeaturesText");
                if(mChildren.getFeaturesLabel() != null && mChildren.getFeaturesLabel().length()>1) featureLabel= mChildren.getFeaturesLabel();
                textFeatureHeaderTitle.setText(featureLabel);

                TextView textFeatureContent = ((TextView) featuresLayout.getContentRelativeLayout().findViewById(R.id.textContent));
                StringBuilder featuresBuffer = new StringBuilder();
                // Each feature gets one bullet, and each of its lines is indented with two tabs.
                // For example, "Pool\nSpa" becomes "•\t\tPool\n\t\tSpa\n\n".
                for (String feature : mChildren.getFeatures()) {
                    if (!feature.isEmpty()) {
                        featuresBuffer.append("•");
                        for (String line : feature.split("\n")) {
                            featuresBuffer.append("\t\t").append(line).append("\n");
                        }
                        featuresBuffer.append("\n");
                    }
                }
                textFeatureContent.setText(featuresBuffer.toString());
                textFeatureContent.setMovementMethod(LinkMovementMethod.getInstance());
                featuresLayout.show();
            }

            ExpandableLayout pdfLayout =  (ExpandableLayout) view.findViewById(R.id.expandableLayout3);
            if (mChildren.getPdfs() == null || mChildren.getPdfs().size() == 0) {
                pdfLayout.setVisibility(View.GONE);
            } else {
                // The shared text view is hidden because PDF entries are added as separate
                // clickable rows inside the root container.
                pdfLayout.findViewById(R.id.textContent).setVisibility(View.GONE);
                TextView textHeaderTitlePdf = ((TextView) pdfLayout.getHeaderRelativeLayout().findViewById(R.id.textHeaderTitle));
                textHeaderTitlePdf.setText(GFIStringUtil.GFIgetString("detailViewFilesLabel"));

                ViewGroup viewGroup = (LinearLayout) pdfLayout.getContentRelativeLayout().findViewById(R.id.root);
                for (final Pdf pdf : mChildren.getPdfs()) {
                    addPdfTextView(viewGroup, pdf);
                }
                pdfLayout.show();
            }

            initBookNowButton((Button) view.findViewById(R.id.buttonBookNow));
            initShareButton((Button) view.findViewById(R.id.buttonShare));

            // The nested gallery appears only with two or more images, since the first image
            // already fills the header.
            if (mChildren.getGallery() != null && mChildren.getGallery().length > 1) {
                view.findViewById(R.id.frame_gallery_container).setVisibility(View.VISIBLE);
                // On a restore, the fragment manager re-creates the child itself, so it is looked
                // up by tag instead of building a duplicate.
                if (savedInstanceState == null) {
                    mGalleryFragment = HotelDetailSectionGalleryFragment.getInstance(new ArrayList<String>(Arrays.asList(mChildren.getGallery())));
                } else {
                    mGalleryFragment = getChildFragmentManager().findFragmentByTag("tag");
                }
                getChildFragmentManager().beginTransaction().replace(R.id.frame_gallery_container, mGalleryFragment, "tag").commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            (getView().findViewById(R.id.fragment_details_background_layout)).getLayoutParams().height = DisplayUtil.getInstance().getScreenHeightWithNoStatusBar();
            // The video view is shown together with a spinner; the spinner is hidden later by
            // OnVideoPrepared or OnError.
            if (mChildren.hasVideo()) {
                mVideoView = (TextureVideoView) getView().findViewById(R.id.texture_video_view);
                mVideoView.setListener(this);
                mVideoView.setVisibility(View.VISIBLE);

                mProgressBar = (ProgressBar) getView().findViewById(R.id.video_progress_bar);
                mProgressBar.setVisibility(View.VISIBLE);
            }
            // Resumes playback on every resume once a video view has been set up.
            if (mVideoView != null)
                mVideoView.play();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null)
            mVideoView.pause();
    }

    @Override
    public void onDestroyView() {
        if (mGalleryFragment != null) {
            // Removes the gallery child found by its tag, so the next onViewCreated can add it
            // again without a clash.
            getChildFragmentManager().beginTransaction().remove((getChildFragmentManager().findFragmentByTag("tag"))).commitAllowingStateLoss();
        }
        if (mVideoView != null) mVideoView.fullStop();
        // Detaches the scroll listener so it stops running, and stops touching the toolbar, after
        // this view is gone.
        if (getView() != null) getView().getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The hosting pager calls this as pages change, so only the visible page plays its video;
        // hidden pages stop instead of pausing.
        if (mVideoView != null) {
            if (visible) mVideoView.play();
            else mVideoView.stop();
        }
    }

    private void animateScroll(View view) {
        Log.d(TAG, "animated");
        // Animates the scrollY property up to one screen height without the status bar over 1300
        // ms, matching the header height set in onResume.
        ObjectAnimator anim = ObjectAnimator.ofInt(view, "scrollY", DisplayUtil.getInstance().getScreenHeightWithNoStatusBar());
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(1300);
        anim.start();
    }

    private void addPdfTextView(final ViewGroup viewGroup, final Pdf pdf) {
        // Builds one bold, bulleted row for each PDF with 20 dp margins above and below; tapping
        // it opens the PDF's URL through PDFTools.
        FontTextView txt = new FontTextView(getActivity(), "fonts/GlobalBold.ttf");
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) DisplayUtil.dpTopx(20, getActivity());
        lp.bottomMargin = (int) DisplayUtil.dpTopx(20, getActivity());
        txt.setText("\t\t•\t\t" + pdf.getName());
        txt.setTextSize(18);
        txt.setLayoutParams(lp);
        txt.setTextColor(Color.BLACK);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PDFTools.showPDFUrl(getActivity(), pdf.getUrl());
            }
        });

        viewGroup.addView(txt);
    }

    @Override
    public void success(String s, Response response) {

    }

    @Override
    public void failure(RetrofitError error) {
        // Failures are only logged, and the persisted trigger flag stays set.
        Log.e(TAG, "failure", error);
    }

    /**
     * The button is hidden when the element's share button is inactive. Otherwise it opens
     * ShareActivity with a ShareMessage under the "shareMessage" extra.
     */
    private void initShareButton(Button button) {
        // Sharing uses the first gallery image at 632 by 316, or no image without a gallery.
        if (!mChildren.getShareButton().isActive()) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(GFIStringUtil.GFIgetString("hotelSectionItemShareText"));
            ViewHelper.setBackgroundDrawable(button, TemplateHelper.getHotelShareButtonBackground());
            button.setTextColor(Color.parseColor(TemplateHelper.getHotelShareTextColor()));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ShareActivity.class);
                    intent.putExtra("shareMessage",
                            new ShareMessage(
                                    mChildren.getId(),
                                    mChildren.getName(),
                                    getShareUrl(),
                                    GFIStringUtil.GFIgetString("facebookHotelShareCaption"),
                                    mChildren.getBody(),
                                    mChildren.getGallery() != null && mChildren.getGallery().length > 0
                                            ? ImageUtil.urlForSize(mChildren.getGallery()[0], 632, 316) : ""));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Builds the share link from the app id and element id with a fixed "en" language. It returns
     * null when the DataManager or its app is missing.
     */
    private String getShareUrl() {
        if ((DataManager.getInstance() != null) && (DataManager.getInstance().getApp() != null)) {
            return "http://share.example/share/" + DataManager.getInstance().getApp().getId() + "/hotelSection/" + mChildren.getId() + "?lang=en";
        }
        return null;
    }


    /**
     * Used for both book buttons; it hides the button when the book action is inactive, and
     * otherwise sets its style, click target and label.
     */
    private void initBookNowButton(Button buttonBookNow) {
        if (!mChildren.getBookButton().isActive()) {
            buttonBookNow.setVisibility(View.GONE);
        } else {
            buttonBookNow.setTextColor(Color.parseColor(TemplateHelper.getDetailsTextColor()));
            ViewHelper.setBackgroundDrawable(buttonBookNow, TemplateHelper.getHotelBookButtonBackground());
            buttonBookNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // A missing action or "contact" opens ContactActivity; any other action opens
                    // WebViewActivity on the button's URL.
                    if (mChildren.getBookButton().getAction() == null ||
                            mChildren.getBookButton().getAction().equals("contact")) {
                        intent = new Intent(getActivity(), ContactActivity.class);

                        intent.putExtra("shareMessage",
                                new ShareMessage(
                                        mChildren.getId(),
                                        mChildren.getName(),
                                        getShareUrl(),
                                        GFIStringUtil.GFIgetString("facebookHotelShareCaption"),
                                        mChildren.getBody(),
                                        ""
                                        ));

                        // Phone and email set on the button take precedence, and each falls back
                        // to the app-wide value when null.
                        String phone = mChildren.getBookButton().getPhone();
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

            String bookNowLabel = mChildren.getBookButton().getTitle();
            // An empty or missing button title falls back to the localized default label.
            if (bookNowLabel == null || bookNowLabel.length() == 0) bookNowLabel = GFIStringUtil.GFIgetString("hotelTourBookNow");
            buttonBookNow.setText(bookNowLabel);
        }
    }

    @Override
    public void OnPlayerInitialized() {
        // The data source can be set only after the player reports it is ready, and mChildren is
        // checked again before use.
        if (mChildren != null && mChildren.hasVideo()) {
            mVideoView.setDataSource(mChildren.getVideoUrl());
        }
    }

    @Override
    public void OnVideoPrepared() {
        // Loading is done, so the spinner is replaced by the playing video.
        mProgressBar.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.play();
    }

    @Override
    public void OnVideoEnd() {
    }

    @Override
    public void OnError() {
        // On error both the video and the spinner are hidden, leaving the header image in view.
        mProgressBar.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
    }
}
