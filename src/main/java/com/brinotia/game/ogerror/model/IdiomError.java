package com.brinotia.game.ogerror.model;

/**
 * 找错字题目: an idiom written with one wrong character, the right idiom, its explanation and
 * provenance (either may be null).
 */
public class IdiomError {
	/**
	 * Filled from the idiom_error columns of the same names.
	 */
	private String question;
	private String answer;
	private String explain;
	private String provenance;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getProvenance() {
		return provenance;
	}

	public void setProvenance(String provenance) {
		this.provenance = provenance;
	}
}
