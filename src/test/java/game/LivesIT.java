/*
 * Loses two matches, each on a miss forced to be the eighth shot, and checks the popup and the
 * next match with one life fewer. A third such miss ends the game, and the right soft key then
 * leads to the main menu.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class LivesIT
{
	@Test
	public void eightMissesCostALifeAndNoLivesLeftEndsTheGame() throws Exception
	{
		final GameCanvas canvas = Phone.play(false);
		for (int life = 2; life > 0; life--)
		{
			// With 7 shots already counted, the next miss is the eighth.
			GameCanvas.shotsTaken = 7;
			Phone.miss(canvas);
			Phone.next(canvas);
			// The first lost life shows strings[70] and the second strings[71].
			assertEquals(GameCanvas.strings[life == 2 ? 70 : 71], Phone.popup(canvas).text);
			Phone.press(canvas, Phone.LEFT_SOFT);
			// life 2 leads on to match 2 and life 1 to match 3.
			final int match = 4 - life;
			Phone.waitFor("the next match", () -> GameCanvas.matchNumber == match && GameCanvas.phase == 0);
			assertEquals(life - 1, GameCanvas.livesLeft);
		}
		GameCanvas.shotsTaken = 7;
		Phone.miss(canvas);
		Phone.next(canvas);
		Phone.waitFor("game over", () -> GameCanvas.phase == 14);
		// Game over has no popup.
		assertNull(canvas.popup);
		Phone.press(canvas, Phone.RIGHT_SOFT);
		Phone.waitFor("the main menu", () -> GameCanvas.state == 2 && GameCanvas.subState == 0);
	}
}
