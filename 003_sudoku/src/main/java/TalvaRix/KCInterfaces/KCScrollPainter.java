package TalvaRix.KCInterfaces;

/**
 * Keeps which scroll arrows a menu shows and how much height they take.
 */
public interface KCScrollPainter
{
	public void SetUpScroll();
	public void SetDownScroll();
	public int getHeight();
}
