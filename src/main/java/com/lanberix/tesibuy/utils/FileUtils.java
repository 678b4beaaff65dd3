/*
 * Reports whether a file exists at the given path.
 */
package com.lanberix.tesibuy.utils;

import java.io.File;

public class FileUtils {

	public static boolean isFileExist(String absPath) {
		return new File(absPath).exists();
	}

}
