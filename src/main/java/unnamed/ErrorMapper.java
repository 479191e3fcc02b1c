/*
 * Declares two mappings from an int code, one also taking an exception, to an int.
 */
package unnamed;

public interface ErrorMapper {
	int mapCode(int code);
	int mapError(int code, Exception ex);
}
