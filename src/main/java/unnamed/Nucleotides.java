/*
 * Holds one public static array of four char constants, shared by all callers.
 */
package unnamed;

public final class Nucleotides {
	public static final char[] bases =
	{
		0x0041, 0x0047, 0x0054, 0x0043,
	};
}
