/*
 * Carries the list of ids to delete as a JSON request body under a versioned media type.
 */
package com.appdynamics.synthetic;

import java.util.LinkedList;
import java.util.List;

public class SynthDeleteTask
{
    public static final String MEDIA_TYPE = "application/vnd.appd.synth.delete.task";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_1_0 = MEDIA_TYPE_JSON + ";v=1.0";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON_VERSION_1_0;

    /**
     * Starts as an empty list, so a new task has no ids rather than null. withIds replaces the
     * list reference, and passing null there leaves it null.
     */
    public List<String> ids = new LinkedList<>();

    public SynthDeleteTask withIds(List<String> ids) { this.ids = ids; return this; }

    @Override
    public String toString() { return "SynthDeleteTask{" + "ids='" + ids + '}'; }
}
