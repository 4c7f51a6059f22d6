/*
 * Holds a single package-visible flag, enabled, which starts false.
 */
package unnamed;

public final class FlagHolder {
	boolean enabled;
}
