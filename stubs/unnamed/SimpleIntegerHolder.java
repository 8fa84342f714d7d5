// Stand-in for library internals: the IntegerHolder that IntegerHolder.of makes.
package unnamed;

final class SimpleIntegerHolder extends IntegerHolder
{
    private final Integer mValue;

    SimpleIntegerHolder(Integer value)
    {
        mValue = value;
    }

    @Override
    public Integer getValue()
    {
        return mValue;
    }
}
