package com.velnono.app.hotel;

import com.velnono.app.GFIActivity;

/**
 * Request form for one item, opened with the "sectionID" and "childrenID" extras.
 */
// SKELETON: Book contact and share
public class RequestRoomViewForm extends GFIActivity {
}
