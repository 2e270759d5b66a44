/*
 * Three separate steps for reading packed data: build a DES key from raw bytes, Base64-decode and
 * DES-CBC-decrypt without padding, and gunzip the result. The first two print the exception and
 * return null on any failure, so callers must check for null; ungzip throws IOException instead.
 */
package com.selvazo.nbgame.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Key;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class SecurityTools {

	public Key getKey(byte[] keyBytes) {
		try {
			// DESKeySpec uses the first 8 bytes and throws if it is given fewer.
			return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public byte[] base64ToDecryptDesNoPadding(Key key, byte[] data, byte[] iv) {
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
			// With NoPadding, the decoded length must be a multiple of 8 and the IV must be 8
			// bytes, or init or doFinal throws. Any fill bytes added before encryption remain in
			// the output.
			return cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public byte[] ungzip(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		// Reads 1024 bytes at a time until read returns -1. Input without a gzip header already
		// throws when the stream is built above.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
