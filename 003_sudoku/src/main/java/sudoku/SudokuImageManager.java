package sudoku;

import TalvaRix.KCImageManager;

/**
 * The game's image cache: the one of KCImageManager (shared with the TalvaRix classes), reached
 * through an instance.
 */
public class SudokuImageManager extends KCImageManager {

	private static SudokuImageManager m_Instance = new SudokuImageManager();

	public static SudokuImageManager getInstance() {
		return m_Instance;
	}
}
