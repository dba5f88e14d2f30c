/*
 * Builds location records (country, region and city, plus an optional place name, coordinates and
 * carrier) through static factories, because the constructors are private. A missing country
 * yields the shared UNKNOWN_GEO constant. Otherwise a new instance is created, and any empty
 * region or city becomes "Unknown". The longer factories start from the three-argument one and add
 * their extra fields only to a fresh instance.
 */
package com.appdynamics.eumcloud.data.dto;

import com.google.common.base.Strings;

import java.util.Optional;

public class GeoInfoDTO {
    private static final String UNKNOWN = "Unknown";
    /**
     * This is a shared instance, so the factories check identity against it and never write fields
     * into it; its region, city and carrier stay null.
     */
    public static final GeoInfoDTO UNKNOWN_GEO = new GeoInfoDTO(UNKNOWN, null , null, null);
    public static final GeoInfoDTO EMPTY_GEO = new GeoInfoDTO("", "", "", null);

    private String countryName;
    private String regionName;
    private String city;
    private String latitude;
    private String longitude;
    private String name;
    private String carrier;

    private GeoInfoDTO() {
        // Prevent instantiation
    }
    
    private GeoInfoDTO(String countryName, String regionName, String city, String carrier) {
        this.countryName = countryName;
        this.regionName = regionName;
        this.city = city;
        this.carrier = carrier;
    }

    public static GeoInfoDTO createGeoInfo(String countryName, String region, String city) {
        GeoInfoDTO geoInfoDTO;
        // Null and "" both count as empty. For example, ("France", "", null) gives region and city
        // "Unknown", while (null, "Paris", "X") returns UNKNOWN_GEO.
        if (isNotEmpty(countryName)) {
            geoInfoDTO = new GeoInfoDTO();
            geoInfoDTO.countryName = countryName;
            geoInfoDTO.regionName = isNotEmpty(region) ? region : UNKNOWN;
            geoInfoDTO.city = isNotEmpty(city) ? city : UNKNOWN;
        } else {
            geoInfoDTO = UNKNOWN_GEO;
        }
        return geoInfoDTO;
    }

    @SuppressWarnings("unused")
    public static GeoInfoDTO createGeoInfo(String countryName, String regionName, String city, String name, String latitude, String longitude) {
        GeoInfoDTO geoInfoDTO = createGeoInfo(countryName, regionName, city);
        // An identity comparison is enough, because the base factory returns either this exact
        // constant or a newly created object.
        if (geoInfoDTO != UNKNOWN_GEO) {
            geoInfoDTO.name = name;
            geoInfoDTO.latitude = latitude;
            geoInfoDTO.longitude = longitude;
        }
        return geoInfoDTO;
    }

    public static GeoInfoDTO createGeoInfo(String countryName, String region, String city, String carrier) {
        final GeoInfoDTO geoInfoDTO = createGeoInfo(countryName, region, city);
        if (geoInfoDTO != UNKNOWN_GEO) {
            geoInfoDTO.carrier = carrier;
        }
        return geoInfoDTO;
    }

    private static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getCity() {
        return city;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public Optional<String> getCarrier() {
        return Optional.ofNullable(carrier);
    }

    @Override
    public String toString() {
        StringBuilder strBldr = new StringBuilder("GeoInfo [");
        strBldr.append(countryName).append("|");
        strBldr.append(regionName).append("|");
        strBldr.append(city);

        if (name != null) strBldr.append("|").append(name);
        if (latitude != null) strBldr.append("|").append(latitude);
        if (longitude != null) strBldr.append("|").append(longitude);
        // Unlike the other optional fields, an empty carrier is skipped as well as a null one. A
        // null region or city still prints as "null", so UNKNOWN_GEO prints GeoInfo
        // [Unknown|null|null].
        if (!Strings.isNullOrEmpty(carrier)) strBldr.append("|").append(carrier);
        strBldr.append("]");
        return strBldr.toString();
    }
}
