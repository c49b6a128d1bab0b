package com.firebase.client;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Stand-in for a Firebase snapshot (see Firebase): one node of the database file.
 */
public class DataSnapshot {
    private final JsonNode node;

    DataSnapshot(JsonNode node) {
        this.node = node;
    }

    /**
     * Maps the node onto the class with Jackson; null when the node does not exist.
     */
    public <T> T getValue(Class<T> valueType) {
        return node == null ? null : Query.MAPPER.convertValue(node, valueType);
    }
}
