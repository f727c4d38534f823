package com.velnono.core.model;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * One day of a Timetable: its index in the week, 0 (Monday) to 6 (Sunday), and its time slots in
 * the content's order. No slot means closed all day.
 */
public class TimetableDay implements Serializable {
	private final int mDayIndex;
	private final ArrayList<TimeSlot> mTimeSlots = new ArrayList<>();

	TimetableDay(int dayIndex) {
		mDayIndex = dayIndex;
	}

	/**
	 * Returns the time slots of the day, never null.
	 */
	public ArrayList<TimeSlot> getTimeSlots() {
		return mTimeSlots;
	}

	/**
	 * Returns the day's name in the current language, e.g. "Monday".
	 */
	public String getDay() {
		// Calendar numbers the days from Sunday (1); index 0 is Monday (Calendar.MONDAY, 2).
		String day = new DateFormatSymbols(Locale.getDefault()).getWeekdays()[(mDayIndex + 1) % 7 + 1];
		// Index 6 reads getWeekdays()[7 % 7 + 1], entry 1, Sunday. Only the first letter is
		// capitalized, since some locales give lower-case names; an empty name is returned as is.
		return day.length() > 0 ? day.substring(0, 1).toUpperCase(Locale.getDefault()) + day.substring(1) : day;
	}

	/**
	 * True when this day is today and the current time lies in one of its time slots.
	 */
	public boolean isOpen() {
		// Any other day is never open now, even when its slot times cover the current time.
		if (mDayIndex != todayIndex())
			return false;
		Calendar now = Calendar.getInstance();
		// Minute of the day, e.g. 14:30 gives 870.
		int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		for (TimeSlot timeSlot : mTimeSlots) {
			if (timeSlot.contains(minutes))
				return true;
		}
		return false;
	}

	/**
	 * True when the place opens at some time of this day (it has a time slot).
	 */
	public boolean isOpenToday() {
		return !mTimeSlots.isEmpty();
	}

	/**
	 * Returns the time slots as "10:00 - 18:00, 20:00 - 23:00", empty when closed all day.
	 */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (TimeSlot timeSlot : mTimeSlots) {
			if (text.length() > 0)
				text.append(", ");
			text.append(timeSlot);
		}
		return text.toString();
	}

	/**
	 * Returns today's index, 0 (Monday) to 6 (Sunday), by the device's date.
	 */
	static int todayIndex() {
		// Calendar gives Sunday 1 to Saturday 7. Adding 5 and taking mod 7 maps Monday (2) to 0
		// and Sunday (1) to 6.
		return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}
}
