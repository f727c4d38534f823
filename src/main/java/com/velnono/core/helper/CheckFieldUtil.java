package com.velnono.core.helper;

import java.util.regex.Pattern;

/**
 * Checks the values typed in form fields.
 */
public class CheckFieldUtil {

    /** A local part, an "@" and a domain of at least two labels, without spaces. */
    private static final Pattern MAIL = Pattern.compile("[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}");

    private CheckFieldUtil() {
    }

    /**
     * Returns whether the text is an e-mail address.
     */
    public static boolean checkMail(String mail) {
        return mail != null && MAIL.matcher(mail.trim()).matches();
    }
}
