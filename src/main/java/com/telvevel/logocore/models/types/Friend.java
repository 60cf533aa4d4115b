package com.telvevel.logocore.models.types;

/**
 * A friend from the user's social network, as stored in the friends preferences.
 */
public class Friend {
    private String id;
    private String name;
    private String picture;

    public Friend(String id, String name, String picture) {
        this.id = id;
        this.name = name;
        this.picture = picture;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }
}
