/*
 * Parsed get_category_index answer; callers use categories only when status equals "ok".
 */
package app.bralatra.live.callbacks;

import app.bralatra.live.models.Category;

import java.util.ArrayList;
import java.util.List;

public class CallbackCategories {
    public String status;
    public List<Category> categories = new ArrayList<>();
}
