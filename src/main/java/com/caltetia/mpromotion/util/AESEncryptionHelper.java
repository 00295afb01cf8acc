package com.caltetia.mpromotion.util;

/**
 * Holds the AES key the promotion client was set up with.
 */
public class AESEncryptionHelper {
	private final String key;

	public AESEncryptionHelper(String key) {
		this.key = key;
	}
}
