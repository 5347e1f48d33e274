package sudoku;

/**
 * One game's record: its number, hint limit, hints used, playing time and score. The score
 * (SudokuIndex) is the seconds played plus HINT_COST for every hint, so lower is better and it
 * grows while the game runs; a finished game keeps the score it ended with.
 */
public class SudokuGameData {

	public static final int HINT_COST = 30;

	public int m_lGameID = -1;       // 0-based game number, -1 = no game
	public byte m_iMaxHints = 0;
	public int m_iHints = 0;
	public long m_lTime = 0;         // milliseconds played before the current run
	public long m_lStarted = 0;      // start of the current run, 0 while paused
	public boolean m_bFinished = false;
	public int m_iIndex = 0;         // the score, kept once the game is finished

	/**
	 * Reads the game part of a challenge "user|game", where game is "number|score|max hints" as
	 * Globals.CreateGameSMS writes it. The challenger's game counts as finished with that score.
	 */
	public void LoadFromSMS(String _szGame) {
		int _i1 = _szGame.indexOf('|');
		int _i2 = _szGame.indexOf('|', _i1 + 1);
		m_lGameID = Integer.parseInt(_szGame.substring(0, _i1).trim()) - 1;
		m_iIndex = Integer.parseInt(_szGame.substring(_i1 + 1, _i2).trim());
		m_iMaxHints = (byte) Integer.parseInt(_szGame.substring(_i2 + 1).trim());
		m_bFinished = true;
	}

	public boolean IsFinished() {
		return m_bFinished;
	}

	public int SudokuIndex() {
		if (m_bFinished)
			return m_iIndex;
		return (int) (GameLength() / 1000) + m_iHints * HINT_COST;
	}

	public long GameLength() {
		if (m_lStarted != 0)
			return m_lTime + System.currentTimeMillis() - m_lStarted;
		return m_lTime;
	}

	public int GetHintCount() {
		return m_iHints;
	}

	public void OnHint() {
		m_iHints++;
	}

	/** Starts or resumes the clock; a finished game stays stopped. */
	public void Start() {
		if (!m_bFinished && m_lStarted == 0)
			m_lStarted = System.currentTimeMillis();
	}

	/** true stops the clock, false starts it again. */
	public void Pause(boolean _bPause) {
		if (!_bPause) {
			Start();
		} else if (m_lStarted != 0) {
			m_lTime = GameLength();
			m_lStarted = 0;
		}
	}

	/** Ends the game with the score it has now. */
	void Finish() {
		m_iIndex = SudokuIndex();
		Pause(true);
		m_bFinished = true;
	}

	/** Back to "no game". */
	public void Reset() {
		m_lGameID = -1;
		m_iHints = 0;
		m_lTime = 0;
		m_lStarted = 0;
		m_bFinished = false;
		m_iIndex = 0;
	}
}
