package com.velnono.core.helper;

import com.velnono.core.model.Item;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The room-service cart: how many of each item the guest has added, for the app's lifetime.
 */
public class CartManager {

    /**
     * Made once and kept for the process's lifetime, so the cart outlives every screen.
     */
    private static CartManager sInstance;

    /** Item to count, in the order the items were first added. */
    private final Map<Item, Integer> mCart = new LinkedHashMap<>();

    private CartManager() {
    }

    /**
     * Returns the cart, made on first use.
     */
    public static synchronized CartManager getInstance() {
        // Synchronized so that two threads calling at the same time on first use get one cart.
        if (sInstance == null) {
            sInstance = new CartManager();
        }
        return sInstance;
    }

    /**
     * Adds count more of the item to the cart.
     */
    public void addXItemsToCart(Item item, int count) {
        Integer current = mCart.get(item);
        // A first add starts from 0: adding 2 and then 3 of one item stores 5.
        mCart.put(item, (current != null ? current : 0) + count);
    }

    /**
     * Returns the cart's items with their counts; clearing it empties the cart.
     */
    public Map<Item, Integer> getCart() {
        // The live map, not a copy: whatever a caller changes in it changes the cart.
        return mCart;
    }
}
