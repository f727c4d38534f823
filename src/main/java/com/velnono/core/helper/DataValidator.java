package com.velnono.core.helper;

/**
 * Checks the value of one form field before the form is submitted.
 */
public interface DataValidator {

    /**
     * Returns whether the value may be submitted.
     */
    boolean isValid(String data);
}
