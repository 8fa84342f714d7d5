/*
 * Holds one shared ConstantsTable, created when this class is initialized.
 */
package unnamed;

abstract class ConstantsHolder {
  static final ConstantsTable INSTANCE = new ConstantsTable();
}
