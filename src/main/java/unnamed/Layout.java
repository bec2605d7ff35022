package unnamed;

/**
 * Specify the platform-specific dimensions and positions of screen elements.
 */
public final class Layout {

	/**
	 * Baseline for the bottom soft-key labels, 19 pixels above the bottom edge.
	 */
	public final static int bottomY	= Config.height - 19;
}
