package com.telvevel.logocore.utils;

import android.os.Bundle;

import com.telvevel.logocore.R;
import com.telvevel.logocore.models.types.Logo;

/**
 * Share contents: "name", "description", "picture" and "messenger_message", as the share helpers
 * read them. An unsolved logo is shared as a question, so its name is not given away.
 */
public class Bundles {

    public static Bundle fromLogo(Logo logo) {
        Bundle bundle = new Bundle();
        boolean solved = logo.isSolved();
        bundle.putString("name", solved ? logo.getName() : ResourceUtils.getString(R.string.share_question));
        bundle.putString("description", ResourceUtils.getString(R.string.share_description));
        bundle.putString("picture", solved ? logo.getAnswerImageUrl() : logo.getImageUrl());
        bundle.putString("messenger_message", ResourceUtils.getString(solved ? R.string.share_solved_message : R.string.share_unsolved_message));
        return bundle;
    }
}
