package model;

/**
 * A row of a list dialog: a short title (an index or a name) and a text in HTML.
 */
public class ListItem {

    private final String title;
    /**
     * HTML, so it has to be rendered rather than shown raw.
     */
    private final String text;

    public ListItem(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
