package com.sz.qjt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {
	private static final int MAX_SIDE = 800;

	/**
	 * The picture scaled down by a power of two until its longer side is at most 800 pixels.
	 */
	public static Bitmap compressImageFromFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
