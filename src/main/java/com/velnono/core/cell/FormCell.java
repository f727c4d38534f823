/*
 * Runs the order form inside a recycler list, with one Calendar owned by the cell rather than by
 * the holder. Each bind sets the localized hints and the send label, shows the stored date and
 * time, and attaches listeners that open date and time pickers writing back into that Calendar. On
 * send, the three trimmed texts and the Calendar (formatted in UTC) are gathered into a map. The
 * map is checked against the validators registered with setValidator and reaches the listener only
 * if every check passes.
 */
package com.velnono.core.cell;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velnono.R;
import com.velnono.core.helper.DataValidator;
import com.velnono.core.helper.GFIStringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import fr.baloomba.recyclerview_helper.RecyclerCell;

/**
 * The instant-service order form: first name, name, room number, date and time. Each field may
 * have a DataValidator; a valid form goes to the OnSubmitFormListener as a map of field keys to
 * values.
 */
public class FormCell extends RecyclerCell {

    private static final String TAG = FormCell.class.getSimpleName();

    /**
     * View type that pairs this cell with FormViewHolder; it differs from the 40 and 41 used by
     * the header and text cells.
     */
    public static final int VIEW_TYPE = 42;

    /**
     * Keys of the submitted map; setValidator must use these same keys, since submit looks each
     * validator's value up by its key and any other key yields null.
     */
    public static final String KEY_FIRST_NAME = "firstName";
    public static final String KEY_NAME = "name";
    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_DATE = "date";

    /** The pattern of the "date" value: the date and time in UTC, with a literal 'Z'. */
    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * Receives the fields of a submitted, valid form.
     */
    public interface OnSubmitFormListener {
        void submit(HashMap<String, String> map);
    }

    /**
     * At most one validator per key: a second setValidator call for a key replaces the first.
     */
    private final HashMap<String, DataValidator> mValidators = new HashMap<>();
    /**
     * May stay null, in which case a valid form is dropped with nothing reported.
     */
    private OnSubmitFormListener mListener;
    /** The chosen date and time, to the minute. */
    private final Calendar mDate = Calendar.getInstance();

    /**
     * Starts at the current time with seconds and milliseconds cleared, because the pickers only
     * set down to the minute; a choice of 10:30 then gives exactly 10:30:00.000.
     */
    public FormCell() {
        super();
        mDate.set(Calendar.SECOND, 0);
        mDate.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Sets the validator of the field with the given key.
     */
    public void setValidator(String key, DataValidator validator) {
        mValidators.put(key, validator);
    }

    /**
     * Sets who receives the submitted form.
     */
    public void setListener(OnSubmitFormListener listener) {
        mListener = listener;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerCell.BaseHolder holder) {
        // Holders of other types are ignored rather than cast.
        if (!(holder instanceof FormViewHolder)) {
            return;
        }
        final FormViewHolder formHolder = (FormViewHolder) holder;
        formHolder.mFirstNameEditText.setHint(GFIStringUtil.GFIgetString("Services_firstNameHint"));
        formHolder.mNameEditText.setHint(GFIStringUtil.GFIgetString("Services_nameHint"));
        formHolder.mRoomEditText.setHint(GFIStringUtil.GFIgetString("Services_roomHint"));
        formHolder.mSendButton.setText(GFIStringUtil.GFIgetString("Services_sendLabel"));
        // Shows the stored Calendar, not the current time, so rebinding a recycled view keeps the
        // user's earlier choice.
        showDate(formHolder);

        // Listeners are replaced on every bind and capture this holder, so a recycled view updates
        // the cell it was last bound to.
        formHolder.mDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the stored day; Calendar and DatePicker both count months from 0, so no
                // conversion is needed either way.
                new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Changes only year, month and day, keeping the hour and minute already
                        // chosen.
                        mDate.set(year, monthOfYear, dayOfMonth);
                        showDate(formHolder);
                    }
                }, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        formHolder.mTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the stored time, in the device's 12- or 24-hour setting.
                new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Changes only hour and minute; seconds and milliseconds stay at the zero
                        // set by the constructor.
                        mDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        mDate.set(Calendar.MINUTE, minute);
                        showDate(formHolder);
                    }
                }, mDate.get(Calendar.HOUR_OF_DAY), mDate.get(Calendar.MINUTE),
                        android.text.format.DateFormat.is24HourFormat(v.getContext())).show();
            }
        });

        formHolder.mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(formHolder);
            }
        });
    }

    private void showDate(FormViewHolder holder) {
        // Displayed in the device's locale and time zone, while submit sends UTC: 14:30 chosen at
        // UTC+2 shows as 14:30 but is sent as ...T12:30:00.000Z.
        holder.mDateTextView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(mDate.getTime()));
        holder.mTimeTextView.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(mDate.getTime()));
    }

    /**
     * Runs the validator of each field that has one and, when all pass, hands the fields to the
     * listener.
     */
    private void submit(FormViewHolder holder) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_FIRST_NAME, holder.mFirstNameEditText.getText().toString().trim());
        map.put(KEY_NAME, holder.mNameEditText.getText().toString().trim());
        map.put(KEY_ROOM_ID, holder.mRoomEditText.getText().toString().trim());
        // The 'Z' in the pattern is literal text, so the formatter's zone must be set to UTC for
        // that suffix to be true.
        SimpleDateFormat utc = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        map.put(KEY_DATE, utc.format(mDate.getTime()));

        // Validators run in hash-map order, and the first failure stops the submission silently.
        for (Map.Entry<String, DataValidator> entry : mValidators.entrySet()) {
            if (!entry.getValue().isValid(map.get(entry.getKey()))) {
                return;
            }
        }
        if (mListener != null) {
            mListener.submit(map);
        }
    }

    /**
     * Looks up the views of the cell_form layout once, so each bind reuses them.
     */
    public static class FormViewHolder extends RecyclerCell.BaseHolder {
        private EditText mFirstNameEditText;
        private EditText mNameEditText;
        private EditText mRoomEditText;
        private TextView mDateTextView;
        private TextView mTimeTextView;
        private Button mSendButton;

        public FormViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_form);
            mFirstNameEditText = (EditText) getView().findViewById(R.id.cell_form_first_name_edit_text);
            mNameEditText = (EditText) getView().findViewById(R.id.cell_form_name_edit_text);
            mRoomEditText = (EditText) getView().findViewById(R.id.cell_form_room_edit_text);
            mDateTextView = (TextView) getView().findViewById(R.id.cell_form_date_text_view);
            mTimeTextView = (TextView) getView().findViewById(R.id.cell_form_time_text_view);
            mSendButton = (Button) getView().findViewById(R.id.cell_form_send_button);
        }
    }
}
