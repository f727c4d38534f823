/*
 * Shows the room service screen for the section whose id arrives in the intent under SECTION_ID.
 * onCreate binds the views through loadViews, looks the section up in the app data, loads its
 * cover, and adds one OrderableLine for each category of the section's first child element. It
 * also wires a call button to the contact screen and, unless the app disables the cart, a cart
 * button that opens the cart form. When that form returns successfully under request code 42,
 * onActivityResult clears the shared cart.
 */
package com.velnono.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.hotel.CartFormActivity;
import com.velnono.app.other.ContactActivity;
import com.velnono.core.helper.CartManager;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.model.Category;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.Section;
import com.velnono.core.widget.OrderableLine;

import java.util.ArrayList;

public class RoomServiceActivity extends GFIActivity {

    /**
     * Intent extra key for the section id. A missing or unknown id leaves the screen with only its
     * static layout.
     */
    public static final String SECTION_ID = "sectionID";
    private ImageView _coverImage;
    private ImageView _callImage;
    private ImageView _cartImage;
    private LinearLayout _ordereableCategoriesLL;
    private TextView _titleTextView;
    private Section _section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = RoomServiceActivity.class.getName();
        setContentView(R.layout.room_service_activity_layout);

        // Views must be bound before the section is processed, since every later step writes into
        // them.
        loadViews(); // load views

        String sectionId = getIntent().getStringExtra(SECTION_ID);
        if (DataManager.getInstance().getApp() != null) {
            _section = DataManager.getInstance().getApp().getSectionById(sectionId);
        }

        if (_section != null) {
            // The height is taken from layout params because the view has not been measured yet
            // during onCreate.
            String url = ImageUtil.urlForSize(_section.getImagePath(), 0, _coverImage.getLayoutParams().height);
            Glide.with(this).load(url).into(_coverImage);

            ChildrenElement child = null;
            // Only the section's first child element is used, and its categories define the
            // orderable lines. A section with no children gets no lines.
            if (DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null &&
                DataManager.getInstance().getChildrens().containsKey(_section.getId()) &&
                DataManager.getInstance().getChildrens().get(_section.getId()).size() > 0) {

                child = DataManager.getInstance().getChildrens().get(_section.getId()).get(0);
            }

            if (child != null && child.getCategories() != null) {
                for (int i = 0; i < child.getCategories().size(); i++) {
                    Category category = child.getCategories().get(i);
                    OrderableLine orderableLine = new OrderableLine(this);
                    orderableLine.setContent(_section, child, category, i);
                    _ordereableCategoriesLL.addView(orderableLine);
                }
            }

            _callImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RoomServiceActivity.this, ContactActivity.class);
                    intent.putExtra("shareMessage", new ShareMessage(_section.getId(), _section.getTitle(), _section.get_externalURL(),
                            GFIStringUtil.GFIgetString("facebookHotelShareCaption"), _section.getText(), ""));
                    // The section's own phone and email come first. Only a null value falls back
                    // to the app-wide contact, so an empty string is passed on as is.
                    String phone = _section.getContactPhone();
                    if (phone == null) phone = DataManager.getInstance().getApp().getPhone();
                    intent.putExtra("phone", phone);
                    String email = _section.getContactMail();
                    if (email == null) email = DataManager.getInstance().getApp().getEmail();
                    intent.putExtra("email", email);
                    intent.putExtra("title", _section.getTitle());
                    startActivity(intent);
                }
            });

            // When the cart is disabled, the icon is hidden and never gets a listener. If app data
            // is missing, the cart stays enabled.
            if (DataManager.getInstance() != null && DataManager.getInstance().getApp() != null && DataManager.getInstance().getApp().getDisableCart()) {
                _cartImage.setVisibility(View.GONE);
            } else {
                _cartImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RoomServiceActivity.this, CartFormActivity.class);
                        // Request code 42 ties this launch to the cart clearing in
                        // onActivityResult.
                        startActivityForResult(intent, 42);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                });
            }

            _titleTextView.setText(_section.getTitle());
        }
    }

    private void loadViews() {
        _coverImage = (ImageView) findViewById(R.id.room_service_cover_image);
        _callImage = (ImageView) findViewById(R.id.concierge_call_btn);
        _ordereableCategoriesLL = (LinearLayout) findViewById(R.id.categories_ordereable_linear_layout);
        _titleTextView = (TextView) findViewById(R.id.title_text_view);
        _cartImage = (ImageView) findViewById(R.id.icon_cart_button_image_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The reverse slide animation is applied for every result, mirroring the forward slide
        // used when the cart form opened.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        if (requestCode == 42 && resultCode == RESULT_OK){
            // Only an OK result from the cart form empties the shared cart. Any other result keeps
            // its items.
            CartManager.getInstance().getCart().clear();
        }
    }
}
