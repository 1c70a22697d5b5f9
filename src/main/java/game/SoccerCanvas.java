package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import z.playw.freekick.Mid;

public final class SoccerCanvas extends Canvas {

	public DialogBox overlay = null;
	public static byte gameState = 0;
	public static byte gameSubtype = 0;
	public static byte subState = 0;
	public static byte nextState = subState;
	private int[] ringWidths = new int[2];
	private int[] ringTrails = new int[2];
	public static int ringColor = 0xff00ff00;
	public static int[][] ringPixels = new int[2][];
	public static int[] screenPixels;
	public static Image splashImage;
	public static int splashX;
	public static int splashY;
	public static int splashHeight;
	public static long stateStartTime;
	public static int stage = 0;
	public static int bgColor = -16777216;
	public static int lineColor = -6951677;
	public static int ringCenterX = 65;
	public static int ringCenterY = 34;
	public static int splashWidth = 126;
	public static String[] languageStrings;
	public static KeyHandler keyHandler = new KeyHandler(
			"0^1^ABC2^DEF3^GHI4^JKL5^MNO\u00d16^PQRS7^TUV8^WXYZ9^*^#");
	public static BitmapFont font;
	public static Image menuBackground;
	public static Image splashScreen;
	public static int menuMusic = 0;
	public static int chuteSound;
	public static int goalSound;
	public static int blockSound;
	public static int stopSound;
	public static int whistleSound;
	public static int postSound;
	public static int victorySound;
	public static Image fieldImage;
	public static Image ballImage;
	public static Image goalUpImage;
	public static Image goalDownImage;
	public static Image happyImage;
	public static Image happyImage1;
	public static Image happyImage2;
	public static Image happyImage3;
	public static Image goalsImage;
	public static Image scoreBallImage;
	public static Image scoreImage;
	public static Image replayImage;
	public static Image saveImage;
	public static Image selectBallImage;
	public static Image refereeImage;
	public static Image celebrationImage;
	public static Image triangleImage;
	public static Image goalImage;
	public static SpriteAnimation interfaceSprites;
	public static SpriteAnimation playerSprites;
	public static SpriteAnimation wallSprites;
	public static SpriteAnimation keeperSprites;
	public static SpriteAnimation detailSprites;
	public static int playerFrame = 0;
	public static byte playerFlip = 0;
	public static long playerStart = 0L;
	public int keeperAction = 0;
	public static long actionStart = 0L;
	public int detailFrame = 0;
	public static long detailTime = 0L;
	public boolean showCrowdFlag = false;
	public int detailWorldX = 0;
	public int detailWorldY = 0;
	public int detailScreenX = 0;
	public int detailScreenY = 0;
	public static int specialMode = 0;
	public int crossX = 0;
	public int crossY = 0;
	public static boolean playerDone = false;
	public static long kickTime = 0L;
	public boolean inputReady = false;
	public boolean lastGoal = false;
	public int savedAction = 0;
	public int[] savedWallFrames = new int[5];
	public long[] savedWallTimes = new long[5];
	public int savedFrame = 0;
	public static byte softKeyMask = 0;
	public static short[][] stageTable = { { 8, 9, 19, 12, 13, 14, 15 },
			{ 17, 16 }, { 19, 20 }, Mid.extraMenuItems, { 21, 22 },
			{ 25, 26 }, { 23, 24 }, { 31, 19, 32 } };
	public short[] stageList;
	public int firstVisible = 0;
	public int lastVisible = 0;
	public int selected = 0;
	public byte[] prevStage = new byte[4];
	public byte[] prevFlags = new byte[4];
	public byte[] prevPositions = new byte[4];
	public int historyTop = -1;
	public static int visibleCount;
	public int listTop;
	public int itemSpacing = 10;
	public static int progress = 0;
	public static int progressMax = 0;
	public static boolean loading = false;
	public static int letterbox = 0;
	public boolean transitionDone = false;
	public int arrowWidth = 0;
	public int arrowHeight = 0;
	public static int directionTime = 0;
	public static int elevationTime = 0;
	public static int curveTime = 0;
	public static int powerTime = 0;
	public int ballWorldX;
	public int ballWorldY;
	public int ballHeight;
	public int ballScreenX;
	public int ballScreenY;
	public int shadowX;
	public int shadowY;
	public int kickPower = 0;
	public int kickStrength = 0;
	public int kickAngle = 0;
	public int kickElevation = 0;
	public int aimAngle = 0;
	public final int[] powerLevels = { 1000, 2000, 3000, 4000, 5000, 6000,
			7000, 8000 };
	public int[] kickAngles = new int[19];
	public final int[] angleSteps = { 45, 30, 22, 18, 15, 12, 8, 3 };
	public final int[] windSteps = { -1000, -500, -250, 0, 250, 500, 1000 };
	public int ballVelX = 0;
	public int ballVelY = 0;
	public int ballAccel = 0;
	public int windSpeed = 0;
	public int spinSpeed = 0;
	public static boolean goalScored = false;
	public static boolean ballDeflected = false;
	public static boolean ballOut = false;
	public static int hitResult;
	public static int lives = 0;
	public static int goals = 0;
	public static int shots = 0;
	public static int matchIndex = 0;
	public static int score = 0;
	public static int streak = 0;
	public static int careerGoals = 0;
	public static int roundNumber = 0;
	public static int totalRounds = 26;
	public static int[] roundTeams = new int[totalRounds];
	public static boolean practiceMode = false;
	public static final short[] goalPoints = { 100, 70, 50, 30, 20, 10, 5, 0 };
	public static final short[] streakBonus = { 0, 100, 150, 200, 250 };
	public int celebrationPhase = 0;
	public int refereePhase = 0;
	public int celebrationLoops = 0;
	public int keeperScreenX;
	public int keeperScreenY;
	public int kickerX;
	public int kickerY;
	public int popupX;
	public int popupY;
	public long refereeStart = 0L;
	public static boolean fireHeld = false;
	public static boolean cancelPressed = false;
	public static int[] goalX = { 19456, 98304, 60416 };
	public static int[] goalY = { 0, 0, 0 };
	public static int teamCount = 13;
	public static int finalTeam = 13;
	public int[][] teamTable = { { -48128, 61440, 0 }, { 8192, 125952, 0 },
			{ 33792, 122880, 0 }, { 30720, 150528, 0 }, { 64512, 125952, 0 },
			{ 64512, 158720, 0 }, { 96256, 128000, 0 }, { 95232, 167936, 0 },
			{ 126976, 125952, 0 }, { 122880, 150528, 0 },
			{ 147456, 143360, 0 }, { 167936, 125952, 0 },
			{ 191488, 106496, 0 }, { 65536, 86016, 0 } };
	public int[] teamKind = { 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 4 };
	public static int teamIndex = 0;
	public int keeperWorldX;
	public int keeperWorldY;
	public int wallCount = 4;
	public int[] wallX = new int[5];
	public int[] wallY = new int[5];
	public int[] wallFrame = new int[5];
	public long[] wallTimes = new long[5];
	public static int goalDrawX = 0;
	public static int goalDrawY = 0;
	public int[] wallScreenX = new int[5];
	public int[] wallScreenY = new int[5];
	public int wallKind = 0;
	public static long wallStartTime = 0L;
	public boolean wallsPlaced = false;
	public static final int[] crowdValues = { 160, 3, 192, 5, 202, 22, 211,
			4, 225, 23, 235, 31, 236, 36 };
	public static int crowdX = 0;
	public static int crowdY = 0;
	public static int projXU = 29;
	public static int projYU = 14;
	public static int projXV = -28;
	public static int projYV = 15;
	public boolean splashLoaded = false;
	public boolean menuLoaded = false;
	public boolean musicLoaded = false;
	public boolean gameImagesLoaded = false;
	public boolean celebrationLoaded = false;
	public boolean splashReady = false;
	public long pauseStart = 0L;
	public boolean pauseReady = false;
	public static long gameTime = 0L;
	public static long stateTime = 0L;
	public static long introTime = 0L;
	private boolean ballSettling = true;
	public int currentSound = -1;
	public int cheatIndex = 0;
	public boolean cheatOn = false;
	public char[] cheatCode = { '7', '6', '2', '3', '7', '8', '6' };

	public static final long[] sinValues = { 0L, 17L, 35L, 53L, 71L, 89L, 107L,
			124L, 142L, 160L, 177L, 195L, 212L, 230L, 247L, 265L, 282L, 299L,
			316L, 333L, 350L, 366L, 383L, 400L, 416L, 432L, 448L, 464L, 480L,
			496L, 511L, 527L, 542L, 557L, 572L, 587L, 601L, 616L, 630L, 644L,
			658L, 671L, 685L, 698L, 711L, 724L, 736L, 748L, 760L, 772L, 784L,
			795L, 806L, 817L, 828L, 838L, 848L, 858L, 868L, 877L, 886L, 895L,
			904L, 912L, 920L, 928L, 935L, 942L, 949L, 955L, 962L, 968L, 973L,
			979L, 984L, 989L, 993L, 997L, 1001L, 1005L, 1008L, 1011L, 1014L,
			1016L, 1018L, 1020L, 1021L, 1022L, 1023L, 1023L, 1024L };

	public static final long[] cosValues = { 1024L, 1023L, 1023L, 1022L,
			1021L, 1020L, 1018L, 1016L, 1014L, 1011L, 1008L, 1005L, 1001L,
			997L, 993L, 989L, 984L, 979L, 973L, 968L, 962L, 955L, 949L, 942L,
			935L, 928L, 920L, 912L, 904L, 895L, 886L, 877L, 868L, 858L, 848L,
			838L, 828L, 817L, 806L, 795L, 784L, 772L, 760L, 748L, 736L, 724L,
			711L, 698L, 685L, 671L, 658L, 644L, 630L, 616L, 601L, 587L, 572L,
			557L, 542L, 527L, 512L, 496L, 480L, 464L, 448L, 432L, 416L, 400L,
			383L, 366L, 350L, 333L, 316L, 299L, 282L, 265L, 247L, 230L, 212L,
			195L, 177L, 160L, 142L, 124L, 107L, 89L, 71L, 53L, 35L, 17L, 0L };

	// tangent of each whole degree, scaled by 1024
	public static final long[] angleThresholds = { 0L, 17L, 35L, 53L, 71L,
			89L, 107L, 125L, 143L, 162L, 180L, 199L, 217L, 236L, 255L, 274L,
			293L, 313L, 332L, 352L, 372L, 393L, 413L, 434L, 455L, 477L, 499L,
			521L, 544L, 567L, 591L, 615L, 639L, 664L, 690L, 717L, 743L, 771L,
			800L, 829L, 859L, 890L, 922L, 954L, 988L, 1023L, 1060L, 1098L,
			1137L, 1177L, 1220L, 1264L, 1310L, 1358L, 1409L, 1462L, 1518L,
			1576L, 1638L, 1704L, 1773L, 1847L, 1925L, 2009L, 2099L, 2195L,
			2299L, 2412L, 2534L, 2667L, 2813L, 2973L, 3151L, 3349L, 3571L,
			3821L, 4107L, 4435L, 4817L, 5268L, 5807L, 6465L, 7286L, 8339L,
			9742L, 11704L, 14643L, 19539L, 29323L, 58664L };

	public static boolean running;
	public static boolean shouldRepaint;
	public static long totalTime;
	public static long currentTime;
	public static int accumulatedTime;
	public int actionIndex = 0;
	public static final int mapScale;
	public static final int mapOffset;
	public int[] starData = new int[144];
	public Random random = new Random();
	public static final int[] starColors;

