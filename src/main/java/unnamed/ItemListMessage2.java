/*
 * Message type with string fields, an items list, a primitive tag list and several nested parts,
 * built around one registered default instance. Its static block also registers it as a
 * MESSAGE-kind extension of ExtendableContainer's default instance. dynamicMethod serves info,
 * instances, builders and a lazy parser.
 */
package unnamed;

import java.util.List;

public final class ItemListMessage2 extends GeneratedMessageBase implements MessageAccessor {
    static final ItemListMessage2 DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0;
    private int bitField1;
    private int counter;
    private MetadataPart metadata;
    private FooterPart footer;
    private String nameValue;
    private String titleValue;
    private String subtitleValue;
    private String summaryValue;
    private RandomAccessMarker itemsList;
    private PrimitiveList tagList;
    private HeaderPart header;
    private ExtrasPart extras;
    private int flags;
    /**
     * Builders come from the default instance through createBuilder, cast to
     * ItemListMessage2Builder, which dynamicMethod constructs for selector 5.
     */
    public static ItemListMessage2Builder newBuilder() {
        return (ItemListMessage2Builder) DEFAULT_INSTANCE.createBuilder();
    }
    /**
     * Returns the field itself, so a list obtained before addAllItems swaps in a mutable copy
     * won't show the items added afterwards.
     */
    public final List getItemsList() { return itemsList; }

    final void addAllItems(Iterable iterable) {
        RandomAccessMarker randomAccessMarker = this.itemsList;
        // If the current list refuses changes, it is first replaced by
        // GeneratedMessageBase.mutableCopy of itself. Without this step, MessageSupport.addAll
        // would be handed a list that can't be modified.
        if (!randomAccessMarker.isModifiable()) {
            this.itemsList = GeneratedMessageBase.mutableCopy(randomAccessMarker);
        }
        MessageSupport.addAll(iterable, this.itemsList);
    }

    static {
        ItemListMessage2 defaultInstance = new ItemListMessage2();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ItemListMessage2.class, defaultInstance);
        // The registration has to come after DEFAULT_INSTANCE is assigned, because the instance is
        // passed as two of the arguments.
        GeneratedMessageBase.createExtension(ExtendableContainer.getDefaultInstance(), DEFAULT_INSTANCE, DEFAULT_INSTANCE, null, 525004180, FieldKind.MESSAGE, ItemListMessage2.class);
    }

    private ItemListMessage2() {
        // Strings start as "" and both lists as empty lists, so a fresh instance has no null text
        // or list fields.
        this.nameValue = "";
        this.titleValue = "";
        this.subtitleValue = "";
        this.summaryValue = "";
        this.itemsList = GeneratedMessageBase.emptyList();
        this.tagList = GeneratedMessageBase.emptyPrimitiveList();
    }

    @Override
    protected final Object dynamicMethod(int method, Object arg1, Object arg2) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Seventeen entries, where positions 2, 4 and 13 hold the ItemKindVerifier,
                // ItemLayoutVerifier and ItemStyleVerifier singletons.
                Object[] arrayOfObject = new Object[17];
                arrayOfObject[0] = "";
                arrayOfObject[1] = "";
                arrayOfObject[2] = ItemKindVerifier.INSTANCE;
                arrayOfObject[3] = "";
                arrayOfObject[4] = ItemLayoutVerifier.INSTANCE;
                arrayOfObject[5] = "";
                arrayOfObject[6] = "";
                arrayOfObject[7] = "";
                arrayOfObject[8] = "";
                arrayOfObject[9] = "";
                arrayOfObject[10] = "";
                arrayOfObject[11] = "";
                arrayOfObject[12] = "";
                arrayOfObject[13] = ItemStyleVerifier.INSTANCE;
                arrayOfObject[14] = "";
                arrayOfObject[15] = "";
                arrayOfObject[16] = "";
                return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", arrayOfObject);
            case 3:
                return new ItemListMessage2();
            case 4:
                return new ItemListMessage2Builder((byte[]) null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // PARSER is read once, checked again under the class lock, and created only if it
                // is still null.
                MessageParser defaultInstanceParser = PARSER;
                if (defaultInstanceParser == null) {
                    synchronized (ItemListMessage2.class) {
                        defaultInstanceParser = PARSER;
                        if (defaultInstanceParser == null) {
                            defaultInstanceParser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = defaultInstanceParser;
                        }
                    }
                }
                return defaultInstanceParser;
            default:
                throw null;
        }
    }
}
