package com.ralbebex.radiofoorti.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UserTest {

    /** Both users of a chat get the same reference, the later user's email first, dots made dashes. */
    @Test
    public void createUniqueChatRefIsTheSameFromBothSides() {
        User ann = new User("ann", "ann.lee@example.com", "online", 0, 1000L, "user");
        User bob = new User("bob", "bob@example.com", "online", 0, 2000L, "user");

        String fromAnn = bob.createUniqueChatRef(ann.getCreatedAt(), ann.getEmail());
        String fromBob = ann.createUniqueChatRef(bob.getCreatedAt(), bob.getEmail());
        assertEquals("bob@example-com-ann-lee@example-com", fromAnn);
        assertEquals(fromAnn, fromBob);
    }
}
