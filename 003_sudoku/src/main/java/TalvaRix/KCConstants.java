package TalvaRix;

/**
 * Layout constants of the TalvaRix screens.
 */
public interface KCConstants
{
	/** Gap in pixels kept between the screen's left or right edge and what is drawn along it. */
	public static final int KC_VERTICAL_BORDER = 2;
}
