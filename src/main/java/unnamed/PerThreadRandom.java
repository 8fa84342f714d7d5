/*
 * ThreadLocal that lazily gives each thread its own new Random on first get.
 */
package unnamed;

import java.util.Random;

public final class PerThreadRandom extends ThreadLocal<Random> {
    PerThreadRandom() {}

    @Override
    protected Random initialValue() {
        return new Random();
    }
}
