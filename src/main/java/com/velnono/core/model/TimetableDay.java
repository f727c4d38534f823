package com.velnono.core.model;

import java.io.Serializable;
import java.util.ArrayList;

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

	// SKELETON: City guide explore
	public String getDay() {
		return null;
	}

	// SKELETON: City guide explore
	public boolean isOpen() {
		return false;
	}

	// SKELETON: City guide explore
	public boolean isOpenToday() {
		return false;
	}
}
