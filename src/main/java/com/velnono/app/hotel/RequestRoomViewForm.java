package com.velnono.app.hotel;

import com.velnono.app.GenericBookRoomFormActivity;

/**
 * Request form for one item, opened with the "sectionID" and "childrenID" extras (the book
 * button's "form" action): the same booking request as GenericBookRoomFormActivity.
 */
public class RequestRoomViewForm extends GenericBookRoomFormActivity {
}
