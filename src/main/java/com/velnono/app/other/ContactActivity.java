/*
 * Shows a contact overlay with a phone button and a mail button over a dimmed background, for
 * dialling or writing to a number and address. These come from intent extras or, when those are
 * absent or empty, from the app configuration held by DataManager. onCreate loads the views,
 * resolves the contact details, wires the clicks, tints the two icons and slides them in while the
 * background fades to 75% opacity. Tapping the background closes the activity. The dial and mail
 * handlers read the phone, email, share message and title fields that onCreate fills.
 */
package com.velnono.app.other;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.helper.TemplateHelper;

public class ContactActivity extends GFIActivity {

    /**
     * Intent extra key for a parcelable ShareMessage; when one is present, its name replaces the
     * "title" extra in the mail subject.
     */
    public static final String PARAM_SHARE_MESSAGE = "shareMessage";

    private ImageView _phoneButton;
    private ImageView _mailButton;
    private View _backgroundView;
    private ShareMessage _shareMessage;
    private String mTitle;
    private String _email;
    private String _phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = getClass().getSimpleName();

        // The layout id comes from TemplateHelper and must contain the three view ids that
        // loadViews looks up, and every later step uses the views it stores.
        setContentView(TemplateHelper.getContactActivityLayoutId());

        loadViews();

        setTexts();

        setContactsInfo();

        setActions();

        // mutate() gives each button its own drawable state, so the MULTIPLY tint does not reach
        // other users of the same resource; the colour strings must be in a form Color.parseColor
        // accepts.
        _phoneButton.getDrawable().mutate().setColorFilter(Color.parseColor(TemplateHelper.getPhoneContactBackgroundColor()), PorterDuff.Mode.MULTIPLY);
        _mailButton.getDrawable().mutate().setColorFilter(Color.parseColor(TemplateHelper.getMailContactBackgroundColor()), PorterDuff.Mode.MULTIPLY);

        ObjectAnimator animBG = ObjectAnimator.ofFloat(_backgroundView, "alpha", 0, 0.75f);
        animBG.setDuration(700);
        animBG.start();

        // Each button starts 1000 pixels right of its getX() position and slides back; phone takes
        // 500 ms and mail 700 ms, so phone settles first.
        ObjectAnimator animMail = ObjectAnimator.ofFloat(_mailButton, "translationX", _mailButton.getX() + 1000, _mailButton.getX());
        animMail.setDuration(700);
        animMail.start();

        ObjectAnimator animPhone = ObjectAnimator.ofFloat(_phoneButton, "translationX", _phoneButton.getX() + 1000, _phoneButton.getX());
        animPhone.setDuration(500);
        animPhone.start();

        // These are read after the listeners are set, which works because clicks are only
        // dispatched once onCreate has returned.
        _shareMessage = getIntent().getParcelableExtra(PARAM_SHARE_MESSAGE);
        mTitle = getIntent().getStringExtra("title");
    }

    private void setContactsInfo() {
        String phone = getIntent().getStringExtra("phone");
        String mail = getIntent().getStringExtra("email");

        // An empty extra is treated like a missing one and falls back to the configured app phone;
        // the same rule applies to the mail below.
        if (phone == null || phone.length() == 0) {
            phone = DataManager.getInstance().getApp().getPhone();
        }

        if (mail == null || mail.length() == 0) {
            mail = DataManager.getInstance().getApp().getEmail();
        }

        _phone = phone;
        _email = mail;
    }

    private void setActions() {
        _phoneButton.setClickable(true);
        _mailButton.setClickable(true);
        _backgroundView.setClickable(true);
        _backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        _phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhoneButtonSelected();
            }
        });

        _mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMailButtonSelected();
            }
        });
    }

    private void setTexts() {

    }

    private void loadViews() {
        _phoneButton = (ImageView) findViewById(R.id.phone_share_button);
        _mailButton = (ImageView) findViewById(R.id.mail_share_button);
        _backgroundView = findViewById(R.id.view_share_background);
    }

    /**
     * Shows a one-button dialog; OK only dismisses it and leaves this activity open.
     */
    private void displayErrorMessage(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setTitle(title)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //region public methods

    public void onPhoneButtonSelected() {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL opens the dialer with the number filled in but places no call; for
            // example, _phone "123" gives the URI "tel:123".
            callIntent.setData(Uri.parse("tel:" + _phone));
            startActivity(callIntent);
        }
        catch (ActivityNotFoundException activityException) {
            Log.e(TAG, "Call failed", activityException);
            // When no dialer is available, the number is shown in a dialog with an empty title so
            // the user can still read it.
            displayErrorMessage("", GFIStringUtil.GFIgetString("phoneLabel") + " " + _phone);
        }
    }

    public void onMailButtonSelected() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{
                _email
        });
        // Example: a share message named "Spa" gives the subject "[Spa] - "; without a message,
        // the "title" extra is used.
        i.putExtra(Intent.EXTRA_SUBJECT, "[" + ((_shareMessage != null) ? _shareMessage.getName() : mTitle) + "] - ");
        try {
            // The chooser lists the apps that accept the rfc822 type; if there are none, only a
            // short toast is shown and the overlay stays open.
            startActivity(Intent.createChooser(i, "Send mail..."));
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    //endregion

}
