/*
 * Callback that hands one response string to the implementer.
 */
package com.ralbebex.radiofoorti.interfaces;

public interface ServerResponse {
    void getResponse(String response);

}
