/*
 * Mutable int box, so code can share or hand back an int by reference.
 */
package unnamed;

public class IntHolder {
	public int value;
}
