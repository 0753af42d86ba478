/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, using one static key
 * built when the class loads, and carries the ciphertext as text through Base64.encode and
 * Base64.decode. Strings become UTF-8 bytes before encryption and are rebuilt from UTF-8 after
 * decryption. Every step catches its own exceptions, prints them and returns null bytes or an
 * empty string instead of throwing.
 */
package com.a1.game.vszombies;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Des {	
	public static Key key = getKey("PLACEHOLDER_DES_KEY");
	
	// DES uses only the first 8 bytes of the key string, zero-padded if shorter
	public static Key getKey(String sKey){
		Key key = null;
		try {
			byte[] arrBTmp = sKey.getBytes();
			byte[] arrB 		= new byte[8];
			for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
			arrB[i] 			= arrBTmp[i];
			}
			key 				= new SecretKeySpec(arrB,"DES");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}
	
	public static String getEncString(String strMing) {
		String strMi = "";
		try {
			byte[] byteMi = getEncCode(strMing.getBytes("UTF8"));
			strMi = new String(Base64.encode(byteMi));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMi;
	}
	public static String getDesString(String strMi) {
		String strMing = "";
		try {
			byte[] byteMing = getDesCode(Base64.decode(strMi));
			strMing = new String(byteMing, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMing;
	}
	/**
	 * Passes the default-charset bytes to Base64.encode without applying any cipher.
	 */
	public static String getBaseString(String strMing){
		return new String(Base64.encode(strMing.getBytes()));
	}
	
	private static byte[] getEncCode(byte[] byteS) {
		byte[] byteFina = null;
		try {
			// A new Cipher is created on each call, so the static key is the only shared state.
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byteFina = cipher.doFinal(byteS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteFina;
	}
	private static byte[] getDesCode(byte[] byteD) {
		Cipher cipher;
		byte[] byteFina = null;
		try {
			cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byteFina = cipher.doFinal(byteD);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteFina;
	}
}
