/*
 * Empty final class with no members and no behavior.
 */
package app.collect;

public final class Placeholder {
}
