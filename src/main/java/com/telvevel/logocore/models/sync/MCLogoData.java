package com.telvevel.logocore.models.sync;

/**
 * One answered logo of a multiple-choice attempt. Id -1 marks a placeholder that is not sent.
 */
public class MCLogoData {
    private int id;
    private String answer;
    private boolean correct;

    public MCLogoData(int id, String answer, boolean correct) {
        this.id = id;
        this.answer = answer;
        this.correct = correct;
    }

    public int getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isCorrect() {
        return correct;
    }
}
