/*
 * Stores best games for two other aliases, then registers GOAL and opens table 24. That table must
 * rank by goals, putting AMY's 8 ahead of ZED's 3 although ZED scored more.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;

public class SecondTableIT
{
	@Rule
	public Server server = new Server();

	@Test
	public void secondTableRanksByGoals() throws Exception
	{
		server.register("2002", "ZED");
		server.score("2002", "ZED", 900, 3);
		server.register("3003", "AMY");
		server.score("3003", "AMY", 500, 8);
		GameCanvas canvas = Phone.toHighscores();
		Phone.choose(canvas, 24);
		Phone.register(canvas, "GOAL");
		assertEquals("AMY 8, ZED 3", Phone.ranking(canvas, GameCanvas.strings[24]));
		// Two records: GOAL has no stored game, so it is not ranked.
		assertEquals(2, GameCanvas.recordCount);
	}
}
