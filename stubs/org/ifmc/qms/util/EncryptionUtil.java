/* Stand-in for the org.ifmc.qms framework (not served by any registry): decrypts the AES-encrypted keys of the audit table. */
package org.ifmc.qms.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtil {

	private static final byte[] KEY = "jHAVEN-report-16".getBytes(StandardCharsets.US_ASCII);

	/**
	 * @param text Base64 text of AES/ECB/PKCS5Padding encrypted bytes
	 * @return the plain text
	 * @throws Exception when the text was not encrypted so
	 */
	public static String de(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}
}
