/*
 * Describes one field: number, wire and Java types, repetition, packing, value checks, merging.
 */
package unnamed;

public interface FieldDescriptor extends Comparable {
    boolean acceptsValue(Object value);

    int getNumber();

    WireFieldType getLiteType();

    JavaFieldType getLiteJavaType();

    boolean isRepeated();

    boolean isPacked();

    void mergeValues(Object first, Object second);
}
