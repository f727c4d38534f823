/*
 * On creation the activity labels its fields and button with GFIStringUtil texts and draws the
 * cart once. The cart lives in the CartManager singleton and is reread by each method instead of
 * being copied. The send button runs sendOrder, which checks the cart and the two fields, builds a
 * body that repeats the screen's lines and picks the address through recipient(). linePrice and
 * total share isNumeric to decide whether a price can be multiplied by its count.
 */
package com.velnono.app.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.CartManager;
import com.velnono.core.helper.CurrencyUtils;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.App;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.Item;
import com.velnono.core.model.Section;

import java.util.ArrayList;
import java.util.Map;

/**
 * Shows the room service cart (items, counts, prices and total), asks the guest's name and room
 * number and sends the order as an e-mail to the room-service section's contact address, else the
 * hotel's. It returns RESULT_OK once the order is handed to the mail app.
 */
public class CartFormActivity extends GFIActivity {

    private LinearLayout _itemsLinearLayout;
    private TextView _totalTextView;
    private EditText _nameEditText;
    private EditText _roomEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = CartFormActivity.class.getSimpleName();
        setContentView(R.layout.cart_form_activity_layout);

        ((TextView) findViewById(R.id.cart_form_title_text_view)).setText(GFIStringUtil.GFIgetString("roomserviceCartTitle"));
        _itemsLinearLayout = (LinearLayout) findViewById(R.id.cart_form_items_linear_layout);
        _totalTextView = (TextView) findViewById(R.id.cart_form_total_text_view);
        _nameEditText = (EditText) findViewById(R.id.cart_form_name_edit_text);
        _nameEditText.setHint(GFIStringUtil.GFIgetString("roomserviceNameHint"));
        _roomEditText = (EditText) findViewById(R.id.cart_form_room_edit_text);
        _roomEditText.setHint(GFIStringUtil.GFIgetString("roomserviceRoomHint"));