	static {
		int[] curveTable = { 0, 16690644, 32880479, 48153384, 62229728, 74973930, 86369256, 96479729, 105414357, 113300430,
				120266517, 126433105, 131908340, 136786835, 141150102, 145067754, 148598985, 151794041, 154695594,
				157339936, 159758012, 161976285, 164017462, 165901096, 167644085, 169261088, 170764865, 172166566,
				173475966, 174701664, 175851253, 176931453, 177948234, 178906916, 179812249, 180668491, 181479465,
				182248612, 182979042, 183673564, 184334730, 184964856, 185566051, 186140241, 186689186, 187214497,
				187717654, 188200015, 188662833, 189107261, 189534365, 189945129, 190340468, 190721226, 191088191,
				191442093, 191783613, 192113386, 192432003, 192740018, 193037948, 193326278, 193605462, 193875925,
				194138069, 194392269, 194638879, 194878233, 195110644, 195336410, 195555809, 195769107, 195976553,
				196178384, 196374824, 196566085, 196752369, 196933867, 197110760, 197283221, 197451414, 197615494,
				197775610, 197931905, 198084511, 198233559, 198379171, 198521464, 198660550, 198796535, 198929523,
				199059610, 199186891, 199311455, 199433388, 199552772, 199669686, 199784207, 199896405, 200006352,
				200114114, 200219756, 200323339, 200424923, 200524565, 200622320, 200718241, 200812379, 200904784,
				200995502, 201084580, 201172061, 201257988, 201342401, 201425341, 201506846, 201586952, 201665695,
				201743110, 201819229, 201894086, 201967711, 202040133, 202111384, 202181490, 202250478, 202318377,
				202385210, 202451003, 202515780, 202579564, 202642378, 202704243, 202765182, 202825215, 202884361,
				202942641, 203000072, 203056674, 203112465, 203167461, 203221679, 203275136, 203327848, 203379830,
				203431098, 203481665, 203531546, 203580755, 203629305, 203677210, 203724483, 203771135, 203817178,
				203862626, 203907488, 203951777, 203995504, 204038678, 204081310, 204123411, 204164990, 204206058,
				204246622, 204286693, 204326280, 204365390, 204404033, 204442218, 204479951, 204517241, 204554097,
				204590524, 204626532, 204662126, 204697315, 204732104, 204766501, 204800513, 204834145, 204867404,
				204900297, 204932829, 204965005, 204996833, 205028318, 205059464, 205090278, 205120765, 205150929,
				205180777, 205210313, 205239541, 205268468, 205297096, 205325431, 205353478, 205381241, 205408723,
				205435930, 205462865, 205489533, 205515937, 205542081, 205567969, 205593605, 205618993, 205644135,
				205669037, 205693700, 205718129, 205742326, 205766296, 205790041, 205813564, 205836869, 205859958,
				205882835, 205905502, 205927962, 205950219, 205972274, 205994131, 206015792, 206037260, 206058537,
				206079627, 206100530, 206121251, 206141791, 206162152, 206182338, 206202349, 206222189, 206241860,
				206261363, 206280702, 206299877, 206318891, 206337747, 206356445, 206374989, 206393379, 206411618,
				206429708, 206447651, 206465447, 206483100, 206500610, 206517980, 206535211, 206552305, 206569264,
				206586088, 206602781, 206619342, 206635774, 206652079, 206668257, 206684310, 206700240, 206716048,
				206731735, 206747304, 206762754, 206778088, 206793307, 206808411, 206823404, 206838285, 206853055,
				206867717, 206882271, 206896719, 206911061, 206925299, 206939434, 206953467, 206967399, 206981231,
				206994964, 207008600, 207022139, 207035583, 207048932, 207062188, 207075350, 207088421, 207101402,
				207114293, 207127094, 207139808, 207152435, 207164976, 207177432, 207189803, 207202090, 207214295,
				207226418, 207238460, 207250422, 207262305, 207274108, 207285834, 207297483, 207309056, 207320553,
				207331975, 207343323, 207354597, 207365799, 207376929, 207387987, 207398975, 207409893, 207420742,
				207431522, 207442234, 207452879, 207463457, 207473969, 207484416, 207494798, 207505115, 207515369,
				207525560, 207535688, 207545754, 207555759, 207565704, 207575588, 207585412, 207595177, 207604884,
				207614532, 207624123, 207633657, 207643134, 207652556, 207661921, 207671232, 207680488, 207689690,
				207698838, 207707934, 207716976, 207725966, 207734905, 207743792, 207752628, 207761414, 207770150,
				207778836, 207787473, 207796061, 207804601, 207813092, 207821537, 207829934, 207838284, 207846588,
				207854846, 207863059, 207871226, 207879348, 207887426, 207895460, 207903450, 207911396, 207919300,
				207927161, 207934979, 207942756, 207950491, 207958184, 207965836, 207973448, 207981019, 207988551,
				207996042, 208003495, 208010908, 208018282, 208025618, 208032915, 208040175, 208047397, 208054582,
				208061730, 208068841, 208075916, 208082954, 208089957, 208096923, 208103855, 208110751, 208117613,
				208124440, 208131233, 208137992, 208144717, 208151408, 208158067, 208164692, 208171284, 208177844,
				208184372, 208190867, 208197331, 208203763, 208210163, 208216533, 208222872, 208229180, 208235457,
				208241704, 208247922, 208254109, 208260267, 208266395, 208272495, 208278565, 208284606, 208290619,
				208296604, 208302561, 208308489, 208314390, 208320263, 208326109, 208331928, 208337719, 208343484,
				208349222, 208354934, 208360620, 208366279, 208371913, 208377521, 208383103, 208388660, 208394192,
				208399699, 208405181, 208410638, 208416071, 208421479, 208426863, 208432223, 208437559, 208442872,
				208448161, 208453427, 208458669, 208463888, 208469085, 208474258, 208479409, 208484538, 208489644,
				208494728, 208499789, 208504829, 208509848, 208514844, 208519819, 208524773, 208529705, 208534617,
				208539507, 208544377, 208549226, 208554055, 208558863, 208563651, 208568418, 208573166, 208577894,
				208582602, 208587290, 208591959, 208596608, 208601238, 208605849, 208610441, 208615014, 208619568,
				208624103, 208628620, 208633118, 208637598, 208642060, 208646504, 208650929, 208655337, 208659727,
				208664099, 208668454, 208672791, 208677111, 208681413, 208685699, 208689967, 208694218, 208698452,
				208702670, 208706871, 208711055, 208715223, 208719375, 208723510, 208727629, 208731732, 208735819,
				208739890, 208743946, 208747985, 208752009, 208756018, 208760011, 208763988, 208767951, 208771898,
				208775830, 208779747, 208783649, 208787537, 208791409, 208795267, 208799111, 208802940, 208806754,
				208810554, 208814340, 208818112, 208821869, 208825613, 208829342, 208833058, 208836760, 208840448,
				208844123, 208847784, 208851432, 208855066, 208858687, 208862294, 208865889, 208869470, 208873038,
				208876593, 208880136, 208883665, 208887182, 208890686, 208894178, 208897657, 208901123, 208904577,
				208908019, 208911448, 208914865, 208918270, 208921663, 208925044, 208928413, 208931770, 208935115,
				208938448, 208941770, 208945080, 208948378, 208951665, 208954940, 208958204, 208961457, 208964698,
				208967928, 208971147, 208974355, 208977552, 208980738, 208983913, 208987077, 208990230, 208993372,
				208996504, 208999624, 209002735, 209005835, 209008924, 209012003, 209015071, 209018129, 209021177,
				209024214, 209027242, 209030259, 209033266, 209036263, 209039250, 209042227, 209045194, 209048152,
				209051099, 209054037, 209056965, 209059884, 209062793, 209065692, 209068582, 209071462, 209074333,
				209077195, 209080047, 209082890, 209085724, 209088549, 209091364, 209094171, 209096968, 209099756,
				209102536, 209105306, 209108068, 209110821, 209113564, 209116300, 209119026, 209121744, 209124453,
				209127154, 209129846, 209132529, 209135204, 209137871, 209140529, 209143179, 209145821, 209148454,
				209151079, 209153696, 209156305, 209158906, 209161498, 209164083, 209166660, 209169228, 209171789,
				209174342, 209176887, 209179424, 209181953, 209184475, 209186988, 209189495, 209191993, 209194484,
				209196968, 209199443, 209201912, 209204373, 209206826, 209209272, 209211711, 209214142, 209216566,
				209218983, 209221393, 209223795, 209226190, 209228578, 209230959, 209233333, 209235700, 209238059,
				209240412, 209242758, 209245097, 209247429, 209249754, 209252073, 209254384, 209256689, 209258987,
				209261279, 209263563, 209265841, 209268113, 209270378, 209272636, 209274888, 209277133, 209279371,
				209281604, 209283830, 209286049, 209288262, 209290469, 209292669, 209294864, 209297051, 209299233,
				209301409, 209303578, 209305741, 209307898, 209310049, 209312194, 209314332, 209316465, 209318592,
				209320713, 209322828, 209324936, 209327039, 209329137, 209331228, 209333313, 209335393, 209337467,
				209339535, 209341597, 209343654, 209345705, 209347751, 209349790, 209351824, 209353853, 209355876,
				209357893, 209359905, 209361912, 209363913, 209365908, 209367898, 209369883, 209371862, 209373836,
				209375804, 209377768, 209379726, 209381678, 209383626, 209385568, 209387505, 209389437, 209391363,
				209393285, 209395201, 209397112, 209399018, 209400919, 209402815, 209404706, 209406592, 209408473,
				209410349, 209412220, 209414086, 209415948, 209417804, 209419655, 209421502, 209423344, 209425181,
				209427013, 209428840, 209430663, 209432481, 209434294, 209436102, 209437906, 209439705, 209441500,
				209443290, 209445075, 209446855, 209448631, 209450403, 209452170, 209453932, 209455690, 209457444,
				209459193, 209460937, 209462677, 209464413, 209466144, 209467871, 209469593, 209471311, 209473025,
				209474735, 209476440, 209478141, 209479837, 209481529, 209483218, 209484901, 209486581, 209488257,
				209489928, 209491595, 209493258, 209494917, 209496571, 209498222, 209499869, 209501511, 209503150,
				209504784, 209506414, 209508041, 209509663, 209511281, 209512896, 209514506, 209516113, 209517715,
				209519314, 209520909, 209522500, 209524087, 209525670, 209527249, 209528825, 209530396, 209531964,
				209533528, 209535089, 209536645, 209538198, 209539747, 209541293, 209542835, 209544373, 209545907,
				209547438, 209548965, 209550488, 209552008, 209553524, 209555037, 209556546, 209558051, 209559553,
				209561051, 209562546, 209564037, 209565525, 209567010, 209568490, 209569968, 209571441, 209572912,
				209574379, 209575842, 209577303, 209578759, 209580213, 209581663, 209583109, 209584552, 209585992,
				209587429, 209588862, 209590292, 209591719, 209593142, 209594562, 209595979, 209597393, 209598803,
				209600210, 209601614, 209603015, 209604413, 209605807, 209607198, 209608586, 209609971, 209611353,
				209612731, 209614107, 209615479, 209616848, 209618215, 209619578, 209620938, 209622295, 209623649,
				209624999, 209626347, 209627692, 209629034, 209630373, 209631709, 209633042, 209634372, 209635699,
				209637023, 209638344, 209639662, 209640977, 209642289, 209643599, 209644905, 209646209, 209647510,
				209648808, 209650103, 209651395, 209652685, 209653971, 209655255, 209656536, 209657814, 209659090,
				209660362, 209661632, 209662899, 209664164, 209665426, 209666684, 209667941, 209669194, 209670445,
				209671693, 209672938, 209674181, 209675421, 209676658, 209677893, 209679125, 209680355, 209681581,
				209682806, 209684027, 209685246, 209686463, 209687676, 209688888, 209690096, 209691302, 209692506,
				209693707, 209694906, 209696101, 209697295, 209698486, 209699674, 209700860, 209702044, 209703224,
				209704403, 209705579, 209706752, 209707924, 209709092, 209710258, 209711422, 209712584, 209713743,
				209714899, 209716053, 209717205, 209718354, 209719501, 209720646, 209721788, 209722928, 209724066,
				209725201, 209726334, 209727465, 209728593, 209729719, 209730843, 209731964, 209733083, 209734200,
				209735314, 209736427, 209737537, 209738644, 209739750, 209740853, 209741954, 209743053, 209744150,
				209745244, 209746336, 209747426, 209748514, 209749599, 209750683, 209751764, 209752843, 209753920 };
		running = false;
		shouldRepaint = false;
		totalTime = 0L;
		mapScale = ((goalY[1] - goalY[0]) << 10)
				/ (goalX[1] - goalX[0]);
		mapOffset = goalY[1] - ((goalX[1] * mapScale) >> 10);
		starColors = new int[] { -4093, -64729, -13794333, -1861587,
				-5362205, -13769772 };
	}

	public SoccerCanvas() {
		setFullScreen(true);
		stage = 0;
		subState = 0;
		gameState = 0;
		gameSubtype = 0;
	}

	private void setFullScreen(boolean fullScreen) {
		super.setFullScreenMode(fullScreen);
	}

	private void tick() {
		if (loading) {
			++progress;
			repaint();
			serviceRepaints();
		}
	}

	private void loadPreview() {
		loading = true;
		progressMax = 3;
		progress = 0;
		tick();
		tick();
		if (Mid.showLogo) {
			splashImage = ResourceLoader.instance().loadImage("zed.png");
			splashWidth = splashImage.getWidth();
			splashHeight = splashImage.getHeight();
		}
		splashX = 120 - (splashWidth >> 1);
		splashY = 160 - (splashHeight >> 1);
		tick();
		loading = false;
	}

	private static void releaseImages() {
		splashImage = null;
		ringPixels[0] = null;
		ringPixels[1] = null;
		ringPixels = null;
		screenPixels = null;
		gcAndWait();
		System.gc();
	}

	private static void loadFont() {
		String[] s = new String[] { "p1.pifont" };
		ResourceLoader.instance().preload(s);
		font = BitmapFont.load(ResourceLoader.instance().loadBytes("f1.pifont"));
		ResourceLoader.instance().release("p1.pifont");
	}

	private void loadSplashImage() {
		if (splashLoaded)
			return;
		String[] s = { "splash.png" };
		ResourceLoader.instance().preload(s);
		splashScreen = ResourceLoader.instance().loadImage("splash.png");
		ResourceLoader.instance().release("splash.png");
		splashLoaded = true;
	}

	private static void loadMusic() {
		chuteSound = SoundManager.instance().loadSound("Chute.mid");
		blockSound = SoundManager.instance().loadSound("Golpebarrera.mid");
		stopSound = SoundManager.instance().loadSound("Parada.mid");
		postSound = SoundManager.instance().loadSound("Poste.mid");
		goalSound = SoundManager.instance().loadSound("Gol.mid");
		whistleSound = SoundManager.instance().loadSound("Pitido.mid");
		victorySound = SoundManager.instance().loadSound("Victoria.mid");
	}

	private void loadMenu() {
		if (menuLoaded)
			return;
		loading = true;
		progressMax = 6;
		progress = 0;
		tick();
		String[] s = new String[] { "menu.png", "selectball.png", "m_music.mid" };
		ResourceLoader.instance().preload(s);
		tick();
		menuBackground = ResourceLoader.instance().loadImage("menu.png");
		ResourceLoader.instance().release("menu.png");
		tick();
		selectBallImage = ResourceLoader.instance().loadImage("selectball.png");
		ResourceLoader.instance().release("selectball.png");
		tick();
		if (!musicLoaded) {
			menuMusic = SoundManager.instance().loadSound("m_music.mid");
			loadMusic();
			musicLoaded = true;
		}
		tick();
		menuLoaded = true;
		loading = false;
		ResourceLoader.instance().flush();
	}

	private void loadGameImages() {
		if (gameImagesLoaded)
			return;
		loading = true;
		progressMax = 24;
		progress = 0;
		tick();
		String[] s = new String[] { "field.png", "goalup.png", "goaldown.png",
				"interface.ajo", "goalkeeper.aej", "details.ajo",
				"wall.aej", "player.aej", "ball.png",
				"goalsshots.png", "save.png", "replay.png", "score.png",
				"scoreball.png", "referee.png", "triangle.png", "goal.png",
				"happiness1.png", "happiness2.png", "happiness3.png" };
		ResourceLoader.instance().preload(s);
		tick();
		fieldImage = ResourceLoader.instance().loadImage("field.png");
		ResourceLoader.instance().release("field.png");
		tick();
		playerSprites = new SpriteAnimation(ResourceLoader.instance().loadBytes(
				"player.aej"), -1, false);
		ResourceLoader.instance().release("player.aej");
		tick();
		goalUpImage = ResourceLoader.instance().loadImage("goalup.png");
		ResourceLoader.instance().release("goalup.png");
		tick();
		goalDownImage = ResourceLoader.instance().loadImage("goaldown.png");
		ResourceLoader.instance().release("goaldown.png");
		tick();
		keeperSprites = new SpriteAnimation(ResourceLoader.instance().loadBytes(
				"goalkeeper.aej"), -1, false);
		ResourceLoader.instance().release("goalkeeper.aej");
		tick();
		detailSprites = new SpriteAnimation(ResourceLoader.instance().loadBytes(
				"details.ajo"), 0);
		ResourceLoader.instance().release("details.ajo");
		tick();
		wallSprites = new SpriteAnimation(ResourceLoader.instance().loadBytes(
				"wall.aej"), -1, false);
		ResourceLoader.instance().release("wall.aej");
		tick();
		interfaceSprites = new SpriteAnimation(ResourceLoader.instance().loadBytes(
				"interface.ajo"), 0);
		ResourceLoader.instance().release("interface.ajo");
		tick();
		ballImage = ResourceLoader.instance().loadImage("ball.png");
		ResourceLoader.instance().release("ball.png");
		tick();
		goalsImage = ResourceLoader.instance().loadImage("goalsshots.png");
		ResourceLoader.instance().release("goalsshots.png");
		tick();
		scoreImage = ResourceLoader.instance().loadImage("score.png");
		ResourceLoader.instance().release("score.png");
		tick();
		scoreBallImage = ResourceLoader.instance().loadImage("scoreball.png");
		ResourceLoader.instance().release("scoreball.png");
		tick();
		replayImage = ResourceLoader.instance().loadImage("replay.png");
		ResourceLoader.instance().release("replay.png");
		tick();
		saveImage = ResourceLoader.instance().loadImage("save.png");
		ResourceLoader.instance().release("save.png");
		tick();
		refereeImage = ResourceLoader.instance().loadImage("referee.png");
		ResourceLoader.instance().release("referee.png");
		tick();
		triangleImage = ResourceLoader.instance().loadImage("triangle.png");
		ResourceLoader.instance().release("triangle.png");
		tick();
		goalImage = ResourceLoader.instance().loadImage("goal.png");
		ResourceLoader.instance().release("goal.png");
		tick();
		happyImage2 = ResourceLoader.instance().loadImage("happiness2.png");
		ResourceLoader.instance().release("happiness2.png");
		tick();
		happyImage = happyImage2;
		happyImage1 = ResourceLoader.instance().loadImage("happiness1.png");
		ResourceLoader.instance().release("happiness1.png");
		tick();
		happyImage3 = ResourceLoader.instance().loadImage("happiness3.png");
		ResourceLoader.instance().release("happiness3.png");
		tick();
		gameImagesLoaded = true;
		loading = false;
	}

