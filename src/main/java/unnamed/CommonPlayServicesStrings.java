/*
 * Holds one int constant, assigned in the static block rather than inline.
 */
package unnamed;

public abstract class CommonPlayServicesStrings {
    public static final int common_google_play_services_unknown_issue;

    static {
        common_google_play_services_unknown_issue = 2132017354;
    }
}
