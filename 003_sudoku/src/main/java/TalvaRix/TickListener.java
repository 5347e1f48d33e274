package TalvaRix;

/**
 * A display object that wants a call on every tick started by KCCanvas.startTick.
 */
public interface TickListener
{
	public void tick();
}
