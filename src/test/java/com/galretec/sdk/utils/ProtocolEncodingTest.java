package com.galretec.sdk.utils;

import static org.junit.Assert.assertEquals;

import com.galretec.sdk.constant.Constant;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The request encoding and the 'skin' signature that the server decodes with the same rule.
 */
public class ProtocolEncodingTest {

    @Test
    public void valuesAreXoredWithTheKeyThenBase64() {
        assertEquals("dH5zYw==", Base64Util.encryptByBase64("1001", "ENCRYPT_KEY"));
        assertEquals("luXRj/nG", Base64Util.encryptByBase64("用户", "qqyi"));
        assertEquals("", Base64Util.encryptByBase64(null, "qqyi"));
    }

    @Test
    public void skinSignsTheSortedParamsButSkinWithTheClientKey() {
        Constant.HS_CLIENTKEY = "k";
        Map<String, String> params = new HashMap<>();
        params.put("c", "3");
        params.put("a", "1");
        params.put("b", null);
        params.put("skin", "old");
        assertEquals("60aff92ab950ac266d909ef712275774", RequestUtil.skinEncrypt(params));
    }
}
