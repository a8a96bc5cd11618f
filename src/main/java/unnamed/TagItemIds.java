/*
 * Integer view ids for a tag item's content view and delete view.
 */
package unnamed;

/**
 * Ids of views
 */
public final class TagItemIds {

    public static final int tv_tag_item_contain = 2131298890;

    public static final int tv_tag_item_delete = 2131298891;
}
