/*
 * An immutable value for one question: every field is final and set once by the constructor, and
 * there are getters only.
 */
package unnamed;

/**
 * One item of the guess-picture question list (JsonParser.parseQuestions). answer holds the
 * lowercase MD5 hex of the answer, numberofchar the number of letters to type.
 */
public final class Question {
    private final String id;
    private final String question;
    private final String linkimg;
    /**
     * Because answer is a hash, a guess must be checked by hashing the typed text, not by
     * comparing the text with answer.
     */
    private final String answer;
    private final int numberofchar;

    public Question(String id, String question, String linkimg, String answer, int numberofchar) {
        this.id = id;
        this.question = question;
        this.linkimg = linkimg;
        this.answer = answer;
        this.numberofchar = numberofchar;
    }

    public final String getId() {
        return this.id;
    }

    public final String getQuestion() {
        return this.question;
    }

    public final String getLinkimg() {
        return this.linkimg;
    }

    public final String getAnswer() {
        return this.answer;
    }

    public final int getNumberofchar() {
        return this.numberofchar;
    }
}
