/*
 * Holds a message with a lazily cached serialized form. toByteString serializes the current value
 * at most once under the instance lock and keeps it in the volatile bytes field, which
 * getSerializedSize then prefers over asking the message. equals compares cached bytes when both
 * sides have them under the same registry, and otherwise compares values; hashCode and toString
 * always go through the value.
 */
package unnamed;

final class LazyMessageField {
    private final ExtensionRegistryRef extensionRegistry;
    private final LiteMessage defaultValue;
    private volatile ByteSequence bytes;
    protected volatile LiteMessage value;
    private volatile boolean merged;

    LazyMessageField(LiteMessage value) {
        // A null message is rejected at once, so value is never null after construction.
        if (value == null) {
            NullChecks.nullPointer("message cannot be null");
            throw null;
        }
        this.value = value;
        // Kept as the fallback getValue returns when an InvalidMessageException is caught.
        this.defaultValue = value.getDefaultInstanceForType();
        ExtensionRegistryRef registry = ExtensionRegistryRef.EMPTY;
        int mode = RuntimeConstants.DEFAULT_MODE;
        this.extensionRegistry = ExtensionRegistryRef.EMPTY;
        bytes = null;
        merged = false;
    }

    final LiteMessage getValue() {
        try {
            if (false) {
                throw (InvalidMessageException) null;
            }
            return value;
        } catch (InvalidMessageException e) {
            ExtensionRegistryRef.getEmptyRegistry();
            return defaultValue;
        }
    }

    final int getSerializedSize() {
        if (bytes != null) {
            return bytes.size();
        }
        return value.getSerializedSize();
    }

    final ByteSequence toByteString() {
        // The fast path reads the volatile field without locking; the recheck inside synchronized
        // stops two threads from both serializing.
        if (this.bytes != null) {
            return this.bytes;
        }
        ByteSequence bytes;
        synchronized (this) {
            if (this.bytes == null) {
                this.bytes = value.toByteSequence();
                return this.bytes;
            }
            bytes = this.bytes;
        }
        return bytes;
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof LazyMessageField) {
            LazyMessageField other = (LazyMessageField) obj;
            // Identical bytes under the same registry mean equal messages, which avoids a full
            // value comparison.
            if (bytes != null && other.bytes != null && extensionRegistry == other.extensionRegistry && bytes.equals(other.bytes)) {
                return true;
            }
            return getValue().equals(other.getValue());
        }
        // Any object that is not a LazyMessageField is compared directly with the held message.
        return getValue().equals(obj);
    }

    public final int hashCode() {
        // Based on the value, so fields equal by value hash alike even when only one has cached
        // bytes.
        return getValue().hashCode();
    }

    public final String toString() {
        return getValue().toString();
    }
}
