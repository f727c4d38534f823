/*
 * List row for one Item: its name, a formatted price and a first feature line that expands or
 * collapses when the row is clicked. A quantity stepper built from plus and minus images sits
 * below. The add button puts that quantity into CartManager, shows a toast, resets the count and
 * opens CartFormActivity. Both constructors inflate the same layout, cache the child views, then
 * label the button, zero the count and attach listeners in that order. setContent fills the row
 * from an Item and can hide the cart controls.
 */
package com.velnono.core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnono.R;
import com.velnono.app.hotel.CartFormActivity;
import com.velnono.core.helper.CartManager;
import com.velnono.core.helper.CurrencyUtils;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ViewUtils;
import com.velnono.core.model.Item;

public class OrderableLineDescription extends LinearLayout {

    private static final String TAG = "com.velnono.component.OrderableLineDescription";

    //---------------------VARIABLES-----------------------------

    private Item _item = null;
    /**
     * The quantity chosen with the stepper never goes below 0 and is reset to 0 after each add to
     * cart.
     */
    private int _nb_item = 0;


    //---------------------VIEWS-----------------------------

    private ImageView _descriptionMoreImageView;

    private TextView _descriptionTextView;
    private TextView _descriptionPriceTextView;

    private TextView _featureDescriptionTextView;
    
    private TextView _nbItemTextView;

    private LinearLayout _orderableLineLinearLayout;
    private LinearLayout _featureDescriptionLinearLayout;

    private LinearLayout _addToCartLinearLayout;
    private Button _buttonAddToCart;

    private ImageView _buttonPlusImage;
    private ImageView _buttonMinusImage;

    private RelativeLayout _cartLineRelativeLayout;

    //---------------------INIT & CREATION-----------------------------

    public OrderableLineDescription(final Context context) {
        super(context);
        // The layout is inflated into this view itself, so loadViews finds the children. loadViews
        // must run before setTexts, initDefaultValues and setActions, which dereference those
        // fields.
        LayoutInflater.from(context).inflate(R.layout.orderable_line_description_layout, this, true);//layout container

        loadViews();

        setTexts();

        initDefaultValues();

        setActions();
    }


