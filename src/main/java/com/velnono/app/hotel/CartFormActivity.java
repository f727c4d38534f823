package com.velnono.app.hotel;

import com.velnono.app.GFIActivity;

/**
 * Shows the room service cart and sends the order.
 */
// SKELETON: Room service cart and directory
public class CartFormActivity extends GFIActivity {
}
