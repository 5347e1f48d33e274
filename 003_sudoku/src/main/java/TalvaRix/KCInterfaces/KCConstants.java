package TalvaRix.KCInterfaces;

/**
 * Constants shared by the menu systems. The left-to-right menu, the one menu system here, needs
 * none.
 */
public interface KCConstants
{
}
