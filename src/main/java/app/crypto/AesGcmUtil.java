package app.crypto;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public abstract class AesGcmUtil {
	/**
	 * Convenience method to create a cipher for later decryption or
	 * encryption.
	 *
	 * @param cipherMode
	 *            one of {@link javax.crypto.Cipher#ENCRYPT_MODE} or
	 *            {@link javax.crypto.Cipher#DECRYPT_MODE}
	 *
	 * @param iv  the initialization vector for the cipher
	 *
	 * @param key the symmetric key for the cipher
	 *
	 * @return an AES/GCM cipher object to perform encryption or decryption
	 */
	public static Cipher createCipher(int cipherMode, byte[] iv, SecretKey key) throws
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException
	{
		// GCM authenticates the ciphertext, so no padding is used and the output is the plaintext
		// length plus a 16-byte tag.
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// 128 is the tag length in bits; the same iv and key must be supplied for decryption or
		// tag verification fails.
		cipher.init(cipherMode, key, new GCMParameterSpec(128, iv));
		return cipher;
	}

	/**
	 * Convenience method to decrypt the Base64 encoded input string with the given cipher object.
	 * @param cipher the cipher object
	 * @param message the message to be decrypted
	 * @return the decrypted message
	 * @throws IOException if the reading from the input stream fails
	 */
	public static String decrypt(Cipher cipher, String message) throws IOException {
		// Flag 0 is Base64.DEFAULT, matching the encoding used by AesGcmEncryptor.
		byte[] text = Base64.decode(message, 0);
		ByteArrayInputStream bytestream = new ByteArrayInputStream(text);
		// In decrypt mode GCM checks the tag only when the stream reaches its end, so bytes are
		// read until -1 before anything is trusted as complete.
		CipherInputStream cipherStream = new CipherInputStream(bytestream, cipher);
		ArrayList<Byte> values = new ArrayList<>();
		int nextByte;

		while(true) {
			nextByte = cipherStream.read();
			if (nextByte == -1) {
				break;
			} else {
				values.add((byte)nextByte);
			}
		}

		// Copies the boxed bytes into a primitive array; an empty message yields an empty string.
		byte[] bytes = new byte[values.size()];
		for(int i = 0; i < bytes.length; ++i) {
			bytes[i] = values.get(i);
		}

		// The plaintext was encoded as UTF-8 when encrypted, so it must be decoded the same way.
		return new String(bytes, "UTF-8");
	}
}
