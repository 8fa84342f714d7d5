// Stand-in for library internals: Java type a FieldDescriptor reports.
package unnamed;

public interface JavaFieldType
{
}
