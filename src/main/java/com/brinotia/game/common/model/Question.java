package com.brinotia.game.common.model;

/**
 * One question of the downloaded question games (riddle, sayings, twister, explain, logo, movie,
 * food): its text, answer, an explanation shown after it is answered, and for the picture games a
 * picture.
 */
public class Question {
    private String question;
    /**
     * Compared exactly with the joined tiles; its characters come first when the tiles are built.
     */
    private String answer;
    /**
     * May be empty. It is added to the result text only when non-empty.
     */
    private String explain;
    /**
     * Null for questions without a picture; the question screen then hides its image view.
     */
    private byte[] image;

    public Question(String question, String answer, String explain, byte[] image) {
        this.question = question;
        this.answer = answer;
        this.explain = explain;
        this.image = image;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getExplain() {
        return explain;
    }

    public byte[] getImage() {
        return image;
    }
}
