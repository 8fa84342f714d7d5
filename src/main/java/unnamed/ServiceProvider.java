/*
 * Single shared ServiceSupplier whose get returns the result of ServiceModule.provide, checked to
 * be non-null.
 */
package unnamed;

public final class ServiceProvider implements ServiceSupplier {
  public static ServiceProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  @Override
  public ProvidedService get() {
    return ServiceProvider.getService();
  }

  /**
   * Calls provide on every call; nothing is cached here.
   */
  public static ProvidedService getService() {
    return (ProvidedService) Checks.checkNotNull(ServiceModule.provide());
  }

  // Holds the shared instance, created on first use.
  private abstract static class InstanceHolder {
    private static final ServiceProvider INSTANCE = new ServiceProvider();
  }
}
