/*
 * Helpers for creating the primary dispatcher and for failing loudly when it cannot be made.
 */
package unnamed;

import java.util.List;

import lombok.SneakyThrows;

public abstract class MainDispatcherSupport {
    /**
     * SneakyThrows lets any Throwable, checked or not, be rethrown unchanged. With no cause,
     * missingMainDispatcher throws IllegalStateException, so the DispatcherException line is not
     * reached.
     */
    @SneakyThrows
    static final MissingDispatcher throwUnhandled(Throwable cause, String hint) {
        if (cause != null) {
            throw cause;
        }
        missingMainDispatcher();
        throw new DispatcherException();
    }

    /**
     * Runs the dispatcher's state check and always answers false.
     */
    public static final boolean finishNoop(PrimaryDispatcher dispatcher) {
        dispatcher.checkState();
        return false;
    }

    public static final Void missingMainDispatcher() {
        throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
    }

    /**
     * Any failure from the factory reaches throwUnhandled with a non-null cause and is rethrown,
     * so this method never returns null.
     */
    public static final PrimaryDispatcher createOrFail(DispatcherFactory factory, List list) {
        try {
            return factory.createDispatcher(list);
        } catch (Throwable error) {
            throwUnhandled(error, factory.getErrorHint());
            return null;
        }
    }
}
