package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseError, written from the app's callers, which only name it in
 * onCancelled. The in-memory database never cancels a listener, so none is ever made.
 */
public class DatabaseError {
}
