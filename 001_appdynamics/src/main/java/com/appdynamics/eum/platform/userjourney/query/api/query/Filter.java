package com.appdynamics.eum.platform.userjourney.query.api.query;

import lombok.Data;

/**
 * A condition on one field of a user-journey query: EQUAL_TO compares with the value, HAS only
 * asks that the field exist.
 */
@Data
public class Filter<T> {

    public enum Operation {
        EQUAL_TO,
        HAS
    }

    private String name;
    private Operation operation;
    private T value;
}