	private void loadCelebration() {
		if (celebrationLoaded)
			return;
		loading = true;
		progressMax = 8;
		progress = 0;

		tick();
		String[] s = { "celebration.png" };
		ResourceLoader.instance().preload(s);
		tick();
		if (lives == 2) {
			celebrationImage = ResourceLoader.instance().loadImage("celebration.png");
			ResourceLoader.instance().release("celebration.png");
			tick();
		} else if (happyImage2 == null) {
			celebrationImage = ResourceLoader.instance().loadImage("happiness2.png");
			ResourceLoader.instance().release("happiness2.png");
			tick();
		} else {
			celebrationImage = happyImage2;
		}
		celebrationLoaded = true;
		loading = false;
	}

	private static void loadLanguage() {
		languageStrings = readLines("lang.dat");
	}

	private static String replace(String source, String pattern, String replacement) {
		if (source.length() == 0)
			return source;
		int patternLength;

		if ((patternLength = pattern.length()) == 0)
			return source;
		StringBuffer buffer = new StringBuffer();
		int index;

		for (; (index = source.indexOf(pattern)) != -1; source = source.substring(index + patternLength)) {
			if (index != 0)
				buffer.append(source.substring(0, index) + replacement);
			else
				buffer.append(replacement);
		}

		buffer.append(source);
		return buffer.toString();
	}

	private static String[] readLines(String path) {
		try {
			byte[] bytes = ResourceLoader.instance().loadBytes(path);
			Vector vector = new Vector();
			ByteArrayInputStream input = new ByteArrayInputStream(bytes);
			ByteArrayOutputStream lineBuffer = new ByteArrayOutputStream();
			int read;
			// each line keeps its trailing newline byte
			while ((read = input.read()) != -1) {
				lineBuffer.write(read);
				if (read == 10) {
					vector.addElement(new String(lineBuffer.toByteArray(), "UTF-8"));
					lineBuffer.reset();
				}
			}
			if (lineBuffer.size() > 0) vector.addElement(new String(lineBuffer.toByteArray(), "UTF-8"));

			String[] lines = new String[vector.size()];

			for (int i = 0; i < vector.size(); i++) {
				lines[i] = (String) vector.elementAt(i);
				if (lines[i].endsWith("\r\n"))
					lines[i] = lines[i].substring(0, lines[i].length() - 2);
				lines[i] = replace(lines[i], "^", "\n");
			}
			return lines;
		} catch (Exception ex) {
			return null;
		}
	}

	private static void saveState() {
		try {
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream;

			(dataoutputstream = new DataOutputStream(
					bytearrayoutputstream)).writeInt(roundNumber);
			dataoutputstream.writeInt(matchIndex);
			dataoutputstream.writeInt(lives);
			dataoutputstream.writeInt(goals);
			dataoutputstream.writeInt(score);
			dataoutputstream.writeInt(streak);
			dataoutputstream.writeInt(teamIndex);
			dataoutputstream.writeInt(careerGoals);
			Mid.saveRecord("sgfk", bytearrayoutputstream);
			dataoutputstream.close();
			bytearrayoutputstream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static boolean loadState() {
		DataInputStream datainputstream;

		if ((datainputstream = Mid.loadRecord("sgfk")) == null) {
			return false;
		} else {
			try {
				roundNumber = datainputstream.readInt();
				matchIndex = datainputstream.readInt();
				lives = datainputstream.readInt();
				goals = datainputstream.readInt();
				score = datainputstream.readInt();
				streak = datainputstream.readInt();
				teamIndex = datainputstream.readInt();
				careerGoals = datainputstream.readInt();
				return true;
			} catch (IOException ioexception) {
				return false;
			}
		}
	}

	private static void deleteRecords() {
		try {
			RecordStore recordstore;
			RecordEnumeration recordenumeration = (recordstore = RecordStore.openRecordStore(
					"sgfk", true)).enumerateRecords(null, null, false);

			while (recordenumeration.hasNextElement()) {
				recordstore.deleteRecord(recordenumeration.nextRecordId());
			}

			recordstore.closeRecordStore();
			System.out.println("borrado rs");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void showNotify() {
	}

	public final void hideNotify() {
		keyHandler.reset();
		if (gameState == 3 && subState != 6 && subState != 10
				&& subState != 9 && subState != 8 && subState != 13
				&& subState != 5 && subState != 14) {
			nextState = subState;
			subState = 6;
			setState((byte) 7, (byte) 1);
		}
	}

	public final void paint(Graphics graphics) {
		if (!running) {
			graphics.setColor(-16777216);
			graphics.fillRect(0, 0, 240, 320);
			return;
		}
		if (loading) {
			drawProgressBar(graphics);
			return;
		}
		if (overlay != null) {
			overlay.paint(graphics);
			return;
		}
		switch (gameState) {
		case 2:
			drawBackground(graphics);
			drawPanel(graphics, 0, 45, 240, 1);
			drawDivider(graphics);
			graphics.setColor(-6107702);
			graphics.fillRect(0, 46, 240, 1);
			graphics.setColor(-1709846);
			graphics.fillRect(0, 47, 240, 1);
			paintList(graphics);
			break;

		case 3:
			paintState(graphics);
			break;

		case 0:
			paintSplash(graphics);
			break;

		case 1:
			if (splashLoaded) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, 240, 320);
				graphics.drawImage(splashScreen, 0, 0, 20);

				if (languageStrings != null) {
					drawText(graphics, languageStrings[62], 120, 240, true);
				} else {
					drawText(graphics, "PRESS 5", 120, 240, true);
				}
			}
			break;
		}
		if (cheatOn) {
			drawText(graphics, "CHEAT", 120, 20, false);
		}
	}

	private void paintState(Graphics graphics) {
		switch (subState) {
		case 0:
			graphics.setColor(-16777216);
			graphics.fillRect(0, 0, 240, 320);
			paintField(graphics);
			drawHeader(graphics);
			if (specialMode != 1
					|| (specialMode == 1 && detailTime != 0L)) {
				drawText(graphics, languageStrings[62], 120, 120 + 40, false);
			}
			if (teamIndex == finalTeam) {
				drawText(graphics, languageStrings[73],
						120, 120 + 40 - font.lineHeight * 4, false);
			} else if (matchIndex == 0 && !practiceMode) {
				drawText(graphics, languageStrings[52] + " " + roundNumber
						+ "/" + (totalRounds - 1), 120, 120 + 40
						- font.lineHeight * 4, false);
			}
			if (popupX < 240) {
				drawReferee(graphics);
			} else {
				drawScore(graphics);
			}
			drawHudLayer(graphics, 0);
			drawDirectionMeter(graphics);
			drawHudLayer(graphics, 1);
			if (subState != 6)
				drawHud(graphics, 64);
			break;

		case 5:
			if (!goalScored) {
				if (ballScreenY >= 320 - interfaceSprites.getHeight(23))
					graphics.setClip(0, 0, 240, 320);
				else
					graphics.setClip(0, 0, 240, 320
							- interfaceSprites.getHeight(23));
			}
			graphics.setColor(-16777216);
			graphics.fillRect(0, 0, 240, 320);
			paintField(graphics);
			if (goalScored) {
				if (!practiceMode) {
					if (teamIndex == finalTeam)
						drawText(graphics, languageStrings[74], 120, 120 + 40
								- font.lineHeight, false);
					else if (streak > 1 && teamIndex != finalTeam) {
						drawText(graphics, streak + languageStrings[54],
								120, 120 + 40 - font.lineHeight, false);
						drawText(graphics, (streak < 5 ? languageStrings[54 + streak] : languageStrings[59]),
								120, 120 + 40 + font.lineHeight, false);
					}
				}
				if (popupY < 320) {
					drawHudLayer(graphics, 0);
					drawDirectionMeter(graphics);
					drawCurveMeter(graphics);
					drawPowerMeter(graphics);
					drawElevationMeter(graphics);
					drawHappiness(graphics);
				}
			}
			if (ballDeflected)
				drawText(graphics, languageStrings[60], 120, 120 + 40, false);
			drawHeader(graphics);
			if (inputReady && subState != 6) {
				graphics.setClip(0, 0, 240, 320);
				drawHud(graphics, 16);
			}
			break;

		case 1:
			graphics.setClip(0, 320 - interfaceSprites.getHeight(23),
					interfaceSprites.getWidth(23) + 14,
					interfaceSprites.getHeight(23));
			paintField(graphics);
			drawHudLayer(graphics, 0);
			drawDirectionMeter(graphics);
			drawHudLayer(graphics, 1);
			if (!practiceMode) {
				if (roundNumber == 1 && matchIndex == 0) {
					graphics.setClip(0,
							120 + 40 - font.lineHeight
									- 5, 240, font.lineHeight * 4);
					drawText(graphics, languageStrings[62], 120,
							120 + 40 - font.lineHeight, false);
					drawText(graphics, languageStrings[64],
							120, 120 + 40 + font.lineHeight, false);
				}
			}
			break;

		case 2:
			graphics.setClip(0, 320 - interfaceSprites.getHeight(23),
					interfaceSprites.getWidth(23) + 14,
					interfaceSprites.getHeight(23));
			paintField(graphics);
			drawHudLayer(graphics, 0);
			drawDirectionMeter(graphics);
			drawPowerMeter(graphics);
			drawHudLayer(graphics, 1);
			if (!practiceMode) {
				if (roundNumber == 1 && matchIndex == 0) {
					graphics.setClip(0,
							120 + 40 - font.lineHeight
									- 5, 240, font.lineHeight * 4);
					drawText(graphics, languageStrings[62], 120,
							120 + 40 - font.lineHeight, false);
					drawText(graphics, languageStrings[65],
							120, 120 + 40 + font.lineHeight, false);
				}
			}
			break;

		case 3:
			graphics.setClip(0, 320 - interfaceSprites.getHeight(23),
					interfaceSprites.getWidth(23) + 14,
					interfaceSprites.getHeight(23));
			paintField(graphics);
			drawHudLayer(graphics, 0);
			drawDirectionMeter(graphics);
			drawPowerMeter(graphics);
			drawElevationMeter(graphics);
			if (!practiceMode) {
				if (roundNumber == 1 && matchIndex == 0) {
					graphics.setClip(0,
							120 + 40 - font.lineHeight
									- 5, 240, font.lineHeight * 4);
					drawText(graphics, languageStrings[62], 120,
							120 + 40 - font.lineHeight, false);
					drawText(graphics, languageStrings[66],
							120, 120 + 40 + font.lineHeight, false);
				}
			}
			break;

		case 4:
			graphics.setClip(0, 320 - interfaceSprites.getHeight(23),
					interfaceSprites.getWidth(23) + 14,
					interfaceSprites.getHeight(23));
			paintField(graphics);
			drawHudLayer(graphics, 0);
			drawDirectionMeter(graphics);
			drawCurveMeter(graphics);
			drawPowerMeter(graphics);
			drawElevationMeter(graphics);
			if (!practiceMode) {
				if (roundNumber == 1 && matchIndex == 0) {
					graphics.setClip(0,
							120 + 40 - font.lineHeight
									- 5, 240, font.lineHeight * 4);
					drawText(graphics, languageStrings[62], 120,
							120 + 40 - font.lineHeight, false);
					drawText(graphics, languageStrings[67],
							120, 120 + 40 + font.lineHeight, false);
				}
			}
			break;

		case 6:
			drawField(graphics);
			drawPanel(graphics, 0, 103, 240, 134);
			graphics.setColor(-16772847);
			graphics.fillRect(4, 133, 232, 100);
			paintList(graphics);
			break;

		case 7:
			break;

		case 8:
			graphics.setColor(-14259689);
			graphics.fillRect(0, 0, 240, 320);
			drawLetterbox(graphics, 51, 269);
			drawEndingText(graphics);
			drawStars(graphics);
			break;

		case 9:
			if (nextState == 5) {
				graphics.setClip(230 - triangleImage.getWidth(),
						318 - triangleImage.getHeight(),
						10 + triangleImage.getWidth(),
						2 + triangleImage.getHeight());
				drawField(graphics);
				paintField(graphics);
			} else {
				graphics.setClip(0, 0, 240, 320);
				paintField(graphics);
				if (nextState == 12) {
					drawLetterbox(graphics, letterbox,
							320 - letterbox);
				} else {
					drawHeader(graphics);
					drawScore(graphics);
					drawHud(graphics, 64);
				}
			}
			transitionDone = true;
			break;

		case 10:
			drawReveal(graphics);
			break;

		case 14:
			if (nextState == 5) {
				graphics.setClip(0, 320 - interfaceSprites.getHeight(23),
						240, interfaceSprites.getHeight(23));
				drawField(graphics);
			}
			graphics.setClip(0, 0, 240, 320);
			drawLetterbox(graphics, letterbox,
					320 - letterbox);
			drawText(graphics, languageStrings[72],
					120, 120 + 40, false);
			drawHud(graphics, 32);
			break;

		case 12:
			graphics.setClip(0, 0, 240, 320);
			graphics.setColor(-16777216);
			graphics.fillRect(0, 0, 240, 320);
			paintField(graphics);
			drawLetterbox(graphics, letterbox, 320 - letterbox);
			drawHud(graphics, 48);
			drawText(graphics, "R", font.lineHeight, 51 + font.lineHeight, true);
			break;

		case 13:
			graphics.setColor(-16777216);
			graphics.fillRect(0, 0, 240, 320);
			drawField(graphics);
			drawImageAt(graphics, goalDownImage);
			drawImageAt(graphics, goalUpImage);
			drawSuperCombo(graphics);
			drawText(graphics, "SUPERCOMBO", 120, 51, true);
			drawStars(graphics);
			drawHud(graphics, 4);
			break;

		default:
			break;
		}
	}

	private void paintField(Graphics graphics) {
		drawField(graphics);
		if (ballWorldX < goalX[0]) {
			drawBall(graphics);
			drawImageAt(graphics, goalDownImage);
			drawImageAt(graphics, goalUpImage);
		} else {
			drawImageAt(graphics, goalDownImage);
			if (goalScored) {
				drawBall(graphics);
				drawImageAt(graphics, goalUpImage);
			} else {
				drawImageAt(graphics, goalUpImage);
				// ball in front of the net or above the crossbar
				if (ballWorldY > -71680 || ballHeight > 29696) {
					drawBall(graphics);
				}
			}
		}
		drawPlayers(graphics);
	}

	private void paintSplash(Graphics graphics) {
		splashReady = false;
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240, 320);
		switch (stage) {
		case 2:
			graphics.drawImage(splashImage, splashX, splashY, 20);
			break;

		case 1:
		case 5:
			graphics.drawImage(splashImage, splashX, splashY, 20);
			graphics.drawRGB(screenPixels, 0, splashWidth, splashX,
					splashY, splashWidth, splashHeight, true);
			break;
		case 3:
			graphics.drawImage(splashImage, splashX, splashY, 20);
			drawRing(graphics, 0, gameTime, 0);
			if (gameTime - stateStartTime < 150L)
				graphics.drawRGB(ringPixels[0], 0, 70, splashX
						+ ringCenterX - 35, splashY + ringCenterY
						- 35, 70, 70, true);
			if (gameTime - stateStartTime > 150L) {
				drawRing(graphics, 1, gameTime - 150L, -10);
				if (gameTime - 150L - stateStartTime < 100L)
					graphics.drawRGB(ringPixels[1], 0, 70, splashX
							+ ringCenterX - 35, splashY
							+ ringCenterY - 35, 70, 70, true);
			}
			break;
		case 4:
			graphics.drawImage(splashImage, splashX, splashY, 20);
			break;
		default:
			break;
		}
		splashReady = true;
	}

	private void drawRing(Graphics graphics, int ring, long time, int offset) {
		int radius = (int) (320L * (time - stateStartTime) / 400L) + 10 + offset;
		graphics.setColor(blendColor(lineColor, -radius));
		for (int i = 0; i < 1; i++) {
			graphics.drawArc(splashX + ringCenterX
					- (ringWidths[ring] >> 1) - (1 - i), splashY
					+ ringCenterY - (ringWidths[ring] >> 1)
					- (1 - i), ringWidths[ring] + (1 - i << 1),
					ringWidths[ring] + (1 - i << 1), 0, 360);
		}
		if (ringTrails[ring] > 0) {
			int radius2 = (int) (350L * (time - stateStartTime - 150L) / 200L) + 50 + offset;
			graphics.setColor(blendColor(lineColor, -radius2));
			for (int i = 0; i < 1; i++)
				graphics.drawArc(splashX
						+ ringCenterX - (ringTrails[ring] >> 1)
						- (1 - i), splashY + ringCenterY
						- (ringTrails[ring] >> 1) - (1 - i),
						ringTrails[ring] + (1 - i << 1),
						ringTrails[ring] + (1 - i << 1), 0, 360);
		}
	}

	private static int blendColor(int color, int value) {
		int blue = (0xff & color) + value;
		int green = ((0xff00 & color) >> 8) + value;
		int red = ((0xff0000 & color) >> 16) + value;
		int alpha = (0xff000000 & color) >> 24;
		if (blue > 255)
			blue = 255;
		if (blue < 0)
			blue = 0;
		if (green > 255)
			green = 255;
		if (green < 0)
			green = 0;
		if (red > 255)
			red = 255;
		if (red < 0)
			red = 0;

		return (0xff & alpha) << 24 | (0xff & red) << 16
				| (0xff & green) << 8 | (0xff & blue) << 0;
	}

	private void paintList(Graphics graphics) {
		int y = 0;

		graphics.setClip(0, 0, 240, 320);
		if (gameSubtype == 3)
			font.draw(graphics, Mid.extraMenuTitles[Mid.extraMenuIndex], 0, 25, 240, 20, 3);
		else if (gameState == 3) {
			font.draw(graphics, languageStrings[gameSubtype], 120, 120, 3);
		} else {
			font.draw(graphics, languageStrings[gameSubtype], 0, 25, 240, 20, 3);
		}
		y = listTop;
		for (int pos = firstVisible; pos <= lastVisible; pos++) {
			if (pos == selected) {
				int halfLength = languageStrings[stageList[pos]].length() >> 1;
				if (gameSubtype == 3)
					halfLength = Mid.extraMenuLabels[pos].length() >> 1;
				if (gameState == 3)
					drawButtonBar(graphics, 120 - (halfLength * font.lineHeight),
							y + font.lineHeight, 236
									- (120 - (halfLength * font.lineHeight)));
				else {
					drawButtonBar(graphics, 120 - (halfLength * font.lineHeight),
							y + font.lineHeight, 210
									- (120 - (halfLength * font.lineHeight)));
				}
			}

			graphics.setClip(0, 0, 240, 320);
			if (gameSubtype == 3)
				font.draw(graphics, Mid.extraMenuLabels[pos], 120, y, 17);
			else {
				font.setMode(1);
				if (gameSubtype == 7 && practiceMode && pos == 2)
					font.draw(graphics, languageStrings[75], 120, y, 17);
				else
					font.draw(graphics, languageStrings[stageList[pos]], 120, y, 17);
			}

			y += font.lineHeight + itemSpacing;
		}

		// scroll arrows
		if (firstVisible > 0 || lastVisible < stageList.length - 1) {
			graphics.setColor(-16777216);
			arrowHeight = 5;
			arrowWidth = arrowHeight * 2;
			for (int i = 0; i < arrowHeight; i++) {
				int width = arrowWidth - (i * 2);
				int x = (240 - width) >> 1;
				if (lastVisible < stageList.length - 1) {
					graphics.drawLine(x, (300 - arrowHeight) + i, x
							+ width - 1,
							(300 - arrowHeight) + i);
				}
				if (firstVisible > 0) {
					graphics.drawLine(x, ((20 + arrowHeight) - i) - 1, x
							+ width - 1,
							((20 + arrowHeight) - i) - 1);
				}
			}
		}

		drawHud(graphics, softKeyMask);
	}

	public static void drawBackground(Graphics graphics) {
		graphics.setColor(23, 23, 230);
		graphics.fillRect(0, 0, 240, 320);
		graphics.drawImage(menuBackground, 0, 0, 20);
	}

	private static void drawButtonBar(Graphics graphics, int x, int y, int width) {
		graphics.setColor(16750848);
		graphics.setColor(-13464963);
		graphics.fillRect(x, y, width, 1);
		graphics.setColor(-7880776);
		graphics.fillRect(x, y + 1, width + 1, 1);
		graphics.setColor(-4074289);
		graphics.fillRect(x, y + 1 + 1, width + 1, 1);
		graphics.setColor(-13530756);
		graphics.fillRect(x, y + 1 + 1 + 1, width, 1);
		graphics.drawImage(selectBallImage, x, y + 1, 10);
	}

	public static void drawHud(Graphics graphics, int flags) {
		font.setMode(0);
		if ((flags & 0x1) == 1)
			if (gameState == 3) {
				graphics.drawImage(replayImage, 0, 320, 36);
				font.draw(graphics, languageStrings[33], 5,
						(320 - replayImage.getHeight()) + 7
								- 4, 20);
			} else {
				font.draw(graphics, languageStrings[33], 0 + 2,
						300, 236, 16, 6);
			}
		if ((flags & 0x2) == 2) {
			if (gameState == 3) {
				graphics.drawImage(saveImage, 240, 320, 40);
				font.draw(graphics, languageStrings[34],
						(240 - saveImage.getWidth()) + 18,
						(320 - saveImage.getHeight()) + 7, 20);
			} else {
				font.draw(graphics, languageStrings[34], 0 + 2,
						300, 236, 20, 10);
			}
		}
		if ((flags & 0x4) == 4)
			if (gameState == 3) {
				graphics.drawImage(saveImage, 240, 320, 40);
				font.draw(graphics, languageStrings[35],
						(240 - saveImage.getWidth()) + 18,
						(320 - saveImage.getHeight()) + 7, 20);
			} else {
				font.draw(graphics, languageStrings[35], 0 + 2,
						300, 236, 20, 10);
			}
		if ((flags & 0x8) == 8)
			font.draw(graphics, languageStrings[36], 0 + 2,
					300, 236, 20, 10);
		if ((flags & 0x10) == 16 && gameState == 3) {
			graphics.drawImage(replayImage, 0, 320, 36);
			font.draw(graphics, "REPLAY", 5,
					(320 - replayImage.getHeight()) + 7 - 4, 20);
		}
		if ((flags & 0x20) == 32 && gameState == 3) {
			graphics.drawImage(saveImage, 240, 320, 40);
			font.draw(graphics, languageStrings[33],
					(240 - saveImage.getWidth()) + 18,
					(320 - saveImage.getHeight()) + 7 - 4, 20);
		}
		if ((flags & 0x40) == 64) {
			if (gameState == 3)
				graphics.drawImage(triangleImage, 230, 318, 40);
		}
	}

	private static void drawDivider(Graphics graphics) {
		graphics.setColor(-8010564);
		graphics.fillRect(210, 0, 1, 320);
		graphics.setColor(-3416098);
		graphics.fillRect(211, 0, 2, 320);
		graphics.setColor(-13530756);
		graphics.fillRect(213, 0, 1, 320);
	}

	private static void drawPanel(Graphics graphics, int x, int y, int width,
			int height) {
		graphics.setColor(-13530756);
		graphics.fillRect(x, y, width, height);
		graphics.setColor(-6107702);
		graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
		graphics.setColor(-1709846);
		graphics.fillRect(x + 1 + 1, y + 1 + 1, width - 4, height - 4);
		graphics.setColor(-6041910);
		graphics.fillRect(x + 1 + 1 + 1, y + 1 + 1 + 1, width - 6, height - 6);
	}

	private static void drawProgressBar(Graphics graphics) {
		graphics.setColor(-16764058);
		graphics.fillRect(10, 296, 220, 6);
		graphics.setColor(-3342337);
		graphics.fillRect(11, 297, 218, 4);
		graphics.setColor(-6750157);
		graphics.fillRect(12, 298, progress * 216 / progressMax, 2);
	}

	// opens the field view from the centre outwards
	private void drawReveal(Graphics graphics) {
		graphics.setColor(-15838857);
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240, 320);
		graphics.setClip(96, 128, 48, 64);
		if (currentTime - pauseStart > 100L) {
			graphics.setClip(72, 96, 96, 128);
			if (currentTime - pauseStart > 200L) {
				graphics.setClip(48, 64, 144, 192);
				if (currentTime - pauseStart > 300L) {
					graphics.setClip(24, 32, 192, 256);
					if (currentTime - pauseStart > 400L)
						graphics.setClip(0, 0, 240, 320);
				}
			}
		}
		if (fieldImage != null)
			drawField(graphics);
	}

