package com.appdynamics.eum.eventgrouper.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * Represents an individual dSYM file (not the contents) associated with an iOS mobile app
 * Popularly known as a symbol map file, this is used to map the symbol names and line numbers
 * in the generated binary to the original source code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMDSymSymbolMappingFile {
	public static final String MEDIA_TYPE = "application/vnd.appd.eum.symbol.dsym";
	public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
	public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.0";

	public String uploadTime;
	public String UUID;

	// TODO - verify the date format
	private DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

	/**
	 * uploadTime must not be null. It is stored as month/day/year text with a 24-hour clock in the
	 * JVM's default time zone, so one instant reads differently on hosts in other zones.
	 * SimpleDateFormat is not thread-safe, so one instance must not be formatted from several
	 * threads at once.
	 */
	public EUMDSymSymbolMappingFile withUploadTime(Date uploadTime) {
		this.uploadTime = dateFormat.format(uploadTime.getTime());
		return this;
	}

	public EUMDSymSymbolMappingFile withUID(String UUID) {
		this.UUID = UUID;
		return this;
	}

	@Override
	public String toString() {
		return "EUMDSymSymbolMappingFile{" +
			"uploadTime=" + uploadTime +
			", UUID=" + UUID +
			'}';
	}
}
