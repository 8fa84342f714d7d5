/*
 * Resolver that returns the same Response for every request, ignoring the request and context.
 */
package unnamed;

import java.util.Objects;

final class FixedResponseInterceptor extends ResponseBase {
    final Response response;

    FixedResponseInterceptor(ResolverFactory owner, Response response)
    {
        super();
        // The owner must be non-null but is not kept.
        Objects.requireNonNull(owner);
        this.response = response;
    }

    @Override
    public final Response resolve(Request request, Context2 context)
    {
        return response;
    }
}
