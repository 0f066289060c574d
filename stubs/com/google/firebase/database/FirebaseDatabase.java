/*
 * Stand-in for the Firebase Realtime Database client and its server (not served by any registry
 * here): one tree of values kept in this process, read and written through DatabaseReference.
 */
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The whole database: objects hold children by key, leaves are JSON values. */
    final JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
