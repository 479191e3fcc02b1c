/*
 * Three constants naming a load direction: refresh, down and up.
 */
package unnamed;

public enum LoadDirection {
	refresh,down,up
}
