package com.galretec.sdk.utils;

/**
 * Login input rules.
 */
public class VerificationUtils {

    /**
     * An account is 6 to 16 letters or digits.
     */
    public static boolean isMatchAccount(String account) {
        return account != null && account.matches("[A-Za-z0-9]{6,16}");
    }
}
