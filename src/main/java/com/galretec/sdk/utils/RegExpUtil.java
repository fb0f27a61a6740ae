package com.galretec.sdk.utils;

/**
 * Register input rules.
 */
public class RegExpUtil {

    /**
     * An account is 6 to 16 letters or digits, as at login.
     */
    public static boolean isMatchAccount(String account) {
        return VerificationUtils.isMatchAccount(account);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and then 3 to 9.
     */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && mobile.matches("1[3-9][0-9]{9}");
    }

    /**
     * Too simple: one character repeated, or a run that steps up or down by one throughout
     * (123456, abcdef, 654321).
     */
    public static boolean isSimplePassword(String password) {
        if (password == null || password.length() < 2) {
            return true;
        }
        boolean same = true, up = true, down = true;
        for (int i = 1; i < password.length(); i++) {
            int d = password.charAt(i) - password.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return same || up || down;
    }
}
