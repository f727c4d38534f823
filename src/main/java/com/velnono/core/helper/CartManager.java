package com.velnono.core.helper;

import com.velnono.core.model.Item;

import java.util.Map;

/**
 * The room-service cart: how many of each item the guest has added, for the app's lifetime.
 */
// SKELETON: Room service cart and directory
public class CartManager {

    /**
     * Returns the cart.
     */
    public static CartManager getInstance() {
        return null;
    }

    /**
     * Adds count more of the item to the cart.
     */
    public void addXItemsToCart(Item item, int count) {
    }

    /**
     * Returns the cart's items with their counts.
     */
    public Map<Item, Integer> getCart() {
        return null;
    }
}
