/*
 * A language code and its name; nothing in this class assigns them.
 */
package com.telvevel.logocore.models.types;

public class Language {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
