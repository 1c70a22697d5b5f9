package game;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class NoLogoIT
{
	@Test
	public void withTheLogoOffTheIntroGoesOnToTheSplash() throws Exception
	{
		String jad = new String(Files.readAllBytes(Paths.get("target/freekick.jad")), "UTF-8");
		Files.write(Paths.get("target/nologo.jad"), jad.replace("Load-Logo: true", "Load-Logo: false").getBytes("UTF-8"));
		Phone.jad = "target/nologo.jad";
		Phone.start();
		Phone.waitFor("the splash", () -> GameCanvas.state == 1);
	}
}