	private void drawBall(Graphics graphics) {
		graphics.setColor(-16777216);
		graphics.setColor(10, 20, 20);
		graphics.fillRect(shadowX, shadowY, 2, 2);

		graphics.setColor(255, 255, 255);
		graphics.drawImage(ballImage, ballScreenX, ballScreenY, 20);
		graphics.setColor(255, 255, 255);
	}

	private static void drawField(Graphics graphics) {
		graphics.drawImage(fieldImage, 0, 0, 20);
	}

	private void drawReferee(Graphics graphics) {
		graphics.drawImage(refereeImage, popupX, popupY, 20);
	}

	private static void drawImageAt(Graphics graphics, Image image) {
		graphics.drawImage(image, goalDrawX, goalDrawY, 20);
	}

	private static void drawHudLayer(Graphics graphics, int layer) {
		interfaceSprites.draw(graphics, layer, 0L,
				(interfaceSprites.getWidth(23) >> 1) + 14, 320,
				(byte) 0, true);
	}

	private static void drawDirectionMeter(Graphics graphics) {
		if (interfaceSprites.draw(graphics, 2, directionTime,
				(interfaceSprites.getWidth(23) >> 1) + 14, 320,
				(byte) 0, false) == -1) {
			directionTime = 0;
		}
	}

	private static void drawElevationMeter(Graphics graphics) {
		if (interfaceSprites.draw(graphics, 5, elevationTime,
				(interfaceSprites.getWidth(23) >> 1) + 14, 320,
				(byte) 0, false) == -1) {
			elevationTime = 0;
		}
	}

	private static void drawCurveMeter(Graphics graphics) {
		if (interfaceSprites.draw(graphics, 3, curveTime,
				(interfaceSprites.getWidth(23) >> 1) + 14, 320,
				(byte) 0, false) == -1) {
			curveTime = 0;
		}
	}

	private static void drawPowerMeter(Graphics graphics) {
		if (interfaceSprites.draw(graphics, 4, powerTime,
				(interfaceSprites.getWidth(23) >> 1) + 14, 320,
				(byte) 0, false) == -1) {
			powerTime = 0;
		}
	}

	private static void drawEndingText(Graphics graphics) {
		if (lives == 2) {
			graphics.drawImage(celebrationImage, 120, 320, 33);
			font.draw(graphics, languageStrings[40],
					120, 10, 17);
			font.draw(graphics, languageStrings[41],
					120, 10 + font.lineHeight + 10, 17);
			font.draw(graphics, languageStrings[42],
					120, 310, 33);
		} else if (lives == 1) {
			graphics.drawImage(celebrationImage, 120, 269, 33);
			font.draw(graphics, languageStrings[43], 120,
					51 + 10, 17);
			font.draw(graphics, languageStrings[44], 120,
					51 + 10 + font.lineHeight + 10, 17);
			font.draw(graphics, languageStrings[45], 120,
					51 + 10 + font.lineHeight + 10 + font.lineHeight + 10, 17);
		} else if (lives == 0) {
			graphics.drawImage(celebrationImage, 120, 269, 33);
			font.draw(graphics, languageStrings[46], 120,
					51 + 10, 17);
			font.draw(graphics, languageStrings[47], 120,
					51 + 10 + font.lineHeight + 10, 17);
			font.draw(graphics, languageStrings[48], 120,
					51 + 10 + font.lineHeight + 10 + font.lineHeight + 10, 17);
		}
	}

	private static void drawText(Graphics graphics, String text, int x, int y,
			boolean blink) {
		graphics.setColor(255, 255, 255);
		if (blink) {
			if (currentTime % 500L < 300L)
				font.draw(graphics, text, x, y, 17);
		} else {
			font.draw(graphics, text, x, y, 17);
		}
	}

	private void drawHappiness(Graphics graphics) {
		graphics.setColor(255, 255, 255);
		graphics.drawImage(happyImage, popupX, popupY, 20);
		if (currentTime % 500L < 300L) {
			if (goalImage != null)
				graphics.drawImage(goalImage, 120, goalsImage
						.getHeight() + 2, 17);
			else
				font.draw(graphics, languageStrings[49] + " !!!", 117,
						224, 20);
		}
	}

