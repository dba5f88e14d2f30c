/*
 * Implements the BlobStore map operations on plain keys by joining key and field as key#field. Any
 * store with put, get, remove, containsKey and prefix listing therefore gets map support. Listing
 * fields and removing a whole map both depend on a prefix scan for key#.
 */
package com.appdynamics.eum.blobstore;

import com.appdynamics.eum.store.EUMStoreException;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public interface BlobStoreWithMapCompatability extends BlobStore {

    static final String MAP_ENTRY_DELIMITER = "#";

    static public String keyForMap(String key, String field) {
        return key + MAP_ENTRY_DELIMITER + field;
    }

    default void addToMap(String schema, String key, String field, byte[] value, Map<String, String> metaData) throws EUMStoreException {
        put(schema, keyForMap(key, field), value, metaData);
    }

    default void removeFromMap(String schema, String key, String field) throws EUMStoreException {
        remove(schema, keyForMap(key, field));
    }

    default Set<String> getFieldsInMap(String schema, String key) throws EUMStoreException {
        // For example, key user1 with stored keys user1#a and user1#b yields the fields a and b.
        // Everything after the prefix is kept, including any further # characters.
        String prefix = keyForMap(key, "");
        List<String> fullKeys = getKeysByPrefix(schema, prefix);
        Set<String> result = new HashSet<>(fullKeys.size());
        for(String originalKey : fullKeys){
            result.add(originalKey.substring(prefix.length()));
        }
        return result;
    }

    default Optional<? extends Blob> getFromMap(String schema, String key, String field) throws EUMStoreException {
        return get(schema, keyForMap(key, field));
    }

    default boolean containsFieldInMap(String schema, String key, String field) throws EUMStoreException {
        return containsKey(schema, keyForMap(key, field));
    }

    /**
     * Fields are removed one at a time, so a failure partway leaves some fields in place.
     */
    default void removeMap(String schema, String key) throws EUMStoreException {
        Set<String> subKeys = getFieldsInMap(schema, key);
        for(String subKey : subKeys){
            remove(schema, keyForMap(key, subKey));
        }
    }
}
