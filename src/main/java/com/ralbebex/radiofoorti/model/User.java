/*
 * Models a chat participant: display name, email, connection, user type, avatar id, image URL, a
 * seen flag kept as text, a recipient id and a creation time. Constructors and setters fill these
 * fields. createUniqueChatRef combines this user's email and createdAt with the current user's to
 * build one chat key that both sides can compute. getRecipientId carries Firebase's @Exclude, so
 * the database mapper does not treat it as a property.
 */
package com.ralbebex.radiofoorti.model;

import com.google.firebase.database.Exclude;

public class User {

    private String displayName;
    private String email;
    private String connection;

    private String img_url;
    private String seen;

    private String userType;
    private int avatarId;

    private String mRecipientId;
    private long createdAt;

    /**
     * Defaults user type to "user" and seen to "true"; every other field starts null or 0 until
     * set.
     */
    public User(){
        userType = "user";
        seen = "true";
    }

    public User(String displayName, String email, String connection, int avatarId, long createdAt, String userType) {
        this.displayName = displayName;
        this.email = email;
        this.connection = connection;
        this.avatarId = avatarId;
        this.createdAt = createdAt;
        this.userType = userType;
        this.seen = "true";
    }

    public User(String displayName, String email, String connection
            , String userType, int avatarId, long createdAt, String mRecipientId) {
        this.displayName = displayName;
        this.email = email;
        this.connection = connection;
        this.userType = userType;
        this.avatarId = avatarId;
        this.createdAt = createdAt;
        this.seen = "true";
        this.mRecipientId = mRecipientId;

    }

    /**
     * The only constructor that takes seen and img_url from the caller. The others default seen to
     * "true" and leave img_url null.
     */
    public User(String displayName, String email, String connection, String userType, int avatarId, long createdAt, String img_url, String seen, String mRecipientId) {
        this.displayName = displayName;
        this.email = email;
        this.connection = connection;
        this.userType = userType;
        this.avatarId = avatarId;
        this.createdAt = createdAt;
        this.img_url = img_url;
        this.seen = seen;
        this.mRecipientId = mRecipientId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getmRecipientId() {
        return mRecipientId;
    }

    public void setmRecipientId(String mRecipientId) {
        this.mRecipientId = mRecipientId;
    }

    public String getSeen() {
        return seen;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }

    public String createUniqueChatRef(long createdAtCurrentUser, String currentUserEmail){

        String friendlyChatReference;
        if(createdAtCurrentUser > getCreatedAt()) {
            friendlyChatReference = cleanEmailAddress(currentUserEmail) + "-" + cleanEmailAddress(getUserEmail());
        }else{
            friendlyChatReference = cleanEmailAddress(getUserEmail()) + "-" + cleanEmailAddress(currentUserEmail);
        }

        return friendlyChatReference;

    }

    public long getCreatedAt(){
        return createdAt;
    }

    /**
     * String.replace with a literal target replaces every dot, so a.b.c becomes a-b-c. A null
     * email throws NullPointerException.
     */
    private String cleanEmailAddress(String email){
        return email.replace(".", "-");
    }

    private String getUserEmail(){
        return email;
    }

    public String getDisplayName(){
        return displayName;
    }

    public String getEmail(){
        return email;
    }

    public String getConnection(){
        return connection;
    }

    public int getAvatarId(){
        return avatarId;
    }

    @Exclude
    public String getRecipientId(){
        return mRecipientId;
    }

    public String getUserType(){
        return userType;
    }

    public void setRecipientId(String recipientId) {
        this.mRecipientId = recipientId;
    }
}
