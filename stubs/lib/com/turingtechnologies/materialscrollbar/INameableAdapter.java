/*
 * Stand-in for the MaterialScrollBar library (com.turingtechnologies.materialscrollbar, not
 * served), written from its callers in com.velnono.
 * An adapter that names each row by a character, shown by AlphabetIndicator while the list is
 * dragged.
 */
package com.turingtechnologies.materialscrollbar;

public interface INameableAdapter {

    /**
     * The character naming the row at position element.
     */
    Character getCharacterForElement(int element);
}
