/*
 * With Load-Logo set false in a JAD copy, the intro must still lead on to the splash, state 1.
 */
package game;

import org.junit.Test;

public class NoLogoIT
{
	@Test
	public void withTheLogoOffTheIntroGoesOnToTheSplash() throws Exception
	{
		Phone.changeJad("nologo", "Load-Logo: true", "Load-Logo: false");
		Phone.start();
		Phone.waitFor("the splash", () -> GameCanvas.state == 1);
	}
}
