package com.brinotia.game.online.model;

/**
 * A question from the server. answerType 0 or 1 is answered with character tiles, 2 with the
 * choices in questionSelection ("##"-separated; rightAnswer is then the letter "A" to "D").
 * questionType 1 or 3 shows the title and the image at imgPath, 2 plays the audio at imgPath.
 */
public class OnlineGuessGame {
    /**
     * Questions are listed by this id, counting from the start given to the list query.
     */
    private int id;
    private String nickName;
    private String title;
    private String imgPath;
    private int answerType;
    private int questionType;
    private String rightAnswer;
    /**
     * Used only when answerType is 2. For example, "甲##乙##丙##丁" gives the choices A to D.
     */
    private String questionSelection;
    private String explain;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTitle() {
        return title;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getAnswerType() {
        return answerType;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getQuestionSelection() {
        return questionSelection;
    }

    public String getExplain() {
        return explain;
    }
}
