/*
 * saveFile makes the folders and then overwrites the file with the object's serialized form;
 * loadFile reads it back. The object and everything it refers to must be Serializable, or the
 * write fails and the error is only printed.
 */
package com.sz.qjt.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one object in a file through Java serialization.
 */
public class SerializeManager {
	public static void saveFile(Object obj, String path) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(obj);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The saved object, or null when there is none.
	 */
	public static Object loadFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An unreadable file, such as one from a changed class, also gives null, the same as
			// no file.
			return null;
		}
	}
}
