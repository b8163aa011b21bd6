package com.talrozo.club.phone.ui.common.widget.tag;

/**
 * One entry of a TagListView: an id, a title and a checked flag.
 */
public class Tag {

    private int id;
    /**
     * TagView reads this only when it is built, so changing it later does not restyle an existing
     * chip.
     */
    private boolean checked;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
