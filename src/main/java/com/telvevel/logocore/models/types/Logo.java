package com.telvevel.logocore.models.types;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.utils.GamePrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One logo of a pack: its answer (name), image, question, hints, clues, wiki text and image
 * credits. Text fields may be replaced by a localized row when the logos are loaded.
 */
public class Logo implements Serializable {
    private int lid;
    private int pid;
    private int cid;
    private String name;
    private String question;
    private String image;
    @SerializedName("answer_image")
    private String answerImage;
    private String wiki;
    private String link;
    /** Hint texts separated by '|', shown one after another. */
    private String hints;
    private String clue1;
    private String clue2;
    /** Wrong choices of the multiple-choice mode, separated by '|'. */
    private String options;
    /** JSON array of image credits. */
    @SerializedName("image_credits")
    private String imageCreditsJson;
    /** The language of a localized row. */
    private String lang;

    private transient boolean answered;
    private transient int awardedHintsAmount;
    private ArrayList<ImageCredits> imageCredits;

    public Logo(int lid, int pid, int cid, String name, String question, String image, String answerImage,
                String wiki, String link, String hints, String clue1, String clue2, String options,
                String imageCreditsJson) {
        this.lid = lid;
        this.pid = pid;
        this.cid = cid;
        this.name = name;
        this.question = question;
        this.image = image;
        this.answerImage = answerImage;
        this.wiki = wiki;
        this.link = link;
        this.hints = hints;
        this.clue1 = clue1;
        this.clue2 = clue2;
        this.options = options;
        this.imageCreditsJson = imageCreditsJson;
    }

    /**
     * Takes the texts of a localized row; empty texts keep the original.
     */
    public void applyLocalization(Logo localized) {
        if (!TextUtils.isEmpty(localized.name)) name = localized.name;
        if (!TextUtils.isEmpty(localized.question)) question = localized.question;
        if (!TextUtils.isEmpty(localized.wiki)) wiki = localized.wiki;
        if (!TextUtils.isEmpty(localized.hints)) hints = localized.hints;
        if (!TextUtils.isEmpty(localized.clue1)) clue1 = localized.clue1;
        if (!TextUtils.isEmpty(localized.clue2)) clue2 = localized.clue2;
        if (!TextUtils.isEmpty(localized.options)) options = localized.options;
    }

    public int getLid() {
        return lid;
    }

    public int getPid() {
        return pid;
    }

    public int getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getQuestion() {
        return question;
    }

    public String getImage() {
        return image;
    }

    public String getAnswerImage() {
        return answerImage;
    }

    public String getWiki() {
        return wiki;
    }

    public String getLink() {
        return link;
    }

    public String getHints() {
        return hints;
    }

    public String getClue1() {
        return clue1;
    }

    public String getClue2() {
        return clue2;
    }

    public String getOptions() {
        return options;
    }

    public String getImageCreditsJson() {
        return imageCreditsJson;
    }

    public String getLang() {
        return lang;
    }

    public List<String> getHintTexts() {
        return TextUtils.isEmpty(hints) ? new ArrayList<>() : Arrays.asList(hints.split("\\|"));
    }

    /**
     * The four choices of the multiple-choice mode: the answer and the wrong options, in a fixed
     * order per logo.
     */
    public ArrayList<String> getAnswerOptions() {
        ArrayList<String> choices = new ArrayList<>();
        choices.add(name);
        if (!TextUtils.isEmpty(options))
            choices.addAll(Arrays.asList(options.split("\\|")));
        java.util.Collections.shuffle(choices, new java.util.Random(lid));
        return choices;
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(image);
    }

    public String getImageUrl() {
        return toUrl(image);
    }

    public String getAnswerImageUrl() {
        return TextUtils.isEmpty(answerImage) ? getImageUrl() : toUrl(answerImage);
    }

    /**
     * A plain file name is taken from the CDN; a full URL (http, assets://) is used as it is.
     */
    private static String toUrl(String file) {
        if (TextUtils.isEmpty(file) || file.contains("://"))
            return file;
        return ConfigManager.getInstance().getCdnUrl() + file;
    }

    public boolean hasWiki() {
        return !TextUtils.isEmpty(wiki);
    }

    public boolean hasLink() {
        return !TextUtils.isEmpty(link);
    }

    public boolean isSolved() {
        return Game.answers.isLogoSolved(lid);
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public int getAwardedHintsAmount() {
        return awardedHintsAmount;
    }

    public void setAwardedHintsAmount(int awardedHintsAmount) {
        this.awardedHintsAmount = awardedHintsAmount;
    }

    /**
     * Records that this logo got a like or dislike vote. Returns false when it already had one, so
     * a logo is voted on once.
     */
    public boolean addLikedAndDislikedLogo() {
        String voted = GamePrefs.getLikedAndDislikedLogos();
        if (Arrays.asList(voted.split(",")).contains(String.valueOf(lid)))
            return false;
        return GamePrefs.saveLikedAndDislikedLogos(voted.isEmpty() ? String.valueOf(lid) : voted + "," + lid);
    }

    public void updateImageCredits() {
        imageCredits = TextUtils.isEmpty(imageCreditsJson) ? new ArrayList<>()
                : new Gson().fromJson(imageCreditsJson, new TypeToken<ArrayList<ImageCredits>>() {}.getType());
    }

    public boolean hasImageCredits() {
        return imageCredits != null && !imageCredits.isEmpty();
    }

    public ArrayList<ImageCredits> getImageCredits() {
        return imageCredits;
    }

    public ImageCredits getImageCredit() {
        return imageCredits.get(0);
    }
}
