/*
 * Presents a sharing overlay for one ShareMessage received as an intent extra, with Facebook,
 * Twitter, email and KakaoStory buttons over a fading background. onCreate configures the Facebook
 * SDK, then tints and slides in the buttons. It hides email or Kakao according to an extra and an
 * app flag, and it registers a ShareDialog callback whose results arrive through onActivityResult.
 * Each share method first logs an analytics event, whose name getRightFlurryId picks from the
 * message's flurry id and the channel, then builds and launches that channel's intent or dialog.
 * Each successful path sets RESULT_OK and finishes, so the caller learns that a share was started.
 */
package com.velnono.app.other;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.KakaoURLInfo;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivity extends GFIFragmentActivity {
    /**
     * Channel codes passed to getRightFlurryId to choose the analytics event name for each button.
     */
    private static final int FACEBOOK = 1;
    private static final int TWITTER = 2;
    private static final int EMAIL = 3;
    private static final int KAKAO = 4;

    public static final String PARAM_SHARE_MESSAGE = "shareMessage";
    /**
     * Extra key for a boolean that hides the email button when false; when the extra is absent the
     * button stays visible.
     */
    public static final String PARAM_EMAIL_ACTIVE = "emailActive";
    public static final int SHARE_MESSAGE_REQUEST = 1;

    /**
     * Set once in onCreate; when it is null the layout still shows, but no button listeners or
     * Facebook callback are set up.
     */
    private ShareMessage mShareMessage;
    /**
     * Receives the activity results forwarded by onActivityResult and routes them to the
     * ShareDialog callback.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = ShareActivity.class.getName();

        setContentView(TemplateHelper.getShareActivityLayoutId());
        boolean isEmailVisible = true;

        // The guard lets the activity start without extras; mShareMessage then stays null and
        // email visibility keeps its default of true.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mShareMessage = getIntent().getExtras().getParcelable(PARAM_SHARE_MESSAGE);
            isEmailVisible = getIntent().getExtras().getBoolean(PARAM_EMAIL_ACTIVE, true);
        }

        if (mShareMessage == null) {
            Log.e(TAG, getClass() + " must be initialized with a ShareMessage");
        }
        else {

            // A fixed name is set first and is replaced by the app_name resource only when the app
            // configuration supplies a non-empty Facebook app id, which is then also given to the
            // SDK.
            FacebookSdk.setApplicationName("Hotel");
            String facebookApp = DataManager.getInstance().getApp().getFacebookAppId();
            if (facebookApp != null && !facebookApp.isEmpty()){
                FacebookSdk.setApplicationName(getString(R.string.app_name));
                FacebookSdk.setApplicationId(facebookApp);
            }

            ImageView facebookShareButton = (ImageView) findViewById(R.id.facebook_share_button);
            ImageView twitterShareButton = (ImageView) findViewById(R.id.twitter_share_button);
            ImageView mailShareButton = (ImageView) findViewById(R.id.mail_share_button);
            ImageView kakaoShareButton = (ImageView) findViewById(R.id.kakao_share_button);
            View backgroundShareBackground = findViewById(R.id.view_share_background);

            // mutate() keeps each tint on this button's own drawable instead of the resource's
            // shared state; the colours are strings from TemplateHelper in a form Color.parseColor
            // accepts.
            facebookShareButton.getDrawable().mutate().setColorFilter(Color.parseColor(TemplateHelper.getFacebookShareBackgroundColor()), PorterDuff.Mode.MULTIPLY);
            twitterShareButton.getDrawable().mutate().setColorFilter(Color.parseColor(TemplateHelper.getTwitterShareBackgroundColor()), PorterDuff.Mode.MULTIPLY);
            mailShareButton.getDrawable().mutate().setColorFilter(Color.parseColor(TemplateHelper.getMailShareBackgroundColor()), PorterDuff.Mode.MULTIPLY);
            mailShareButton.setVisibility(isEmailVisible ? View.VISIBLE : View.GONE);
            kakaoShareButton.getDrawable().mutate().setColorFilter(Color.parseColor(TemplateHelper.getKakaoShareBackgroundColor()), PorterDuff.Mode.MULTIPLY);
            // Kakao is offered only when the app-wide flag is set; this reads the configuration
            // from DataManager, which must already hold an app.
            kakaoShareButton.setVisibility(DataManager.getInstance().getApp().getFlags().getKakaoSharing() ? View.VISIBLE : View.GONE);

            ObjectAnimator animBG = ObjectAnimator.ofFloat(backgroundShareBackground, "alpha", 0, 0.75f);
            animBG.setDuration(900);
            animBG.start();

            // The buttons slide in from 1000 pixels right with durations of 900, 700, 500 and 300
            // ms, so Kakao settles first and Facebook last; hidden buttons are animated too.
            ObjectAnimator animFB = ObjectAnimator.ofFloat(facebookShareButton, "translationX", facebookShareButton.getX() + 1000, facebookShareButton.getX());
            animFB.setDuration(900);
            animFB.start();

            ObjectAnimator animTW = ObjectAnimator.ofFloat(twitterShareButton, "translationX", twitterShareButton.getX() + 1000, twitterShareButton.getX());
            animTW.setDuration(700);
            animTW.start();

            ObjectAnimator animMail = ObjectAnimator.ofFloat(mailShareButton, "translationX", mailShareButton.getX() + 1000, mailShareButton.getX());
            animMail.setDuration(500);
            animMail.start();

            ObjectAnimator animKakao = ObjectAnimator.ofFloat(kakaoShareButton, "translationX", kakaoShareButton.getX() + 1000, kakaoShareButton.getX());
            animKakao.setDuration(300);
            animKakao.start();

            facebookShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShareMessage != null) {
                        shareFacebook();
                    }
                }
            });
            twitterShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShareMessage != null) {
                        shareTwitter();
                    }
                }
            });
            mailShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShareMessage != null) {
                        shareEmail();
                    }
                }
            });
            kakaoShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShareMessage != null) {
                        shareKakao();
                    }
                }
            });
            backgroundShareBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            callbackManager = CallbackManager.Factory.create();
            shareDialog = new ShareDialog(this);

            // Success closes the overlay with RESULT_OK, while a cancel keeps it open so the user
            // can pick another channel.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onCancel() {
                    // Ignore
                }

                @Override
                public void onError(FacebookException error) {
                    Log.e(TAG, error.getMessage(), error);
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home/Up item closes the overlay and is reported as handled; any other item is passed
        // to the superclass.
        boolean retValue = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                this.finish();
                retValue = true;
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here is what lets the ShareDialog's result reach the callback registered in
        // onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // Method to simply share
    private void shareFacebook() {
        Map<String, String> articleParams = new HashMap<>();

        // The item id is added to the event parameters only when present; otherwise the event is
        // logged with an empty map.
        if (mShareMessage != null && mShareMessage.getId() != null) {

            articleParams.put("ItemId", mShareMessage.getId());
        }

        // No event is logged when getRightFlurryId finds no name for this message's flurry id and
        // channel.
        if (getRightFlurryId(FACEBOOK) != null) {
            FlurryAgent.logEvent(getRightFlurryId(FACEBOOK), articleParams);
        }

        // The dialog opens only if the SDK reports that it can present link content; otherwise the
        // tap does nothing and the overlay stays.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(mShareMessage.getLink()))
                    .setContentTitle(mShareMessage.getName())
                    .setContentDescription(mShareMessage.getDescription())
                    .build();
            shareDialog.show(content);
        }
    }


    private void shareEmail() {

        Map<String, String> articleParams = new HashMap<>();

        if (mShareMessage != null && mShareMessage.getId() != null) {

            articleParams.put("ItemId", mShareMessage.getId());
        }

        if (getRightFlurryId(EMAIL) != null) {
            FlurryAgent.logEvent(getRightFlurryId(EMAIL), articleParams);
        }

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_SUBJECT, GFIStringUtil.GFIgetString("mailShareHotelItemSubject"));
        i.putExtra(Intent.EXTRA_TEXT, GFIStringUtil.GFIgetString("mailShareHotelItemBody").replace("%@", mShareMessage.getLink()));

        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
            // The result is set and the activity finishes right after the chooser opens, not after
            // any mail is sent.
            setResult(RESULT_OK);
            finish();
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }


    private void shareTwitter() {
        Map<String, String> articleParams = new HashMap<>();

        if (mShareMessage != null && mShareMessage.getId() != null) {

            articleParams.put("ItemId", mShareMessage.getId());
        }

        if (getRightFlurryId(TWITTER) != null) {
            FlurryAgent.logEvent(getRightFlurryId(TWITTER), articleParams);
        }

        String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s", urlEncode(mShareMessage.getName() + " " + mShareMessage.getLink()));
        Uri uri = Uri.parse(tweetUrl);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // Prefer the Twitter app when it is installed
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
        // If a resolving activity's package starts with "com.twitter", the intent is pinned to it,
        // and with several matches the last one in the list wins. With none, the tweet URL goes to
        // whatever handles it, such as a browser.
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                intent.setPackage(info.activityInfo.packageName);
            }
        }

        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    private void shareKakao() {
        Map<String, String> articleParams = new HashMap<>();

        if (mShareMessage != null && mShareMessage.getId() != null) {

            articleParams.put("ItemId", mShareMessage.getId());
        }

        if (getRightFlurryId(KAKAO) != null) {
            FlurryAgent.logEvent(getRightFlurryId(KAKAO), articleParams);
        }

        ArrayList<String> images = new ArrayList<>();
        images.add(mShareMessage.getImageUrl());

        // Gson serialises the message's name, description, the type "article" and a one-entry
        // image list into JSON, which goes into the storylink URI as urlinfo.
        String json = new Gson().toJson(new KakaoURLInfo(mShareMessage.getName(), mShareMessage.getDescription(), "article", images));
        // Values taken from the message or from resources are URL-encoded so an '&' or '=' in them
        // cannot split the query; the fixed parameters are inserted as written.
        String kakaoURL = String.format("storylink://posting?post=%s&appid=%s&appver=%s&apiver=%s&appname=%s&urlinfo=%s",
                urlEncode(mShareMessage.getName() + " - " + mShareMessage.getLink()),
                "com.example.sharingapp", "2.7.2", "1.0", urlEncode(getString(R.string.app_name)), urlEncode(json));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(kakaoURL));

        // Open KakaoStory if installed, otherwise its store page
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, so
            // control moves to the catch, which opens the store listing and leaves this overlay
            // open with no result set.
            getPackageManager().getApplicationInfo("com.kakao.story", 0);
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.story")));
        }
    }

    /**
     * Maps the message's flurry id ("hotel", "explore", "today" or "voucher") and a channel code
     * to an analytics event name. It returns null for any other id, for a null id or for a channel
     * with no entry; "voucher" has no email entry, so voucher mail shares log no event.
     * mShareMessage must be non-null when this is called.
     */
    private String getRightFlurryId(int type) {

        if (mShareMessage.getFlurryId() != null && mShareMessage.getFlurryId().equals("hotel")) {

            if (type == FACEBOOK) {
                return "Hotel_Section_Facebook_Shared_Item";
            }

            if (type == TWITTER) {
                return "Hotel_Section_Twitter_Shared_Item";
            }

            if (type == EMAIL) {
                return "Hotel_Section_Mail_Shared_Item";
            }

            if (type == KAKAO) {
                return "Hotel_Section_Kakao_Shared_Item";
            }
        } else if (mShareMessage.getFlurryId() != null && mShareMessage.getFlurryId().equals("explore")) {

            if (type == FACEBOOK) {
                return "Explore_Section_Item_Share_Facebook";
            }

            if (type == TWITTER) {
                return "Explore_Section_Item_Share_Twitter";
            }

            if (type == EMAIL) {
                return "Explore_Section_Item_Share_Mail";
            }

            if (type == KAKAO) {
                return "Explore_Section_Item_Share_Kakao";
            }
        } else if (mShareMessage.getFlurryId() != null && mShareMessage.getFlurryId().equals("today")) {

            if (type == FACEBOOK) {
                return "Today_Section_Share_Facebook_Item";
            }

            if (type == TWITTER) {
                return "Today_Section_Share_Twitter_Item";
            }

            if (type == EMAIL) {
                return "Today_Section_Share_Mail_Item";
            }

            if (type == KAKAO) {
                return "Today_Section_Share_Kakao_Item";
            }
        } else if (mShareMessage.getFlurryId() != null && mShareMessage.getFlurryId().equals("voucher")) {

            if (type == FACEBOOK) {
                return "Voucher_Share_Facebook_Item";
            }

            if (type == TWITTER) {
                return "Voucher_Share_Twitter_Item";
            }

            if (type == KAKAO) {
                return "Voucher_Share_Kakao_Item";
            }
        }

        return null;
    }

    /**
     * Encodes s as UTF-8 form data and rethrows the checked exception as unchecked, since every
     * Java platform must support UTF-8, so callers need no try block.
     */
    public String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UTF-8 should always be supported", e);
            throw new RuntimeException("URLEncoder.encode() failed for " + s);
        }
    }
}
