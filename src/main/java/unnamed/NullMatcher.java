/*
 * Matcher that accepts only null; instances come from create, because the constructor is private.
 */
package unnamed;

public final class NullMatcher extends AbstractMatcher {

    private NullMatcher() {
    }

    public static NullMatcher create() {
        return new NullMatcher();
    }

    @Override
    public final boolean matches(Object thing) {
        return thing == null;
    }
}
