package com.firebase.client;

/**
 * Stand-in for the Firebase client's listener of a node's value (see Firebase).
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(FirebaseError error);
}
