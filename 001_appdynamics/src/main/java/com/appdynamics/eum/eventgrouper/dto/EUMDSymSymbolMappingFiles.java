/*
 * Wraps the list of dSYM mapping-file records for one app as a JSON body, ignoring unknown
 * properties when read. withFiles stores the given list itself, and toString prints it through
 * each element's own toString.
 */
package com.appdynamics.eum.eventgrouper.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * List of dSYM files associated with a mobile app
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMDSymSymbolMappingFiles {
	public static final String MEDIA_TYPE = "application/vnd.appd.eum.symbol.dsyms";
	public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
	public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.0";

	public List<EUMDSymSymbolMappingFile> dSymFiles;

	public EUMDSymSymbolMappingFiles withFiles(List<EUMDSymSymbolMappingFile> dSymFiles) {
		this.dSymFiles = dSymFiles;
		return this;
	}

	@Override
	public String toString() {
		return "EUMDSymSymbolMappingFiles{" +
			"dSymFiles=" + dSymFiles +
			'}';
	}
}
