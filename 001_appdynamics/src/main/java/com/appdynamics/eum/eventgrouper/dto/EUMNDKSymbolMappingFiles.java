/*
 * Wraps a list of NDK symbol file entries for JSON exchange, with media type constants that name
 * its representation. The list is set fluently through withFiles and read directly from the public
 * field.
 */
package com.appdynamics.eum.eventgrouper.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMNDKSymbolMappingFiles {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.symbol.ndksyms";
    public static final String MEDIA_TYPE_JSON = "application/vnd.appd.eum.symbol.ndksyms+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = "application/vnd.appd.eum.symbol.ndksyms+json;v=2.0";

    public List<EUMNDKSymbolMappingFile> ndkSymFiles;
    /**
     * Stores the caller's list reference itself, so later changes to that list show through here.
     */
    public EUMNDKSymbolMappingFiles withFiles(List<EUMNDKSymbolMappingFile> ndkSdnFiles) {
        this.ndkSymFiles = ndkSdnFiles;
        return this;
    }

    @Override
    public String toString() {
        // Output nests each entry's own toString, which includes its formatter.
        return "EUMNDKSymbolMappingFiles{" +
                "ndkSymFiles=" + ndkSymFiles +
                '}';
    }
}
