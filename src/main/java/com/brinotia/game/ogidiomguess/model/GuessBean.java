package com.brinotia.game.ogidiomguess.model;

/**
 * 猜成语题目: the idiom a picture shows (answer1), another accepted form (answer2, may be null),
 * the picture's path below guessimages/, the idiom's explanation and provenance.
 */
public class GuessBean {
	private String answer1;
	/**
	 * This is null when the picture has only one accepted form, so check it before comparing.
	 */
	private String answer2;
	/**
	 * The path is relative to guessimages/, not a full path.
	 */
	private String path;
	private String explain;
	private String provenance;

	public String getAnswer1() {
		return answer1;
	}

	public void setAnswer1(String answer1) {
		this.answer1 = answer1;
	}

	public String getAnswer2() {
		return answer2;
	}

	public void setAnswer2(String answer2) {
		this.answer2 = answer2;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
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
