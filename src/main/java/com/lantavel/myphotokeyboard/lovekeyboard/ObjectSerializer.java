/*
 * Serializes an object with Java serialization and returns its bytes as lowercase hexadecimal, two
 * characters per byte. A null object gives an empty string.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object into a string that a preference can hold.
 */
public class ObjectSerializer {

	public static String serialize(Serializable obj) throws IOException {
		if (obj == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(obj);
		out.close();
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes.toByteArray()) {
			// For a byte, %02x adds 256 to negative values, so -1 becomes ff and 10 becomes 0a.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
