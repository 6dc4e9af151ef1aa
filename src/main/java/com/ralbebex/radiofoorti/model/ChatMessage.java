package com.ralbebex.radiofoorti.model;

import com.google.firebase.database.Exclude;

/**
 * One chat text. Mapped to and from Firebase Realtime Database through its public getters and
 * setters; the sent/received status is worked out after reading and never stored.
 */
public class ChatMessage {

    private String message;
    private String sender;
    private String recipient;
    private long timestamp;
    /**
     * 0: sent by the current user, 1: received from the recipient.
     */
    private int mRecipientOrSenderStatus;

    /**
     * Firebase needs this no-arg constructor to deserialize.
     */
    public ChatMessage() {
    }

    public ChatMessage(String message, String sender, String recipient, long timestamp) {
        this.message = message;
        this.sender = sender;
        this.recipient = recipient;
        this.timestamp = timestamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Exclude
    public int getRecipientOrSenderStatus() {
        return mRecipientOrSenderStatus;
    }

    @Exclude
    public void setRecipientOrSenderStatus(int recipientOrSenderStatus) {
        this.mRecipientOrSenderStatus = recipientOrSenderStatus;
    }
}
