/*
 * Carries an uploaded symbol file's bytes and its type. withSymbolFile copies the given array, so
 * later changes by the caller do not alter it, and toString reports only the byte length.
 */
package com.appdynamics.eum.eventgrouper.dto;

import org.hibernate.validator.constraints.NotEmpty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;

/**
 * Symbol file DTO
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMCrashSymbolFile {
	public static final String MEDIA_TYPE = "application/vnd.appd.eum.crash.symbol.file";
	public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
	public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.0";

	public String fileType;

	@NotEmpty
	public byte[] symbolFile;

	public EUMCrashSymbolFile withFileType(String fileType) {
		this.fileType = fileType;
		return this;
	}

	/**
	 * bytes must be non-null, since its length is read before copying.
	 */
	public EUMCrashSymbolFile withSymbolFile(byte[] bytes) {
		// make a shallow copy of the array to be safe
		this.symbolFile = Arrays.copyOf(bytes, bytes.length);
		return this;
	}

	@Override
	public String toString() {
		return "EUMCrashSymbolFile{" +
			"fileType='" + fileType + '\'' +
			", symbolFileSize='" + symbolFile.length + '\'' +
			'}';
	}
}
