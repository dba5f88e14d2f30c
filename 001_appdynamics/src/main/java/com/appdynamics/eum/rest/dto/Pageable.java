package com.appdynamics.eum.rest.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a listing; the items of the page.
 */
public class Pageable<T> {

    public List<T> items = new ArrayList<>();

    public List<T> getItems() {
        return items;
    }
}