	private static void drawHeader(Graphics graphics) {
		graphics.setColor(255, 255, 255);
		graphics.drawImage(goalsImage, 0 + 2, 0 + 2, 20);
		font.draw(graphics, "GOALS", 12, 5, 20);
		font.draw(graphics, "" + goals, 101, 5, 24);
		if (practiceMode) {
			font.draw(graphics, "SHOTS", 12, 20, 20);
			font.draw(graphics, "" + shots, 94, 20, 24);
		} else {
			for (int x = 12, i = 0; i < 7 - matchIndex + 1; i++) {
				graphics.drawImage(scoreBallImage, x, 20 + 3, 20);
				x += scoreBallImage.getWidth();
			}
		}
	}

	private void drawScore(Graphics graphics) {
		if (!practiceMode
				&& ballScreenY < 320 - interfaceSprites.getHeight(23)) {
			graphics.drawImage(scoreImage, 240, 320 - saveImage.getHeight(), 40);
			font.draw(graphics, "SCORE",
					238 - (scoreImage.getWidth() >> 1),
					318 - saveImage.getHeight() - scoreImage.getHeight()
							+ 10 + 0, 17);
			font.draw(graphics, "" + score,
					238 - (scoreImage.getWidth() >> 1),
					318 - saveImage.getHeight() - scoreImage.getHeight()
							+ 29 + 0, 17);
		}
	}

	private void drawPlayers(Graphics graphics) {
		if (actionStart == 0L) {
			keeperSprites.draw(graphics, keeperAction, 0L, keeperScreenX,
					keeperScreenY, (byte) 0, false);
		} else {
			if (keeperAction < 8) {
				if (keeperSprites.draw(graphics, keeperAction,
						currentTime - actionStart, keeperScreenX,
						keeperScreenY, (byte) 0, false) == -1) {
					setKeeperEndAction(goalScored);

					actionStart = currentTime + 500L;
				}
			} else {
				keeperSprites.draw(graphics, keeperAction, currentTime
						- actionStart, keeperScreenX, keeperScreenY,
						(byte) 0, false);
			}
		}
		for (int i = 0; i < wallCount; i++) {
			if (wallTimes[i] == 0L) {
				wallSprites.draw(graphics, wallFrame[i], 0L, wallScreenX[i],
						wallScreenY[i], (byte) 0, false);
			} else {
				wallSprites.draw(graphics, wallFrame[i], currentTime
						- wallTimes[i], wallScreenX[i], wallScreenY[i],
						(byte) 0, false);
			}
		}
		if (playerStart == 0L) {
			playerSprites.draw(graphics, playerFrame, playerStart, kickerX,
					kickerY, playerFlip,
					true);
		} else {
			if (!playerDone
					&& playerSprites.draw(graphics, playerFrame, currentTime
							- playerStart, kickerX, kickerY, playerFlip,
							false) == -1) {
				playerDone = true;
				playSound(chuteSound);
				playerStart = currentTime;
				playerFrame += 1;
			} else {
				playerSprites.draw(graphics, playerFrame, currentTime
						- playerStart, kickerX, kickerY, playerFlip, false);
			}
		}
		drawEffects(graphics);
	}

	private void drawEffects(Graphics graphics) {
		if (detailWorldX != -38912) {
			detailSprites.draw(graphics, detailFrame, currentTime, detailScreenX,
					detailScreenY, (byte) 0, true);
		}
		if (showCrowdFlag) {
			detailSprites.draw(graphics, 3, currentTime, crowdX, crowdY,
					(byte) 0, true);
		}
	}

	private void drawSuperCombo(Graphics graphics) {
		detailSprites.draw(graphics, 3, currentTime, crowdX, crowdY, (byte) 0,
				true);
		keeperSprites.draw(graphics, 8, currentTime, keeperScreenX,
				keeperScreenY, (byte) 0, true);
		if (wallScreenY[1] > kickerY) {
			playerSprites.draw(graphics, 18, currentTime, kickerX, kickerY,
					playerFlip, true);
			wallSprites.draw(graphics, 0, currentTime, wallScreenX[1],
					wallScreenY[1], (byte) 0, true);
		} else {
			wallSprites.draw(graphics, 0, currentTime, wallScreenX[1],
					wallScreenY[1], (byte) 0, true);
			playerSprites.draw(graphics, 18, currentTime, kickerX, kickerY,
					playerFlip, true);
		}

		playerSprites.draw(graphics, 17, currentTime, kickerX + 10,
				kickerY + 40, playerFlip, true);
		wallSprites.draw(graphics, 0, currentTime, kickerX + 60,
				kickerY + 40, (byte) 0, true);

		int trailX = detailScreenX - 40;
		int trailY = detailScreenY + 100;
		for (int i = 0; i < 14; i++) {
			detailSprites.draw(graphics, detailFrame, currentTime, trailX, trailY,
					(byte) 0, true);
			if (i % 2 == 0) {
				trailX += 15;
				trailY -= 5;
			} else
				trailY -= 30;
			if (i == 8) {
				trailX = detailScreenX - 45;
				trailY = detailScreenY + 90;
			}
		}
		if (crossY < 340) {
			detailSprites.draw(graphics, 0, currentTime, crossX, crossY,
					(byte) 0, true);
		}
	}

