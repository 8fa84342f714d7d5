/*
 * Unchecked exception wrapping a CallStatus, with its message taken from CallStatus.toMessage and
 * its cause taken from the status.
 */
package unnamed;

public final class StatusException2
extends RuntimeException {
    private final CallStatus status;

    public StatusException2(CallStatus status, CallHeaders headers) {
        super(CallStatus.toMessage(status), status.getCause());
        this.status = status;
    }

    public final CallStatus getStatus() {
        return this.status;
    }
}
