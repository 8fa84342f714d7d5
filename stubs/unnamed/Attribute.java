// Stand-in for library internals: named, typed key base of GroupByOperator and TagsAttribute.
package unnamed;

public abstract class Attribute
{
    private final String mName;
    private final Class mType;
    private final boolean mFlag;

    protected Attribute(String name, Class type, boolean flag)
    {
        mName = name;
        mType = type;
        mFlag = flag;
    }
}
