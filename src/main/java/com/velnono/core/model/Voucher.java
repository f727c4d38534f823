package com.velnono.core.model;

import com.velnono.core.helper.I18n;
import com.velnono.core.helper.ImageUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * An e-voucher of the hotel, read from a child of a "vouchers" section: texts, image, validity
 * countdown (until "endDate"), stock and the fields of its redeem form ("form").
 */
public class Voucher implements Serializable {

	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

	private String mId;
	private String mName;
	private String mIntro;
	private String mBody;
	private String mImage;
	private boolean mCountdown;
	private Date mEndDate;
	private int mStock;
	private int mNumberUsed;
	private boolean mShareRequired;
	private ArrayList<FormChamp> mFormChamps = new ArrayList<>();

	public Voucher(JSONObject json) {
		mId = (String) json.get("_id");
		mName = I18n.valueForKey("name", json, true);
		mIntro = I18n.valueForKey("intro", json, true);
		mBody = I18n.valueForKey("body", json, true);
		Image image = ImageUtil.imageFromJson(json);
		mImage = image != null ? image.getId() : null;
		mCountdown = Boolean.TRUE.equals(json.get("countdown"));
		if (json.get("endDate") != null) {
			// The 'Z' is matched as a literal letter, not as a zone, so the UTC time zone set
			// below makes the text read as UTC. Locale.US keeps parsing independent of the device
			// language.
			SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				mEndDate = format.parse(json.get("endDate").toString());
			} catch (ParseException e) {
				// An unparsable endDate counts as missing, so isCountdown() is false and every
				// remaining count is 0.
				mEndDate = null;
			}
		}
		// A missing or non-numeric stock or numberUsed counts as 0. Per getStock(), a stock of 0
		// means no limit.
		mStock = json.get("stock") instanceof Number ? ((Number) json.get("stock")).intValue() : 0;
		mNumberUsed = json.get("numberUsed") instanceof Number ? ((Number) json.get("numberUsed")).intValue() : 0;
		mShareRequired = Boolean.TRUE.equals(json.get("shareRequired"));
		if (json.get("form") instanceof JSONArray) {
			for (Object champ : (JSONArray) json.get("form")) {
				// Each element of "form" must be an object, or the cast fails.
				mFormChamps.add(new FormChamp((JSONObject) champ));
			}
		}
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getIntro() {
		return mIntro;
	}

	public String getBody() {
		return mBody;
	}

	/**
	 * The image id on the asset host, or null.
	 */
	public String getImage() {
		return mImage;
	}

	/**
	 * True when the voucher counts down to its end date (and has one).
	 */
	public boolean isCountdown() {
		return mCountdown && mEndDate != null;
	}

	/**
	 * Whole days left until the end date (0 on the last day and after it).
	 */
	public int getDaysRemaining() {
		// toDays truncates: 36 hours left gives 1.
		return (int) TimeUnit.MILLISECONDS.toDays(getMillisRemaining());
	}

	/**
	 * Whole hours left until the end date.
	 */
	public long getHoursBetween() {
		return TimeUnit.MILLISECONDS.toHours(getMillisRemaining());
	}

	/**
	 * Seconds left until the end date.
	 */
	public long getSecondsBetween() {
		return TimeUnit.MILLISECONDS.toSeconds(getMillisRemaining());
	}

	private long getMillisRemaining() {
		// Clamped at 0, so a past end date gives 0, not a negative count.
		return mEndDate != null ? Math.max(0, mEndDate.getTime() - System.currentTimeMillis()) : 0;
	}

	/**
	 * How many vouchers can be redeemed in all; 0 or less means no limit.
	 */
	public int getStock() {
		return mStock;
	}

	public int getNumberUsed() {
		return mNumberUsed;
	}

	/**
	 * True when the guest must share the voucher before redeeming it.
	 */
	public boolean hasShareRequired() {
		return mShareRequired;
	}

	public ArrayList<FormChamp> getFormChamps() {
		return mFormChamps;
	}

	/**
	 * Kinds of redeem form fields; their lower-case names are the content's and the CMS's values.
	 */
	public enum FormInputType {
		TEXT, TEXTAREA, CHECKBOX
	}

	/**
	 * One field of the redeem form: label, input kind, value type ("phone", "email" …) and
	 * whether it may stay empty.
	 */
	public static class FormChamp implements Serializable {

		private String mLabel;
		private FormInputType mInputType = FormInputType.TEXT;
		private String mValueType = "text";
		private boolean mOptional;

		public FormChamp(JSONObject json) {
			mLabel = I18n.valueForKey("label", json, true);
			if (json.get("inputType") != null) {
				// Matched against the enum names regardless of case, e.g. "textarea" gives
				// TEXTAREA. Any other value throws IllegalArgumentException and stops the whole
				// Voucher. Locale.US keeps "checkbox" as "CHECKBOX" under a Turkish locale, which
				// would give a dotted capital I.
				mInputType = FormInputType.valueOf(json.get("inputType").toString().toUpperCase(Locale.US));
			}
			if (json.get("valueType") != null) {
				mValueType = json.get("valueType").toString();
			}
			mOptional = Boolean.TRUE.equals(json.get("optional"));
		}

		public String getLabel() {
			return mLabel;
		}

		public FormInputType getInputType() {
			return mInputType;
		}

		/**
		 * What the value is: "text" (when the content gives none), "phone" or "email".
		 */
		public String getValueType() {
			return mValueType;
		}

		public boolean isOptional() {
			return mOptional;
		}
	}
}
