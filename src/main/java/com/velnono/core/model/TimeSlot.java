package com.velnono.core.model;

import java.io.Serializable;

/**
 * One opening period of a day, from its opening to its closing time ("HH:mm", as in the content).
 */
public class TimeSlot implements Serializable {
	private final String mOpen;
	private final String mClose;

	TimeSlot(String open, String close) {
		mOpen = open;
		mClose = close;
	}

	/**
	 * True when the minute of the day (0 to 1439) lies from the opening (included) to the closing
	 * (excluded). A closing at or before the opening (e.g. "22:00" to "02:00") runs to midnight.
	 */
	boolean contains(int minuteOfDay) {
		int open = toMinutes(mOpen);
		int close = toMinutes(mClose);
		// An unreadable open or close time makes the slot never open.
		if (open < 0 || close < 0)
			return false;
		// Example: 22:00 to 02:00 gives open 1320 and close 120. Minute 1380 counts, minute 60
		// does not, since the part after midnight is not checked here.
		return minuteOfDay >= open && (close <= open || minuteOfDay < close);
	}

	/**
	 * Returns "HH:mm" as minutes of the day, -1 when it is not a time.
	 */
	private static int toMinutes(String time) {
		// matches() needs the whole string: "9:30" gives 570, "9h30" gives -1.
		if (time == null || !time.matches("\\d{1,2}:\\d{2}"))
			return -1;
		String[] parts = time.split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	/**
	 * Returns the slot as "10:00 - 18:00".
	 */
	@Override
	public String toString() {
		return mOpen + " - " + mClose;
	}
}
