/*
 * Any class can read PRIVACY_POLICY through Constants or by implementing it.
 */
package com.ralbebex.radiofoorti.utils;

/**
 * Holds constant values
 */
public interface Constants {
    String PRIVACY_POLICY = "https://station.example/policy.html";
}
