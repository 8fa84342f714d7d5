/*
 * Holds a single integer resource ID constant named default_gap.
 */
package unnamed;

public abstract class Dimens {
    public static final int default_gap = 0x7f070061;
}
