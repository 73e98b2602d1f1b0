/*
 * Holds one poem's placement (grade and level) with its title, author and text, and splits the
 * text into sentences at the punctuation marks in SENTENCE_END.
 */
package com.brinotia.game.ogpoemxxx.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 诗词消消乐的一首诗：grade 为大关，level 为大关内的小关。
 */
public class PoemXxx {
    private static final String SENTENCE_END = "，。！？；";

    private int id;
    private int grade;
    private int level;
    private String title;
    private String author;
    private String content;

    public PoemXxx(int id, int grade, int level, String title, String author, String content) {
        this.id = id;
        this.grade = grade;
        this.level = level;
        this.title = title;
        this.author = author;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public int getGrade() {
        return grade;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    /** 按句末标点拆分诗句，每句保留自己的标点 */
    public List<String> getPoemSentences() {
        List<String> sentences = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < content.length(); i++) {
            // Example: 床前明月光，疑是地上霜。 gives 床前明月光， and 疑是地上霜。. Text after the last mark is not
            // returned, and content with no mark gives an empty list.
            if (SENTENCE_END.indexOf(content.charAt(i)) >= 0) {
                sentences.add(content.substring(start, i + 1));
                start = i + 1;
            }
        }
        return sentences;
    }
}
