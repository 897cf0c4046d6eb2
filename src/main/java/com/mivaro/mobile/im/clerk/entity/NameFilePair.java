/*
 * Pairs a form field name and content type with a file that must exist as a regular file at
 * construction.
 */
package com.mivaro.mobile.im.clerk.entity;

import java.io.File;

/**
 * Http请求参数bean
 */
public class NameFilePair {
	private String contentType;
	private File file;
	private String name;

	public NameFilePair(String name, File file, String contentType) {
		// A null, missing or directory file fails here with IllegalArgumentException; the String
		// constructor reaches the same check through new File.
		if (file == null || !file.isFile() || !file.exists()) {
			throw new IllegalArgumentException("invalid file");
		}
		this.name = name;
		this.file = file;
		this.contentType = contentType;
	}

	public NameFilePair(String name, String filepath, String contentType) {
		this(name, new File(filepath), contentType);
	}

	public String getContentType() {
		return contentType;
	}

	public File getFile() {
		return file;
	}

	public String getName() {
		return name;
	}

}
