package com.velnono.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.TestServer;
import com.velnono.app.hotel.CartFormActivity;
import com.velnono.app.other.ContactActivity;
import com.velnono.core.helper.CartManager;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Room service (an "orderable" section of the hotel grid): menu, cart and order. */
@RunWith(RobolectricTestRunner.class)
public class RoomServiceTest {

    @Before
    public void setUp() throws Exception {
        // Runs first so the next DataManager.getInstance builds the content from the feeds stored
        // below instead of reusing content built by an earlier test.
        TestServer.resetApp();
        TestServer.start();
        TestServer.storeFeeds();
        // resetApp does not touch the cart, so without this clear the items added by one test
        // would still be counted by the next.
        CartManager.getInstance().getCart().clear();
    }

    /** Starts the screen with the extras the hotel grid puts for an "orderable" section. */
    private RoomServiceActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomServiceActivity.class);
        // This is the key that item() reads from DataManager's children, so the screen and the
        // helper refer to the same section.
        intent.putExtra("sectionID", "sec-room-service");
        intent.putExtra("TITLE_CATEGORY", "Room service");
        return Robolectric.buildActivity(RoomServiceActivity.class, intent).setup().get();
    }

    /** The i-th item row of the c-th category. */
    private static View row(Activity activity, int c, int i) {
        ViewGroup categories = (ViewGroup) activity.findViewById(R.id.categories_ordereable_linear_layout);
        // Each child of the categories layout is one category block, and its items layout holds
        // one row per item in menu order.
        return ((ViewGroup) categories.getChildAt(c).findViewById(R.id.orderable_line_items_linear_layout)).getChildAt(i);
    }

    private static Item item(int category, int index) {
        // Takes the section's first children element, then the category's row of items, then the
        // item, so row(activity, 0, 0) shows item(0, 0).
        return DataManager.getInstance().getChildrens().get("sec-room-service").get(0).getItems().get(category).get(index);
    }

    @Test
    public void menuShowsCategoriesItemsAndPricesAndCallsTheSectionContact() {
        RoomServiceActivity activity = open();

        assertEquals("Room service", ((TextView) activity.findViewById(R.id.title_text_view)).getText().toString());
        // Each category shows its title first, then for each item its name, its price or (for the
        // eggs) a text in the price's place, the stepper count starting at 0, and the add button.
        assertEquals(Arrays.asList("Breakfast", "Continental breakfast", "€28.00", "0", "Add to cart",
                "Eggs of the day", "Ask the chef", "0", "Add to cart",
                "Drinks", "Fresh orange juice", "€9.50", "0", "Add to cart"),
                TestServer.visibleTexts(activity.findViewById(R.id.categories_ordereable_linear_layout)));

        // features expand on a tap of the row
        View features = row(activity, 0, 0).findViewById(R.id.feature_description_linear_layout);
        assertEquals(View.GONE, features.getVisibility());
        row(activity, 0, 0).findViewById(R.id.orderable_line_linear_layout).performClick();
        assertEquals(View.VISIBLE, features.getVisibility());

        activity.findViewById(R.id.concierge_call_btn).performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("+33 1 00 00 00 02", contact.getStringExtra("phone"));
        assertEquals("roomservice@hotel.example", contact.getStringExtra("email"));
    }

    @Test
    public void stepperNeverGoesBelowZeroAndAddPutsThePendingCountInTheCart() {
        RoomServiceActivity activity = open();
        View row = row(activity, 0, 0);
        TextView count = (TextView) row.findViewById(R.id.how_many_item_booked_text_view);

        // Minus at 0 keeps the count at 0, and adding a pending count of 0 neither fills the cart
        // nor opens the form.
        row.findViewById(R.id.button_minus_image).performClick();
        assertEquals("0", count.getText().toString());
        row.findViewById(R.id.button_add_to_cart).performClick();
        assertTrue(CartManager.getInstance().getCart().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());

        for (int i = 0; i < 3; i++) {
            row.findViewById(R.id.button_plus_image).performClick();
        }
        row.findViewById(R.id.button_minus_image).performClick();
        assertEquals("2", count.getText().toString());
        row.findViewById(R.id.button_add_to_cart).performClick();
        // The cart maps each Item to its quantity, so the model from item(0, 0) is the lookup key.
        assertEquals(Integer.valueOf(2), CartManager.getInstance().getCart().get(item(0, 0)));
        assertEquals("Continental breakfast x 2", ShadowToast.getTextOfLatestToast());
        // After an add the stepper goes back to 0 and the form is started for a result.
        assertEquals("0", count.getText().toString());
        assertEquals(CartFormActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // a second add toasts the item's total in the cart
        row.findViewById(R.id.button_plus_image).performClick();
        row.findViewById(R.id.button_add_to_cart).performClick();
        // One more plus and add makes 2 + 1 = 3 in the cart; the toast shows that total, not the
        // pending 1.
        assertEquals("Continental breakfast x 3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderRefusesAnEmptyCartOrFieldThenMailsTheSectionAndReturnsOk() {
        // setUp left the cart empty and both fields are filled, so only the empty-cart check can
        // refuse this send.
        CartFormActivity empty = Robolectric.buildActivity(CartFormActivity.class).setup().get();
        ((EditText) empty.findViewById(R.id.cart_form_name_edit_text)).setText("Ann Smith");
        ((EditText) empty.findViewById(R.id.cart_form_room_edit_text)).setText("12");
        empty.findViewById(R.id.cart_form_send_button).performClick();
        assertEquals("Your cart is empty.", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        // Totals: 2 x €28.00 = €56.00, plus 1 x €9.50, gives €65.50; the eggs, shown without a
        // price, add nothing.
        CartManager.getInstance().addXItemsToCart(item(0, 0), 2);
        CartManager.getInstance().addXItemsToCart(item(0, 1), 1);
        CartManager.getInstance().addXItemsToCart(item(1, 0), 1);
        CartFormActivity form = Robolectric.buildActivity(CartFormActivity.class).setup().get();
        assertEquals(Arrays.asList("2 x Continental breakfast", "€56.00", "1 x Eggs of the day", "Ask the chef",
                "1 x Fresh orange juice", "€9.50"), TestServer.visibleTexts(form.findViewById(R.id.cart_form_items_linear_layout)));
        assertEquals("Total: €65.50", ((TextView) form.findViewById(R.id.cart_form_total_text_view)).getText().toString());

        ((EditText) form.findViewById(R.id.cart_form_name_edit_text)).setText("Ann Smith");
        form.findViewById(R.id.cart_form_send_button).performClick();
        assertEquals("Please give your name and room number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.cart_form_room_edit_text)).setText("12");
        form.findViewById(R.id.cart_form_send_button).performClick();
        // A valid send wraps an ACTION_SEND mail to the section's e-mail in a chooser; its body
        // lists each line as quantity x name: price or text.
        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"roomservice@hotel.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("2 x Continental breakfast: €56.00\n1 x Eggs of the day: Ask the chef\n"));
        assertTrue(body, body.contains("Total: €65.50") && body.contains("Your name: Ann Smith") && body.contains("Room number: 12"));
        // The form sets RESULT_OK and finishes; that result is what lets the menu screen empty the
        // cart.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
    }

    @Test
    public void cartButtonOpensTheFormAndAnOkReturnEmptiesTheCart() {
        RoomServiceActivity activity = open();
        CartManager.getInstance().addXItemsToCart(item(1, 0), 1);

        activity.findViewById(R.id.icon_cart_button_image_view).performClick();
        Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CartFormActivity.class.getName(), form.getComponent().getClassName());
        // A cancelled return leaves the one item in the cart; only RESULT_OK empties it.
        shadowOf(activity).receiveResult(form, Activity.RESULT_CANCELED, null);
        assertEquals(1, CartManager.getInstance().getCart().size());
        shadowOf(activity).receiveResult(form, Activity.RESULT_OK, null);
        assertTrue(CartManager.getInstance().getCart().isEmpty());
    }
}
