/*
 * Singleton view state, reachable only through ACTIVE, whose text form is "Active".
 */
package unnamed;

final class ActiveState implements ViewState {
    public static final ActiveState ACTIVE = new ActiveState();

    private ActiveState() {
    }

    @Override
    public String toString() {
        return "Active";
    }
}
