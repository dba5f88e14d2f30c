package com.appdynamics.eum.platform.geomap.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * The mapping from a single geo-location (city/region/country) when the longitude/latitude is provided
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeoMappingResult {

    public static final String MEDIA_TYPE = "application/vnd.appd.eum.platform.geomap";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.0";

    private String country;
    private String region;
    private String city;
    private String text;
    private String placeName;
    private Coordinate center;
    /**
     * Starts empty, so a result built without a seventh field keeps an empty bounding box.
     */
    private List<Double> bbox = Lists.newArrayList();

    public GeoMappingResult() {
    }

    /**
     * Needs at least six fields: country, region, city, text, place name, and a two-number
     * comma-separated center. A seventh field is read as the bounding box only when exactly seven
     * are given. Fewer than six fields throw ArrayIndexOutOfBoundsException, and a non-numeric
     * value throws NumberFormatException.
     */
    public GeoMappingResult(final String[] fields) {
        country = fields[0];
        region = fields[1];
        city = fields[2];
        text = fields[3];
        placeName = fields[4];

        // Coordinate
        final String[] coordinate = fields[5].split(",");
        center = new Coordinate(Double.valueOf(coordinate[0]), Double.valueOf(coordinate[1]));

        // Bounding box (optional)
        if (fields.length == 7) {
            final String[] doubles = fields[6].split(",");
            for (String doubleString : doubles) {
                bbox.add(Double.valueOf(doubleString));
            }
        }
    }

    /**
     * If the result only has @country field without either @region or @city field,
     * it can only be the @country mapping
     */
    @JsonIgnore
    public boolean isCountryMapping() {
        // These checks call isEmpty on country, region and city, so all three must be non-null.
        // The no-arg constructor leaves them null until set.
        return !country.isEmpty() && region.isEmpty() && city.isEmpty();
    }

    /**
     * If the result has both @country and @region fields,
     * it can only be the @region mapping
     */
    @JsonIgnore
    public boolean isRegionMapping() {
        return !country.isEmpty() && !region.isEmpty() && city.isEmpty();
    }

    /**
     * If the result has all the 3 fields, @country, @region, @city,
     * it has to be the city mapping
     */
    @JsonIgnore
    public boolean isCityMapping() {
        return !country.isEmpty() && !region.isEmpty() && !city.isEmpty();
    }

    /**
     * Any result without @country is invalid
     */
    @JsonIgnore
    public boolean isValid() {
        return !country.isEmpty();
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public Coordinate getCenter() {
        return center;
    }

    public void setCenter(Coordinate center) {
        this.center = center;
    }

    public List<Double> getBbox() {
        return bbox;
    }

    public void setBbox(List<Double> bbox) {
        this.bbox = bbox;
    }
}
