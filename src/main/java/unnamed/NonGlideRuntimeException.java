/*
 * Unchecked wrapper marking a failure that came from code outside Glide.
 */
package unnamed;

final class NonGlideRuntimeException extends RuntimeException{
    NonGlideRuntimeException(Throwable throwable){
        super("Unexpected exception thrown by non-Glide code", throwable);
    }
}
