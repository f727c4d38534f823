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
}
