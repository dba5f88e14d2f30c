package com.appdynamics.eum.platform.userjourney.query.api.query;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A named value of a distribution, e.g. a bucket and its count.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Pair {
    private String name;
    private Long value;
}
