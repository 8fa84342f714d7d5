/*
 * Reads a binary table from a ByteBuffer in little-endian order: getRootAs locates the root, and
 * the getters read an id and a vector of RecordEntry tables through field offsets.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RecordTable extends FlatTable {
    public static RecordTable getRootAs(ByteBuffer byteBuffer) {
        return RecordTable.getRootAs(byteBuffer, new RecordTable());
    }

    public static RecordTable getRootAs(ByteBuffer byteBuffer, RecordTable table) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The int at position is relative to position, so position 8 holding 16 puts the table at
        // 24; this call also sets the buffer's byte order.
        return table.initAt(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public RecordTable initAt(int n, ByteBuffer byteBuffer) {
        this.initFrom(n, byteBuffer);
        return this;
    }

    public void initFrom(int n, ByteBuffer byteBuffer) {
        this.reset(n, byteBuffer);
    }

    public RecordEntry getVectorItem(RecordEntry entry, int n) {
        int n2 = this.offset(6);
        // offset returns 0 for an absent field, so null is returned here, and getLength and getId
        // fall back to 0 the same way.
        if (n2 != 0) {
            int n3 = this.vector(n2);
            // Elements are 4-byte offsets, which indirect resolves to the entry's table.
            int n4 = this.indirect(n3 + n * 4);
            return entry.initAt(n4, this.bb);
        }
        return null;
    }

    public int getLength() {
        int n = this.offset(6);
        if (n != 0) {
            return this.vectorLength(n);
        }
        return 0;
    }

    public int getId() {
        int n = this.offset(4);
        if (n != 0) {
            return this.bb.getInt(n + this.bbPos);
        }
        return 0;
    }
}
