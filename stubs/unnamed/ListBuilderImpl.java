// Stand-in for library internals: the ListBackedValue builder that ListBackedValue.builder makes.
package unnamed;

import java.util.List;

final class ListBuilderImpl extends ListBackedValue.Builder
{
    private List mItems;
    private Metadata mMetadata;

    @Override
    ListBackedValue.Builder setItems(List items)
    {
        mItems = items;
        return this;
    }

    @Override
    public ListBackedValue.Builder setMetadata(Metadata metadata)
    {
        mMetadata = metadata;
        return this;
    }

    @Override
    ListBackedValue buildInternal()
    {
        final List items = mItems;
        final Metadata metadata = mMetadata;
        return new ListBackedValue()
        {
            @Override
            public List getItems()
            {
                return items;
            }

            @Override
            public Metadata getMetadata()
            {
                return metadata;
            }
        };
    }
}
