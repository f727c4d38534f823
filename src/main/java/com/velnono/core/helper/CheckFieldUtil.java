package com.velnono.core.helper;

/**
 * Checks the values typed in form fields.
 */
// SKELETON: Vouchers
public class CheckFieldUtil {

    private CheckFieldUtil() {
    }

    /**
     * Returns whether the text is an e-mail address.
     */
    public static boolean checkMail(String mail) {
        return false;
    }
}
