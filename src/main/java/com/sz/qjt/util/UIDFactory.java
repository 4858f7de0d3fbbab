package com.sz.qjt.util;

import java.util.UUID;

/**
 * Unique ids for request tags and file names.
 */
public class UIDFactory {
	public String getUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
