/*
 * Holds one dictionary entry: its display name and whether it is stored offline.
 */
package com.adapter;

public class DictModelGreen {

	public String fileName = null;
	public boolean isOffline = false;

	public DictModelGreen(String fileName, boolean isOffline) {
		this.fileName = fileName;
		this.isOffline = isOffline;

	}

}
