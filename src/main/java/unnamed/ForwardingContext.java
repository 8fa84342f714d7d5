package unnamed;

public abstract class ForwardingContext implements Selector.Context2 {
    private final Selector.Context2 root;
    private final Function1 delegate;

    public ForwardingContext(Selector.Context2 selector, Function1 function1) {
        selector.getClass();
        function1.getClass();
        this.delegate = function1;
        this.root = selector instanceof ForwardingContext ? ((ForwardingContext) selector).root : selector;
    }

    public final boolean wraps(Selector.Context2 selector) {
        selector.getClass();
        return selector == this || root == selector;
    }

    public final Selector.Target apply(Selector.Target target) {
        target.getClass();
        return (Selector.Target) delegate.invoke(target);
    }
}
