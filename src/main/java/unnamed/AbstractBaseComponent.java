/*
 * Abstract BaseComponent subtype with only a package-private no-argument constructor.
 */
package unnamed;

abstract class AbstractBaseComponent extends BaseComponent {
    AbstractBaseComponent() {
    }
}
