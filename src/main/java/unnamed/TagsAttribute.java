/*
 * Attribute fixed to the name "tags", passing on only type and false.
 */
package unnamed;

/** Attribute named "tags". */
final class TagsAttribute extends Attribute {
    TagsAttribute(String profile, Class type, boolean tag) {
        super("tags", type, false);
    }
}
