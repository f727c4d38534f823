package com.velnono.core.model;

import java.io.Serializable;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Opening hours of an item over one week: seven TimetableDay, index 0 (Monday) to 6 (Sunday).
 * Read from the item's "openAt" array, one entry per time slot:
 * {"day": 0..6, "open": "HH:mm", "close": "HH:mm"}.
 */
public class Timetable implements Serializable {
	private static final int DAYS_IN_WEEK = 7;

	private final ArrayList<TimetableDay> mDays;

	private Timetable() {
		mDays = new ArrayList<>(DAYS_IN_WEEK);
		// Always exactly seven days, so indexes 0 to 6 never fail; any other index throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < DAYS_IN_WEEK; i++) {
			mDays.add(new TimetableDay(i));
		}
	}

	/**
	 * Returns the day at the given index, 0 (Monday) to 6 (Sunday); the same instance on every
	 * call.
	 */
	public TimetableDay getTimetableDay(int index) {
		return mDays.get(index);
	}

	/**
	 * Returns today's day (by the device's date), the same instance getTimetableDay returns.
	 */
	public TimetableDay getCurrentTimetableDay() {
		return mDays.get(TimetableDay.todayIndex());
	}

	public static class Factory {
		/**
		 * Builds the week from the "openAt" entries. An entry without a day in 0..6 is skipped;
		 * a day with no entry has no time slots (closed).
		 */
		public static Timetable fromJSON(JSONArray openAt) {
			Timetable timetable = new Timetable();
			// A null array gives a week closed every day.
			if (openAt == null)
				return timetable;
			for (Object entry : openAt) {
				// Entries that are not objects are skipped.
				if (!(entry instanceof JSONObject))
					continue;
				JSONObject slot = (JSONObject) entry;
				Object day = slot.get("day");
				if (day instanceof Number) {
					// A fractional day is truncated, so 1.9 gives 1.
					int dayIndex = ((Number) day).intValue();
					if (dayIndex >= 0 && dayIndex < DAYS_IN_WEEK) {
						// Slots accumulate, so several entries for one day keep the content's
						// order.
						timetable.mDays.get(dayIndex).getTimeSlots()
								.add(new TimeSlot((String) slot.get("open"), (String) slot.get("close")));
					}
				}
			}
			return timetable;
		}
	}
}
