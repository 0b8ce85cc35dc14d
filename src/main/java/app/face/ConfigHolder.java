/*
 * Declares an empty final class that has no members of its own.
 */
package app.face;

public final class ConfigHolder {
}
