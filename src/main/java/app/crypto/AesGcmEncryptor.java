package app.crypto;

import android.util.Base64;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class AesGcmEncryptor {

	/**
	 * Creates a random initialization vector and encrypts the given input plaintext with a
	 * symmetric encryption key.
	 * @param key the symmetric encryption key
	 * @param messageToEncrypt the text to encrypt
	 * @return the randomly generated initialization vector and the encrypted message.
	 * Both are Base64 encoded.
	 * @throws IOException if writing to a stream fails
	 * @throws InvalidAlgorithmParameterException if the cipher parameters are invalid.
	 * @throws InvalidKeyException if the encryption key is invalid
	 * @throws NoSuchAlgorithmException if a algorithm or transformation is not available.
	 * @throws NoSuchPaddingException if the requested padding is not available.
	 */
	public static Pair encrypt(SecretKey key, String messageToEncrypt) throws
			IOException, InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException
	{
		// Create and initialize the encryption engine
		byte[] iv;
		SecureRandom random = new SecureRandom();
		// GCM expects a 12-byte nonce; a fresh one per call keeps the same key from reusing a
		// nonce.
		iv = random.generateSeed(12); // 96bit nonce
		// The nonce must be returned with the ciphertext because decryption needs it.
		Cipher cipher = AesGcmUtil.createCipher(Cipher.ENCRYPT_MODE, iv, key);

		// Create a streaming destination to handle the conversion
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The cipher output is collected in memory, so the whole message is held at once.
		CipherOutputStream cos = new CipherOutputStream(baos, cipher);

		// Perform the encipherment
		cos.write(messageToEncrypt.getBytes("UTF-8"));
		// Closing the stream calls doFinal, which writes the last block and the authentication
		// tag; reading baos before this would lose the tag.
		cos.close();

		byte[] encryptedMessage = baos.toByteArray();
		baos.close();

		// Flag 0 is Base64.DEFAULT, which inserts line breaks; AesGcmUtil.decrypt decodes with the
		// same flag.
		String base64Message = Base64.encodeToString(encryptedMessage, 0);
		String base64IV = Base64.encodeToString(iv, 0);

		// The first element is the IV and the second is the ciphertext; callers depend on this
		// order.
		return new Pair(base64IV, base64Message);
	}
}
