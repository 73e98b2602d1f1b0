/*
 * Plain holder for one quiz question filled through setters; the question, four options, right
 * answer and explanation have getters, while id, level and hasExplain can only be set.
 */
package com.brinotia.game.ogbaike.model;

/**
 * 百科题目: a question, its options A to D (C and D may be empty), the number (1 to 4) of the
 * right option and an explanation.
 */
public class BaiKe {
	private int id;
	private int level;
	private String question;
	private String answerA;
	private String answerB;
	private String answerC;
	private String answerD;
	private int rightAnswer;
	/**
	 * An int kept beside explain; nothing here ties the two together, so getExplain returns
	 * explain whatever this holds.
	 */
	private int hasExplain;
	private String explain;

	public void setId(int id) {
		this.id = id;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswerA() {
		return answerA;
	}

	public void setAnswerA(String answerA) {
		this.answerA = answerA;
	}

	public String getAnswerB() {
		return answerB;
	}

	public void setAnswerB(String answerB) {
		this.answerB = answerB;
	}

	public String getAnswerC() {
		return answerC;
	}

	public void setAnswerC(String answerC) {
		this.answerC = answerC;
	}

	public String getAnswerD() {
		return answerD;
	}

	public void setAnswerD(String answerD) {
		this.answerD = answerD;
	}

	public int getRightAnswer() {
		return rightAnswer;
	}

	public void setRightAnswer(int rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public void setHasExplain(int hasExplain) {
		this.hasExplain = hasExplain;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}
}
