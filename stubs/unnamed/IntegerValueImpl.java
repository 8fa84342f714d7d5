// Stand-in for library internals: the IntegerValue and builder that IntegerValue.newBuilder makes.
package unnamed;

final class IntegerValueImpl extends IntegerValue
{
    private final Integer mValue;

    private IntegerValueImpl(Integer value)
    {
        mValue = value;
    }

    @Override
    public Integer getValue()
    {
        return mValue;
    }

    static final class Builder extends IntegerValue.Builder
    {
        private Integer mValue;

        @Override
        public IntegerValue.Builder setValue(Integer value)
        {
            mValue = value;
            return this;
        }

        @Override
        public IntegerValue build()
        {
            return new IntegerValueImpl(mValue);
        }
    }
}
