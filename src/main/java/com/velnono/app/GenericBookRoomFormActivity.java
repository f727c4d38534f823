package com.velnono.app;

/**
 * Booking request form for one item, opened with the "sectionID" and "childrenID" extras.
 */
// SKELETON: Book contact and share
public class GenericBookRoomFormActivity extends GFIActivity {
}
