/*
 * Holds one InstanceProvider, built once when the class is initialized.
 */
package unnamed;

abstract class ProviderHolder {
    static final InstanceProvider provider;

    static {
        provider = new InstanceProvider();
    }
}
