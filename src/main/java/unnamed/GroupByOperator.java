/*
 * Attribute built with the fixed name "group_by", the given value type and true.
 */
package unnamed;

final class GroupByOperator extends Attribute {
    GroupByOperator(String name, Class<?> valueType, boolean flag) {
        super("group_by", valueType, true);
    }
}
