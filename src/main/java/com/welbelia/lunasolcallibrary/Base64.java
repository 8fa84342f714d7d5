package com.welbelia.lunasolcallibrary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Base64 text of Java-serialized objects, as stored in the preferences and passed in intents.
 * android.util.Base64 is used because java.util.Base64 needs API 26.
 */
public class Base64 {

	private Base64() {
	}

	/**
	 * Decodes Base64 text. Text that is not valid Base64 throws an IOException.
	 */
	public static byte[] decode(String s) throws IOException {
		try {
			return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Decodes Base64 text and reads the one serialized object it holds.
	 */
	public static Object decodeToObject(String s) throws IOException, ClassNotFoundException {
		try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(decode(s)))) {
			return ois.readObject();
		}
	}

	/**
	 * Reads the next object from a stream the caller made, such as one that maps class names.
	 */
	public static Object decodeToObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		return ois.readObject();
	}

	/**
	 * Serializes the object and returns it as Base64 text on one line.
	 */
	public static String encodeObject(Serializable object) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try (ObjectOutputStream oos = new ObjectOutputStream(baos)) {
			oos.writeObject(object);
		}
		return android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.NO_WRAP);
	}
}
