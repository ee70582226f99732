/*
 * Mutable holder for a radio entry's icon link, title, count and link, all kept as strings, so any
 * numeric use of count needs parsing by the caller.
 */
package unnamed;

public final class RadioStation {
    /**
     * Stores the four arguments as given with no checks; the no-argument constructor leaves all
     * four null.
     */
    public RadioStation(String linkIcon, String title,
                        String count, String link) {
        this.linkIcon = linkIcon;
        this.title = title;
        this.count = count;
        this.link = link;
    }
    private String linkIcon;
    private String title;
    private String count;
    private String link;

    public RadioStation() {
    }

    public final String getCount() {
        return this.count;
    }
    public final String getLink() {
        return this.link;
    }
    public final String getLinkIcon() {
        return this.linkIcon;
    }
    public final String getTitle() {
        return this.title;
    }
    public final void setCount(String count) {
        this.count = count;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
