/*
 * Supplier subtype naming suppliers of a service, such as ServiceProvider.
 */
package unnamed;

import java.util.function.Supplier;

public interface ServiceSupplier extends Supplier {}
