package com.sz.qjt.uc;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PathUtil {
	/**
	 * A new empty file at the path, its folders made; null when it cannot be made.
	 */
	public static File createnNewFile(String path) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			file.delete();
			file.createNewFile();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void saveMyBitmap(File file, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveBitmap(String path, Bitmap bitmap) {
		File file = createnNewFile(path);
		if (file != null) {
			saveMyBitmap(file, bitmap);
		}
	}

	/**
	 * The extension with its dot, such as ".jpg"; null when the name has none.
	 */
	public static String getExtName(String path) {
		if (path == null) {
			return null;
		}
		int dot = path.lastIndexOf('.');
		return dot < 0 || dot < path.lastIndexOf('/') ? null : path.substring(dot);
	}

	/**
	 * Whether the file starts as a JPEG, PNG, GIF or BMP picture does.
	 */
	public static boolean checkPhoto(String path) {
		byte[] head = new byte[4];
		try {
			InputStream in = new FileInputStream(path);
			try {
				if (in.read(head) < 4) {
					return false;
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return false;
		}
		return (head[0] == (byte) 0xFF && head[1] == (byte) 0xD8)
				|| (head[0] == (byte) 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G')
				|| (head[0] == 'G' && head[1] == 'I' && head[2] == 'F')
				|| (head[0] == 'B' && head[1] == 'M');
	}
}
