/*
 * RandomProvider that hands each calling thread its own Random from a ThreadLocal, so threads do
 * not share one generator.
 */
package unnamed;

import java.util.Random;

public final class PerThreadRandomProvider extends RandomProvider {

    private final PerThreadRandom randomHolder = new PerThreadRandom();

    @Override
    public Random random() {
        return this.randomHolder.get();
    }
}
