/*
 * Decrypts Base64 text with an RSA public key: decryptString parses the key, Base64-decodes the
 * input, runs decryptBytes, drops leading filler bytes and builds a String. Failures are printed
 * and come back as null; parsePublicKey is the one method that throws, and decryptString catches
 * that too.
 */
package com.lanvelor.fnweb.util;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

	private static String ALGORITHM = "RSA";

	public static byte[] decryptBytes(byte[] encryptedBytes, Key key) {
		byte[] decryptedBytes = null;
		try {
			// Cipher errors are printed and give null, which decryptString then hits as a
			// NullPointerException and turns into a null result.
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, key);
			decryptedBytes = cipher.doFinal(encryptedBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptedBytes;
	}

	public static String decryptString(String encryptedString, String publicKey) {
		String decryptedString = null;
		try {
			if (encryptedString != null) {
				Key key = parsePublicKey(publicKey);
				byte[] encryptedBytes = encryptedString.getBytes();
				encryptedBytes = base64Decode(encryptedBytes);
				byte[] decryptedBytes = decryptBytes(encryptedBytes, key);
				// Skips every leading byte equal to 0x00, 0x01 or 0xff: 00 01 ff ff 00 68 69 gives
				// count 5 and keeps 68 69; a payload whose first byte is one of these loses it as
				// well. Both getBytes and new String use the platform default charset.
				int count = 0; // 去掉解密后前面无效的字节
				int len = decryptedBytes.length;
				for (int i = 0; i < len; i++) {
					if (decryptedBytes[i] != 1 && decryptedBytes[i] != (byte) 0xff
							&& decryptedBytes[i] != 0)
						break;
					count++;
				}
				decryptedString = new String(decryptedBytes, count,
						decryptedBytes.length - count);
			}
			return decryptedString;
		} catch (Exception e) {
			e.printStackTrace();
			return decryptedString;
		}
	}

	public static PublicKey parsePublicKey(String publicKey) throws Exception {
		try {
			// Expects Base64 of a DER X.509 SubjectPublicKeyInfo; a null string fails at getBytes
			// and, like algorithm or key-spec errors, is rethrown as a plain Exception.
			byte keyBytes[] = base64Decode(publicKey.getBytes());
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
			return (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("");
		} catch (InvalidKeySpecException e) {
			throw new Exception("");
		} catch (NullPointerException e) {
			throw new Exception("公钥数据为空");
		}
	}

	public static byte[] base64Decode(byte[] value) {
		// Android's Base64.decode throws IllegalArgumentException on malformed input.
		return Base64.decode(value,Base64.DEFAULT);
	}

}
