/*
 * Computes the MD5 digest of one string and writes it as 32 lowercase hex characters. It uses that
 * text as a Triple-DES key and encrypts a second string in CBC mode with PKCS5 padding. The result
 * is returned as Base64. The public encrypt method builds the key and delegates the cipher work to
 * desEncrypt.
 */
package com.pridelin.pridelin.util2;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesEncryptor
{

	/**
	 * Fixed 8-byte initialisation vector, which is the block length that Triple-DES CBC requires;
	 * the same value is used for every call.
	 */
	protected static byte[] iv = {0x66, 0x6f, 0x61, 0x6f, 0x63, 0x75, 0x65, 0x6e};

	public static String encrypt(String s, String s1)
	{
		try
		{
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			messagedigest.update(s.getBytes());
			byte image[] = messagedigest.digest();
			StringBuffer stringbuffer = new StringBuffer("");
			// Each byte is shifted into 0..255 and zero-padded to two hex digits, e.g. -1 becomes
			// 255 and prints "ff", and 10 prints "0a".
			for (int i = 0; i < image.length; i++)
			{
				int j;
				j = image[i];
				if (j < 0)
				{
					j += 256;
				}
				if (j < 16)
				{
					stringbuffer.append("0");
				}

				stringbuffer.append(Integer.toHexString(j));
			}

			// The hex text of the first argument becomes the key and the second argument is the
			// plaintext; DESedeKeySpec reads only the first 24 of the 32 key bytes.
			image = desEncrypt(stringbuffer.toString().getBytes(), s1.getBytes());
			// Flag 0 is Base64.DEFAULT.
			s = Base64.encodeToString(image, 0);
			return s;
		}
		catch (NoSuchAlgorithmException nosuchalgorithmexception)
		{
			nosuchalgorithmexception.printStackTrace();
		}
		// Reached only when the MD5 algorithm is unavailable.
		return "";
	}

	private static byte[] desEncrypt(byte[] key, byte[] message)
	{
		byte[] encrypted = null;
		try
		{
			DESedeKeySpec spec = new DESedeKeySpec(key);
			SecretKey secKey = SecretKeyFactory.getInstance("desede").generateSecret(spec);

			Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
			IvParameterSpec IvParameters = new IvParameterSpec(iv);
			cipher.init(Cipher.ENCRYPT_MODE, secKey, IvParameters);
			encrypted = cipher.doFinal(message);
		}
		catch (java.lang.Exception e)
		{
			e.printStackTrace();
		}

		// Null when building the key or encrypting throws; the exception is only printed.
		return encrypted;
	}
}
