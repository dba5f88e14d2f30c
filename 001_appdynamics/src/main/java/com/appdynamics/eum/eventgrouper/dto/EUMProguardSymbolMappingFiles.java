/*
 * Wraps a list of ProGuard mapping file entries for JSON transfer. It pairs that list with media
 * type constants, and its entries are reached through the public proguardFiles field.
 */
package com.appdynamics.eum.eventgrouper.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMProguardSymbolMappingFiles {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.symbol.proguards";
    public static final String MEDIA_TYPE_JSON = "application/vnd.appd.eum.symbol.proguards+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = "application/vnd.appd.eum.symbol.proguards+json;v=2.0";

    public List<EUMProguardSymbolMappingFile> proguardFiles;

    /**
     * Keeps the given list reference rather than a copy, then returns this so the call can be
     * chained.
     */
    public EUMProguardSymbolMappingFiles withFiles(List<EUMProguardSymbolMappingFile> proguardFiles) {
        this.proguardFiles = proguardFiles;
        return this;
    }

    @Override
    public String toString() {
        return "EUMProguardSymbolMappingFiles{" +
                "proguardFiles=" + proguardFiles +
                '}';
    }
}
