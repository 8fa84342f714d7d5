// Stand-in for library internals: wire type a FieldDescriptor reports.
package unnamed;

public interface WireFieldType
{
}
