package com.firebase.client;

/**
 * Stand-in for the Firebase client's error (see Firebase); the in-process database never cancels
 * a listener, so none is made.
 */
public class FirebaseError {
}
