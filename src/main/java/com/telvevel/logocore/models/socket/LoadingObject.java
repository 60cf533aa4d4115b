package com.telvevel.logocore.models.socket;

import java.util.ArrayList;

/**
 * Sent when a match is ready: the logos to preload before the first round.
 */
public class LoadingObject {
    private ArrayList<LogoObject> logos = new ArrayList<>();

    public ArrayList<LogoObject> getLogos() {
        return logos;
    }
}
