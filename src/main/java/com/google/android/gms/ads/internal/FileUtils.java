package com.google.android.gms.ads.internal;

import java.io.File;

public class FileUtils {

	/** False when the folder is null (no external storage). */
	public static boolean isFileExist(String folder, String relativePath) {
		return folder != null && new File(folder, relativePath).isFile();
	}
}
