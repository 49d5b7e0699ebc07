/*
 * Immutable category record. An iconResId of 0 means no icon, in which case CategoryAdapter2 shows
 * imageUrl instead.
 */
package app.bralatra.live.adapters;

public final class CategoryItem {
    public final int id;
    public final int iconResId;
    public final String title, imageUrl;

    public CategoryItem(int id, int iconResId, String title, String imageUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.iconResId = iconResId;
    }
}
