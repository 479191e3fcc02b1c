/*
 * Lists three exit kinds; copyValues returns a cloned array of them.
 */
package unnamed;

public enum ExitType {
	exit,
	logout,
	finish;

	public static ExitType[] copyValues()
	{
		return values().clone();
	}
}
