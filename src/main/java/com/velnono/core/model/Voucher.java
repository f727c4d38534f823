package com.velnono.core.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An e-voucher of the hotel: texts, image, validity countdown, stock and the fields of its redeem
 * form.
 */
// SKELETON: Vouchers
public class Voucher implements Serializable {

	public String getId() {
		return null;
	}

	public String getName() {
		return null;
	}

	public String getIntro() {
		return null;
	}

	public String getBody() {
		return null;
	}

	public String getImage() {
		return null;
	}

	public boolean isCountdown() {
		return false;
	}

	public int getDaysRemaining() {
		return 0;
	}

	public long getHoursBetween() {
		return 0;
	}

	public long getSecondsBetween() {
		return 0;
	}

	public int getStock() {
		return 0;
	}

	public int getNumberUsed() {
		return 0;
	}

	public boolean hasShareRequired() {
		return false;
	}

	public ArrayList<FormChamp> getFormChamps() {
		return new ArrayList<>();
	}

	/**
	 * Kinds of redeem form fields.
	 */
	public enum FormInputType {
		TEXTAREA, CHECKBOX
	}

	/**
	 * One field of the redeem form: label, input kind, value type ("phone", "email" …) and
	 * whether it may stay empty.
	 */
	public static class FormChamp implements Serializable {

		public String getLabel() {
			return null;
		}

		public FormInputType getInputType() {
			return null;
		}

		public String getValueType() {
			return null;
		}

		public boolean isOptional() {
			return false;
		}
	}
}
