package com.appdynamics.eum.rest.dto;

/**
 * A resource addressed by its id.
 */
public class Addressable {

    public String id;

    public Addressable() {
    }

    public Addressable(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
