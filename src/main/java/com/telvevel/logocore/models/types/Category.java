/*
 * A category id and its name, set once in the constructor and only read afterwards.
 */
package com.telvevel.logocore.models.types;

public class Category {
    private int cid;
    private String name;

    public Category(int cid, String name) {
        this.cid = cid;
        this.name = name;
    }

    public int getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }
}
