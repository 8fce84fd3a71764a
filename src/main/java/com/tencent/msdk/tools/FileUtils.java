/*
 * File helpers: the app's external files root, which is null when shared storage is unavailable,
 * and recursive deletion.
 */
package com.tencent.msdk.tools;

import android.content.Context;

import java.io.File;

public class FileUtils {

	public static File getAppExternalRootDir(Context context) {
		return context.getExternalFilesDir(null);
	}

	// 删除文件或目录及其中所有文件，全部删除成功时返回true
	public static boolean delFiles(File file) {
		boolean deleted = true;
		// listFiles is null for a plain file, so a file falls straight through to its own delete.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleted &= delFiles(child);
			}
		}
		// delete runs first and always, so every child is tried even after a failure.
		return file.delete() && deleted;
	}
}
