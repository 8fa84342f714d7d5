/*
 * An enum whose only possible non-null value is I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS.
 */
package unnamed;

public enum RestrictedApiPermission {
    I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS
}