        Button sendButton = (Button) findViewById(R.id.cart_form_send_button);
        sendButton.setText(GFIStringUtil.GFIgetString("roomserviceSendOrder"));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOrder();
            }
        });

        // Runs after the views are looked up, since it writes into the items layout and the total
        // view.
        showCart();
    }

    /**
     * Lists the cart's items with their counts and prices, then the total of the numeric prices.
     */
    private void showCart() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Map.Entry<Item, Integer> entry : CartManager.getInstance().getCart().entrySet()) {
            // Inflated against the items layout for its layout params but not attached, so addView
            // below adds it once.
            View line = inflater.inflate(R.layout.cart_form_item_layout, _itemsLinearLayout, false);
            ((TextView) line.findViewById(R.id.cart_item_name_text_view)).setText(entry.getValue() + " x " + entry.getKey().getName());
            ((TextView) line.findViewById(R.id.cart_item_price_text_view)).setText(linePrice(entry.getKey(), entry.getValue()));
            _itemsLinearLayout.addView(line);
        }
        // Example: 2 x an item priced "4.5" plus one item with a text price gives a total of 9.0,
        // formatted in the app currency.
        _totalTextView.setText(GFIStringUtil.GFIgetString("roomserviceTotal") + ": " + formatAmount(total()));
    }

    /**
     * Sends the order through the mail chooser and returns RESULT_OK; an empty cart or an empty
     * field is refused with a message.
     */
    private void sendOrder() {
        String name = _nameEditText.getText().toString().trim();
        String room = _roomEditText.getText().toString().trim();
        // This check also guards recipient(), which reads the cart's first item and needs at least
        // one.
        if (CartManager.getInstance().getCart().isEmpty()) {
            Toast.makeText(this, GFIStringUtil.GFIgetString("roomserviceEmptyCart"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Both values were trimmed, so a name or room of only spaces is refused too.
        if (name.length() == 0 || room.length() == 0) {
            Toast.makeText(this, GFIStringUtil.GFIgetString("roomserviceMissingField"), Toast.LENGTH_SHORT).show();
            return;
        }

        StringBuilder body = new StringBuilder();
        for (Map.Entry<Item, Integer> entry : CartManager.getInstance().getCart().entrySet()) {
            // Each body line is the screen line plus ": " and the line price, in the cart's
            // iteration order.
            body.append(entry.getValue()).append(" x ").append(entry.getKey().getName()).append(": ")
                    .append(linePrice(entry.getKey(), entry.getValue())).append('\n');
        }
        body.append(GFIStringUtil.GFIgetString("roomserviceTotal")).append(": ").append(formatAmount(total())).append("\n\n")
                .append(GFIStringUtil.GFIgetString("roomserviceNameHint")).append(": ").append(name).append('\n')
                .append(GFIStringUtil.GFIgetString("roomserviceRoomHint")).append(": ").append(room).append('\n');

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The "message/rfc822" type limits the chooser to apps that send e-mail messages.
        intent.setType("message/rfc822");
        // EXTRA_EMAIL takes an array of addresses; here it holds the one address from recipient().
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient()});
        intent.putExtra(Intent.EXTRA_SUBJECT, GFIStringUtil.GFIgetString("roomserviceMailSubject"));
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        startActivity(Intent.createChooser(intent, GFIStringUtil.GFIgetString("roomserviceMailChooser")));

        // RESULT_OK means only that the chooser was opened; whether the mail is really sent is not
        // known here.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The price of count items: the amount for a numeric price, the text of a text price.
     */
    private String linePrice(Item item, int count) {
        // Example: price "4.5" with count 2 gives formatAmount(9.0).
        if (isNumeric(item)) {
            return formatAmount(Double.parseDouble(item.getPrice()) * count);
        }
        // A text price is shown as is whatever the count, since it cannot be multiplied.
        return CurrencyUtils.getPriceFormattedByCurrency(CurrencyUtils.PriceType.TEXT, item.getPrice(),
                DataManager.getInstance().getApp().getCurrency());
    }

    /**
     * The sum of the numeric prices of the cart; text prices count for nothing.
     */
    private double total() {
        double total = 0;
        for (Map.Entry<Item, Integer> entry : CartManager.getInstance().getCart().entrySet()) {
            if (isNumeric(entry.getKey())) {
                // A text price adds 0, so a cart holding only text prices totals 0.
                total += Double.parseDouble(entry.getKey().getPrice()) * entry.getValue();
            }
        }
        return total;
    }

    private boolean isNumeric(Item item) {
        // The price type must be exactly "numeric" and the price present; the parse below then
        // rules out text such as "12 EUR", on which parseDouble in linePrice or total would throw.
        if (!"numeric".equals(item.getPriceType()) || item.getPrice() == null) {
            return false;
        }
        try {
            Double.parseDouble(item.getPrice());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private String formatAmount(double amount) {
        // The amount reaches the formatter as Java's decimal text, e.g. 9.0 becomes "9.0".
        return CurrencyUtils.getPriceFormattedByCurrency(CurrencyUtils.PriceType.NUMERIC, String.valueOf(amount),
                DataManager.getInstance().getApp().getCurrency());
    }

    /**
     * The contact address of the section whose menu holds the cart's items, else the hotel's.
     */
    private String recipient() {
        App app = DataManager.getInstance().getApp();
        // Only the first item of the cart's key set picks the address; the other items are not
        // checked.
        Item item = CartManager.getInstance().getCart().keySet().iterator().next();
        ArrayList<Section> sections = new ArrayList<>();
        if (app.getSections() != null) {
            // Primary sections are added before secondary ones, so a matching primary section
            // wins.
            sections.addAll(app.getSections());
        }
        if (app.getSecondarySections() != null) {
            sections.addAll(app.getSecondarySections());
        }
        for (Section section : sections) {
            // DataManager's children map is keyed by section id; a section without children is
            // skipped.
            ArrayList<ChildrenElement> children = DataManager.getInstance().getChildrens().get(section.getId());
            if (children == null) {
                continue;
            }
            for (ChildrenElement child : children) {
                if (child.getItems() == null) {
                    continue;
                }
                for (ArrayList<Item> row : child.getItems()) {
                    // The match relies on Item.equals through contains; a matching section with a
                    // null or empty contact mail is passed over and the search goes on.
                    if (row.contains(item) && section.getContactMail() != null && section.getContactMail().length() > 0) {
                        return section.getContactMail();
                    }
                }
            }
        }
        // Reached when no section holds the item with a usable address.
        return app.getEmail();
    }
}
