/*
 * Holds one message, its generated time and its sender name as plain strings. No value is parsed
 * or checked. An object made by the no-argument constructor has all three fields null until the
 * setters fill them.
 */
package com.ralbebex.radiofoorti.metadata;

public class ConnectMetaData {
   String message;
   String generated_time;
   String sender_name;

    public ConnectMetaData(String message, String generated_time, String sender_name) {
        this.message = message;
        this.generated_time = generated_time;
        this.sender_name = sender_name;
    }

    /**
     * Every field starts null here, so a getter called before its setter returns null.
     */
    public ConnectMetaData() {
    }

    public String getMessage() {
        return message;
    }

    public void setmessage(String message) {
        this.message = message;
    }

    public String getGenerated_time() {
        return generated_time;
    }

    public void setgenerated_time(String generated_time) {
        this.generated_time = generated_time;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setsender_name(String sender_name) {
        this.sender_name = sender_name;
    }

}
