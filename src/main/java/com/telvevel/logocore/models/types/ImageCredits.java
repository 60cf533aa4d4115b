package com.telvevel.logocore.models.types;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Attribution of one image of a logo. While the logo is unsolved the title is left out, since it
 * may name the answer.
 */
public class ImageCredits implements Serializable {
    private String title;
    private String author;
    private String license;
    private String url;

    public String getAttributionText(boolean isSolved) {
        StringBuilder text = new StringBuilder();
        if (isSolved && !TextUtils.isEmpty(title))
            text.append("\"").append(title).append("\" ");
        text.append("by ").append(TextUtils.isEmpty(author) ? "unknown" : author);
        if (!TextUtils.isEmpty(license))
            text.append(", ").append(license);
        return text.toString();
    }

    public String getLargeAttributionText(boolean isSolved) {
        String text = getAttributionText(isSolved);
        if (!TextUtils.isEmpty(url))
            text += "<br><a href=\"" + url + "\">" + url + "</a>";
        return text;
    }
}
