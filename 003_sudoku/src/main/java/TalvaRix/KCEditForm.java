package TalvaRix;

/**
 * Type of the edit form a canvas may hand its input to (KCCanvas.m_EForm). No screen of this
 * program opens one, so the canvas keeps it null.
 */
public class KCEditForm
{
}
