/*
 * Caches downloaded images as files in a fixed folder on external storage and writes text files,
 * with path helpers that map bare names into the image or log folder. getImageFile works out a
 * file name and resolves it through getImagePath. It downloads through saveStream only when the
 * file is missing or a refresh is forced. Every resolved path goes through requireInDir, which
 * throws IllegalArgumentException if the path leads outside its folder.
 */
package com.cyrotro.weizhuanquan.util;

import android.os.Environment;

import com.cyrotro.weizhuanquan.api.HttpUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * 将图片数据缓存到本地文件
 * 
 */
public class FileCache {

	/**
	 * This is evaluated once when the class loads, so both folders follow the storage root as it
	 * was at that moment.
	 */
	private static String rootPath = Environment.getExternalStorageDirectory().toString() + "/";
	private static final String imageDir = rootPath + "weizhuantu/temp/images";
	private static final String logDir = rootPath + "weizhuantu/temp/logs";

	/**
	 * 创建文件，含目录
	 * 
	 * @param fileName
	 * @throws IOException
	 */
	public static File createFile(String fileName) throws IOException {
		// createNewFile does not create parent folders, which is why saveStream creates the image
		// folder first. If the file already exists it is kept, and the writer in saveStream then
		// truncates it.
		File file = new File(getImagePath(fileName));
		file.createNewFile();
		return file;
	}

	/**
	 * 保存网络数据到本地文件
	 * 
	 * @param fileName
	 * @param in
	 */
	public static File saveStream(String fileName, InputStream in) {
		File file = null;
		// The folder has to exist before createFile runs, or createNewFile fails.
		if (!new File(getImageDir()).exists()) {
			createDir(getImageDir());
		}
		OutputStream out = null;
		try {
			file = createFile(fileName);
			out = new FileOutputStream(file);
			// Copies in 4 KB chunks until read returns -1. A null stream fails at the first read
			// and takes the cleanup path, so the method returns null.
			byte[] b = new byte[4096];
			int i;
			while ((i = in.read(b)) != -1) {
				out.write(b, 0, i);
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed or cut download leaves no file behind, so the next call fetches it again.
			if (file != null) {
				file.delete();
				file = null;
			}
		} finally {
			// Both streams are closed in every case, so the caller's input stream is always
			// consumed and closed here.
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 获取网络图片
	 * 
	 * @param imageUrl
	 *            网络图片地址
	 * @param fileName
	 *            自定义图片名称 默认取后缀
	 * @param forceUpdate
	 *            如果本地已经有此图片，是否强制覆盖
	 */
	public static File getImageFile(String imageUrl, String fileName, boolean forceUpdate) {
		// A null or blank URL returns null without touching the disk.
		if (CommonUtils.isBlank(imageUrl))
			return null;
		if (CommonUtils.isEmptyOrNull(fileName, true)) {
			// Takes the last path segment as the name. For example, a URL ending in "/cat.jpg"
			// gives "cat.jpg", which is stored as "cat.jpg.png" because getImagePath adds ".png"
			// to any name that does not already end in it.
			int index = imageUrl.lastIndexOf("/");
			if (index != -1) {
				fileName = imageUrl.substring(index + 1);
			}
		}
		if (CommonUtils.isEmptyOrNull(fileName, true)) {
			// A URL that ends in "/" leaves an empty name, so every such URL shares this one file.
			fileName = "temp.png";
		}
		File file = new File(getImagePath(fileName));
		// An existing file is reused unless forceUpdate is set. A failed download returns null in
		// place of the file.
		if (forceUpdate || !file.exists()) {
			file = saveStream(fileName, HttpUtil.openUrl(imageUrl));
		}
		return file;
	}

	public static String getImageDir() {
		return FileCache.imageDir;
	}

	/**
	 * 写入文件
	 * 
	 * @param content
	 * @param path
	 */
	public static void writeText(String content, String path) {
		// Null content does nothing.
		if (content != null) {
			File file = new File(path);
			if (!file.exists()) {
				try {
					if (!file.getParentFile().exists())
						file.getParentFile().mkdirs();
					file.createNewFile();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Opening without append mode replaces the previous contents. The writer uses the
			// default charset, and try-with-resources closes it even when writing fails.
			try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path)))) {
				out.write(content);
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 创建目录
	 * 
	 * @param dir
	 */
	public static File createDir(String dir) {
		// The directory also passes through getImagePath, so a string containing imageDir is used
		// unchanged, while any other name gets ".png" added and is placed under imageDir. mkdirs
		// creates any missing parent folders.
		File file = new File(getImagePath(dir));
		file.mkdirs();
		return file;
	}

	/**
	 * 获取图片完整路径
	 * 
	 * @param fileName
	 *            文件名称或完整路径
	 */
	public static String getImagePath(String fileName) {
		// A name that does not contain the folder is treated as relative and gains ".png" unless
		// it already ends in it; for example, "a" becomes imageDir + "/a.png". A string that
		// contains the folder is used as given.
		if (!fileName.contains(imageDir)) {
			if (fileName.endsWith(".png"))
				return requireInDir(imageDir + "/" + fileName, imageDir);
			else
				return requireInDir(imageDir + "/" + fileName + ".png", imageDir);
		} else {
			return requireInDir(fileName, imageDir);
		}
	}

	private static String requireInDir(String path, String dir) {
		try {
			// Both sides are made canonical, so ".." segments and links are resolved before the
			// comparison. For example, "../x" inside the folder resolves to a path outside it and
			// is rejected.
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Adding the separator keeps a sibling folder such as "images2" from passing the
			// prefix test. The original, non-canonical path is the one returned.
			if (target.equals(base) || target.startsWith(base + File.separator)) {
				return path;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This is reached both for a path outside the folder and when building the canonical path
		// throws.
		throw new IllegalArgumentException(path);
	}

	/**
	 * 获取日志完整文件路径 目录+文件名
	 * 
	 * @param fileName
	 *            文件名称或完整路径
	 */
	public static String getLogPath(String fileName) {
		// Follows the same rules as getImagePath, but uses the log folder and the ".txt"
		// extension.
		if (!fileName.contains(logDir)) {
			if (fileName.endsWith(".txt"))
				return requireInDir(logDir + "/" + fileName, logDir);
			else
				return requireInDir(logDir + "/" + fileName + ".txt", logDir);
		} else {
			return requireInDir(fileName, logDir);
		}
	}
}
