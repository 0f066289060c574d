/*
 * Stand-in for the Firebase client's error of a failed read. The in-process database of this
 * stand-in never refuses a read, so nothing creates one here.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
