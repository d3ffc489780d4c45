package app.ui.model;

/**
 * One row of a list or grid: a title, an icon drawable and a price label. The screens name the
 * title, the icon and the label each in their own words; the pairs of setters are the same field.
 */
public class AdjustmentItem {

    private String title;
    private int iconRes;
    private String price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        title = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setImage(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getPrice() {
        return price;
    }

    public void setLabel(String label) {
        price = label;
    }
}
