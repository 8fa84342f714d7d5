package unnamed;

public interface ServiceSupplier extends Supplier {}
