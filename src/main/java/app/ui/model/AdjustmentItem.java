package app.ui.model;

/**
 * One row of a list or grid: a title, an icon drawable and a price label.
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

    public int getIconRes() {
        return iconRes;
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
