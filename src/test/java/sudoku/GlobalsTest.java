package sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the jobs rest on: board rules, finishing, the record store. */
public class GlobalsTest {

	/** Starts the game's MIDlet on fresh stores and puts puzzle 0 on the board as game 0. */
	static void fresh() throws Exception {
		SudokuJobsTest.boot(true);
		Globals.MAX_HINTS = 10;
		Globals.ResetGame(0);
		Globals.CreateGame(0);
		Globals.m_ChallengeGame = null;
	}

	static void fill() {
		for (int i = 0; i < 81; i++)
			if (Globals.GetValue(i % 9, i / 9, 0) == 0)
				assertEquals(0, Globals.SetValue(i % 9, i / 9, (byte) (Globals.GetValue(i % 9, i / 9, 1) & 0x7f), 0, false));
	}

	@Test
	public void boardsHold499PuzzlesThatAreSolvedAndAgreeWithTheirGivens() throws Exception {
		fresh();
		for (int g = 0; g < Globals.MAX_GAMES; g += 37) {
			Globals.CreateGame(g);
			int _iGivens = 0;
			for (int i = 0; i < 81; i++) {
				byte b = Globals.GetValue(i % 9, i / 9, 0);
				_iGivens += b != 0 ? 1 : 0;
				assertTrue(b == 0 || b == Globals.GetValue(i % 9, i / 9, 1));
			}
			assertTrue(_iGivens >= 17 && _iGivens < 40);
			// the solution breaks no rule: each digit written back is accepted
			for (int i = 0; i < 81; i++) {
				byte v = (byte) (Globals.GetValue(i % 9, i / 9, 1) & 0x7f);
				if (Globals.GetValue(i % 9, i / 9, 0) == 0)
					assertEquals(0, Globals.SetValue(i % 9, i / 9, v, 0, false));
			}
		}
	}

	@Test
	public void finishingIsCheckedOnlyAfterAValueAndScoresTheHints() throws Exception {
		fresh();
		Globals.m_CurrentGame.Start();
		Globals.m_CurrentGame.OnHint();
		fill();
		assertFalse("no value entered: not checked", Globals.IsFinished(false));
		assertTrue(Globals.IsFinished(true));
		assertEquals(SudokuGameData.HINT_COST, Globals.m_CurrentGame.SudokuIndex());
	}

	/** Settings and the game in play come back after a restart in jobs 4 and 5. */
	@Test
	public void saveAndLoadKeepFinishedGamesAndTheChallenge() throws Exception {
		fresh();
		fill();
		Globals.IsFinished(true);
		Globals.m_ChallengeGame = new SudokuGameData();
		Globals.m_ChallengeGame.LoadFromSMS("7|99|3");
		Globals.Save(null);
		Globals.m_ChallengeGame = null;
		Globals.Load();
		assertTrue(Globals.GetGame(0).IsFinished());
		assertEquals(6, Globals.m_ChallengeGame.m_lGameID);
		assertEquals(99, Globals.m_ChallengeGame.SudokuIndex());
	}
}
