// Stand-in for library internals: callback that adjusts a ListBackedValue builder before ResultsBuilder builds it.
package unnamed;

public interface BuilderConfigurer
{
    void configure(ListBackedValue.Builder builder);
}
