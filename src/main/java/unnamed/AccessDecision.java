/*
 * Four possible access outcomes, from ALLOW and INDECISIVE to two blocking levels.
 */
package unnamed;

public enum AccessDecision {
    ALLOW,
    INDECISIVE,
    BLOCK_INACCESSIBLE,
    BLOCK_ALL
}
