/*
 * Builds an authKey by RSA-encrypting the value from Base64Util.getTime() with a fixed public key.
 * On every call the key is parsed from its Base64 X.509 form, then the value's decimal text is
 * encrypted as UTF-8 bytes. The ciphertext is returned as single-line Base64.
 */
package com.galretec.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The pay page's authKey: the current time in seconds, RSA-encrypted (PKCS#1 v1.5) with the pay
 * server's public key, in Base64. "" when encryption fails.
 */
public class RSAUtils {
    /**
     * Base64 of an X.509 public key; X509EncodedKeySpec fails on any other encoding.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDLQrsLGR9ILIyXKZvZZPjjqlznXVkjhq37V5lsVeUIA9waU/atDFCe3U0Ya+mlHlSaE07cvnHpsxydInkfFdcTl50zMyiKJ5s9sw5spMtaEKEEqQ8SSqELOCfRd1I57b+9k2XChMD8lwVb//tVPVwtbiFVQmp96FKrfymY7lEiewIDAQAB";

    public static String encodeData() {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            // PKCS#1 v1.5 padding is random, so two calls in the same second still give different
            // output.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // The plaintext is only a few digits, well under the length limit this padding sets.
            byte[] out = cipher.doFinal(String.valueOf(Base64Util.getTime()).getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the result free of line breaks.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
