// Stand-in for library internals: review-flow callback that InAppReviewServiceProxy sends as a binder.
package unnamed;

public interface ReviewCallback
{
}
