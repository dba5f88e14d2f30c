/*
 * Lombok generates accessors, equals, hashCode, toString and both constructors for this mutable
 * point.
 */
package com.appdynamics.eum.platform.geomap.api;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A point on the map.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Coordinate {
    /**
     * Boxed, so an unknown latitude or longitude can be null.
     */
    private Double latitude;
    private Double longitude;
}
