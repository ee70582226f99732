/*
 * Mutable value holder for a question's text, title, name, three links and two int values, with no
 * checks or logic beyond field access.
 */
package unnamed;

public final class GameQuestion {
    /**
     * Stores each argument as given, in order; nothing is checked, so null strings and any int,
     * negative included, are kept.
     */
    public GameQuestion(String name, String linkimg, int numberofchar, String question,
                        String linkmp3, String linkshare, int tienthuong, String title) {
        this.name = name;
        this.linkimg = linkimg;
        this.numberofchar = numberofchar;
        this.question = question;
        this.linkmp3 = linkmp3;
        this.linkshare = linkshare;
        this.tienthuong = tienthuong;
        this.title = title;
    }
    private String name;
    private String linkimg;
    private int numberofchar;
    private String question;
    private String linkmp3;
    private String linkshare;
    private int tienthuong;

    /**
     * Leaves every string null and both ints 0 until the setters fill them.
     */
    public GameQuestion() {
    }

    private String title;

    public final String getLinkimg() {
        return this.linkimg;
    }

    public final String getLinkmp3() {
        return this.linkmp3;
    }

    public final String getLinkshare() {
        return this.linkshare;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns the stored number as is; nothing here ties it to the length of any stored string.
     */
    public final int getNumberofchar() {
        return this.numberofchar;
    }

    public final String getQuestion() {
        return this.question;
    }

    /**
     * Returns the stored int unchanged; no range is enforced by the setter or the constructor.
     */
    public final int getTienthuong() {
        return this.tienthuong;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setLinkimg(String linkimg) {
        this.linkimg = linkimg;
    }

    public final void setLinkmp3(String linkmp3) {
        this.linkmp3 = linkmp3;
    }

    public final void setLinkshare(String linkshare) {
        this.linkshare = linkshare;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNumberofchar(int numberofchar) {
        this.numberofchar = numberofchar;
    }

    public final void setQuestion(String question) {
        this.question = question;
    }

    public final void setTienthuong(int tienthuong) {
        this.tienthuong = tienthuong;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
