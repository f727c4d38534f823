/*
 * Lists contact and social link slot kinds, each tied to a fixed integer that is written to a
 * Parcel and matched again when reading.
 */
package com.velnono.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum SlotType implements Parcelable
{
	PHONE(0), MAIL(1), LOCATE(2), INSTAGRAM(3), TWITTER(4), PINTEREST(5), GOOGLEPLUS(6), TRIPADVISOR(7), FACEBOOK(8), LINKEDIN(9), KAKAO(10);

	private final int mValue;

	SlotType(int value)
	{
		this.mValue = value;
	}

	public int getValue()
	{
		return this.mValue;
	}

	public static class Factory
	{
		/**
		 * Scans the constants in order and returns null for a number without a match, such as 11.
		 */
		public static SlotType fromInt(int val)
		{
			for (SlotType type : SlotType.values())
			{
				if (type.getValue() == val)
				{
					return type;
				}
			}

			return null;
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Writes the explicit value instead of the ordinal, so reading goes through
		// Factory.fromInt.
		dest.writeInt(this.mValue);
	}

	public static final Parcelable.Creator<SlotType> CREATOR = new Parcelable.Creator<SlotType>()
	{
		@Override
		public SlotType createFromParcel(Parcel in)
		{
			return SlotType.Factory.fromInt(in.readInt());
		}

		@Override
		public SlotType[] newArray(int size)
		{
			return new SlotType[size];
		}
	};
}
