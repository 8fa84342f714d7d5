// Stand-in for library internals: primitive-collection marker of AbstractRandomList.
package unnamed;

public interface PrimitiveCollection
{
}
