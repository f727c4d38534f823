/*
 * onCreate works out once the two values the mail needs, the item name from DataManager's children
 * of the section and the recipient address, and binds the six fields. onSendButtonSelected then
 * validates through checkField and builds the mail from the trimmed field text through line. The
 * fields hold the only form state, so the mail reflects their text at the moment of sending. The
 * screen finishes only after the chooser starts, so with no mail app the form and its input stay.
 */
package com.velnono.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnono.R;
import com.velnono.core.helper.CheckFieldUtil;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.App;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.Section;

import java.util.ArrayList;

/**
 * Booking request form for one item, opened with the "sectionID" and "childrenID" extras. It shows
 * the item's name and asks for the guest's name, e-mail, phone, dates and a message; a valid
 * request is mailed, through the mail chooser, to the section's contact address (else the
 * hotel's), and the screen returns RESULT_OK.
 */
public class GenericBookRoomFormActivity extends GFIActivity {

    /**
     * Keys the caller must set; both are read as Strings in onCreate.
     */
    public static final String PARAM_SECTION_ID = "sectionID";
    public static final String PARAM_CHILDREN_ID = "childrenID";

    /**
     * Shown in the toolbar and put in brackets at the start of the mail subject; empty when the
     * item is not found.
     */
    private String mItemName;
    /**
     * The section's contact mail when it is non-empty, else the app's e-mail.
     */
    private String mEmail;
    private EditText mNameEditText;
    private EditText mEmailEditText;
    private EditText mPhoneEditText;
    private EditText mArrivalEditText;
    private EditText mDepartureEditText;
    private EditText mMessageEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();

        setContentView(R.layout.book_room_form_activity_layout);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        String sectionId = getIntent().getStringExtra(PARAM_SECTION_ID);
        String childrenId = getIntent().getStringExtra(PARAM_CHILDREN_ID);
        // DataManager's content must be loaded here, as the app, section and item lookups all read
        // it.
        App app = DataManager.getInstance().getApp();

        mItemName = getItemName(sectionId, childrenId);
        ((TextView) findViewById(R.id.toolbar_title_text_view)).setText(mItemName);

        // Null when the id matches no section, which selects the app's address below.
        Section section = app.getSectionById(sectionId);
        mEmail = section != null && section.getContactMail() != null && section.getContactMail().length() > 0
                ? section.getContactMail() : app.getEmail();

        // Labels show as hints inside the fields; the same keys label each line of the mail body.
        mNameEditText = initField(R.id.book_form_name_edit_text, "requestNameLabel");
        mEmailEditText = initField(R.id.book_form_email_edit_text, "requestEmailLabel");
        mPhoneEditText = initField(R.id.book_form_phone_edit_text, "requestPhoneLabel");
        mArrivalEditText = initField(R.id.book_form_arrival_edit_text, "requestArrivalLabel");
        mDepartureEditText = initField(R.id.book_form_departure_edit_text, "requestDepartureLabel");
        mMessageEditText = initField(R.id.book_form_message_edit_text, "requestMessageLabel");

        Button sendButton = (Button) findViewById(R.id.book_form_send_button);
        sendButton.setText(GFIStringUtil.GFIgetString("requestBookBtnTitle"));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendButtonSelected();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the form without setting a result, so the caller gets RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the form (name, e-mail and dates required, the e-mail well formed), marks the wrong
     * fields, and mails a valid request.
     */
    public void onSendButtonSelected() {
        // Every field is checked, so all the wrong ones are marked at once
        boolean valid = checkField(mNameEditText, true);
        // checkField is the left operand so it always runs; written as valid && checkField(...),
        // short-circuiting would skip marking a field once an earlier one failed. The e-mail rule
        // is checkMail on the trimmed text.
        valid = checkField(mEmailEditText, CheckFieldUtil.checkMail(text(mEmailEditText))) && valid;
        valid = checkField(mArrivalEditText, true) && valid;
        valid = checkField(mDepartureEditText, true) && valid;
        // Phone and message are never checked; they only go into the mail.
        if (!valid) {
            Toast.makeText(this, GFIStringUtil.GFIgetString("jpFormValidateErrorBody"), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        // EXTRA_EMAIL takes an array of addresses; here it holds the single recipient.
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{
                mEmail
        });
        // For an item named Suite the subject reads [Suite] - followed by the localised button
        // title.
        i.putExtra(Intent.EXTRA_SUBJECT, "[" + mItemName + "] - " + GFIStringUtil.GFIgetString("requestBookBtnTitle"));
        i.putExtra(Intent.EXTRA_TEXT, line("requestNameLabel", mNameEditText)
                + line("requestEmailLabel", mEmailEditText)
                + line("requestPhoneLabel", mPhoneEditText)
                + line("requestArrivalLabel", mArrivalEditText)
                + line("requestDepartureLabel", mDepartureEditText)
                + line("requestMessageLabel", mMessageEditText));
        // RESULT_OK and finish follow only when starting the chooser did not throw: a mail app was
        // offered, not that a mail was sent.
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
            setResult(RESULT_OK);
            finish();
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private String getItemName(String sectionId, String childrenId) {
        // getChildrens maps a section id to its items; an unknown section gives null and the name
        // falls back to empty.
        ArrayList<ChildrenElement> children = DataManager.getInstance().getChildrens().get(sectionId);
        if (children != null) {
            for (ChildrenElement child : children) {
                // Items without an id are skipped; the first matching id gives the name.
                if (child.getId() != null && child.getId().equals(childrenId)) {
                    return child.getName();
                }
            }
        }
        return "";
    }

    private EditText initField(int id, String labelKey) {
        EditText editText = (EditText) findViewById(id);
        editText.setHint(GFIStringUtil.GFIgetString(labelKey));
        return editText;
    }

    /**
     * A field is valid when it is not empty and its own rule holds; its border shows which.
     */
    private boolean checkField(EditText editText, boolean rule) {
        // Because text trims, input of only spaces counts as empty and fails.
        boolean valid = text(editText).length() > 0 && rule;
        // Setting the normal border on success clears the error border left by an earlier failed
        // send.
        editText.setBackgroundResource(valid ? R.drawable.transparent_edit_text_border : R.drawable.error_edit_text_border);
        return valid;
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private static String line(String labelKey, EditText editText) {
        // One body line: label, colon, trimmed value, newline; an empty optional field still gets
        // its line with nothing after the colon.
        return GFIStringUtil.GFIgetString(labelKey) + ": " + text(editText) + "\n";
    }
}
