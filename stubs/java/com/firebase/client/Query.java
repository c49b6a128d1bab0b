package com.firebase.client;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for a Firebase query (see Firebase): the database file is read each time a listener is
 * added, and the listener is called at once with what the file holds.
 */
public class Query {
    static final ObjectMapper MAPPER = new ObjectMapper();

    final String url;
    private final String orderByChild;
    private final String equalTo;

    Query(String url, String orderByChild, String equalTo) {
        this.url = url;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
    }

    public Query equalTo(String value) {
        return new Query(url, orderByChild, value);
    }

    /**
     * Calls onChildAdded for each child of the node, in the file's order; with orderByChild and
     * equalTo, only for the children whose orderByChild field equals the value.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        // The real client calls back asynchronously, and again on later changes until removed;
        // here every call happens before this method returns.
        String previousChildName = null;
        Iterator<Map.Entry<String, JsonNode>> children = read().fields();
        while (children.hasNext()) {
            Map.Entry<String, JsonNode> child = children.next();
            if (equalTo == null || equalTo.equals(child.getValue().path(orderByChild).asText(null))) {
                listener.onChildAdded(new DataSnapshot(child.getValue()), previousChildName);
                previousChildName = child.getKey();
            }
        }
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        JsonNode node = read();
        listener.onDataChange(new DataSnapshot(node.isMissingNode() ? null : node));
        return listener;
    }

    /**
     * Listeners are only called while they are added, so none is kept that needs removing.
     */
    public void removeEventListener(ChildEventListener listener) {
    }

    public void removeEventListener(ValueEventListener listener) {
    }

    private JsonNode read() {
        // Without the firebase.database property, new File(null) throws NullPointerException.
        File database = new File(System.getProperty("firebase.database"));
        try {
            return MAPPER.readTree(database).at(URI.create(url).getPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