	private static void drawLetterbox(Graphics graphics, int topHeight, int bottomY) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240, topHeight);
		graphics.fillRect(0, bottomY, 240, 320 - bottomY);
	}

	private void update() {
		gameTime += 40L;
		stateTime += 40L;
		processKeys();
		switch (gameState) {
		case 2:
			if (Mid.soundEnabled)
				return;
			break;
		case 3:
			updateState();
			break;
		case 0:
			updateIntro();
			return;
		case 1:
			introTime -= 40L;
			if (introTime < 0L) {
				loadMenu();
				setState((byte) 4, (byte) 1);
				gameState = 2;
				return;
			}
			break;
		default:
			break;
		}
	}

	private void updateState() {
		switch (subState) {
		case 0:
			if (matchIndex == 0)
				updateReferee();
			if (showCrowdFlag)
				maybeSpawnCrowd(15);

			if (specialMode == 1) {
				updateDetail();
				updateDetailScreen();
			}
			if (fireHeld
					&& (specialMode != 1 || (specialMode == 1 && detailTime != 0L))) {
				if (specialMode == 1)
					specialMode = 2;
				detailWorldX = -38912;
				showCrowdFlag = false;
				fireHeld = false;
				directionTime = 0;
				transitionDone = false;
				subState = 9;
				nextState = 1;
			}
			break;

		case 1:
			if (fireHeld) {
				fireHeld = false;
				powerTime = 0;
				applyDirection();
				transitionDone = false;
				subState = 9;
				nextState = 2;
			} else
				directionTime += 40;
			break;

		case 2:
			if (fireHeld) {
				fireHeld = false;
				elevationTime = 0;
				subState = 9;
				nextState = 3;
			} else
				powerTime += 40;
			break;

		case 3:
			if (fireHeld) {
				fireHeld = false;
				curveTime = 0;
				subState = 9;
				nextState = 4;
			} else
				elevationTime += 40;
			break;

		case 4:
			if (fireHeld) {
				readMeters();
				popupY = 320 - happyImage.getHeight();
				popupX = 240 - happyImage.getWidth();
				subState = 9;
				nextState = 5;
			} else
				curveTime += 40;
			break;

		case 5:
			if (playerDone) {
				if (goalScored) {
					inputReady = true;
					if (updateCelebration())
						return;
					showCrowdFlag = true;
					if (showCrowdFlag)
						maybeSpawnCrowd(10);
					hitResult = checkGoalZone();
					if (hitResult != 0) {
						ballVelX = 0;
						ballVelY = 0;
						spinSpeed = 0;
						windSpeed = 0;
					}
				}
				updatePhysics();

				if (!ballDeflected && !goalScored && hitResult == 0) {
					hitResult = checkKeeperSave();
					if (hitResult != 0)
						playSound(stopSound);
					for (int i = 0; hitResult == 0 && i < wallCount; i++) {
						hitResult = inZone(wallX[i] - 3584, wallY[i], 0, 7168, 23552,
								3072);
						if (hitResult == 1) {
							hitWall(i);
							playSound(blockSound);
						}
					}
					checkGoal();
					if (!goalScored && hitResult != 0 || ballDeflected) {
						setKickerReaction(actionIndex, false);
						playerStart = currentTime + 1500L;
						ballVelX = ballVelX * 20 / 100;
						ballVelY = -ballVelY * 20 / 100;
						spinSpeed = 0;
						windSpeed = 0;
					}
				}
				if (kickTime == 0L) {
					if (outOfBounds() || !isMoving()
							|| ballWorldY < -71680) {
						inputReady = true;
						kickTime = currentTime;
						return;
					}
				} else {
					inputReady = true;
					if (fireHeld || currentTime - kickTime > 6000L) {
						finishShot();
						return;
					}
				}
			}
			break;

		case 7:
			if (currentTime - kickTime > 1000L && fireHeld) {
				if (lives > 0) {
					lives--;
					nextMatch();
					return;
				}
				returnToMenu();
				return;
			}
			break;

		case 8:
			updateStars();
			if (fireHeld) {
				returnToMenu();
				return;
			}
			break;

		case 9:
			if (transitionDone) {
				subState = nextState;
			}
			break;

		case 10:
			if (!pauseReady) {
				if (currentTime - pauseStart >= 600L) {
					pauseReady = true;
				}
			} else if (pauseReady) {
				pauseReady = false;
				pauseStart = 0L;
				subState = 9;
				transitionDone = false;
			}
			break;

		case 11:
			loadMenu();
			gameState = 2;
			gameSubtype = 0;
			historyTop = -1;
			setState((byte) 0, (byte) 1);
			playSound(menuMusic);
			break;

		case 12:
			if (letterbox < 51) {
				letterbox++;
			}
			if (!fireHeld && !cancelPressed) {
				if (playerDone) {
					if (goalScored) {
						showCrowdFlag = true;
						if (showCrowdFlag)
							maybeSpawnCrowd(10);
						hitResult = checkGoalZone();
						if (hitResult != 0) {
							ballVelX = 0;
							ballVelY = 0;
							spinSpeed = 0;
							windSpeed = 0;
						}
					}
					updatePhysics();
					if (!ballDeflected && !goalScored && hitResult == 0) {
						// the replay only re-checks saves when the original shot missed
						if (!lastGoal) {
							hitResult = checkKeeperSave();
							if (hitResult != 0)
								playSound(stopSound);
							for (int i = 0; hitResult == 0 && i < wallCount; i++) {
								hitResult = inZone(wallX[i] - 3584, wallY[i], 0, 7168, 23552,
										3072);
								if (hitResult == 1) {
									hitWall(i);
									playSound(blockSound);
								}
							}
						}
						checkGoal();
						if (goalScored && !lastGoal) {
							goalScored = false;
						}
						if (!goalScored && hitResult != 0 || ballDeflected) {
							setKickerReaction(actionIndex, false);
							playerStart = currentTime + 1500L;
							ballVelX = ballVelX * 20 / 100;
							ballVelY = -ballVelY * 20 / 100;
							spinSpeed = 0;
							windSpeed = 0;
							return;
						}
					}
				}
				break;
			}
			cancelPressed = false;
			fireHeld = false;
			goalScored = lastGoal;
			finishShot();
			return;

		case 13:
			updateDetail();
			updateDetailScreen();
			updateStars();
			if (cancelPressed) {
				cancelPressed = false;
				fireHeld = false;
				nextMatch();
				return;
			}
			break;

		case 14:
			if (letterbox < 51) {
				letterbox++;
			}
			if (cancelPressed) {
				cancelPressed = false;
				fireHeld = false;
				returnToMenu();
				return;
			}
			break;
		default:
			break;
		}
	}

	private boolean finishShot() {
		fireHeld = false;
		if (teamIndex != finalTeam && !goalScored)
			streak = 0;

		if (teamIndex == finalTeam) {
			if (streak > 19) {
				initStars();
				detailWorldX = -38912;
				detailWorldY = 125952;
				detailScreenX = 0;
				detailScreenY = 0;
				detailFrame = 0;
				detailTime = 0L;
				subState = 13;
			} else
				nextMatch();
			return true;
		}

		// every fifth goal in a row earns the bonus shot
		if (teamIndex != finalTeam && streak > 0 && streak % 5 == 0) {
			matchIndex = 7;
			shots++;
			teamIndex = finalTeam;
			resetShot();
			enterState((byte) 0);
			return true;
		}

		if (goalScored) {
			nextMatch();
			return true;
		}
		nextShot();
		return true;
	}

	private void updatePhysics() {
		spinSpeed = windSpeed;
		kickAngle += spinSpeed;

		if (spinSpeed != 0) {
			updateVelocity();
		}
		if (ballSettling) {
			ballAccel -= 100;
		}
		ballWorldX += ballVelX;
		ballWorldY += ballVelY;
		if (ballHeight >= 0) {
			ballHeight += ballAccel;
		}

		updateBallScreen();
		updateKeeperScreen();

		if (!wallsPlaced && ballWorldY < teamTable[teamIndex][1]) {
			reactWalls();
		}

		chooseKeeperAction();

		// bounce on the ground
		if (ballHeight <= 0 && isMoving()) {
			ballHeight = 0;
			ballVelX = (ballVelX * 70) / 100;
			ballVelY = (ballVelY * 70) / 100;
			ballAccel = (-1 * ballAccel * 60) / 100;
			if (ballSettling && Math.abs(ballAccel) <= Math.abs(-100)) {
				ballSettling = false;
				ballAccel = 0;
			}
			windSpeed = 0;
		}
	}

	private void returnToMenu() {
		stateTime = 0L;
		loadMenu();
		gameState = 2;
		gameSubtype = 0;
		historyTop = -1;
		setState((byte) 0, (byte) 1);
		playSound(menuMusic);
		deleteRecords();
		subState = 11;
	}

	private void chooseKeeperAction() {
		if (actionStart == 0L
				&& (((teamKind[teamIndex] == 0 || teamKind[teamIndex] == 3) && ballWorldY < 12544) || (teamKind[teamIndex] != 0
						&& teamKind[teamIndex] != 3
						&& ((kickPower >= powerLevels[5] && ballWorldY < 50176) || (kickPower < powerLevels[5]
								&& kickPower >= powerLevels[2] && ballWorldY < 25088) || (kickPower < powerLevels[2] && ballWorldY < 16725))))) {
			if (subState == 12) {
				keeperAction = savedAction;
				actionStart = currentTime;
				return;
			}
			Random rand;
			int index = Math.abs((rand = new Random()).nextInt() % 100);
			if (roundNumber > 10 && index > 5) {
				int side = index % 2;
				if (windSpeed == 0) {
					if (aimAngle > kickAngles[8])
						keeperAction = 5 + side;
					else if (aimAngle >= kickAngles[10])
						keeperAction = 0 + side;
					else
						keeperAction = 2 + side;
				} else {
					if (kickAngle > kickAngles[8])
						keeperAction = 5 + side;
					else if (kickAngle < kickAngles[10])
						keeperAction = 2 + side;
					else
						keeperAction = 0 + side;
				}
			} else if (roundNumber >= 5 && index > 10) {
				int side = index % 2;
				if (aimAngle > kickAngles[8])
					keeperAction = 5 + side;
				else if (aimAngle < kickAngles[10])
					keeperAction = 2 + side;
				else
					keeperAction = 0 + side;
			} else {
				keeperAction = Math.abs(rand.nextInt() % 7);
				if (keeperAction == 4)
					keeperAction = 6;
			}
			savedAction = keeperAction;
			actionStart = currentTime;
		}
	}

	private int checkKeeperSave() {
		int baseX = keeperWorldX;
		int baseY = keeperWorldY;
		int bottom = 0;
		int width = 7168;
		int height = 29696;
		switch (keeperAction) {
		case 0:
			baseX = keeperWorldX - 3584;
			baseY = keeperWorldY;
			width = 7168;
			height = 29696;
			break;
		case 1:
			baseX = keeperWorldX - 7168;
			baseY = keeperWorldY;
			width = 14336;
			height = 23552;
			break;
		case 2:
			baseX = keeperWorldX + 7168;
			baseY = keeperWorldY;
			bottom += 6144;
			width = 23552;
			height = 23552;
			break;
		case 3:
			baseX = keeperWorldX + 7168;
			baseY = keeperWorldY;
			width = 23552;
			height = 23552;
			break;
		case 4:
			baseX = 0;
			baseY = 0;
			width = 0;
			height = 0;
			break;
		case 5:
			baseX = keeperWorldX - 7168 - 23552;
			baseY = keeperWorldY;
			bottom += 6144;
			width = 23552;
			height = 23552;
			break;
		case 6:
			baseX = keeperWorldX - 7168 - 23552;
			baseY = keeperWorldY;
			width = 23552;
			height = 23552;
			break;
		case 7:
			baseX = 0;
			baseY = 0;
			width = 0;
			height = 0;
			break;
		default:
			break;
		}
		return inZone(baseX, baseY, bottom, width, height, 3072);
	}

	private void setKeeperEndAction(boolean scored) {
		switch (keeperAction) {
		default:
			break;

		case 0:
		case 1:
			if (!scored)
				keeperAction = 8;
			else
				keeperAction = 9;
			break;

		case 2:
		case 3:
		case 4:
			if (!scored)
				keeperAction = 10;
			else
				keeperAction = 11;
			break;

		case 5:
		case 6:
		case 7:
			if (!scored)
				keeperAction = 12;
			else
				keeperAction = 13;
			break;
		}
		actionStart = currentTime;
	}

	private void setKickerPose(int angle) {
		boolean wide = true;
		if (angle < 9)
			wide = false;
		switch (teamKind[teamIndex]) {
		case 0:
			playerFrame = 2;
			playerFlip = 0;
			if (wide) {
				playerFrame = 2;
				playerFlip = 0;
			}
			break;
		case 1:
			playerFrame = 4;
			playerFlip = 0;
			if (wide) {
				playerFrame = 0;
				playerFlip = 0;
			}
			break;
		case 2:
			playerFrame = 4;
			playerFlip = 0;
			if (wide) {
				playerFrame = 0;
				playerFlip = 0;
			}
			break;
		case 3:
			playerFrame = 4;
			playerFlip = 0;
			if (wide) {
				playerFrame = 6;
				playerFlip = 0;
			}
			break;
		case 4:
			playerFrame = 20;
			playerFlip = 0;
			break;
		}
	}

	private void setKickerReaction(int angle, boolean scored) {
		if (subState == 12) {
			playerFrame = savedFrame;
			playerStart = currentTime;
		} else {
			boolean wide = true;
			if (angle < 9)
				wide = false;

			Random rand;
			int variant = Math.abs((rand = new Random()).nextInt() % 2);
			switch (teamKind[teamIndex]) {
			case 0:
				if (scored) {
					playerFrame = 11 + variant;
					playerFlip = 0;
					if (wide)
						playerFrame = 8 + variant;
				} else {
					playerFrame = 13;
					playerFlip = 0;
					if (wide)
						playerFrame = 10;
				}
				break;
			case 1:
				if (scored) {
					playerFrame = 17 + variant;
					playerFlip = 0;
					if (wide)
						playerFrame = 14 + variant;
				} else {
					playerFrame = 19;
					playerFlip = 0;
					if (wide)
						playerFrame = 16;
				}
				break;
			case 2:
				if (scored) {
					playerFrame = 17 + variant;
					playerFlip = 0;
					if (wide)
						playerFrame = 8 + variant;
				} else {
					playerFrame = 19;
					playerFlip = 0;
					if (wide)
						playerFrame = 10;
				}
				break;
			case 3:
			case 4:
				if (scored) {
					playerFrame = 17 + variant;
					playerFlip = 0;
					if (wide)
						playerFrame = 14 + variant;
				} else {
					playerFrame = 19;
					playerFlip = 0;
					if (wide)
						playerFrame = 10;
				}
				break;
			}
			playerStart = currentTime;
			savedFrame = playerFrame;
		}
	}

	private boolean updateCelebration() {
		switch (celebrationPhase) {
		case 0:
		case 2:
			if (popupY > 320 - happyImage.getHeight() + 7) {
				popupY -= 7;
				popupX = 240 - happyImage.getWidth();
			} else
				celebrationPhase++;
			break;
		case 1:
			if (popupY < 320 - happyImage.getHeight() + 9)
				popupY += 3;
			else
				celebrationPhase = 2;
			break;
		case 3:
			if (popupY < 320 - happyImage.getHeight() + 5)
				popupY += 3;
			else {
				celebrationLoops++;
				if (celebrationLoops > 5)
					celebrationPhase = 4;
				else
					celebrationPhase = 0;
			}
			break;
		case 4:
			if (popupY < 320)
				popupY += 7;
			else if (currentTime - kickTime > 6000L)
				return finishShot();
			break;
		}
		return false;
	}

	private void updateDetail() {
		if (detailFrame == 0) {
			detailWorldX += 1000;
			if (subState == 13) {
				crossX = detailScreenX;
				crossY = detailScreenY - 80;
			}
			if (detailWorldX >= 60416 && detailTime == 0L) {
				detailFrame = 1;
				detailTime = currentTime;
			}
		} else {
			if (detailFrame == 1
					&& currentTime - detailTime > 1000L) {
				if (subState == 13 && currentTime % 3L == 0L) {
					crossX++;
					crossY++;
				}
				detailFrame = 2;
				detailTime = currentTime;
				return;
			}
			if (detailFrame == 2
					&& currentTime - detailTime > 2000L && subState != 13) {
				detailFrame = 0;
				return;
			}
			if (detailFrame == 2 && subState == 13 && crossY <= 340) {
				crossX++;
				crossY++;
			}
		}
	}

	private void updateReferee() {
		switch (refereePhase) {
		case 0:
			if (popupX > 240 - refereeImage.getWidth()) {
				popupX -= 7;
				popupY = 320 - refereeImage.getHeight();
			} else {
				refereePhase++;
				refereeStart = currentTime;
				if (Mid.soundEnabled)
					playSound(whistleSound);
			}
			break;
		case 1:
			if (currentTime > refereeStart + 2000L)
				refereePhase = 2;
			break;
		case 2:
			if (popupX < 240)
				popupX += 3;
			break;
		}
	}

	private static void maybeSpawnCrowd(int period) {
		int index;
		if (currentTime % period == 0L) {
			Random rand = new Random();
			index = Math.abs(rand.nextInt() % 6);
			crowdX = crowdValues[2 * index];
			crowdY = crowdValues[2 * index + 1];
		}
	}

	private boolean isMoving() {
		if (ballVelX == 0 && ballVelY == 0 && !ballSettling)
			return false;
		else
			return true;
	}

	private void updateBallScreen() {
		ballScreenX = worldScreenX(ballWorldX, ballWorldY);
		ballScreenY = worldScreenY(ballWorldX, ballWorldY)
				- ((32 * ballHeight) >> 15);
		shadowX = ballScreenX;
		shadowY = worldScreenY(ballWorldX, ballWorldY);
	}

	private void updateKeeperScreen() {
		keeperScreenX = worldScreenX(keeperWorldX, keeperWorldY);
		keeperScreenY = screenY(keeperWorldX, keeperWorldY, 0);
	}

	private void updateDetailScreen() {
		detailScreenX = worldScreenX(detailWorldX, detailWorldY);
		detailScreenY = screenY(detailWorldX, detailWorldY, 0);
	}

	private void updateGoal() {
		goalDrawX = worldScreenX(goalX[0], goalY[1]);
		goalDrawY = screenY(goalX[0], goalY[1], 32768);
	}

	private static void advanceIntro(int step) {
		stateStartTime = gameTime;
		stage += step;
	}

	private void updateIntro() {
		switch (stage) {
		case 0:
			loadPreview();
			if (splashImage == null) {
				advanceIntro(7);
				return;
			}
			allocPixels();
			allocRings();
			ringWidths[0] = 4;
			ringWidths[1] = 4;
			advanceIntro(1);
			return;
		case 1:
			if (splashReady && gameTime - stateStartTime < 1000L) {
				int fade;
				if ((fade = (int) (255L * (gameTime - stateStartTime) / 1000L)) > 255) {
					fade = 255;
				}
				fillPixels(255 - fade << 24 | bgColor & 0xffffff);
				return;
			}
			if (splashReady && gameTime - stateStartTime > 1000L) {
				advanceIntro(1);
				return;
			}
			break;
		case 2:
			if (splashReady && gameTime - stateStartTime > 100L) {
				advanceIntro(1);
				return;
			}
			break;
		case 3:
			if (splashReady && gameTime - stateStartTime < 550L) {
				if (splashReady && gameTime - stateStartTime < 400L) {
					ringWidths[0] = 4 + (int) (230L * (gameTime - stateStartTime) / 400L);
					if (gameTime - stateStartTime > 150L) {
						ringTrails[0] = 4 + (int) (240L * (gameTime - stateStartTime - 150L) / 250L);
					} else {
						buildRing(0, gameTime);
					}
				}
				if (splashReady && gameTime - stateStartTime > 150L) {
					ringWidths[1] = 4 + (int) (230L * (gameTime - stateStartTime - 150L) / 400L);
					if (gameTime - 150L - stateStartTime > 150L) {
						ringTrails[1] = 4 + (int) (240L * (gameTime - stateStartTime - 150L - 150L) / 250L);
						return;
					}
					buildRing(1, gameTime - 150L);
					return;
				}
				break;
			}
			if (splashReady && gameTime - stateStartTime > 400L) {
				advanceIntro(1);
				return;
			}
			break;
		case 4:
			if (splashReady && gameTime - stateStartTime > 1000L) {
				advanceIntro(1);
				return;
			}
			break;
		case 5:
			if (splashReady && gameTime - stateStartTime < 100L) {
				int fade;
				if ((fade = (int) (255L * (gameTime - stateStartTime) / 100L)) > 255) {
					fade = 255;
				}
				fillPixels(fade << 24 | bgColor & 0xffffff);
				return;
			}
			if (splashReady && gameTime - stateStartTime > 100L) {
				advanceIntro(1);
				return;
			}
			break;
		case 6:
			if (splashReady && gameTime - stateStartTime > 1000L) {
				advanceIntro(1);
				return;
			}
			break;
		case 7:
			releaseImages();
			loadFont();
			loadSplashImage();
			introTime = 3000L;
			gameState = 1;
			loadLanguage();
			break;
		default:
			break;
		}
	}

	// paints a fading radial glow into the 70x70 flash buffer
	private static void buildRing(int ring, long time) {
		int power = (int) (150L * (time - stateStartTime) / 150L);
		int radius = (int) (35L * (time - stateStartTime) / 150L);
		if (power > 255) {
			power = 255;
		}
		int color = blendColor(ringColor, power);
		int alpha = 200 - power;
		for (int y = 0; y < 70; y++) {
			for (int x = 0; x < 70; x++) {
				int distanceSquared;
				if ((distanceSquared = (x - 35) * (x - 35) + (y - 35) * (y - 35)) < radius * radius) {
					int distance = 255 - 255 * distanceSquared / (radius * radius);
					int value;
					if ((value = (distance + alpha) / 2) > 255) {
						value = 255;
					}
					ringPixels[ring][y * 70 + x] = value << 24 | color & 0xffffff;
				}
			}
		}
	}

	private static void allocRings() {
		ringPixels[0] = new int[4900];
		ringPixels[1] = new int[4900];
	}

	private void allocPixels() {
		screenPixels = new int[splashHeight * splashWidth];
		fillPixels(bgColor);
	}

	private static void fillPixels(int color) {
		for (int i = 0; i < splashWidth; i++) {
			screenPixels[i] = color;
		}
		for (int i = 1; i < splashHeight; i++) {
			System.arraycopy(screenPixels, 0, screenPixels, i * splashWidth, splashWidth);
		}
	}

	private void setState(byte menu, byte flags) {
		if ((flags & 4) == 4) {
			pushMenu();
		}
		selected = 0;
		firstVisible = 0;
		gameSubtype = menu;
		stageList = stageTable[menu];
		softKeyMask = flags;
		layoutMenu();
	}

	private static void setCurrent(byte state) {
		gameState = state;
	}

	private void setSubState(byte state, long time) {
		subState = state;
	}

	private void enterState(byte state) {
		pauseReady = false;
		pauseStart = currentTime;
		setSubState((byte) 10, gameTime);
		nextState = state;
	}

	private void restoreMenu() {
		firstVisible = prevPositions[historyTop] >> 4;
		selected = prevPositions[historyTop] & 0xf;
		gameSubtype = prevStage[historyTop];
		stageList = stageTable[prevStage[historyTop]];
		softKeyMask = prevFlags[historyTop];
		layoutMenu();
		historyTop--;
	}

	private void layoutMenu() {
		visibleCount = 255 / (font.lineHeight + itemSpacing);
		if (visibleCount > stageList.length)
			visibleCount = stageList.length;
		listTop = 45 + ((255 - ((visibleCount * (font.lineHeight + itemSpacing)) - itemSpacing)) >> 1);
		updateLastVisible();
	}

	private void pushMenu() {
		historyTop++;
		prevStage[historyTop] = gameSubtype;
		prevFlags[historyTop] = softKeyMask;
		prevPositions[historyTop] = (byte) (firstVisible << 4);
		prevPositions[historyTop] = (byte) (prevPositions[historyTop] | selected & 0xf);
	}

	private void updateLastVisible() {
		lastVisible = (firstVisible + visibleCount - 1 < stageList.length ? firstVisible
				+ visibleCount
				: stageList.length) - 1;
	}

	private void playSound(int id) {
		if (Mid.soundEnabled) {
			SoundManager.instance();
			SoundManager.setChannel((byte) currentSound);
			SoundManager.instance().play((byte) id);
			System.currentTimeMillis();
		}
		currentSound = id;
	}

	public final void keyPressed(int keyCode) {
		keyHandler.pressKey(keyCode);
	}

	public final void keyReleased(int keyCode) {
		keyHandler.releaseKey(keyCode);
	}

	private void processKeys() {
		if (keyHandler == null)
			return;
		while (keyHandler.pending) {
			char key = keyHandler.nextKey();
			switch (keyHandler.eventType) {
			case 0:
				checkCheat(key);
				routeKey(key);
				break;
			case 1:
				dispatchRelease(key);
				break;
			default:
				continue;
			}
			keyHandler.eventType = -100;
		}
	}

	private void dispatchRelease(char key) {
		switch (gameState) {
		case 2:
			return;
		case 3:
			handleGameRelease(key);
			break;
		default:
			break;
		}
	}

	private static void handleGameRelease(char key) {
		switch (key) {
		case '\0':
		case '\u0002':
		case '5':
			fireHeld = false;
			return;
		case '\u0001':
			cancelPressed = false;
			break;
		default:
			break;
		}
	}

	private void routeKey(char key) {
		switch (gameState) {
		case 3:
			if (subState != 6) {
				handleGameKey(key);
				return;
			} else
				handleMenuKey(key);
			break;

		case 0:
			return;
		case 1:
			switch (key) {
			case '\0':
			case '\u0002':
			case '5':
				loadMenu();
				loadLanguage();
				setState((byte) 4, (byte) 1);
				gameState = 2;
				break;

			default:
				break;
			}
			return;

		case 2:
			handleMenuKey(key);
			break;
		default:
			return;
		}
	}

	private void handleMenuKey(char key) {
		switch (key) {
		case '\0':
		case '\u0002':
		case '5':
			handleAction(stageList[selected]);
			break;

		case '\u0001':
			switch (gameState) {
			case 2:
				if (historyTop < 0)
					return;
				break;
			case 3:
				if (gameSubtype == 4) {
					historyTop--;
					setState((byte) 7, (byte) 1);
					return;
				}
				if (gameSubtype != 7) {
					if (historyTop < 0)
						return;
				} else
					return;
				break;
			default:
				return;
			}
			restoreMenu();
			return;

		case '\u0003':
		case '4':
			return;

		case '\u0004':
		case '6':
			return;

		case '\u0005':
		case '2':
			selected = selected - 1 >= 0 ? selected - 1 : 0;
			if (selected <= firstVisible) {
				firstVisible = firstVisible - 1 >= 0 ? firstVisible - 1 : 0;
				updateLastVisible();
				return;
			}
			break;

		case '\u0006':
		case '8':
			selected = selected + 1 < stageList.length ? selected + 1
					: stageList.length - 1;
			if (selected >= lastVisible && (stageList.length > lastVisible + 1)) {
				firstVisible = firstVisible + 1 < stageList.length
						- visibleCount ? firstVisible + 1
						: stageList.length - visibleCount;
				updateLastVisible();
				return;
			}
			break;
		default:
			break;
		}
	}

	private void handleAction(int action) {
		if (gameSubtype == 3)
			return;
		switch (action) {
		case 8:
			if (loadState()) {
				setState((byte) 1, (byte) 5);
				return;
			}
			DialogBox.show(0, 1, languageStrings[69]
					.toCharArray(), null, font, this, 1);
			stateTime = 0L;
			loadGameImages();
			newCareer();
			resetShot();
			setCurrent((byte) 3);
			enterState((byte) 0);
			return;
		case 9:
			DialogBox.show(0, 1, languageStrings[63]
					.toCharArray(), null, font, this, 1);
			loadGameImages();
			resetPractice();
			resetShot();
			pauseReady = false;
			pauseStart = 0L;
			setCurrent((byte) 3);
			enterState((byte) 0);
			return;
		case 10:
			setState((byte) 2, (byte) 5);
			return;
		case 11:
			setState((byte) 6, (byte) 5);
			return;
		case 12:
			if (Mid.linkEnabled) {
				try {
					if (DialogBox.show(1, 1,
							languageStrings[37].toCharArray(),
							languageStrings[12].toCharArray(), font,
							this, 3) == 1) {
						openUrl();
						return;
					}
					setState((byte) 0, (byte) 1);
				} catch (Exception e1) {
					setState((byte) 0, (byte) 1);
				}
				return;
			}
			DialogBox.show(0, 1, languageStrings[38]
					.toCharArray(), null, font, this, 4);
			setState((byte) 0, (byte) 1);
			return;
		case 13:
			setState((byte) 5, (byte) 5);
			return;
		case 14:
			DialogBox.show(0, 1, (languageStrings[29] + " V."
					+ Mid.version + languageStrings[30])
					.toCharArray(), languageStrings[14].toCharArray(),
					font, this, 4);
			return;
		case 15:
			if (DialogBox.show(1, 1,
					languageStrings[39].toCharArray(),
					languageStrings[15].toCharArray(), font, this, 3) == 1) {
				stateTime = 0L;
				running = false;
				return;
			}
			setState((byte) 0, (byte) 1);
			return;
		case 16:
			if (DialogBox.show(1, 1,
					languageStrings[18].toCharArray(), null, font, this, 3) == 1) {
				deleteRecords();
				DialogBox.show(0, 1, languageStrings[69]
						.toCharArray(), null, font, this, 1);
				stateTime = 0L;
				loadGameImages();
				newCareer();
				resetShot();
				setCurrent((byte) 3);
				enterState((byte) 0);
			}
			return;
		case 17:
			stateTime = 0L;
			loadGameImages();
			practiceMode = false;
			resetShot();
			pauseReady = false;
			pauseStart = 0L;
			setCurrent((byte) 3);
			enterState((byte) 0);
			return;
		case 19:
			setState((byte) 4, (byte) 5);
			return;
		case 20:
			setState((byte) 3, (byte) 5);
			return;
		case 21:
			Mid.soundEnabled = true;
			playSound(gameState != 3 ? menuMusic : whistleSound);
			System.currentTimeMillis();
			if (historyTop >= 0) {
				restoreMenu();
				return;
			}
			setState((byte) 0, (byte) 1);
			return;
		case 22:
			Mid.soundEnabled = false;
			SoundManager.instance().stop();
			SoundManager.instance();
			SoundManager.setChannel((byte) currentSound);
			if (historyTop >= 0) {
				restoreMenu();
				return;
			}
			setState((byte) 0, (byte) 1);
			return;
		case 23:
			return;
		case 24:
			return;
		case 25:
			DialogBox.show(0, 1, languageStrings[27]
					.toCharArray(), languageStrings[25]
					.toCharArray(), font, this, 4);
			return;
		case 26:
			DialogBox.show(0, 1, languageStrings[28]
					.toCharArray(), languageStrings[25]
					.toCharArray(), font, this, 4);
			return;
		case 31:
			transitionDone = false;
			subState = 9;
			break;
		case 32:
			stateTime = 0L;
			if (!practiceMode)
				saveState();
			subState = 11;
			break;
		default:
			return;
		}
	}

	private void handleGameKey(char key) {
		switch (key) {
		case '\0':
			if (inputReady
					&& subState != 7
					&& subState != 8 && subState != 13) {
				prepareReplay();
				if (subState != 12)
					letterbox = 0;
				nextState = 12;
				transitionDone = false;
				subState = 9;
				return;
			}
			break;

		case '\u0001':
			if (subState != 6 && !goalScored && subState != 10
					&& subState != 9 && subState != 8 && subState != 7
					&& subState != 12 && subState != 13 && subState != 5
					&& subState != 14) {
				nextState = subState;
				subState = 6;
				setState((byte) 7, (byte) 1);
				return;
			}
			if (subState == 12 || subState == 13 || subState == 14) {
				cancelPressed = true;
			}
			break;

		case '\u0002':
		case '5':
			fireHeld = true;
			return;

		case '0':
			if (cheatOn) {
				goalScored = true;
				streak++;
				goals++;
				if (!practiceMode)
					careerGoals++;
				if (matchIndex < 7) {
					score += goalPoints[matchIndex];
					if (streak < 5) {
						score += streakBonus[streak];
						return;
					}
					score += streakBonus[4];
					return;
				}
			}
			break;

		default:
			break;
		}
	}

	private void checkCheat(char key) {
		if (cheatOn)
			return;
		if (key == cheatCode[cheatIndex]) {
			cheatIndex++;
			if (cheatIndex != cheatCode.length)
				return;
			cheatOn = true;
		}
		cheatIndex = 0;
	}

	private static int cosine(int angleDeg) {
		int sign = 1;
		int mod = angleDeg % 360;
		if (mod < 0)
			mod = 360 + mod;
		if (mod > 90 && mod <= 180) {
			sign = -1;
			mod = 180 - mod;
		} else if (mod > 180 && mod <= 270) {
			sign = -1;
			mod = mod - 180;
		} else if (mod > 270 && mod <= 360) {
			sign = 1;
			mod = 360 - mod;
		}

		return (int) (sign * cosValues[mod]);
	}

	private static long sine(int angleDeg) {
		int sign = 1;
		int mod = angleDeg % 360;
		if (mod < 0)
			mod = 360 + mod;

		if (mod > 90 && mod <= 180) {
			sign = 1;
			mod = 180 - mod;
		} else if (mod > 180 && mod <= 270) {
			sign = -1;
			mod -= 180;
		} else if (mod > 270 && mod <= 360) {
			mod = 360 - mod;
			sign = -1;
		}
		return sign * sinValues[mod];
	}

	private static int angleBetween(long y, long x) {
		int angle = y == 0L ? 0 : x == 0L ? 90
				: angleIndex((Math.abs(y) << 10) / Math.abs(x));
		if (y > 0L) {
			if (x > 0L) {
				return angle;
			}
			return 180 - angle;
		}
		if (x > 0L) {
			return 360 - angle;
		}
		return 180 + angle;
	}

	private static int angleIndex(long value) {
		for (int i = 0; i < 89; i++)
			if (value >= angleThresholds[i] && value < angleThresholds[i + 1])
				return i;
		if (value >= angleThresholds[89]) {
			return 89;
		} else {
			return 45;
		}
	}

	public final void run() {
		keyHandler.reset();
		currentTime = System.currentTimeMillis();
		accumulatedTime = 0;
		running = true;
		while (running) {
			shouldRepaint = false;
			accumulatedTime += elapsedTick();
			// fixed 40 ms logic steps
			for (; accumulatedTime >= 40 && running; accumulatedTime -= 40) {
				shouldRepaint = true;
				update();
			}
			if (shouldRepaint) {
				repaint();
				serviceRepaints();
			}
			try {
				Thread.sleep(5L);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		}
		keyHandler.reset();
	}

	public final long elapsedTick() {
		long now;
		long delta = (now = System.currentTimeMillis()) - currentTime;

		currentTime = now;
		totalTime += delta;
		// a long stall pauses the game
		if (delta > 2000L && gameState == 3 && subState != 6
				&& subState != 10 && subState != 9 && subState != 8
				&& subState != 13 && subState != 5 && subState != 14) {
			nextState = subState;
			subState = 6;
			setState((byte) 7, (byte) 1);
		}
		return delta >= 80L ? 80L : delta;
	}

	private static void gcAndWait() {
		try {
			System.gc();
			Thread.sleep(100L);
			System.gc();
		} catch (Exception e) {
		}
	}

	private void newCareer() {
		Random rand = new Random();
		practiceMode = false;
		roundNumber = 1;
		matchIndex = 0;
		lives = 2;
		goals = 0;
		shots = 0;
		score = 0;
		streak = 0;
		do {
			teamIndex = Math.abs(rand.nextInt() % teamCount);
		} while (teamKind[teamIndex] == 0 || teamKind[teamIndex] == 3);
		roundTeams[0] = teamIndex;
	}

	private static void resetPractice() {
		practiceMode = true;
		roundNumber = 1;
		matchIndex = 0;
		lives = 2;
		goals = 0;
		shots = 0;
		score = 0;
		streak = 0;
	}

	private boolean outOfBounds() {
		if (ballScreenX >= 0 && ballScreenX <= 240
				&& ballScreenY >= 0 && ballScreenY <= 320)
			return false;
		else
			return true;
	}

	private void nextMatch() {
		byte newSubState;
		if (practiceMode) {
			Random rand = new Random();
			matchIndex = 0;
			teamIndex = Math.abs(rand.nextInt() % teamCount);
			roundNumber = Math.abs((rand = new Random()).nextInt() % totalRounds);
			resetShot();
			newSubState = 0;
		} else {
			if (roundNumber + 1 < totalRounds) {
				Random rand = new Random();
				if (roundNumber + 1 < totalRounds)
					roundNumber++;
				matchIndex = 0;
				shots++;
				teamIndex = Math.abs(rand.nextInt() % teamCount);

				if (roundNumber < 5) {
					while (teamKind[teamIndex] == 0 || teamKind[teamIndex] == 3)
						teamIndex = Math.abs(rand.nextInt() % teamCount);
				}
				roundTeams[roundNumber] = teamIndex;
				if (!practiceMode)
					saveState();
				resetShot();
				enterState((byte) 0);
				return;
			}
			loadCelebration();
			initStars();
			playSound(victorySound);
			newSubState = 8;
		}
		subState = newSubState;
	}

	private void nextShot() {
		streak = 0;
		if (matchIndex >= 7 && !practiceMode) {
			kickTime = currentTime;
			if (lives == 0) {
				letterbox = 0;
				inputReady = false;
				subState = 14;
				return;
			}
			if (lives == 2) {
				DialogBox.show(0, 0, languageStrings[70]
						.toCharArray(), null, font, this, 1);
			} else if (lives == 1) {
				DialogBox.show(0, 0, languageStrings[71]
						.toCharArray(), null, font, this, 1);
			} else
				return;
			lives--;
			nextMatch();
			return;
		}
		shots++;
		matchIndex++;
		resetShot();
		subState = 0;
	}

	private void resetShot() {
		if (!goalScored && teamIndex != finalTeam)
			streak = 0;

		resetPosition();
		kickTime = 0L;
		directionTime = 0;
		elevationTime = 0;
		powerTime = 0;
		curveTime = 0;

		computeAngles();
		playerDone = false;
		playerStart = 0L;

		switch (teamKind[teamIndex]) {
		case 0:
			playerFrame = 0;
			playerFlip = 0;
			break;
		case 1:
			playerFrame = 6;
			playerFlip = 0;
			break;
		case 2:
			playerFrame = 6;
			playerFlip = 0;
			break;
		case 3:
			playerFrame = 6;
			playerFlip = 1;
			break;
		case 4:
			playerFrame = 20;
			playerFlip = 0;
			break;
		}
		actionStart = 0L;
		keeperAction = 0;
		detailWorldX = -38912;
		detailWorldY = 125952;

		detailScreenX = 0;
		detailScreenY = 0;

		if (roundNumber == 1)
			specialMode = 0;
		Random rand;
		if (specialMode == 0 && roundNumber > 4
				&& Math.abs((rand = new Random()).nextInt() % 100) < 8)
			specialMode = 1;
		detailFrame = 0;
		detailTime = 0L;

		showCrowdFlag = matchIndex == 0 ? true : false;
		inputReady = false;
		lastGoal = false;
	}

	private void prepareReplay() {
		if (subState == 5)
			lastGoal = goalScored;
		for (int i = 0; i < 5; i++) {
			wallFrame[i] = savedWallFrames[i];
			wallTimes[i] = 0L;
		}
		wallsPlaced = false;
		resetPosition();
		applyDirection();
		actionStart = 0L;
		keeperAction = 0;

		popupY = 320 - happyImage.getHeight();

		popupX = 240 - happyImage.getWidth();
		readMeters();
	}

	private void resetPosition() {
		SoundManager.instance();
		SoundManager.setChannel((byte) currentSound);
		hitResult = 0;
		goalScored = false;
		ballDeflected = false;
		ballOut = false;
		kickTime = 0L;
		popupX = 240;
		popupY = 320 - refereeImage.getHeight();
		refereePhase = 0;
		celebrationPhase = 0;
		celebrationLoops = 0;

		ballWorldX = teamTable[teamIndex][0];
		ballWorldY = teamTable[teamIndex][1];
		ballHeight = teamTable[teamIndex][2];

		updateBallScreen();

		keeperWorldX = goalX[2];
		keeperWorldY = goalY[2] + 7168;

		updateKeeperScreen();
		updateGoal();

		kickerX = ballScreenX;
		kickerY = ballScreenY;
		playerDone = false;
		playerStart = 0L;
	}

	private void placeWall(int leftAngle, int rightAngle) {
		int mainX = ballWorldX + ((61440 * cosine(leftAngle)) >> 10);
		int mainY = (int) (ballWorldY - ((61440L * sine(leftAngle)) >> 10));
		int sideX = ballWorldX + ((61440 * cosine(rightAngle)) >> 10);
		int sideY = (int) (ballWorldY - ((61440L * sine(rightAngle)) >> 10));
		int x = mainX + 7168;
		int y = mainY;

		if (teamKind[teamIndex] == 4) {
			wallCount = 0;
			return;
		}
		if (teamKind[teamIndex] >= 2) {
			x = sideX + 7168;
			y = sideY;
		}
		for (int i = 0; i < 5; i++) {
			wallX[i] = x;
			wallY[i] = y;
			wallScreenX[i] = worldScreenX(wallX[i], wallY[i]);
			wallScreenY[i] = screenY(wallX[i], wallY[i], 0);
			switch (teamKind[teamIndex]) {
			case 0:
				x += 3072;
				y += 7168;
				break;
			case 1:
				x += 7168;
				y += 3072;
				break;
			case 2:
				x -= 7168;
				y += 3072;
				break;
			case 3:
				x -= 3072;
				y += 7168;
				break;
			default:
				break;
			}
			switch (teamKind[teamIndex]) {
			case 0:
				wallKind = 2;
				break;
			case 1:
			case 2:
				wallKind = 0;
				break;
			case 3:
				wallKind = 1;
				break;
			default:
				break;
			}
			wallStartTime = 0L;
			wallFrame[i] = wallKind;
			wallTimes[i] = wallStartTime;
		}
		Random rand = new Random();
		int choice = Math.abs(rand.nextInt() % 2);
		if (roundNumber < 5) {
			wallCount = 1;
			if (choice == 0)
				wallCount = 2;
		} else if (roundNumber < 10) {
			wallCount = 2;
			if (choice == 0)
				wallCount = 3;
		} else if (roundNumber < 15) {
			wallCount = 3;
			if (choice == 0)
				wallCount = 4;
		} else if (roundNumber < 20) {
			wallCount = 3;
			if (choice == 0)
				wallCount = 4;
		} else {
			wallCount = 4;
			if (choice == 0
					&& (teamKind[teamIndex] == 1 || teamKind[teamIndex] == 2)) {
				wallCount = 5;
			}
		}
		wallsPlaced = false;
	}

	private void reactWalls() {
		Random rand = new Random();
		for (int i = 0; i < wallCount; i++) {
			if (subState == 12) {
				wallFrame[i] = savedWallFrames[i];
				wallTimes[i] = currentTime;
				continue;
			}
			int choice = Math.abs(rand.nextInt() % 3);
			switch (teamKind[teamIndex]) {
			case 0:
				wallKind = 2;
				if (choice == 1)
					wallKind = 3;
				break;
			case 1:
			case 2:
				wallKind = 0;
				if (choice == 1)
					wallKind = 3;
				break;
			case 3:
				wallKind = 1;
				break;
			default:
				break;
			}
			wallStartTime = choice <= 1 ? currentTime : 0L;
			wallFrame[i] = wallKind;
			wallTimes[i] = wallStartTime;
			savedWallFrames[i] = wallKind;
			savedWallTimes[i] = wallStartTime;
		}

		wallsPlaced = true;
	}

	private void hitWall(int wall) {
		if (kickPower >= powerLevels[5]) {
			switch (teamKind[teamIndex]) {
			case 0:
				wallKind = 5;
				break;
			case 1:
				wallKind = 5;
				break;
			case 2:
				wallKind = 5;
				break;
			case 3:
				wallKind = 6;
				break;
			default:
				break;
			}
			wallFrame[wall] = wallKind;
			wallTimes[wall] = currentTime;
		}
	}

	private void applyDirection() {
		int frame = interfaceSprites.pick(2, directionTime, true);
		int index = interfaceSprites.frames[frame] - 2;
		if (isFlagged(frame))
			index = 18 - index;
		kickAngle = kickAngles[index];
		setKickerPose(index);
		actionIndex = index;
		playerStart = 0L;
	}

	private void readMeters() {
		int directionFrame = interfaceSprites.pick(2, directionTime, true);
		int elevationFrame = interfaceSprites.pick(5, elevationTime, true);
		int curveFrame = interfaceSprites.pick(3, curveTime, true);
		int powerFrame = interfaceSprites.pick(4, powerTime, true);
		int index = interfaceSprites.frames[directionFrame] - 2;
		if (isFlagged(directionFrame))
			index = 18 - index;
		kickAngle = kickAngles[index];
		aimAngle = kickAngle;
		kickElevation = angleSteps[interfaceSprites.frames[elevationFrame] - 23];
		index = interfaceSprites.frames[curveFrame] - 11;
		if (isFlagged(curveFrame))
			index = 6 - index;
		windSpeed = windSteps[index];
		kickPower = powerLevels[interfaceSprites.frames[powerFrame] - 15];

		kickStrength = (kickPower * cosine(kickElevation)) >> 10;
		launchBall();
		playerStart = currentTime;
	}

	private static boolean isFlagged(int offset) {
		if (interfaceSprites.frames[offset + 2] == 1)
			return true;
		else
			return false;
	}

	private void launchBall() {
		updateVelocity();
		ballAccel = (int) (sine(kickElevation) * kickPower) >> 10;
		ballSettling = true;
	}

	private void updateVelocity() {
		ballVelX = (kickStrength * cosine(kickAngle >> 10)) >> 10;
		ballVelY = (int) (-1L * (kickStrength * sine(kickAngle >> 10) >> 10));
	}

	// spreads the 19 selectable kick angles between the two posts
	private void computeAngles() {
		int sourceX = ballWorldX;
		int sourceY = -1 * ballWorldY;

		int heading = angleBetween(-goalY[2] - sourceY, goalX[2] - sourceX);
		int headingPostLeft = angleBetween(-goalY[0] - sourceY, goalX[0] - sourceX);
		int headingPostRight = angleBetween(-goalY[1] - sourceY, goalX[1] - sourceX);

		int leg1 = Math.abs(heading - headingPostLeft) / 6;
		int leg2 = Math.abs(heading - headingPostRight) / 6;

		this.kickAngles[9] = heading;

		for (int left = 8, right = 10; left >= 0; right++) {
			if (left > 3) {
				this.kickAngles[left] = this.kickAngles[left + 1] + leg1;
				this.kickAngles[right] = this.kickAngles[right - 1] - leg2;
			} else if (left == 3) {
				this.kickAngles[left] = headingPostLeft;
				this.kickAngles[right] = headingPostRight;
			} else if (left < 3) {
				this.kickAngles[left] = this.kickAngles[left + 1] + leg1 * 2;
				this.kickAngles[right] = this.kickAngles[right - 1] - leg2 * 2;
				if (left == 0) {
					this.kickAngles[left] = this.kickAngles[left] + leg1 * 2;
					this.kickAngles[right] = this.kickAngles[right] - leg2 * 5;
				}
			}
			left--;
		}

		for (int i = 0; i < this.kickAngles.length; i++)
			this.kickAngles[i] = this.kickAngles[i] << 10;
		placeWall(headingPostLeft, headingPostRight);
	}

	private void checkGoal() {
		int x = ballWorldX;
		int y = ballWorldY;
		int z = ballHeight;
		if (y - 0 - mapOffset <= 0 && !ballOut) {
			if (x > goalX[0] + 3072
					&& x < goalX[1] - 3072) {
				if (z < 29696)
					goalScored = true;
				else if (z < 32768)
					ballDeflected = true;
				else
					ballOut = true;
			} else if (x + 2048 >= goalX[0]
					&& x + 2048 <= goalX[1]) {
				if (z < 32768) {
					ballDeflected = true;
				}
			} else
				ballOut = true;
		}
		if (goalScored) {
			playSound(goalSound);
			kickTime = currentTime;
			if (!inputReady) {
				pickHappyImage();
				popupX = 240 - happyImage.getWidth();
				popupY = 320 - happyImage.getHeight();

				if (teamIndex == finalTeam) {
					score += 300;
					goals++;
				} else {
					streak++;
					goals++;
					if (!practiceMode)
						careerGoals++;
					if (matchIndex < 7) {
						score += goalPoints[matchIndex];
						if (streak < 5)
							score += streakBonus[streak];
						else
							score += streakBonus[4];
					}
				}
			}
			setKickerReaction(actionIndex, true);
			playerStart = currentTime + 1000L;
			return;
		}
		if (ballDeflected) {
			playSound(postSound);
		}
	}

	private static void pickHappyImage() {
		switch ((matchIndex + roundNumber) % 3) {
		case 0:
			happyImage = happyImage1;
			break;
		case 1:
			happyImage = happyImage2;
			break;
		case 2:
			happyImage = happyImage3;
			break;
		default:
			return;
		}
	}

	private int inZone(int zoneX, int zoneY, int zoneZ, int width,
			int height, int depth) {
		boolean isCollision = false;
		if (ballWorldX >= zoneX - 2048
				&& ballWorldX <= zoneX + width
				&& ballWorldY >= zoneY - depth
				&& ballWorldY <= zoneY + depth
				&& ballHeight >= zoneZ && ballHeight < zoneZ + height)
			isCollision = true;
		return isCollision ? 1 : 0;
	}

	private int checkGoalZone() {
		int found = 0;
		if (goalScored) {
			if (ballWorldX <= goalX[0])
				found = 1;
			else if (ballWorldX >= goalX[1])
				found = 2;
			else {
				if (ballWorldY >= -13312)
					return found;
				found = 3;
			}
		}
		return found;
	}

	// projection of world coordinates onto the screen
	private static int worldScreenX(int x, int y) {
		return 125 + ((x * projXU + y * projXV) >> 15);
	}

	private static int worldScreenY(int x, int y) {
		return 78 + ((x * projYU + y * projYV) >> 15);
	}

	private int screenY(int x, int y, int height) {
		return worldScreenY(x, y) - ((32 * height) >> 15);
	}

	public static String[] splitString(String str, char delimiter) {
		Vector tokens = new Vector();
		int index = 0;
		int limit = str.indexOf(delimiter);
		for (; limit >= 0; limit = str.indexOf(delimiter, index)) {
			String part = str.substring(index, limit);
			if (part.equals(""))
				part = null;
			tokens.addElement(part);
			index = limit + 1;
		}
		String part = str.substring(index, str.length());
		if (part.equals(""))
			part = null;
		tokens.addElement(part);
		String[] parts = new String[tokens.size()];
		for (int i = 0; i < parts.length; i++)
			parts[i] = (String) tokens.elementAt(i);

		return parts;
	}

	private int randomBelow(int bound) {
		return Math.abs(random.nextInt() % bound);
	}

	private void initStars() {
		for (int i = 0; i < starData.length / 3; i++) {
			starData[i * 3 + 0] = (i * 5 + 10) << 8;
			starData[i * 3 + 1] = randomBelow(240) + 0 << 8;
			starData[i * 3 + 2] = randomBelow(300) + 100;
		}
	}

	private void updateStars() {
		for (int i = 0; i < starData.length / 3; i++) {
			starData[i * 3 + 0] -= 0;
			starData[i * 3 + 0] -= starData[i * 3 + 2] * 5 - 1200;
			starData[i * 3 + 1] += starData[i * 3 + 2];
			if (starData[i * 3 + 0] < 0)
				starData[i * 3 + 0] = 61440;
			if (starData[i * 3 + 1] > 81920) {
				starData[i * 3 + 0] = (i * 5) << 8;
				starData[i * 3 + 1] = 0;
			}
		}
	}

	private void drawStars(Graphics graphics) {
		int left = 0;
		int top = 0;
		int offsetX = (int) sine((int) (currentTime / 5L)) >> 7;
		int offsetY = cosine((int) (currentTime / 5L)) >> 12;
		int blink = 0;
		if (currentTime % 500L < 300L) {
			blink = 1;
		}
		for (int i = 0; i < starData.length / 3; i++) {
			graphics.setColor(starColors[i % starColors.length]);
			int x = starData[i * 3 + 0] >> 8;
			int y = starData[i * 3 + 1] >> 8;
			if (starData[i * 3 + 2] < 170) {
				graphics.fillRect(left + x + offsetX, top + y + offsetY, 1, 1 + blink);
			} else if (starData[i * 3 + 2] < 250) {
				graphics.fillRect(left + x + offsetX, top + y + offsetY, 2 + blink, 2);
			} else {
				graphics.fillRect(left + x + offsetX, top + y + offsetY, 3, 3 + 2 * blink);
			}
		}
	}

	private static void openUrl() throws Exception {
		int code = Integer.parseInt(Mid.linkCode.substring(0, 3));
		byte[] codeBytes = hexToBytes(Mid.linkCode.substring(3));
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(byteOut);
		dataOut.writeShort(code);
		dataOut.write(codeBytes);
		dataOut.write(118);
		dataOut.write(1);
		dataOut.writeInt(1001);
		String payload = Mid.toText(Mid.encode(byteOut.toByteArray()), false);
		((MIDlet) Mid.instance).platformRequest(Mid.linkUrl + "?dat=" + payload);
		running = false;
	}

	private static byte[] hexToBytes(String s) {
		byte[] res = new byte[s.length() / 2];
		for (int i = 0; i < res.length; i++) {
			int start = i * 2;
			res[i] = (byte) Integer.parseInt(s.substring(start, start + 2), 16);
		}
		return res;
	}
}
