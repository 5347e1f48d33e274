package TalvaRix.KCInterfaces;

/**
 * Constants shared by the menu systems. The left-to-right menu uses none of them yet.
 */
public interface KCConstants
{
}
