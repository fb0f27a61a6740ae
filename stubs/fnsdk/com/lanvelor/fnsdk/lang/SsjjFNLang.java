/*
 * Stand-in for the host SDK's language and address set (com.lanvelor.fnsdk.lang.SsjjFNLang). The game may
 * name its own subclass (setLang); the host makes one and calls its afterInit once FNSDK's init has
 * answered. The stand-in sends nothing to these addresses.
 */
package com.lanvelor.fnsdk.lang;

public class SsjjFNLang {

    /** Where the host sends its UDP reports. */
    public static String URL_UDP;
    /** Where the host asks for its init info. */
    public static String URL_INIT_INFO;

    private static SsjjFNLang lang = new SsjjFNLang();

    public static void setLang(Class<? extends SsjjFNLang> clazz) {
        try {
            lang = clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Called by FNSDK once its init has answered. */
    public static void afterInitLang() {
        lang.afterInit();
    }

    /** The subclass's hook after init. */
    public void afterInit() {
    }
}