    private void setActions() {

        _buttonPlusImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count has no upper bound, and the label is rewritten after every press.
                OrderableLineDescription.this._nb_item = OrderableLineDescription.this._nb_item + 1;
                _nbItemTextView.setText(String.valueOf(_nb_item));
            }
        });

        _buttonMinusImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count decrements only while the result stays at 0 or above, so at 0 a press
                // just rewrites "0".
                if(OrderableLineDescription.this._nb_item - 1 >= 0) {
                    OrderableLineDescription.this._nb_item = OrderableLineDescription.this._nb_item - 1;
                }
                _nbItemTextView.setText(String.valueOf(_nb_item));
            }
        });


        _buttonAddToCart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens with a zero count or when there is no CartManager instance.
                if(CartManager.getInstance() != null && OrderableLineDescription.this._nb_item > 0) {
                    CartManager.getInstance().addXItemsToCart(_item, OrderableLineDescription.this._nb_item);
                    // The toast shows the item name and the value the cart map holds for this item
                    // after the add, for example "Tea x 3".
                    Toast.makeText(getContext(), OrderableLineDescription.this._item.getName()+" x "+String.valueOf(CartManager.getInstance().getCart().get(OrderableLineDescription.this._item)), Toast.LENGTH_LONG).show();
                    _nb_item = 0;
                    _nbItemTextView.setText(String.valueOf(_nb_item));
                    // The casts below need getContext() to be an Activity. The cart form opens for
                    // result with request code 42 and slides in from the right.
                    Intent intent = new Intent(getContext(), CartFormActivity.class);
                    ((Activity)getContext()).startActivityForResult(intent, 42);
                    ((Activity)getContext()).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left );
                }
            }
        });

    }

    private void setTexts() {
        // The button label is looked up through GFIStringUtil by the key roomserviceCheckOut.
        _buttonAddToCart.setText(GFIStringUtil.GFIgetString("roomserviceCheckOut"));

    }

    private void initDefaultValues() {
        _nb_item = 0;
        _nbItemTextView.setText(String.valueOf(_nb_item));

    }

    /**
     * Methode appelée dans l'adapter pour set le contenu de la view
     * @param item : feature de l'entreprise
     */
    public void setContent(Item item) {
        _item = item;

        // The feature text starts collapsed, and the row click listener set below toggles it.
        _featureDescriptionLinearLayout.setVisibility(View.GONE);
        _descriptionTextView.setText(item.getName());

        // A priceType of "numeric" selects NUMERIC formatting and any other value selects TEXT.
        // The app's currency is passed along.
        String price = CurrencyUtils.getPriceFormattedByCurrency(item.getPriceType()
                .equals("numeric") ? CurrencyUtils.PriceType.NUMERIC : CurrencyUtils.PriceType.TEXT, item.getPrice(),
                DataManager.getInstance().getApp().getCurrency());

        // The price is written only when hideViewsIfEmptyText returns false for it.
        if (!ViewUtils.hideViewsIfEmptyText(price, _descriptionPriceTextView)) {

            _descriptionPriceTextView.setText(price);
        }


        // When the app disables the cart, the quantity line, the add button and its container are
        // all hidden.
        if(DataManager.getInstance() != null && DataManager.getInstance().getApp() != null &&
                DataManager.getInstance().getApp().getDisableCart()) {
            this._cartLineRelativeLayout.setVisibility(View.GONE);
            this._buttonAddToCart.setVisibility(View.GONE);
            this._addToCartLinearLayout.setVisibility(View.GONE);
        }

        //si on a une feature non vide, ou si le panier n'est pas désactivé
        if(  ( item.getFeatures() != null &&
                (item.getFeatures().length != 0
                && !(item.getFeatures().length == 1 && item.getFeatures()[0].equals("")))) ||
                DataManager.getInstance() == null || DataManager.getInstance().getApp() == null ||
                !DataManager.getInstance().getApp().getDisableCart()) {

            // The outer test passes when the features hold more than a single empty string, the
            // cart is enabled, or DataManager or its app is missing. For example, features {""}
            // with the cart disabled reach the else branch and lose the chevron. Inside, any
            // non-empty array, even {""}, gets its first entry shown and the toggle listener.
            if (item.getFeatures() != null && item.getFeatures().length > 0) {
                _featureDescriptionTextView.setText(item.getFeatures()[0]);

                //on étend quand on clique n'importe ou dans la lnl (gestion event plus haut)
                _orderableLineLinearLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //on inverse l'affichage de la description de la feature
                        OrderableLineDescription.this._featureDescriptionLinearLayout.setVisibility(
                                OrderableLineDescription.this._featureDescriptionLinearLayout.getVisibility() == LinearLayout.VISIBLE ? LinearLayout.GONE : LinearLayout.VISIBLE
                        );
                    }
                });
            }

        } else { //si pas de feature
            this._descriptionMoreImageView.setVisibility(View.GONE); //on enleve le petit V
        }

    }

    /**
     * Methode appelée dans le Constructeur, charge les views du layout
     * Initialisation des attributs views et items
     */
    private void loadViews() {
        // findViewById returns null for any id missing from orderable_line_description_layout, so
        // every id here must exist there.
        this._orderableLineLinearLayout = (LinearLayout) findViewById(R.id.orderable_line_linear_layout);

        this._descriptionTextView = (TextView) findViewById(R.id.line_orderable_description_text_view);
        this._descriptionPriceTextView = (TextView) findViewById(R.id.line_orderable_price_text_view);
        this._descriptionMoreImageView = (ImageView) findViewById(R.id.line_orderable_more_text_view);

        this._featureDescriptionLinearLayout = (LinearLayout) findViewById(R.id.feature_description_linear_layout);
        this._featureDescriptionTextView = (TextView) findViewById(R.id.feature_description_text_view);

        this._buttonPlusImage = (ImageView) findViewById(R.id.button_plus_image);
        this._buttonMinusImage = (ImageView) findViewById(R.id.button_minus_image);
        this._buttonAddToCart = (Button) findViewById(R.id.button_add_to_cart);

        this._addToCartLinearLayout = (LinearLayout) findViewById(R.id.add_to_cart_linear_layout);
        this._cartLineRelativeLayout = (RelativeLayout) findViewById(R.id.cart_line_relative_layout);

        this._nbItemTextView = (TextView) findViewById(R.id.how_many_item_booked_text_view);

        // These children are made clickable so they take their own clicks rather than the row
        // container's.
        this._buttonPlusImage.setClickable(true);
        this._buttonMinusImage.setClickable(true);

        this._addToCartLinearLayout.setClickable(true);

    }

    public OrderableLineDescription(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // This constructor follows the same order as the one-argument constructor, with the
        // container also made clickable.
        LayoutInflater.from(context).inflate(R.layout.orderable_line_description_layout, this, true);//layout container

        // Clickable a true (au lieu d'implementer OnClickListener et OnItemClickListener)
        // seulement a mettre sur le container de la view :
        // si on click sur un fils (ButtonPlus/ButtonMinus/AddToCartLayout/ButtonAddToCart)
        // l'action définie sur le fils remplacera l'action plus générale du container
        this.setClickable(true);

        init(attrs);
        loadViews();

        setTexts();

        initDefaultValues();

        setActions();


    }

    private void init(final AttributeSet attrs) {
    }
}
