/*
 * Tags the form that a stored string-list value takes; StringListResult carries it.
 */
package prefs;

public enum StringListEncoding {
    JSON_ENCODED,
    PLATFORM_ENCODED,
    UNEXPECTED_STRING
}
