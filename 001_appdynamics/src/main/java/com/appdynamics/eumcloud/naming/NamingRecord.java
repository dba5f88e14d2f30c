/*
 * Base of naming records; Jackson picks the subclass from a "type" JSON property.
 */
package com.appdynamics.eumcloud.naming;

import com.appdynamics.eumcloud.data.dto.PageType;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
		property = "type")
@JsonSubTypes({
        // "webNamingRecord" is the only registered type name.
        @JsonSubTypes.Type(value = WebNamingRecord.class, name = "webNamingRecord")
})
public abstract class NamingRecord {
    public String appKey;
    public PageType pageType;
    public String currentName;
}
