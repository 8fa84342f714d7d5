/*
 * Open-addressing hash map base that keeps keys and values in parallel arrays, with one control
 * byte per slot packed eight to a long. Lookups hash the key once, compare its low seven bits as a
 * tag against a group of eight control bytes, use the remaining bits as the probe start, and walk
 * groups until a key matches or an empty slot turns up. equals, hashCode and toString instead scan
 * every long of controlBytes and visit each slot its control byte marks as occupied.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ScatterMap {
    /**
     * These fields are public; mask must keep slot indices inside keys and values, and
     * controlBytes must hold one long past the one containing the highest index.
     */
    public long[] controlBytes = EmptyLongs.EMPTY;
    public Object[] keys;
    public int mask;
    public int size;
    public Object[] values;

    private ScatterMap() {
        Object[] empty = EmptyArray.EMPTY_OBJECTS;
        this.keys = empty;
        this.values = empty;
    }

    /**
     * The marker argument is ignored; this only runs the private constructor.
     */
    public ScatterMap(DefaultConstructorMarker defaultsMarker) {
        this();
    }

    public final Object get(Object key) {
        int bit;
        ScatterMap scatterMap = this;
        Object obj = key;
        // A null key hashes as 0, so null is a usable key found through the same probe.
        int hash1 = (obj != null ? obj.hashCode() : 0) * -862048943;
        int hash2 = hash1 ^ hash1 << 16;
        // h2 keeps the low 7 bits, 0 to 127, as the tag, and hash keeps the bits above them as the
        // probe start.
        int h2 = hash2 & 127;
        int hash = hash2 >>> 7;
        int probeOffset = 0;
        while (true) {
            int index = hash & scatterMap.mask;
            // shift is the bit offset of index inside its long; the AND term on the next line is 0
            // when shift is 0, since Java reduces a shift by 64 to 0 and would otherwise OR in the
            // whole next long, and -1 otherwise.
            int shift = (index & 7) << 3;
            // Eight control bytes starting at index, read across two longs
            long group = (scatterMap.controlBytes[index >> 3] >>> shift) | (scatterMap.controlBytes[(index >> 3) + 1] << (64 - shift) & (-(long) shift >> 63));
            long bitMaskLower = h2 * 72340172838076673L ^ group;

            for (long bitMask = ~bitMaskLower & bitMaskLower - 72340172838076673L & -9187201950435737472L; bitMask != 0; bitMask &= bitMask - 1) {
                // Each set bit names a byte lane: its position divided by 8 is added to index and
                // masked, so a group running past the end wraps to slot 0.
                bit = (Long.numberOfTrailingZeros(bitMask) >> 3) + index & scatterMap.mask;
                if (Intrinsics.areEqual(scatterMap.keys[bit], obj)) {
                    return scatterMap.values[bit];
                }
            }

            // An empty slot in the group ends the probe
            if ((group & ~group << 6 & -9187201950435737472L) != 0L) {
                return null;
            }

            // The step grows by 8 each time: with mask 31 and a start of 5, the probe visits 5,
            // 13, 29, then 21.
            hash = index + (probeOffset += 8);
        }
    }

    /**
     * Same probe as get, but it tells a key stored with a null value apart from an absent key,
     * which get cannot since both return null.
     */
    public final boolean containsKey(Object key) {
        int bit;
        ScatterMap scatterMap = this;
        Object obj = key;
        int hash1 = (obj != null ? obj.hashCode() : 0) * -862048943;
        int hash2 = hash1 ^ hash1 << 16;
        int h2 = hash2 & 127;
        int hash = hash2 >>> 7;
        int probeOffset = 0;
        while (true) {
            int index = hash & scatterMap.mask;
            int shift = (index & 7) << 3;
            long group = (scatterMap.controlBytes[index >> 3] >>> shift) | (scatterMap.controlBytes[(index >> 3) + 1] << (64 - shift) & (-(long) shift >> 63));
            long bitMaskLower = h2 * 72340172838076673L ^ group;
            long bitMask = ~bitMaskLower & bitMaskLower - 72340172838076673L & -9187201950435737472L;

            for (long bitField = bitMask; bitField != 0; bitField &= bitField - 1) {
                bit = (Long.numberOfTrailingZeros(bitField) >> 3) + index & scatterMap.mask;
                if (Intrinsics.areEqual(scatterMap.keys[bit], obj)) {
                    return true;
                }
            }

            if ((group & ~group << 6 & -9187201950435737472L) != 0L) {
                return false;
            }

            hash = index + (probeOffset += 8);
        }
    }

    public final int getMask() {
        return this.mask;
    }

    public final int getSize() {
        return this.size;
    }

    public final boolean isEmpty() {
        return this.size == 0;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ScatterMap) || ((ScatterMap) other).getSize() != this.size) {
            return false;
        }
        ScatterMap otherMap = (ScatterMap) other;

        Object[] keys = this.keys;
        Object[] values = this.values;
        long[] controlBytes = this.controlBytes;
        int lastGroup = controlBytes.length - 2;
        if (lastGroup >= 0) {
            int group = 0;
            while (true) {
                long controlBits = controlBytes[group];

                if ((~controlBits << 7 & controlBits & -9187201950435737472L) != -9187201950435737472L) {
                    // limit is 8 for each group before lastGroup and 7 for lastGroup itself: with
                    // lastGroup 2, groups 0 and 1 scan 8 lanes, group 2 scans 7, then the loop
                    // stops.
                    int limit = 8 - (~(group - lastGroup) >>> 31);
                    for (int k = 0; k < limit; k++) {
                        // The low byte is the current lane's control byte; one below 128 is
                        // treated as an occupied slot at group*8 + k, and the shift by 8 brings
                        // the next lane down.
                        if ((255 & controlBits) < 128) {
                            int index = (group << 3) + k;
                            Object key = keys[index];
                            Object value = values[index];
                            if (value == null) {
                                // A null value matches only if the other map holds the key with a
                                // null value, which takes both get and containsKey to prove.
                                if (otherMap.get(key) != null || !otherMap.containsKey(key)) {
                                    return false;
                                }
                            } else if (!Intrinsics.areEqual(value, otherMap.get(key))) {
                                return false;
                            }
                        }
                        controlBits >>= 8;
                    }
                    if (limit != 8) {
                        break;
                    }
                }

                if (group == lastGroup) {
                    break;
                }
                group++;
            }
        }

        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        Object[] keys = this.keys;
        Object[] values = this.values;
        long[] controlBytes = this.controlBytes;
        int lastGroup = controlBytes.length - 2;
        int hashCode = 0;
        if (lastGroup >= 0) {
            int group = 0;
            while (true) {
                long controlBits = controlBytes[group];

                if ((~controlBits << 7 & controlBits & -9187201950435737472L) != -9187201950435737472L) {
                    int limit = 8 - (~(group - lastGroup) >>> 31);
                    for (int k = 0; k < limit; k++) {
                        if ((255 & controlBits) < 128) {
                            int index = (group << 3) + k;
                            Object key = keys[index];
                            Object value = values[index];

                            // Each entry adds key hash XOR value hash, with null as 0, so the
                            // total ignores slot order and follows the java.util.Map hashCode
                            // formula.
                            hashCode += ((key != null ? key.hashCode() : 0) ^ (value != null ? value.hashCode() : 0));
                        }
                        controlBits >>= 8;
                    }
                    if (limit != 8) {
                        break;
                    }
                }

                if (group == lastGroup) {
                    break;
                }
                group++;
            }
        }

        return hashCode;
    }

    @Override // java.lang.Object
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }

        StringBuilder sb = new StringBuilder();
        sb.append('{');
        Object[] keys = this.keys;
        Object[] values = this.values;
        long[] controlBytes = this.controlBytes;
        int length = controlBytes.length - 2;
        int count = 0;

        if (length >= 0) {
            int group = 0;
            while (true) {
                long controlBits = controlBytes[group];

                if ((~controlBits << 7 & controlBits & -9187201950435737472L) != -9187201950435737472L) {
                    int limit = 8 - (~(group - length) >>> 31);
                    for (int k = 0; k < limit; k++) {
                        if ((255 & controlBits) < 128) {
                            int index = (group << 3) + k;
                            Object key = keys[index];
                            Object value = values[index];

                            // A map stored inside itself prints as "(this)" instead of recursing;
                            // entries follow slot order, with ", " only between entries, for
                            // example {a=1, b=2}.
                            sb.append(key == this ? "(this)" : key);
                            sb.append("=");
                            sb.append(value == this ? "(this)" : value);
                            count++;
                            if (count < this.size) {
                                sb.append(", ");
                            }
                        }
                        controlBits >>= 8;
                    }
                    if (limit != 8) {
                        break;
                    }
                }

                if (group == length) {
                    break;
                }
                group++;
            }
        }

        sb.append('}');
        return sb.toString();
    }
}
