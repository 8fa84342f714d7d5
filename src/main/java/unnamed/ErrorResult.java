/*
 * Describes an error by message, integer code and Exception; create returns a DefaultErrorResult.
 */
package unnamed;

public abstract class ErrorResult {
    public static ErrorResult create(String string, int n, Exception exception) {
        return new DefaultErrorResult(string, n, exception);
    }

    public abstract int getCode();

    public abstract Exception getCause();

    public abstract String getMessage();
}
