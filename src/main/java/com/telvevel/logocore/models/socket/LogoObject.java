/*
 * One round's logo as the match server sends it, Serializable so it can be stored inside
 * GameObject.
 */
package com.telvevel.logocore.models.socket;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One round's logo: the question, its images and the answers to choose from.
 */
public class LogoObject implements Serializable {
    private String question;
    private String questionImageUrl;
    private String answerImageUrl;
    /**
     * Starts empty, so getAnswers returns an empty list, not null, when no answers are set.
     */
    private ArrayList<String> answers = new ArrayList<>();

    public String getQuestion() {
        return question;
    }

    public String getQuestionImageUrl() {
        return questionImageUrl;
    }

    public String getAnswerImageUrl() {
        return answerImageUrl;
    }

    /**
     * A null URL and an empty string both count as no image, since TextUtils.isEmpty treats them
     * alike.
     */
    public boolean hasQuestionImage() {
        return !TextUtils.isEmpty(questionImageUrl);
    }

    public ArrayList<String> getAnswers() {
        return answers;
    }
}
