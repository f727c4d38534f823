/*
 * Shows one voucher passed in as a serialized argument: its image and texts, an optional time-left
 * display, a remaining-stock counter and a form built from the voucher's field definitions. When
 * the redeem button is pressed, each form view is read back through the field definition stored in
 * its tag, required text fields are checked, and all values go into one request. If every check
 * passes, the request is sent at once, or only after the share screen returns OK when the voucher
 * requires sharing. The fragment is also the network callback: success opens the confirmation
 * screen or reports an earlier redemption, failure shows a message, and both close the progress
 * dialog that sendData opened.
 */
package com.velnono.app.hotel.voucher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.helper.CheckFieldUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.helper.URLBuilder;
import com.velnono.core.model.Voucher;
import com.velnono.core.network.GfiCmsApiClient;
import com.velnono.core.network.VoucherRedeemBodyRequest;
import com.velnono.core.network.VoucherRedeemResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VoucherDetailFragment extends Fragment implements Callback<VoucherRedeemResponse> {
    private static final String TAG = VoucherDetailFragment.class.getSimpleName();
    /**
     * Bundle key under which getInstance stores the voucher and onCreateView reads it back; both
     * must use this same constant.
     */
    private static final String PARAM_VOUCHER = "PARAM_SPECIAL_OFFER";
    private String voucherId;
    private String voucherImageId;
    private ViewGroup form;
    private ProgressDialog mProgressDialog;
    /**
     * Built again on each redeem click and read later by sendData, which may run only after the
     * share screen has returned, so it is kept in a field rather than a local.
     */
    private VoucherRedeemBodyRequest redeemBodyRequest;
    /** The countdown of a voucher with a day or less left, while its view lives. */
    private CountDownTimer mTimer;

    @Override
    public void onDestroyView() {
        // The timer is made only for vouchers with a day or less left, so it may be null here;
        // cancelling it stops ticks from writing into text views of a layout that is being torn
        // down.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Stores the voucher in the arguments so it is restored with the fragment; onCreateView reads
     * it from there and throws if it is absent.
     */
    public static VoucherDetailFragment getInstance(Voucher offer) {
        VoucherDetailFragment fragment = new VoucherDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_VOUCHER, offer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voucher_detail_fragment_layout, container, false);
        final Voucher voucher = (Voucher) getArguments().getSerializable(PARAM_VOUCHER);
        if (voucher == null) {
            throw new IllegalArgumentException("Missing parameter: PARAM_SPECIAL_OFFER");
        }
        this.voucherId = voucher.getId();
        this.voucherImageId = voucher.getImage();
        String url = ImageUtil.urlForSize(voucherImageId);
        Glide.with(this).load(url).into(((ImageView) view.findViewById(R.id.image_background)));
        ((TextView) view.findViewById(R.id.text_title)).setText(voucher.getIntro());
        ((TextView) view.findViewById(R.id.text_description)).setText(voucher.getBody());
        // Time left is shown only for countdown vouchers with fewer than 31 days, in one of three
        // forms: whole weeks above 7 days, days while more than 24 hours remain, or a live
        // HH:MM:SS clock otherwise.
        if (voucher.isCountdown() && voucher.getDaysRemaining() < 31) {
            final TextView textViewUntil = (TextView) view.findViewById(R.id.text_until);
            textViewUntil.setVisibility(View.VISIBLE);
            textViewUntil.setText(GFIStringUtil.GFIgetString("evoucherCountdownText"));
            final TextView timeCounter = (TextView) view.findViewById(R.id.text_time_counter);
            timeCounter.setVisibility(View.VISIBLE);
            if (voucher.getDaysRemaining() > 7) {
                // Weeks are rounded to the nearest whole number: 10 days gives 10 / 7 = 1.43,
                // shown as 1, while 11 days gives 1.57, shown as 2.
                timeCounter.setText(Math.round(voucher.getDaysRemaining() / 7.0f) +
                        " " + GFIStringUtil.GFIgetString("evoucherWeekLabel"));
            } else {
                // Here at most 7 days remain, so the hour count decides between a day label and
                // the ticking clock.
                if (voucher.getHoursBetween() > 24) {
                    timeCounter.setText(voucher.getDaysRemaining() +
                            " " + GFIStringUtil.GFIgetString("evoucherDayLabel"));
                } else {
                    // The timer counts down from getSecondsBetween() in one-second ticks; it is
                    // cancelled with the view (onDestroyView) and made again with the next one.
                    mTimer = new CountDownTimer(voucher.getSecondsBetween() * 1000, 1000) {
                        public void onTick(long millisUntilFinished) {

                            // Splits the remaining milliseconds into hours, minutes and seconds:
                            // 3,725,000 ms gives 3725000 / 3600000 = 1 hour, (3725000 / 60000) %
                            // 60 = 2 minutes and (3725000 / 1000) % 60 = 5 seconds, shown as
                            // 01:02:05.
                            timeCounter.setText(String.format("%02d:%02d:%02d", (millisUntilFinished / 3600000) % 24, (millisUntilFinished / 60000) % 60, (millisUntilFinished / 1000) % 60));
                        }

                        public void onFinish() {
                            // When the countdown reaches zero the clock text is replaced by the
                            // expired message.
                            timeCounter.setText(GFIStringUtil.GFIgetString("evoucherExpiredText"));
                        }
                    }.start();
                }
            }
        }

        // The stock counter appears only when stock is positive and, by integer division, at least
        // half is used: stock 9 gives 9 / 2 = 4, so it shows from 4 used on, e.g. 5/9. Without the
        // stock > 0 test a zero stock would always pass, since 0 / 2 is 0.
        if (voucher.getStock() > 0 && voucher.getStock() / 2 <= voucher.getNumberUsed()) {
            final TextView textViewRem = (TextView) view.findViewById(R.id.text_remainings_vouchers);
            textViewRem.setVisibility(View.VISIBLE);
            textViewRem.setText(GFIStringUtil.GFIgetString("evoucherRemainingText"));
            final TextView voucherCounter = (TextView) view.findViewById(R.id.text_voucher_counter);
            voucherCounter.setVisibility(View.VISIBLE);
            // The subtraction is leftmost, so it is done as numbers before any string joining;
            // stock 9 with 4 used prints 5/9.
            voucherCounter.setText(voucher.getStock() - voucher.getNumberUsed() + "/" + voucher.getStock());
        }
        form = (ViewGroup) view.findViewById(R.id.formLayout);
        // Each field definition becomes a text field or a check box in form, in the listed order,
        // with the definition kept as the view's tag; the redeem handler casts every child of form
        // back through that tag.
        for (final Voucher.FormChamp champ : voucher.getFormChamps()) {
            if (champ.getInputType() != Voucher.FormInputType.CHECKBOX) {
                EditText editText = (EditText) inflater.inflate(R.layout.template_ms_edit_text, null);
                editText.setHint(champ.getLabel().toUpperCase());
                editText.setTag(champ);
                if (champ.getInputType() == Voucher.FormInputType.TEXTAREA) {
                    editText.setLines(3);
                    editText.setGravity(Gravity.TOP);
                } else {
                    editText.setSingleLine();
                }
                // Only the value types "phone" and "email" change the keyboard; any other type
                // keeps the template's input type.
                if (champ.getValueType().equals("phone")) {
                    editText.setInputType(InputType.TYPE_CLASS_PHONE);
                } else if (champ.getValueType().equals("email")) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
                form.addView(editText);
            } else {
                CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.template_ms_checkbox, null);
                checkBox.setText(champ.getLabel());
                checkBox.setTag(champ);
                form.addView(checkBox);
            }
        }
        Button buttonRedeem = (Button) view.findViewById(R.id.button_redeem);
        buttonRedeem.setText(GFIStringUtil.GFIgetString("evoucherButtonRedeemText"));
        buttonRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                boolean proceed = true;
                // A new request on each click, so values from an earlier attempt are not carried
                // into this one.
                redeemBodyRequest = new VoucherRedeemBodyRequest(voucherId);

                for (int i = 0; i < form.getChildCount(); i++) {
                    View formItem = form.getChildAt(i);
                    String value;
                    Voucher.FormChamp formChamp = (Voucher.FormChamp) formItem.getTag();

                    if (formItem instanceof EditText) {
                        EditText editText = (EditText) formItem;
                        if (!formChamp.isOptional()) {
                            // checkInput is called before the && so every required field is
                            // checked and marked, not only those up to the first failure.
                            proceed = checkInput(editText) && proceed;
                        }
                        value = editText.getText().toString();
                    } else {
                        // Check boxes add "true" or "false" and are never validated.
                        value = String.valueOf(((CheckBox) formItem).isChecked());
                    }
                    // Every field's value is added, invalid ones included; the request is sent
                    // only while proceed stays true.
                    redeemBodyRequest.addDataValue(value, formChamp.getValueType(), formChamp.getLabel(), formChamp.getInputType().toString().toLowerCase());
                }
                if (proceed) {
                    if (voucher.hasShareRequired()) {
                        Intent intent = new Intent(getActivity(), ShareActivity.class);
                        intent.putExtra("emailActive", false);
                        intent.putExtra("shareMessage", new ShareMessage("voucher", voucher.getName(), URLBuilder.shareVoucher(voucher.getId()), voucher.getBody()));
                        // Request code 1 ties the share screen's result to onActivityResult, which
                        // sends the request only on RESULT_OK.
                        startActivityForResult(intent, 1);
                    } else {
                        sendData();
                    }
                }
            }
        });
        ((VoucherDetailActivity) getActivity()).mViewPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Closes the keyboard once a page swipe settles; getActivity is checked because
                // the listener belongs to the activity's indicator and may fire when this fragment
                // is not attached.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (getActivity() != null && form != null) {
                        hideKeyboard();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the share screen started from the redeem button.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                sendData();
            } else {
                Toast.makeText(getContext(), "!Result_ok", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of form names the window whose keyboard is closed, so this needs
        // onCreateView to have set form.
        imm.hideSoftInputFromWindow(form.getWindowToken(), 0);
    }

    private boolean checkInput(EditText input) {
        boolean valid;
        // A field fails when it is empty, or when its value type is "email" and checkMailInput
        // rejects it; the border then shows the error or clears it.
        if (input.getText() == null || input.getText().toString().length() <= 0 ||
                ((((Voucher.FormChamp) input.getTag()).getValueType().equals("email")) && !checkMailInput(input))) {
            input.setBackgroundResource(R.drawable.error_edit_text_border);
            valid = false;
        } else {
            input.setBackgroundResource(R.drawable.transparent_edit_text_border);
            valid = true;
        }
        return valid;
    }

    private boolean checkMailInput(EditText input) {
        boolean valid;
        // Address format is decided by CheckFieldUtil.checkMail; a null text counts as invalid.
        if (input.getText() != null && CheckFieldUtil.checkMail(input.getText().toString())) {
            input.setBackgroundResource(R.drawable.transparent_edit_text_border);
            valid = true;
        } else {
            input.setBackgroundResource(R.drawable.error_edit_text_border);
            valid = false;
        }
        return valid;
    }

    @Override
    public void success(VoucherRedeemResponse response, Response httpResponse) {
        // Both callbacks close the dialog that sendData opened, so they rely on sendData having
        // run first.
        mProgressDialog.dismiss();
        // check if the voucher is already redeemed or not
        if (!response.isRedeemed()) {
            Intent intent = new Intent(getActivity(), VoucherSentActivity.class);
            // The image id is attached to the response so the confirmation screen can show the
            // same background image.
            response.setVoucherImageId(voucherImageId);
            intent.putExtra(VoucherSentActivity.PARAM_VOUCHER, response);
            startActivity(intent);
        } else {
            // show that the voucher is already redeemed
            Toast.makeText(getActivity(), GFIStringUtil.GFIgetString("evoucherRedeemedText"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        mProgressDialog.dismiss();

        String body = GFIStringUtil.GFIgetString("evoucherFailedRequestText");
        Log.e(TAG, "RetrofitError", error);
        // Only for an HTTP 400 reply is the first line of the response body shown instead of the
        // generic text; if reading it throws an IOException, the generic text stays.
        if (error.getResponse() != null && error.getResponse().getStatus() == 400) {
            try {
                BufferedReader br;
                InputStreamReader in = new InputStreamReader(error.getResponse().getBody().in());
                br = new BufferedReader(in);
                body = br.readLine();
                Log.e("RetrofitError", "body " + body);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(getActivity(), body, Toast.LENGTH_LONG).show();
    }

    private void sendData() {
        // The dialog is indeterminate and not cancelable, so the user waits until success or
        // failure dismisses it.
        mProgressDialog = ProgressDialog.show(getActivity(), null,
                GFIStringUtil.GFIgetString("evoucherButtonRedeemText"),
                true, false);
        mProgressDialog.show();
        // The reply arrives through this fragment's success or failure method.
        GfiCmsApiClient.getInstance().voucherRedeem(redeemBodyRequest, this);
    }
}
