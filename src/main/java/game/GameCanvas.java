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
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import z.playw.freekick.Mid;

public final class GameCanvas extends Canvas
{
	public Popup       popup    =  null;
	public static byte 	state 			= 	0;
	public static byte 	subState     	=  	0;
	public static byte 	phase     		=  	0;
	public static byte	previousPhase 	= 	phase;

	private int	 ringSizeA[] = new int[2];
	private int	 ringSizeB[] = new int[2];

	public static int ringColor		=	0xFF00FF00;
	public static int	ringPixels[][] = new int[2][];

	public static int	screenBuffer[];
	public static Image introImage;
	public static int	introX;
	public static int	introY;
	public static int	introHeight;
	public static long introStageTime;
	public static int	introStage = 0;
	public static int blackColor = 0xFF000000;
	public static int ringBaseColor = 0xFF95ED03;
	public static int ringOffsetX = 43;
	public static int ringOffsetY = 23;
	public static int introWidth = 85;

	public static String   strings[];
	public static KeyInput   keyInput = new KeyInput("0^1^ABC2^DEF3^GHI4^JKL5^MNO\u00d16^PQRS7^TUV8^WXYZ9^*^#");
	public static BitmapFont	 font;
	public static Image menuImage;
	public static Image splashImage;
	public static int  musicSound	= 0;
	public static int  kickSound;
	public static int  goalSound;
	public static int  blockSound;
	public static int  stopSound;
	public static int  whistleSound;
	public static int  postSound;
	public static int  victorySound;
	public static int  strikerSound;

	public static Image 	fieldImage;
	public static Image 	ballImage;
	public static Image 	goalUpImage;
	public static Image 	goalDownImage;
	public static Image 	happinessImage;
	public static Image 	happinessImage1;
	public static Image 	happinessImage2;
	public static Image 	happinessImage3;
	public static Image 	goalsIcon;
	public static Image 	strikeIcon;
	public static Image 	scoreIcon;
	public static Image 	replayIcon;
	public static Image	    saveIcon;
	public static Image	    selectBallImage;
	public static Image	    refereeImage;
	public static Image	    celebrationImage;
	public static Image	    triangleImage;
	public static Image	    goalImage;
	public static Sprite	    hudSprites;
	public static Sprite	    playerSprites;
	public static Sprite	    wallSprites;
	public static Sprite	    keeperSprites;
	public static Sprite	    detailSprites;

	public static 	 			   int    playerAnimIndex =	0;
	public static              byte	  playerMirror	 =	0;
	public static long 			  playerAnimTime	=	0;

	public int 			keeperAnim	=	0;
	public static long 			keeperAnimTime 	=	0;
	public int 			bonusBallAnim 		    =	0;
	public static long 			bonusBallTime = 0;
	public boolean		showCrowdFlag				=	false;

	public int			bonusBallX				=	0;
	public int			bonusBallY			=	0;
	public int			bonusBallScreenX			=	0;
	public int			bonusBallScreenY			=	0;

	public static int 			bonusStage		= 0;

	public int 			markerX				=	0;
	public int 			markerY				=	0;

	public static boolean		kickedFlag		 				=	false;
	public static long 		 		  phaseStartTime					=	0;
	public boolean		inputReady				=	false;
	public boolean		replayGoalFlag		=	false;
	public int 		savedKeeperAnim 	=	0;
	public int lastWallFrames[] 	 = new int[5];	/** wall frames of the last randomization */
	public long lastWallTimes[] 	 = new long[5];	/** wall start times of the last randomization */
	public int 		lastReaction		=	0;	//player animation after the kick, again in the replay

	public static byte 	menuFlags =0;
	public static short  menuPages[][] = {
					{ 8, 9, 19, 11, 12, 13, 14, 15 },
					{ 17, 16 },
					{ 19, 20 },
					Mid.languageItems,
					{ 21, 22 },
					{ 25, 26 },
					{ 23, 24 },
					{ 31, 19, 32 }
		};
		public short    menuItemIds[];
		public int 	    rangeStart = 0;
		public int 	    rangeEnd	= 0;
		public int 	    rangeCursor = 0;
		public byte     stackSubStates[]    =   new byte[4];
		public byte     stackFlags[]   		= 	new byte[4];
		public byte     stackCursors[] 	    =   new byte[4];
		public int 	    stackTop		= -1;
		public static int 	    visibleRows;
		public int 	    listTop;
		public int 	    rowGap = 10;

		public static int 	    progressDone = 0;
		public static int 	    progressTotal= 0;
		public static boolean	    loading = false;

		public static int 	    slideOffset = 0;
		public boolean	    transitionDrawn = false;
		public int 	    arrowWidth = 0;
		public int 	    arrowHeight = 0;

		public static int 	    aimTime=0;	/** hud animation timers */
		public static int 	    powerTime=0;
		public static int 	    spinTime=0;
		public static int 	    distanceTime=0;
		public int ballPosX;
		public int ballPosY;
		public int ballPosZ;
		public int ballProjX;
		public int ballProjY;
		public int dotX;
		public int dotY= 0;

		public int kickStrength = 0;
		public int kickSpeed = 0;
		public int shotAngle = 0;
		public int kickPower = 0;
		public int aimAngle = 0;

		public final int[]  distanceLevels   =  { 1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000 };
		public int[]  shotAngles   = new int[19 ];

		public final int[]  powerTable    =  { 45, 30, 22, 18, 15, 12, 8, 3 };
		public final int[] spinValues   =	{  -1000,  -500,  -250, 0, 250, 500,  1000 };

		public int velocityX = 0;
		public int velocityY = 0;
		public int velocityZ = 0;
		public int spin = 0;
		public int spinStep = 0;
		public static boolean goalFlag = false;
		public static boolean postFlag = false;
		public static boolean missedFlag = false;

		public static int     hitResult;
		public static int     livesLeft	= 0;
		public static int    goalsScored	= 0;
		public static int    shotsFired = 0;
		public static int    shotsTaken    = 0;
		public static int    scoreTotal   = 0;
		public static int    streak     		= 0;
		public static int    shotsMade  = 0;

        public static int    matchNumber  	= 0;
		public static int    matchesTotal  	= 26;
		public static int[]   matchOrder 	= new int[matchesTotal];

		public static boolean 	practiceMode =	false;

		public final static short scoreByShot[] = {100,70,50,30,20,10,5,0};
		public final static short streakBonus[] = {0,100,150,200,250};

		public int celebrationStep = 0;
		public int refereeStep = 0;
		public int bounceCount = 0;

		public int keeperX;
		public int keeperY;
		public int playerX;
		public int playerY;
		public int refereeX;
		public int refereeY;

		public long refereeTime = 0;

		public static boolean fireFlag = false;
		public static boolean backFlag = false;

		public static int goalX[] = { 19456, 98304, 60416 };
		public static int goalY[] = {   0, 0, 0 };

		public static int		levelCount	 	=	13;
		public static int		bonusLevel	 	=	13;

		public int levelPositions[][]  =
			{
			    {  -48128,   61440 , 0 },

			    {    8192,  125952, 0 },
   			    {   33792,  122880, 0 },
   			    {   30720,  150528, 0 },
   			    {   64512,  125952, 0 },
   			    {   64512,  158720, 0 },

   			    {   96256,  128000, 0 },
   			    {   95232,  167936, 0 },

   			    {  126976,  125952, 0 },
   			    {  122880,  150528, 0 },

   			    {  147456,  143360, 0 },

   			    {  167936,  125952, 0 },
   			    {  191488,  106496, 0 },

   			    {   65536,  86016 , 0 }  // bonus level

			};
			public int levelKinds[]   =   { 0,     1,1,1,1,1,   2,2,2,2,2,2,   3,  4 };
			public static int		levelIndex	=	0;
			public int		keeperPosX;
			public int		keeperPosY;
			public int		wallSize	=	4; //# of wall opponents
			public int    wallPosX[]  		= new int[5];
			public int    wallPosY[]  		=  	new int[5];
			public int    wallFrames[]  		=  	new int[5];
			public long wallStartTimes[]  	=  	new long[5];
			public static int    goalImageX    		=  	0;
			public static int    goalImageY    		=  	0;

			public int    wallScreenX[]  	=  	new int[5];
			public int    wallScreenY[]  	=  	new int[5];

			public int    wallFrame = 0;		//wall sprite to render
			public static long	  wallTime=  0;
			public boolean		wallSpawned	=	false;

			public final static int crowdValues[] = { 160,3, 192,5, 202,22, 211,4, 225,23, 235,31, 236,36 };

			public static int 	    crowdX    =  	0;
			public static int 	    crowdY    =  	0;

			public static int 	    projScaleX       =   20;
			public static int 	    projScaleY       =   11; 			//y scale (vertical axis on screen)
			public static int 	    projSkewX        =  -20;
			public static int 	    projSkewY        =   10;

			public boolean 	    splashLoaded     =   false;
			public boolean     menuLoaded       =   false;
			public boolean     menuSoundLoaded  =   false;
			public boolean     fieldLoaded      =   false;
			public boolean     celebrationLoaded=   false;
			public boolean     drawReady        =   false;

			public long     timeoutStart     =   0;
			public boolean     timeoutFlag      =   false;

			public static long 	    frameTime    =   0;
			public static long 	    sessionTime  =   0;
			public static long 	    splashTimer  =   0;

			private boolean gravityOn = true;
			public int 	lastSound = -1;
			public int 	cheatIndex = 0;
			public boolean cheatActive = false;
			public char cheatCode[] = {'7','6','2','3','7','8','6'};

			public final static long sinValues[] = {
				0,	17,	35,	53,	71,	89,	107,	124,	142,	160,	177,	195,	212,	230,	247,	265,	282,	299,	316,	333,	350,	366,	383,	400,	416,	432,	448,	464,	480,	496,	511,	527,	542,	557,	572,	587,	601,	616,	630,	644,	658,	671,	685,	698,	711,	724,	736,	748,	760,	772,	784,	795,	806,	817,	828,	838,	848,	858,	868,	877,	886,	895,	904,	912,	920,	928,	935,	942,	949,	955,	962,	968,	973,	979,	984,	989,	993,	997,	1001,	1005,	1008,	1011,	1014,	1016,	1018,	1020,	1021,	1022,	1023,	1023,	1024
			};
			public final static long cosValues[] = {
				1024,	1023,	1023,	1022,	1021,	1020,	1018,	1016,	1014,	1011,	1008,	1005,	1001,	997,	993,	989,	984,	979,	973,	968,	962,	955,	949,	942,	935,	928,	920,	912,	904,	895,	886,	877,	868,	858,	848,	838,	828,	817,	806,	795,	784,	772,	760,	748,	736,	724,	711,	698,	685,	671,	658,	644,	630,	616,	601,	587,	572,	557,	542,	527,	512,	496,	480,	464,	448,	432,	416,	400,	383,	366,	350,	333,	316,	299,	282,	265,	247,	230,	212,	195,	177,	160,	142,	124,	107,	89,	71,	53,	35,	17,	0
			};
			public final static long atanValues[] = {
			    0,	   17,	   35,	   53,	   71,	   89,	  107,	  125,    143,	  162,
			  180,	  199,	  217,	  236,	  255,	  274,  293,	  313,	  332,	  352,
			  372,	  393,	  413,	  434,	  455,	  477,	  499,	  521,	  544,	  567,
			  591,	  615,	  639,	  664,	  690,	  717,	  743,	  771,	  800,	  829,
			  859,	  890,	  922,	  954,	  988,	 1023,	 1060,	 1098,	 1137,	 1177,
			 1220,	 1264,	 1310,	 1358,	 1409,	 1462,	 1518,	 1576,	 1638,	 1704,
			 1773,	 1847,	 1925,	 2009,	 2099,	 2195,	 2299,	 2412,	 2534,	 2667,
			 2813,	 2973,	 3151,	 3349,    3571,  3821,	 4107,	 4435,	 4817,	 5268,
			 5807,	 6465,	 7286,	 8339,	 9742, 11704,	14643,	19539,	29323,	58664
			};
	  public static boolean running  =  false;
	  public static boolean repaintPending = false;
	  public static long lastSoundTime = 0;
	  public static long totalElapsed = 0;
	  public static long currentTime;
	  public static int  accum;
	  public int aimIndex = 0;
	  public static final int goalSlope = ((goalY[1] - goalY[0]) << 10) / (goalX[1] - goalX[0]);
	  public static final int goalIntercept = goalY[1] - ((goalX[1] * goalSlope) >> 10);
	  public int starData[] = new int[105];
	  public Random random = new Random();
	  public static final int[] starColors = { -4093, -64729, -13794333, -1861587, -5362205, -13769772 };
	  public static String highscoreLines[];
	  public static Popup.Record records[];
	  public static int recordCount;

	static
	{
		int curveTable[] = {0, 16690644, 32880479, 48153384, 62229728, 74973930, 86369256, 96479729, 105414357, 113300430,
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
                209745244, 209746336, 209747426, 209748514, 209749599, 209750683, 209751764, 209752843, 209753920};
	}

	public GameCanvas()
	{
		this.setFullScreen(true);

		introStage 	= 0;
		phase 		= 0;
		state	 		= 0;
		subState    = 0;
	}

	private void setFullScreen(boolean fullScreen)
	{
		super.setFullScreenMode(fullScreen);
	}

	private void repaintProgress()
	{
		if (loading)
		{
			progressDone++;
			repaint();
			serviceRepaints();
		}
	}

	private void loadIntro()
	{
		loading = true;
		progressTotal		= 3;
		GameCanvas.progressDone   = 0;
		this.repaintProgress();
		repaintProgress();

		if (Mid.loadLogo) {
			introImage	=	ResourceLoader.getInstance().loadImage("zed.png");
			introWidth= introImage.getWidth();
			introHeight = introImage.getHeight();
		}
		introX         = 88 - (introWidth>>1);
		introY         = 104 - (introHeight>>1);
		this.repaintProgress();

		loading	   = false;
	}

	private static void releaseImages()
	{
		introImage = null;

		ringPixels[0]					=  null;
		ringPixels[1]					=  null;
		ringPixels						=   null;
		screenBuffer           =  null;

		GameCanvas.collectGarbage();
		System.gc();
	}

	private static void loadFont()
	{
		ResourceLoader.getInstance();
		font   	= BitmapFont.create(ResourceLoader.getInstance().loadBytes("f1.pifont"));
		ResourceLoader.getInstance();
	}

	private void loadSplash()
	{
		if (splashLoaded) return;

		String splashAssets[] = { "splash.png" };
		ResourceLoader.getInstance();
		splashImage = ResourceLoader.getInstance().loadImage(splashAssets[0]);
		ResourceLoader.getInstance();
		splashLoaded = true;
	}

	private void unloadSplash()
	{
		splashImage 	= null;
		GameCanvas.collectGarbage();
		splashLoaded    = false;
	}

	private static void loadSounds()
	{
		kickSound = SoundManager.getInstance().load("Chute.amr");
		blockSound = SoundManager.getInstance().load("Golpebarrera.amr");
		stopSound= SoundManager.getInstance().load("Parada.amr");
		postSound = SoundManager.getInstance().load("Poste.amr");
		goalSound = SoundManager.getInstance().load("Gol.amr");
		whistleSound = SoundManager.getInstance().load("Pitido.amr");
		victorySound = SoundManager.getInstance().load("Victoria.amr");
		strikerSound = SoundManager.getInstance().load("striker.amr");
	}

	private void loadMenu()
	{
		if (menuLoaded) return;
		loading = true;
		progressTotal	= 6;
		GameCanvas.progressDone   = 0;
		this.repaintProgress();

		String menuAssets[] = { "menu.png", "selectball.png", "m_music.mid" };
		ResourceLoader.getInstance();
		this.repaintProgress();
			menuImage = ResourceLoader.getInstance().loadImage(menuAssets[0]);
		ResourceLoader.getInstance();
		this.repaintProgress();
			selectBallImage = ResourceLoader.getInstance().loadImage(menuAssets[1]);
		ResourceLoader.getInstance();
		this.repaintProgress();
		if (!menuSoundLoaded) {
			musicSound 	= SoundManager.getInstance().load(menuAssets[2]);
			loadSounds();
			menuSoundLoaded = true;
		}
		this.repaintProgress();
		menuLoaded 		= true;
		loading		= false;
		ResourceLoader.getInstance();
	}

	private void unloadMenu()
	{
		menuImage = null;
		musicSound = 0;
		GameCanvas.collectGarbage();
		menuLoaded = false;
	}

	private void loadField()
	{
		if (this.fieldLoaded) return;		//avoid loading twice

		loading		= true;
		progressTotal	= 24;

		GameCanvas.progressDone   = 0;
		repaintProgress();

		String assets[]  =
		{
				  "field.png",  					/* 0 */
				  "goalup.png",  					/* 1 */
				  "goaldown.png",  				/* 2 */
				  "interface.ajo",  				/* 3 */
				  "goalkeeper.aej",  			/* 4 */
				  "details.ajo",  				/* 5 */
				  "wall.aej",  					/* 6 */
				  "player.aej",  					/* 7 */
				  "ball.png",  					/* 8 */
				  "goalsshots.png",  				/* 9 */
				  "save.png",  					/* 10 */
				  "replay.png",  					/* 11 */
				  "score.png",  					/* 12 */
				  "scoreball.png",  					/* 13 */
				  "referee.png",  				/* 14 */
				  "triangle.png",  					/* 15 */
				  "goal.png",  					/* 16 */
				  "happiness1.png",  				/* 17 */
				  "happiness2.png",  				/* 18 */
				  "happiness3.png",  				/* 19 */
			};

		ResourceLoader.getInstance();
		this.repaintProgress();

		fieldImage		= ResourceLoader.getInstance().loadImage(assets[0]);
		ResourceLoader.getInstance();
		this.repaintProgress();

		playerSprites 		= new Sprite( ResourceLoader.getInstance().loadBytes(assets[7]), -1, false);
		ResourceLoader.getInstance();
		this.repaintProgress();

		goalUpImage	 = ResourceLoader.getInstance().loadImage(assets[1]);
		ResourceLoader.getInstance();
		this.repaintProgress();

		goalDownImage 		= ResourceLoader.getInstance().loadImage(assets[2]);
		ResourceLoader.getInstance();
		this.repaintProgress();

		keeperSprites	= new Sprite( ResourceLoader.getInstance().loadBytes(assets[4]), -1, false);
		ResourceLoader.getInstance();
		this.repaintProgress();

		detailSprites 	= new Sprite( ResourceLoader.getInstance().loadBytes(assets[5]), 0);
		ResourceLoader.getInstance();
		this.repaintProgress();

		wallSprites 		= new Sprite( ResourceLoader.getInstance().loadBytes(assets[6]), -1, false);
		ResourceLoader.getInstance();
		this.repaintProgress();

		hudSprites 		= new Sprite( ResourceLoader.getInstance().loadBytes(assets[3]), 0);
		ResourceLoader.getInstance();
		this.repaintProgress();

		ballImage 		= ResourceLoader.getInstance().loadImage(assets[8]);
		ResourceLoader.getInstance();
		this.repaintProgress();

		goalsIcon 		= ResourceLoader.getInstance().loadImage(assets[9]);
		ResourceLoader.getInstance();
		this.repaintProgress();

		scoreIcon 		= ResourceLoader.getInstance().loadImage(assets[12]);
		ResourceLoader.getInstance();
		this.repaintProgress();

		strikeIcon 		= ResourceLoader.getInstance().loadImage(assets[13]);
		ResourceLoader.getInstance();
		this.repaintProgress();

		replayIcon 		= ResourceLoader.getInstance().loadImage(assets[11]);
		ResourceLoader.getInstance();
		this.repaintProgress();

		saveIcon 		= ResourceLoader.getInstance().loadImage(assets[10]);
		ResourceLoader.getInstance();
		this.repaintProgress();

		refereeImage 		= ResourceLoader.getInstance().loadImage(assets[14]);
		ResourceLoader.getInstance();
		this.repaintProgress();

		triangleImage 		= ResourceLoader.getInstance().loadImage(assets[15]);
		ResourceLoader.getInstance();
		this.repaintProgress();

		goalImage 				= ResourceLoader.getInstance().loadImage(assets[16]);
		ResourceLoader.getInstance();
		this.repaintProgress();

		happinessImage2 		= ResourceLoader.getInstance().loadImage(assets[18]);
		ResourceLoader.getInstance();
		this.repaintProgress();

		happinessImage	 		= happinessImage2;
		happinessImage1			= happinessImage2;						//the other celebration images share the same one
		happinessImage3			= happinessImage2;
		fieldLoaded			= true;
		loading					= false;
	}

	private void unloadField()
	{
		fieldImage = null;
		goalUpImage = null;
		goalDownImage = null;
		keeperSprites	= null;
		detailSprites	= null;
		wallSprites		= null;
		playerSprites	= null;
		hudSprites 		= null;
		ballImage 		= null;
		goalsIcon 		= null;
		scoreIcon 		= null;
		strikeIcon 	= null;
		replayIcon		= null;
		saveIcon 		= null;
		refereeImage = null;
		triangleImage = null;
		goalImage 	= null;

		happinessImage1 = null;
		happinessImage2 = null;
		happinessImage3 = null;

		GameCanvas.collectGarbage();
		fieldLoaded	= false;
	}

	private void loadCelebration()
	{
		if (this.celebrationLoaded) return;
		loading = true;
		progressTotal		= 8;
		GameCanvas.progressDone	= 0;
		this.repaintProgress();
		String celebrationAssets[] = { "celebration.png" };
		ResourceLoader.getInstance();
		this.repaintProgress();

		if (livesLeft == 2)
		{
			celebrationImage = ResourceLoader.getInstance().loadImage(celebrationAssets[0]);
			ResourceLoader.getInstance();
			this.repaintProgress();
		}
		else
		{
			if (happinessImage2 == null) {
					celebrationImage = ResourceLoader.getInstance().loadImage("happiness2.png");
				ResourceLoader.getInstance();
				this.repaintProgress();
			}else{
				celebrationImage = happinessImage2;
			}
		}
		celebrationLoaded = true;
		loading = false;
	}

	private void unloadCelebration()
	{
		celebrationImage = null;
		GameCanvas.collectGarbage();
		celebrationLoaded = false;
	}

	private static void loadStrings()
	{
		strings = GameCanvas.readLines("lang.dat");
		highscoreLines = GameCanvas.readLines("highscores.dat");
	}

	private static String replaceAll(String source, String pattern, String replacement)
	{
		if (source.length() == 0) return source;

		int patternLen =  pattern.length();
		if (patternLen == 0) return source;

		StringBuffer sb = new StringBuffer();
		int scan = source.indexOf(pattern);
		while(scan != -1)
		{
			if (scan != 0)
				sb.append(source.substring(0, scan) + replacement);
			else
				sb.append(replacement);

			source = source.substring(scan + patternLen);
			scan = source.indexOf(pattern);
		}
		sb.append(source);
		return sb.toString();
	}

	private static String[] readLines (String resource)
	{
		try
		{
			byte	byteArray[] = ResourceLoader.getInstance().loadBytes(resource);
			int read;
			Vector lines = new Vector();
			ByteArrayInputStream stream  	  		= new ByteArrayInputStream(byteArray);
			ByteArrayOutputStream str = new ByteArrayOutputStream();
			while((read = stream.read()) != -1){
				str.write(read);
				if(read == 10){
					lines.addElement(new String(str.toByteArray(), "UTF-8"));
					str.reset();
				}
			}
			if (str.size() > 0) lines.addElement(new String(str.toByteArray(), "UTF-8"));
			String values[] = new String[lines.size()];
			for(int i = 0; i < lines.size(); i++)
			{
				values[i] = (String)lines.elementAt(i);
				if(values[i].endsWith("\r\n")){
					values[i] = values[i].substring(0, values[i].length() - 2);
				}
				values[i] = replaceAll(values[i], "^", "\n");
			}
			return values;
		}
		catch(Exception e){}
		return null;
	}

	private static void saveProgress()
	{
		try
		{
			ByteArrayOutputStream bytes   = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(matchNumber);
			out.writeInt(shotsTaken);
			out.writeInt(livesLeft);
			out.writeInt(goalsScored);
			out.writeInt(scoreTotal);
			out.writeInt(streak);
			out.writeInt(levelIndex);
			out.writeInt(shotsMade);

			Mid.saveRecord("sgfk", bytes);

			out.close();
			bytes.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private static boolean loadProgress()
	{
		DataInputStream in = null;

		if ((in = Mid.loadRecord("sgfk")) == null) return false;

		try
		{
			matchNumber 	= in.readInt();
			shotsTaken      = in.readInt();
			livesLeft		= in.readInt();
			goalsScored	= in.readInt();
			scoreTotal		= in.readInt();
			streak      		= in.readInt();
			levelIndex 		= in.readInt();
			shotsMade	= in.readInt();
			return true;
		}
		catch(java.io.IOException ex)
		{
			return false;
		}
	}

	private static void clearRecords()
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("sgfk", true);
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			while(re.hasNextElement()) {
				rs.deleteRecord(re.nextRecordId());
			}
			rs.closeRecordStore();
			System.out.println("borrado rs");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public final void showNotify()
	{

	}

	public final void hideNotify()
	{
		GameCanvas.keyInput.reset();

		if (state == 3 && phase != 6 && phase != 10 && phase != 9 && phase != 8 && phase != 13 && phase != 5 && phase != 14) {
			previousPhase = phase;
			phase = 6;
			this.openMenu((byte) 7, (byte) 1);
		}
	}

	public final void paint(Graphics g)
	{
		if(!running)
		{
			g.setColor(blackColor);
			g.fillRect(0, 0, 176, 208);
			return;
		}

		if (loading)
		{
			drawProgressBar(g);
			return;
		}

		if (popup != null) {
			popup.paint(g);
			return;
		}
		switch(state)
		{
		    case 0:
				drawIntro(g);
			 break;

		    case 1:
		        if (splashLoaded)
		        {
					//Draw splash
					int pressToStartYCoord = 156;
					g.setColor(0x00000000);
					g.fillRect(0, 0, 176, 208);
					g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);

					if (strings != null)
					{
						drawText(g, strings[62], 88, pressToStartYCoord, true);
					}
					else
					{
						drawText(g, "PRESS 5", 88, pressToStartYCoord, true);
					}
		        }
		        break;

		    case 2:
		        drawBackground(g);
				drawFrame(g, 0, 45, 176, 1);
				drawDividers(g);
		       	g.setColor(-6107702);
		        g.fillRect(0, 46, 176, 1);
				g.setColor(-1709846);
				g.fillRect(0, 47, 176, 1);
		        drawMenu(g);
		        break;

		    case 3:
				drawState(g);
				break;
		}
		if(cheatActive) {
			drawText(g, "CHEAT", 88,  20,false);
		}
	}

	private void drawState(Graphics g)
	{
		switch(phase)
		{
			case 0:
			{
				g.setColor(blackColor);
				g.fillRect(0, 0, 176, 208);
				drawField(g);
				drawHeader(g);

				if (bonusStage != 1 || (bonusStage == 1 && bonusBallTime != 0))
				{
					drawText(g, strings[62], 88, 104, false);
				}
				if (levelIndex == bonusLevel)
				{
					drawText(g, strings[73], 88, 104 - font.charSize*4, false);
				}
				else if (shotsTaken == 0 && !practiceMode)
				{
					drawText(g, strings[52] + " " + matchNumber + "/" +(matchesTotal-1), 88, 104 - font.charSize*4, false);
				}

				if (refereeX < 176)
				{
					drawReferee(g);
				}
				else
				{
					drawScore(g);
				}

				drawHud(g, 0);
				drawAimMeter(g);
				drawHud(g, 1);

				if (phase != 6)
				{
					drawButtons(g, 64);
				}
			}
			break;

			case 1:
			{
				g.setClip(0, 208 - hudSprites.getFrameHeight(23), hudSprites.getFrameWidth(23) + 14, hudSprites.getFrameHeight(23));
				drawField(g);
				drawHud(g, 0);
				drawAimMeter(g);
				drawHud(g, 1);

				if (!practiceMode && matchNumber == 1 && shotsTaken == 0)
				{
					//first match tips
					g.setClip(0, 104 - font.charSize - 5, 176, font.charSize*4);
					drawText(g, strings[62], 88, 104 - font.charSize, false);
					drawText(g, strings[64], 88, 104 + font.charSize, false);
				}
			}
			break;

			case 2:
			{
				g.setClip(0, 208 - hudSprites.getFrameHeight(23), hudSprites.getFrameWidth(23) + 14, hudSprites.getFrameHeight(23));
				drawField(g);
				drawHud(g, 0);
				drawAimMeter(g);
				drawDistanceMeter(g);
				drawHud(g, 1);

				if (!practiceMode && matchNumber == 1 && shotsTaken == 0)
				{
					//first match tips
					g.setClip(0, 104 - font.charSize - 5, 176, font.charSize*4);
					drawText(g, strings[62], 88, 104 - font.charSize, false);
					drawText(g, strings[65], 88, 104 + font.charSize, false);
				}
			}
			break;

			case 3:
			{
				g.setClip(0, 208 - hudSprites.getFrameHeight(23), hudSprites.getFrameWidth(23) + 14, hudSprites.getFrameHeight(23));
				drawField(g);
				drawHud(g, 0);
				drawAimMeter(g);
				drawDistanceMeter(g);
				drawPowerMeter(g);

				if (!practiceMode && matchNumber == 1 && shotsTaken == 0)
				{
					//first match tips
					g.setClip(0, 104 - font.charSize - 5, 176, font.charSize*4);
					drawText(g, strings[62], 88, 104 - font.charSize, false);
					drawText(g, strings[66], 88, 104 + font.charSize, false);
				}
			}
			break;

			case 4:
			{
				g.setClip(0, 208 - hudSprites.getFrameHeight(23), hudSprites.getFrameWidth(23) + 14, hudSprites.getFrameHeight(23));
				drawField(g);
				drawHud(g, 0);
				drawAimMeter(g);
				drawSpinMeter(g);
				drawDistanceMeter(g);
				drawPowerMeter(g);

				if (!practiceMode && matchNumber == 1 && shotsTaken == 0)
				{
					//first match tips
					g.setClip(0, 104 - font.charSize - 5, 176, font.charSize*4);
					drawText(g, strings[62], 88, 104 - font.charSize, false);
					drawText(g, strings[67], 88, 104 + font.charSize, false);
				}
			}
			break;

			case 5:
			{
				if (!goalFlag)
				{
					g.setClip(0, 0, 176, 208);
				}

				g.setColor(blackColor);
				g.fillRect(0, 0, 176, 208);
				drawField(g);
				if (goalFlag)
				{
					if (!practiceMode)
					{
						if (levelIndex == bonusLevel)
						{
							drawText(g, strings[74], 88, 104 - font.charSize, false);
						}
						else
						if (streak > 1 && levelIndex != bonusLevel)
						{
							drawText(g, (streak + strings[54]), 88, 104 - font.charSize, false);
							drawText(g, (streak < 5 ? (strings[54+streak]) : (strings[59])), 88, 104 + font.charSize, false);
						}
					}
					if (refereeY < 208)
					{
						drawHud(g, 0);
						drawAimMeter(g);
						drawSpinMeter(g);
						drawDistanceMeter(g);
						drawPowerMeter(g);
						drawGoalBanner(g);
					}
				}
				if (postFlag)
				{
					drawText(g, strings[60], 88, 104, false);
				}
				drawHeader(g);

				if (inputReady && phase != 6)
				{
					g.setClip(0, 0, 176, 208);
					drawButtons(g, 16);
				}
			}
			break;

			case 6:
			{
				drawPitch(g);
				drawFrame(g, 0, 63, 176, 104);
				g.setColor(-16772847);
				g.fillRect(4, 83, 168, 80);
				drawMenu(g);
			}
			break;

			case 7:
			break;

			case 8:
			{
				g.setColor(-14259689);
				g.fillRect(0, 0, 176, 208);
				drawBlackBars(g, 38, 170);
				drawCelebration(g);
				drawStars(g);
			}
			break;

			case 9:
			{
				if (previousPhase == 5)
				{
					g.setClip(166 - triangleImage.getWidth(),
							206 - triangleImage.getHeight(),
							 10 + triangleImage.getWidth(), 2 + triangleImage.getHeight());
					drawPitch(g);
					drawField(g);
				}
				else
				{
					g.setClip(0, 0, 176, 208);
					drawField(g);
					if (previousPhase == 12)
					{
						drawBlackBars(g, slideOffset, 208 - slideOffset);
					}
					else
					{
						drawHeader(g);
						drawScore(g);
						drawButtons(g, 64);
					}
				}
				transitionDrawn = true;
			}
			break;

			case 10:
				drawFlash(g);
			break;

			case 12:
			{
				g.setClip(0, 0, 176, 208);
				g.setColor(blackColor);
				g.fillRect(0, 0, 176, 208);
				drawField(g);
				drawBlackBars(g, slideOffset, 208 - slideOffset);
				drawButtons(g, 48);
				drawText(g, "R", font.charSize, 38 + font.charSize, true);
			}
			break;

			case 13:
			{
				g.setColor(blackColor);
				g.fillRect(0, 0, 176, 208);

				drawPitch(g);

				drawGoalImage(g, goalDownImage);
				drawGoalImage(g, goalUpImage);
				drawSupercombo(g);

				drawText(g, "SUPERCOMBO", 88, 38, true);

				drawStars(g);

				drawButtons(g, 4);
			}

			break;

			case 14:
			{
				if (previousPhase == 5)
				{
					g.setClip(0, 208 - hudSprites.getFrameHeight(23),
							176, hudSprites.getFrameHeight(23));
					drawPitch(g);
				}
				g.setClip(0, 0, 176, 208);
				drawBlackBars(g, slideOffset, 208 - slideOffset);
				drawText(g, strings[72], 88, 104, false);
				drawButtons(g, 32);

			}break;

		}
	}

	private void drawField(Graphics g)
	{
		drawPitch(g);					//draw pitch

		if (ballPosX < goalX[0])
		{
			drawBall(g);
			drawGoalImage(g, goalDownImage);		//lower goal
			drawGoalImage(g, goalUpImage);			//upper goal
		}
		else
		{
			drawGoalImage(g, goalDownImage);		//lower goal

			if (goalFlag)
			{
				drawBall(g);
				drawGoalImage(g, goalUpImage);		//upper goal
			}
			else
			{
				drawGoalImage(g, goalUpImage);		//upper goal

				if (ballPosY > -71680 || ballPosZ > 29696)
				{
					drawBall(g);
				}
			}
		}

		drawPlayers(g);
	}

	private void drawIntro(Graphics g)
	{
		this.drawReady = false;
		g.setColor(0);
		g.fillRect(0, 0, 176, 208);

		switch(GameCanvas.introStage)
		{
			case 1:
			case 5:
				g.drawImage(introImage, introX, introY, Graphics.TOP | Graphics.LEFT);
				g.drawRGB(screenBuffer, 0, introWidth, introX, introY, introWidth, introHeight, true);
				break;

			case 2:
				g.drawImage(introImage, introX, introY, Graphics.TOP | Graphics.LEFT);
				break;

			case 3:
				g.drawImage(introImage, introX, introY, Graphics.TOP | Graphics.LEFT);
				drawRings(g, 0, frameTime, 0);
				if (frameTime - introStageTime < 150 )
					g.drawRGB(ringPixels[0], 0,  RING_SIZE, introX + ringOffsetX - RING_SIZE/2, introY + ringOffsetY - RING_SIZE/2, RING_SIZE, RING_SIZE, true);

				if (frameTime - introStageTime > 150 )
				{
					drawRings(g, 1, frameTime-150, -10);
					if (frameTime - 150 - introStageTime < 100 )
					g.drawRGB(ringPixels[1], 0,  RING_SIZE, introX + ringOffsetX - RING_SIZE/2, introY + ringOffsetY - RING_SIZE/2, RING_SIZE, RING_SIZE, true);
				}
				break;

			case 4:
				g.drawImage(introImage, introX, introY, Graphics.TOP | Graphics.LEFT);
				break;
		}

		this.drawReady = true;
	}

	private void drawRings(Graphics g, int ringIndex, long time, int offset)
	{
		int radius = (int)((320L * (time - introStageTime))/400L) + 10 + offset;
		g.setColor(shadeColor(ringBaseColor, -radius));
		for (int i=0; i<1; i++)
		{
			g.drawArc(	introX + ringOffsetX - (ringSizeA[ringIndex]>>1) - (1-i), introY + ringOffsetY - (ringSizeA[ringIndex]>>1) - (1-i),
								ringSizeA[ringIndex] + ((1-i)<<1), ringSizeA[ringIndex] + ((1-i)<<1), 0, 360);
		}

		if (ringSizeB[ringIndex] > 0)
		{
			int radius2 = (int)((350L * (time - introStageTime - 150L))/200L) + 50 + offset;
			g.setColor(shadeColor(ringBaseColor, -radius2));
			for (int i=0; i<1; i++)
			{
				g.drawArc(	introX + ringOffsetX - (ringSizeB[ringIndex]>>1) - (1-i), introY + ringOffsetY - (ringSizeB[ringIndex]>>1) - (1-i),
									ringSizeB[ringIndex] + ((1-i)<<1), ringSizeB[ringIndex] + ((1-i)<<1), 0, 360);
			}
		}
	}

	private static int shadeColor(int color, int value)
	{
		int blue = (color & 0x00000ff) + value;
		int green = ((color & 0x0000ff00) >> 8) + value;
		int red = ((color & 0x00ff0000) >> 16)+ value;
		int opacity = ((color & 0xff000000) >> 24);
		if (blue > 255) blue = 255;
		if (blue < 0 ) blue = 0;
		if (green > 255) green  = 255;
		if (green < 0 ) green = 0;
		if (red > 255) red  = 255;
		if (red < 0 ) red = 0;
		color = 	((opacity & 0x000000ff)<<24)|
		            ((red  & 0x000000ff)<<16)|
		            ((green  & 0x000000ff)<<8)|
		            ((blue  & 0x000000ff));

		return color;
	}

	private void drawMenu(Graphics g)
	{
		g.setClip(0, 0, 176, 208);
		if (subState==3)
		{
			font.drawStringInBox(g, Mid.languageTitles[Mid.languageIndex], 0, 25, 176, 20, Graphics.VCENTER | Graphics.HCENTER);
		}
		else if (state==3)
		{
			font.drawString(g, strings[subState], 88, 75, Graphics.VCENTER | Graphics.HCENTER);
		}
		else
		{
			font.drawStringInBox(g, strings[subState], 0, 25, 176, 20, Graphics.VCENTER | Graphics.HCENTER);
		}
		int yCoord = this.listTop;
		for (int pos = this.rangeStart; pos <= this.rangeEnd; pos++)
		{
			if (pos == this.rangeCursor)
			{
				int chrLen = strings[menuItemIds[pos]].length()>>1;
				if (subState==3) chrLen = Mid.languageNames[pos].length()>>1;
				if (state==3)
				{
					drawSelector(g, 88 - chrLen * font.charSize, yCoord + font.charSize, 172 - (88 - chrLen * font.charSize));
				}
				else
				{
					drawSelector(g, 88 - chrLen * font.charSize, yCoord + font.charSize, 146 - (88 - chrLen * font.charSize));
				}
			}
			g.setClip(0, 0, 176, 208);
			if (subState==3)
			{
				font.drawString(g, Mid.languageNames[pos], 88, yCoord, Graphics.TOP | Graphics.HCENTER);
			}
			else
			{
				font.setStyle(1);
				if (subState==7  && practiceMode && pos == 2)
				{
					font.drawString(g, strings[75], 88, yCoord, Graphics.TOP | Graphics.HCENTER);
				}
				else
				{
					font.drawString(g, strings[menuItemIds[pos]], 88, yCoord, Graphics.TOP | Graphics.HCENTER);
				}
			}
			yCoord += font.charSize + rowGap;
		}

		if (this.rangeStart > 0 || this.rangeEnd < this.menuItemIds.length - 1)
		{
			g.setColor(blackColor);
			this.arrowHeight = 5;
			this.arrowWidth  = this.arrowHeight * 2;
			for(int i = 0; i < this.arrowHeight; i++)
			{
				int w_range = this.arrowWidth - 2 * i;
				int x_range = (176 - w_range) >> 1;
				if (this.rangeEnd < this.menuItemIds.length - 1)
				{
					g.drawLine(    x_range, 195 - this.arrowHeight + i, x_range + w_range - 1, 195 - this.arrowHeight + i
								);
				}
				if (this.rangeStart > 0)
				{
					g.drawLine(    x_range, 13 + this.arrowHeight - i - 1, x_range + w_range - 1, 13 + this.arrowHeight - i - 1
								);
				}
			}
		}

		drawButtons(g, menuFlags);
	}

	public static void drawBackground(Graphics g)
	{
		g.setColor(23, 23, 230);
		g.fillRect(0, 0, 176, 208);

		g.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private static void drawSelector(Graphics g, int xCoord, int yCoord, int width)
	{
	   	g.setColor(16750848);
		g.setColor(-13464963);
		g.fillRect(xCoord, yCoord, width, 1);
		g.setColor(-7880776);
		g.fillRect(xCoord, yCoord + 1, width + 1, 1);
		g.setColor(-4074289);
		g.fillRect(xCoord, yCoord + 1 + 1, width + 1, 1);
		g.setColor(-13530756);
		g.fillRect(xCoord, yCoord + 1 + 1 + 1, width, 1);
		g.drawImage(selectBallImage, xCoord, yCoord + 1, Graphics.VCENTER | Graphics.RIGHT);
	}

	public static void drawButtons(Graphics g, int flags)
	{
		font.setStyle(0);
		if ((flags & 1) == 1)
		{
			if (state == 3)
			{
				g.drawImage(replayIcon, 0, 208, Graphics.BOTTOM | Graphics.LEFT);
				font.drawString(g, strings[33], 3, 208-replayIcon.getHeight()+3 + 2, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				font.drawStringInBox(g, strings[33], 2, 188, 172, 22, Graphics.VCENTER | Graphics.LEFT);
			}
		}

		if ((flags & 2) == 2)
		{
			if (state == 3)
			{
				g.drawImage(saveIcon, 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
				font.drawString(g, strings[34], 176 - saveIcon.getWidth() + 8, 208-saveIcon.getHeight()+3 , Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				font.drawStringInBox(g, strings[34], 2, 188, 172, 20, Graphics.VCENTER | Graphics.RIGHT);
			}
		}

		if ((flags & 4) == 4)
		{
			if (state == 3)
			{
				g.drawImage(saveIcon, 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
				font.drawString(g, strings[35], 176 - saveIcon.getWidth() + 8, 208-saveIcon.getHeight()+3 , Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				font.drawStringInBox(g, strings[35], 2, 188, 172, 20, Graphics.VCENTER | Graphics.RIGHT);
			}
		}

		if ((flags & 8) == 8)
		{
			font.drawStringInBox(g, strings[36], 2, 188, 172, 20, Graphics.VCENTER | Graphics.RIGHT);
		}

		if ((flags & 0x10) == 16 && state == 3)
		{
			g.drawImage(replayIcon, 0, 208, Graphics.BOTTOM | Graphics.LEFT);
			font.drawString(g, "REPLAY", 3, 208-replayIcon.getHeight()+3 + 2, Graphics.TOP | Graphics.LEFT);
		}

		if ((flags & 0x20) == 32 && state == 3)
		{
			g.drawImage(saveIcon, 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
			font.drawString(g, strings[33], 176 - saveIcon.getWidth() + 8, 208-saveIcon.getHeight()+3 + 2, Graphics.TOP | Graphics.LEFT);
		}

		if ((flags & 0x40) == 64 && state == 3)
		{
			g.drawImage(triangleImage, 166, 206, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	private static void drawDividers(Graphics g)
	{
		g.setColor(-8010564);
		g.fillRect(146, 0, 1, 208);
		g.setColor(-3416098);
		g.fillRect(147, 0, 2, 208);
		g.setColor(-13530756);
		g.fillRect(149, 0, 1, 208);
	}

	private static void drawFrame(Graphics g, int x, int y, int width, int height)
	{
		g.setColor(-13530756);
		g.fillRect(x, y, width, height);
		g.setColor(-6107702);
		g.fillRect(x + 1, y + 1, width - 2, height - 2);
		g.setColor(-1709846);
		g.fillRect(x + 1 + 1, y + 1 + 1, width - 4, height - 4);
		g.setColor(-6041910);
		g.fillRect(x + 1 + 1 + 1, y + 1 + 1 + 1, width - 6, height - 6);
	}

	private static void drawProgressBar(Graphics g)
	{
		g.setColor(-16764058);
		g.fillRect(10, 184, 156, 6);
		g.setColor(-3342337);
		g.fillRect(11, 185, 154, 4);
		g.setColor(-6750157);
		g.fillRect(12, 186, (progressDone * 152) / progressTotal, 2);
	}

	private void drawFlash(Graphics g)
	{
		g.setColor(-15838857);
		g.setColor(0);
		g.fillRect(0, 0, 176, 208);
		g.setClip(68, 80, 40, 48);
		if (currentTime - timeoutStart > 100)
		{
			g.setClip(51, 60, 74, 88);
			if (currentTime - timeoutStart > 200)
			{
				g.setClip(34, 40, 108, 128);
				if (currentTime - timeoutStart > 300)
				{
					g.setClip(17, 20, 142, 168);
					if (currentTime - timeoutStart > 400)
					{
						g.setClip(0, 0, 176, 208);
					}
				}
			}
		}
		if (fieldImage != null)
		{
			drawPitch(g);
		}
	}

	private void drawBall(Graphics g)
	{
		g.setColor(blackColor);
		g.setColor(10, 20, 20);
		g.fillRect(dotX, dotY, 1, 1);

		g.setColor(255, 255, 255);
		g.drawImage(ballImage, ballProjX, ballProjY, Graphics.TOP | Graphics.LEFT);

		g.setColor(255, 255, 255);
	}

	private static void drawPitch(Graphics g)
	{
		g.drawImage(fieldImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private void drawReferee(Graphics g)
	{
		g.drawImage(refereeImage, this.refereeX, this.refereeY, Graphics.TOP | Graphics.LEFT);
	}

	private static void drawGoalImage(Graphics g, Image img)
	{
		g.drawImage(img, goalImageX, goalImageY, Graphics.TOP | Graphics.LEFT);
	}

	private static void drawHud(Graphics g, int anim)
	{
		hudSprites.draw(g, anim, 0L, (hudSprites.getFrameWidth(23)>>1) + 14, 208, (byte) 0, true);
	}

	private static void drawAimMeter(Graphics g)
	{
		if (hudSprites.draw(g, 2, aimTime, (hudSprites.getFrameWidth(23)>>1) + 14, 208, (byte) 0, false) == -1) aimTime = 0;
	}

	private static void drawPowerMeter(Graphics g)
	{
		if (hudSprites.draw(g, 5, powerTime, (hudSprites.getFrameWidth(23)>>1) + 14, 208, (byte) 0, false) == -1) powerTime = 0;
	}

	private static void drawSpinMeter(Graphics g)
	{
		if (hudSprites.draw(g, 3, spinTime, (hudSprites.getFrameWidth(23)>>1) + 14, 208, (byte) 0, false) == -1) spinTime = 0;
	}

	private static void drawDistanceMeter(Graphics g)
	{
		if (hudSprites.draw(g, 4, distanceTime, (hudSprites.getFrameWidth(23)>>1) + 14, 208, (byte) 0, false) == -1) distanceTime = 0;
	}

	private static void drawCelebration(Graphics g)
	{
		if (livesLeft == 2)
		{
			g.drawImage(celebrationImage, 88, 208, Graphics.BOTTOM | Graphics.HCENTER);
			font.drawString(g, strings[40], 88, (5), Graphics.TOP | Graphics.HCENTER);
			font.drawString(g, strings[41], 88, 5 + font.charSize + 5, Graphics.TOP | Graphics.HCENTER);
			font.drawString(g, strings[42], 88, 203, Graphics.BOTTOM | Graphics.HCENTER);
		}
		else
		if (livesLeft == 1)
		{
			g.drawImage(celebrationImage, 88, 170, Graphics.BOTTOM | Graphics.HCENTER);
			font.drawString(g, strings[43], 88, 43, Graphics.TOP | Graphics.HCENTER);
			font.drawString(g, strings[44], 88, (43 + font.charSize + 5), Graphics.TOP | Graphics.HCENTER);
			font.drawString(g, strings[45], 88, (43 + font.charSize + 5 + font.charSize + 5), Graphics.TOP | Graphics.HCENTER);
		}
		else
		if (livesLeft == 0)
		{
			g.drawImage(celebrationImage, 88, 170, Graphics.BOTTOM | Graphics.HCENTER);
			font.drawString(g, strings[46], 88, (43), Graphics.TOP | Graphics.HCENTER);
			font.drawString(g, strings[47], 88, (43 + font.charSize + 5), Graphics.TOP | Graphics.HCENTER);
			font.drawString(g, strings[48], 88, (43 + font.charSize + 5 + font.charSize + 5), Graphics.TOP | Graphics.HCENTER);
		}
	}

	private static void drawText(Graphics g,String text, int tx, int ty, boolean blinking)
	{
		g.setColor(255, 255, 255);
		if (blinking)
		{
			if (currentTime % 500 < 300)
			{
				font.drawString(g, text, tx, ty, Graphics.TOP | Graphics.HCENTER);
			}
		}
		else
		{
			font.drawString(g, text, tx, ty, Graphics.TOP | Graphics.HCENTER);
		}
	}

	private void drawGoalBanner(Graphics g)
	{
		g.setColor(255, 255, 255);
		g.drawImage(happinessImage, refereeX, refereeY, Graphics.TOP | Graphics.LEFT);

		if (currentTime % 500 < 300)
		{
			if (goalImage != null)
			{
				g.drawImage(goalImage, 88, goalsIcon.getHeight()+2 , Graphics.TOP | Graphics.HCENTER);
			}
			else
			{
				font.drawString(g, (strings[49] + " !!!"), 80, 160, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	private static void drawHeader(Graphics g)
	{
		g.setColor(255, 255, 255);
		g.drawImage(goalsIcon, 2, 2, Graphics.TOP | Graphics.LEFT);
		font.drawString(g, "GOALS", 9, 6, Graphics.TOP | Graphics.LEFT);
		font.drawString(g, "" + goalsScored, 75, 6, Graphics.TOP | Graphics.RIGHT);

		if (practiceMode)
		{
			font.drawString(g, "SHOTS", 8, 17, Graphics.TOP | Graphics.LEFT);
			font.drawString(g, "" + shotsFired, 70, 17, Graphics.TOP | Graphics.RIGHT);
			return;
		}

		int iconX = 8;
		for (int q = 0; q < 7 - shotsTaken + 1; q++)
		{
			g.drawImage(strikeIcon, iconX, 17, Graphics.TOP | Graphics.LEFT);
			iconX += strikeIcon.getWidth();
		}
	}

	private void drawScore(Graphics g)
	{
		if (!practiceMode && ballProjY < 208 - hudSprites.getFrameHeight(23))
		{
			//draw score if not colliding with the hud
			g.drawImage(scoreIcon, 176, 208-saveIcon.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
			font.drawString(g, "SCORE", 174 - (scoreIcon.getWidth()>>1), 206 - saveIcon.getHeight() - scoreIcon.getHeight() + 7 + 4, Graphics.TOP | Graphics.HCENTER);
			font.drawString(g, "" + scoreTotal, 174 - (scoreIcon.getWidth()>>1), 206 - saveIcon.getHeight() - scoreIcon.getHeight() + 20 + 4, Graphics.TOP | Graphics.HCENTER);
		}
	}

	private void drawPlayers(Graphics g)
	{
		if (keeperAnimTime == 0)
		{
			keeperSprites.draw(g, keeperAnim, 0L, keeperX, keeperY, (byte) 0, false);
		}
		else
		{
			if (keeperAnim < 8)
			{
				if (keeperSprites.draw(g, keeperAnim, currentTime - keeperAnimTime, keeperX, keeperY, (byte) 0, false) == -1)
				{
					chooseKeeperAnimation(goalFlag);
					keeperAnimTime = currentTime + 500;
				}
			}
			else
			{
				keeperSprites.draw(g, keeperAnim, currentTime - keeperAnimTime, keeperX, keeperY, (byte) 0, false);
			}
		}

		//draw wall
		for(int i = 0; i < wallSize; i++)
		{
			if (wallStartTimes[i] == 0)
			{
				wallSprites.draw(g, wallFrames[i], 0L, wallScreenX[i], wallScreenY[i], (byte) 0, false);
			}
			else
			{
				wallSprites.draw(g, wallFrames[i], currentTime - wallStartTimes[i], wallScreenX[i], wallScreenY[i], (byte) 0, false);
			}
		}

		//draw player
		if (playerAnimTime == 0)
		{
			playerSprites.draw(g, playerAnimIndex, playerAnimTime, playerX, playerY, playerMirror, true);
		}
		else
		if (!kickedFlag && playerSprites.draw(g, playerAnimIndex, currentTime - playerAnimTime, playerX, playerY, playerMirror, false) == -1)
		{

			kickedFlag = true;
			playSound(kickSound);
			playerAnimTime = currentTime;
			playerAnimIndex++;
		}
		else
		{
			playerSprites.draw(g, playerAnimIndex, currentTime - playerAnimTime, playerX, playerY,  playerMirror, false);
		}

		drawDetails(g);
	}

	private void drawDetails(Graphics g)
	{
		if (bonusBallX != -38912)
		{
			detailSprites.draw(g, bonusBallAnim, currentTime, bonusBallScreenX, bonusBallScreenY, (byte) 0, true);
		}
		if (showCrowdFlag)
		{
			detailSprites.draw(g, 3, currentTime, crowdX, crowdY, (byte) 0, true);
		}
	}

	private void drawSupercombo(Graphics g)
	{
		detailSprites.draw(g, 3, currentTime, crowdX, crowdY, (byte) 0, true);

		//draw keeper
		keeperSprites.draw(g, 8, currentTime, keeperX, keeperY, (byte) 0, true);

		if (this.wallScreenY[1] > this.playerY)
		{
			playerSprites.draw(g, 18, currentTime, playerX, playerY, playerMirror, true);
			wallSprites.draw(g, 0, currentTime, wallScreenX[1], wallScreenY[1], (byte) 0, true);
		}
		else
		{
			wallSprites.draw(g, 0, currentTime, wallScreenX[1], wallScreenY[1], (byte) 0, true);
			playerSprites.draw(g, 18, currentTime, playerX, playerY, playerMirror, true);
		}

		playerSprites.draw(g, 17, currentTime, playerX + 10, playerY + 26, playerMirror, true);

		wallSprites.draw(g, 0, currentTime, playerX + 44, playerY + 26, (byte) 0, true);

		//Ball temp trail
		int inix = bonusBallScreenX - 40;
		int iniy = bonusBallScreenY + 100;
		for (int p = 0; p < 14; p++)
		{
			detailSprites.draw(g, bonusBallAnim, currentTime, inix, iniy, (byte) 0, true);
			if (p % 2 ==0)
			{
				inix += 15;
				iniy -= 5;
			}
			else
			{
				iniy -= 30;
			}
			if (p == 8)
			{
				inix = bonusBallScreenX - 45;
				iniy = bonusBallScreenY + 90;
			}
		}

		if (markerY < 228)
		{
			detailSprites.draw(g, 0, currentTime, markerX, markerY, (byte) 0, true);
		}
	}

	private static void drawBlackBars(Graphics g, int topHeight, int bottomY)
	{
		g.setColor(0);
		g.fillRect(0, 0, 176, topHeight);
		g.fillRect(0, bottomY, 176, 208 - bottomY);
	}

	private void updateGame()
	{
		frameTime  	= (frameTime   + 40);
		sessionTime = (sessionTime + 40);

		pollKeys();

		switch(state)
		{
			case 0:
				updateIntro();
				return;

			case 1:
			    splashTimer = splashTimer - 40;
				if (splashTimer < 0)
				{
					unloadSplash();
					loadMenu();
					openMenu((byte) 4, (byte) 1);
					state = 2;
					return;
				}
			break;

			case 2:
				if (Mid.soundOn)
				{
					return;
				}
				break;

			case 3:
				updateState();
			break;
		}
	}

	private void updateState()
	{
		switch(phase)
		{
			case 0:
				if (shotsTaken == 0)
				{
					updateReferee();
				}

				if (showCrowdFlag)
				{
					maybeSpawnCrowd(15);
				}

				if (bonusStage == 1)
				{
					updateBonusBall();
					projectBonusBall();
				}

				if (fireFlag && (bonusStage != 1 || (bonusStage == 1 && bonusBallTime != 0)))
				{
					if (bonusStage == 1) bonusStage = 2;
					bonusBallX = -38912;
					showCrowdFlag = false;
					fireFlag = false;
					aimTime = 0;
					transitionDrawn = false;
					phase = 9;
					previousPhase = 1;
					return;
				}
				break;

				case 1:
				if (fireFlag)
				{
					fireFlag = false;
					distanceTime = 0;
					applyAim();
					transitionDrawn = false;
					phase = 9;
					previousPhase = 2;
					return;
				}
				aimTime = aimTime + 40;
				return;

				case 2:
				if (fireFlag)
				{
					fireFlag = false;
					powerTime = 0;
					phase = 9;
					previousPhase = 3;
					return;
				}
				distanceTime = distanceTime + 40;
				return;

				case 3:
				if (fireFlag)
				{
					fireFlag = false;
					spinTime = 0;
					phase = 9;
					previousPhase = 4;
					return;
				}
				powerTime = powerTime + 40;
				return;

				case 4:
				if (fireFlag)
				{
					applyMeters();
					refereeY = 208-happinessImage.getHeight();
					refereeX = 176-happinessImage.getWidth();
					phase = 9;
					previousPhase = 5;
					return;
				}
				spinTime = spinTime + 40;
				return;

				case 5:
				if (kickedFlag)
				{
					if (goalFlag)
					{
						inputReady = true;
						if (updateGoalBanner())
						{
							return;
						}
						showCrowdFlag = true;
						if (showCrowdFlag)
						{
							maybeSpawnCrowd(10);
						}
						hitResult = zoneForBall();
						if (hitResult != 0)
						{
							velocityX = 0;
							velocityY = 0;
							spinStep = 0;
							spin = 0;
						}
					}
					updatePhysics();
					if (!postFlag && !goalFlag && hitResult == 0)
					{
						hitResult = hitTestKeeper();
						if (hitResult != 0) playSound(stopSound);

						for(int i = 0; hitResult == 0 && i < wallSize; i++)
						{
							hitResult = hitTestZone(wallPosX[i] - 3584, wallPosY[i], 0, 7168, 23552, 3072);
							if (hitResult == 1)
							{
								recordWallHit(i);
								playSound(blockSound);
							}
						}
						checkGoal();

						if ((!goalFlag && hitResult != 0) || postFlag)
						{
							choosePlayerReaction(aimIndex, false);
							playerAnimTime = currentTime + 1500;
							velocityX = (velocityX * 20) / 100;
							velocityY = (-velocityY * 20) / 100;
							spinStep = 0;
							spin = 0;
						}
					}

					if (phaseStartTime == 0)
					{
						if (!isBallOutside() && isBallMoving() && ballPosY >= -71680)
						{
							break;
						}
						//init timer for next transition
						inputReady = true;
						phaseStartTime = currentTime;
						return;
					}
					inputReady = true;

					if (!fireFlag && (currentTime-phaseStartTime) <= 6000)
					{
						break;
					}
					continueMatch();
					return;
				}
				break;

				case 7:
				if ((currentTime - phaseStartTime) > 1000 && fireFlag)
				{
					if (livesLeft > 0)
					{
						--livesLeft;
						nextMatch();
						return;
					}
					endMatch();
					return;
				}
				break;

				case 8:
				updateStars();
				if (fireFlag)
				{
					endMatch();
					return;
				}
				break;

				case 9:
				if (transitionDrawn)
				{
					phase = previousPhase;
					return;
				}
				break;

				case 10:
				if (!timeoutFlag)
				{
					if (currentTime - timeoutStart >= 600)
					{
						timeoutFlag = true;
						return;
					}
					break;
				}
				if (timeoutFlag)
				{
					timeoutFlag = false;
					timeoutStart = 0;
					phase = 9;
					transitionDrawn = false;
					return;
				}
				break;

				case 11:
				{
					unloadCelebration();
					unloadField();
					loadMenu();
					state = 2;
					subState = 0;
					stackTop = -1;
					openMenu((byte) 0, (byte) 1);
					playSound(musicSound);
				}
				break;

				case 12:
				{
					if (slideOffset < 38) slideOffset++;
					if (!fireFlag && !backFlag)
					{
						if (kickedFlag)
						{
							if (goalFlag)
							{
								showCrowdFlag = true;
								if (showCrowdFlag)
								{
									maybeSpawnCrowd(10);
								}
								hitResult = zoneForBall();
								if (hitResult != 0)
								{
									velocityX = 0;
									velocityY = 0;
									spinStep = 0;
									spin = 0;
								}
							}
							updatePhysics();
							if (!postFlag && !goalFlag && hitResult == 0)
							{
								if (!replayGoalFlag)
								{
									hitResult = hitTestKeeper();
									if (hitResult != 0) playSound(stopSound);
									for(int i = 0; hitResult == 0 && i < wallSize; i++)
									{
										hitResult = this.hitTestZone(wallPosX[i] - 3584, wallPosY[i], 0, 7168, 23552, 3072);
										if (hitResult == 1)
										{
											recordWallHit(i);
											playSound(blockSound);
										}
									}
								}
								checkGoal();
								if (goalFlag && !replayGoalFlag)
								{
									//don't keep a goal on a replay that was not one
									goalFlag = false;
								}

								if (!goalFlag && hitResult != 0 || postFlag)
								{
									choosePlayerReaction(aimIndex, false);
									playerAnimTime = currentTime + 1500;
									velocityX = (velocityX * 20) / 100;
									velocityY = (-velocityY * 20) / 100;
									spinStep = 0;
									spin = 0;
									return;
								}
							}
						}
						break;
					}
					backFlag = false;
					fireFlag = false;
					goalFlag = replayGoalFlag;
					continueMatch();
					return;
				}

				case 13:
				{
					this.updateBonusBall();
					this.projectBonusBall();
					this.updateStars();

					if ((System.currentTimeMillis() - lastSoundTime) > 9000)
					{
						playSound(strikerSound);
					}

					if (backFlag)
					{
						backFlag = false;
						fireFlag = false;
						nextMatch();
						return;
					}
				}
				break;

				case 14:
				{
					if (slideOffset < 38) slideOffset++;
					if (backFlag)
					{
						backFlag = false;
						fireFlag = false;
						endMatch();
						return;
					}
				}
				break;

		}
	}

	private boolean continueMatch()
	{
		fireFlag = false;

		if (levelIndex != bonusLevel && !goalFlag)
		{
			streak = 0;
		}

		if ( levelIndex == bonusLevel )		// was the superball
		{
			if (streak > 19 )
			{
				initStars();
				playSound(strikerSound);

				bonusBallX = -38912;
				bonusBallY = 125952;
				bonusBallScreenX = 0;
				bonusBallScreenY = 0;
				bonusBallAnim = 0;
				bonusBallTime = 0;
				phase = 13;
			}
			else
			{
				nextMatch();
			}
			return true;
		}

		if ( levelIndex != bonusLevel && streak > 0 && streak % 5 == 0 ) 	// superball - reset some settings and kick again
		{
			shotsTaken = 7;
			shotsFired++;
			levelIndex = bonusLevel;

			resetRound();
			startTransition((byte) 0);
			return true;
		}

		if (goalFlag)
		{
			nextMatch();
			return true;
		}

		nextAttempt();
		return true;
	}

	private void updatePhysics()
	{
		spinStep = spin;
		this.shotAngle = shotAngle + spinStep;

		if (spinStep != 0)
		{
			computeVelocity();
		}

		if (gravityOn) this.velocityZ = this.velocityZ - 100;
		this.ballPosX			= this.ballPosX + this.velocityX;
		this.ballPosY	 		= this.ballPosY + this.velocityY;
		if (this.ballPosZ >= 0)
		{
			this.ballPosZ 		= this.ballPosZ + velocityZ;
		}

		projectBall();
		projectKeeper();
		if (!wallSpawned && ballPosY < levelPositions[levelIndex][1])
		{
			randomizeWall();
		}

		updateKeeper();

		if (ballPosZ <= 0 && isBallMoving())
		{
			ballPosZ 		= 0;

			velocityX 		= (velocityX * 70) / 100;
			velocityY 		= (velocityY * 70) / 100;

			velocityZ    			= (-1 * velocityZ * 60) / 100;

			if (gravityOn && Math.abs(velocityZ) <= Math.abs(-100))
			{
				gravityOn 	= false;
				velocityZ     = 0;
			}
			spin = 0;
		}

	}

	private void endMatch()
	{
		NetRequest.reportSession(sessionTime, 0, 0, 0);
		sessionTime = 0;

		unloadCelebration();
		unloadField();
		loadMenu();

		state = 2;
		subState = 0;
		stackTop = -1;

		openMenu((byte) 0, (byte) 1);
		playSound(musicSound);

		if (!practiceMode && Mid.highscoresEnabled && scoreTotal != 0 && showDialog(highscoreLines[0]) == 1 && checkOnline() && sendRecord((byte) 1))
		{
			clearRecords();
			Popup.keepScreen = true;
			Popup.show(4, 1, strings[11].toCharArray(), strings[23].toCharArray(), font, this, 1);
			Popup.keepScreen = false;
		}
		clearRecords();
		phase = 11;
	}

	private void updateKeeper()
	{
		if (keeperAnimTime == 0 && (((this.levelKinds[this.levelIndex] == 0 || this.levelKinds[this.levelIndex] == 3) && this.ballPosY < 12544) || (this.levelKinds[this.levelIndex] != 0 && this.levelKinds[this.levelIndex] != 3 && ((kickStrength >= this.distanceLevels[5] && this.ballPosY < 50176) || (kickStrength < this.distanceLevels[5] && kickStrength >= this.distanceLevels[2] && this.ballPosY < 25088) || (kickStrength < this.distanceLevels[2] && this.ballPosY < 16725)))))
		{
			if (phase == 12)
			{
				keeperAnim = savedKeeperAnim;
				keeperAnimTime = currentTime;
				return;
			}
			Random rand = new Random();
			int index = Math.abs(rand.nextInt() % 100);
			if (matchNumber > 10 && index > 5)
			{
				int side = index % 2;
				if (spin == 0)
				{
					if (aimAngle > shotAngles[8])
					{
						keeperAnim = 5 + side;
					}
					else if (aimAngle >= shotAngles[10])
					{
						keeperAnim = 0 + side;
					}
					else
					{
						keeperAnim = 2 + side;
					}
				}
				else
				{
					keeperAnim = (shotAngle > shotAngles[8] ? 5 : (shotAngle < this.shotAngles[10] ? 2 : 0)) + side;
				}
			}
			else if (matchNumber >= 5 && index > 10)
			{
				int side = index % 2;
				if (aimAngle > shotAngles[8])
				{
					keeperAnim = 5 + side;
				}
				else if (aimAngle < shotAngles[10])
				{
					keeperAnim = 2 + side;
				}
				else
				{
					keeperAnim = 0 + side;
				}
			}
			else
			{
				keeperAnim = Math.abs(rand.nextInt() % 7);
				if (keeperAnim == 4)
				{
					keeperAnim = 6;
				}
			}
			this.savedKeeperAnim = this.keeperAnim;
			keeperAnimTime = currentTime;
		}
	}

	private int hitTestKeeper()
	{
		int baseX = keeperPosX;
		int baseY = keeperPosY;
		int bottom = 0;
		int width = 7168;
		int height = 29696;
		switch(keeperAnim)
		{
			case 0:
				baseX  = keeperPosX - 3584;
				baseY  = keeperPosY;
				width		= 7168;
				height	= 29696;
			break;

			case 1:
				baseX  = keeperPosX - 7168;
				baseY  = keeperPosY;
				width		= 14336;
				height	= 23552;
	            break;

			case 2:
				baseX  = keeperPosX + 7168;
				baseY  = keeperPosY;
				bottom 	 += 6144;
				width		= 23552;
				height	= 23552;
			break;

			case 3:
				baseX  = keeperPosX + 7168;
				baseY  = keeperPosY;
				width		= 23552;
				height	= 23552;
			break;

			case 5:
				baseX  = keeperPosX - 7168 - 23552;
				baseY  = keeperPosY;
				bottom 	 += 6144;
				width		= 23552;
				height	= 23552;
			break;

			case 6:
				baseX  = keeperPosX - 7168 - 23552;
				baseY  = keeperPosY;
				width		= 23552;
				height	= 23552;
			break;

			case 4:
			case 7:
				baseX = baseY = width = height = 0;
			break;
		}
		return hitTestZone(baseX, baseY, bottom, width, height, 3072);
	}


	private void chooseKeeperAnimation(boolean scored)
	{
		switch(keeperAnim)
		{
			case 0:
			case 1:
				if (!scored)
				{
					this.keeperAnim = 8;
				}
				else
				{
					this.keeperAnim = 9;
				}
			break;

			case 2:
				case 3:
				case 4:
				if (!scored)
				{
					this.keeperAnim = 10;
				}
				else
				{
					this.keeperAnim = 11;
				}
			break;

			case 5:
				case 6:
				case 7:
				if (!scored)
				{
					this.keeperAnim = 12;
				}
				else
				{
					this.keeperAnim = 13;
				}
			break;
		}

		keeperAnimTime = currentTime;
	}

	private void chooseShot(int angle)
	{
		int frameIndex = (angle < 9) ? 0 : 1;
		switch(levelKinds[levelIndex])
		{
			case 0:
				playerAnimIndex = 2;
				playerMirror	 = 0;
				if (frameIndex != 0)
				{
					playerAnimIndex = 2;
					playerMirror	 = 0;
				}
				break;

            case 1:
				playerAnimIndex = 4;
				playerMirror 	 = 0;
				if (frameIndex != 0)
				{
					playerAnimIndex = 0;
					playerMirror	 = 0;
				}
				break;

			case 2:
				playerAnimIndex = 4;
				playerMirror 	 = 0;
				if (frameIndex != 0)
				{
					playerAnimIndex = 0;
					playerMirror	 = 0;
				}
				break;

			case 3:
				playerAnimIndex = 4;
				playerMirror 	 = 0;
				if (frameIndex != 0)
				{
					playerAnimIndex = 6;
					playerMirror	 = 0;
				}
				break;

			case 4:
				playerAnimIndex =  20;
				playerMirror		= 0;
				break;
		}
	}

	private void choosePlayerReaction(int angle, boolean scored)
	{
		if (phase == 12)
		{
			playerAnimIndex = lastReaction;
			playerAnimTime = currentTime;
			return;
		}

		int frameIndex = (angle < 9) ? 0 : 1;
        Random rand = new Random();
        int variant = Math.abs(rand.nextInt() % 2);

		switch(levelKinds[levelIndex])
		{
			case 0:
				if (scored)		//ball kicked to goal
				{
					playerAnimIndex = 11 + variant;
					playerMirror		= 0;
					if (frameIndex != 0)
					{
						playerAnimIndex = 8 + variant;
						playerMirror		= 0;
					}
					break;
				}
				playerAnimIndex = 13;
				playerMirror 	 = 0;
				if (frameIndex != 0)
				{
					playerAnimIndex = 10;
					playerMirror		= 0;
				}
			break;

			case 1:
				if (scored)
				{
					playerAnimIndex = 17 + variant;
					playerMirror 	 = 0;
					if (frameIndex != 0)
					{
						playerAnimIndex = 14 + variant;
						playerMirror		= 0;
					}
					break;
				}
				playerAnimIndex = 19;
				playerMirror		= 0;
				if (frameIndex != 0)
				{
					playerAnimIndex = 16;
					playerMirror		= 0;
				}
				break;

				case 2:
				if (scored)
				{
					playerAnimIndex = 17 + variant;
					playerMirror 	 = 0;
					if (frameIndex != 0)
					{
						playerAnimIndex = 8 + variant;
						playerMirror		= 0;
					}
					break;
				}
				playerAnimIndex = 19;
				playerMirror 	= 0;
				if (frameIndex != 0)
				{
					playerAnimIndex = 10;
					playerMirror		= 0;
				}
				break;

				case 3:
				case 4:
					if (scored)
					{
						playerAnimIndex = 17 + variant;
						playerMirror 	 = 0;
						if (frameIndex != 0)
						{
							playerAnimIndex = 14 + variant;
							playerMirror		= 0;
						}
						break;
					}
					playerAnimIndex = 19;
					playerMirror 	 = 0;
					if (frameIndex != 0)
					{
						playerAnimIndex = 10;
						playerMirror		= 0;
					}
					break;

		}

		playerAnimTime = currentTime;
		lastReaction = playerAnimIndex;
	}

	private boolean updateGoalBanner()
	{
		switch(this.celebrationStep)
		{
			case 0:
				case 2:
			if ((this.refereeY) > (208-happinessImage.getHeight() + 7))
			{
				this.refereeY = this.refereeY - 7;
				this.refereeX = 176 - happinessImage.getWidth();
			}
			else
			{
				celebrationStep++;
			}
			break;

			case 1:
				if ((this.refereeY) < (208-happinessImage.getHeight() + 9))
				{
					this.refereeY = this.refereeY + 3;
				}
				else
				{
					celebrationStep = 2;
				}
				break;

			case 3:
				if ((this.refereeY) < (208-happinessImage.getHeight() + 5))
				{
					this.refereeY = this.refereeY + 3;
				}
				else
				{
					bounceCount++;
					if (bounceCount > 5)
					{
						celebrationStep = 4;
					}
					else
					{
						celebrationStep = 0;
					}
				}
				break;

			case 4:
				if ((this.refereeY) < 208)
				{
					this.refereeY = this.refereeY +7;
				}
				else
				{
					if (currentTime - phaseStartTime > 6000)
					{
						return continueMatch();
					}
				}
				break;
		}
		return false;
	}

	private void updateBonusBall()
	{
		if (bonusBallAnim == 0)
		{
			bonusBallX = (bonusBallX+1000);
			if (phase == 13)
			{
				markerX = bonusBallScreenX;
				markerY = bonusBallScreenY - 52;
			}

			if (bonusBallX >= 60416 && bonusBallTime == 0)
			{
				bonusBallAnim = 1;
				bonusBallTime = currentTime;
			}
		}
		else if (bonusBallAnim == 1 && (currentTime - bonusBallTime) > 1000)
		{
			playSound(strikerSound);
			if (phase == 13 && currentTime%3 == 0)
			{
				markerX++;
				markerY++;
			}

			bonusBallAnim = 2;
			bonusBallTime = currentTime;
		}
		else if (bonusBallAnim == 2 && (currentTime - bonusBallTime) > 2000 && phase != 13)
		{
			bonusBallAnim = 0;
		}
		else if (bonusBallAnim == 2 && phase == 13)
		{
			if (markerY <= 228)
            {
                markerX++;
                markerY++;
            }
		}
	}

	private void updateReferee()
	{
		switch(this.refereeStep)
		{
			case 0:
			if ((this.refereeX) > 176 - refereeImage.getWidth())
			{
				this.refereeX 			 = this.refereeX - 7;
				this.refereeY      = 208 - refereeImage.getHeight();

				return;
			}

			++this.refereeStep;
			refereeTime = currentTime;
			if (Mid.soundOn) playSound(whistleSound);
			break;

			case 1:
			if (currentTime > refereeTime + 2000)
			{
				this.refereeStep = 2;
			}
			break;

			case 2:
			if ((this.refereeX)<176)
			{
				this.refereeX = this.refereeX + 3;
			}
			break;
		}
	}

	private static void pickHappinessImage()
	{
		Image image;

		switch ((shotsTaken+matchNumber)%3)
		{
			case 0:
				image = happinessImage1;
			break;

			case 1:
				image = happinessImage2;
			break;

			case 2:
				image = happinessImage3;
			break;

			default:
				return;
		}

		happinessImage = image;
	}

	private static void maybeSpawnCrowd(int period)
	{
		if (currentTime % period == 0)
		{
			int index = Math.abs((new Random()).nextInt() % 6);
			crowdX = crowdValues[2 * index];
			crowdY = crowdValues[2 * index + 1];
		}
	}

	private boolean isBallMoving()
	{
		if (velocityX == 0 && velocityY == 0 && !gravityOn)
		{
			return false;
		}
		return true;
	}

	private void projectBall()
	{
		ballProjX 				= screenX(this.ballPosX, this.ballPosY);
		ballProjY      = screenY(this.ballPosX, this.ballPosY) - ((24 * this.ballPosZ) >> 15);
		dotX						= ballProjX;
		dotY						= screenY(this.ballPosX, this.ballPosY);
	}

	private void projectKeeper()
	{
		keeperX 			    =  screenX(this.keeperPosX, this.keeperPosY);
		keeperY     = this.projectY(this.keeperPosX, this.keeperPosY, 0);
	}

	private void projectBonusBall()
	{
		bonusBallScreenX 					=	screenX(bonusBallX, bonusBallY);
		bonusBallScreenY						= this.projectY(bonusBallX, bonusBallY, 0);
	}

	private void projectGoalImage()
	{
		goalImageX 			= screenX(goalX[0], goalY[1]);
		goalImageY      = this.projectY(goalX[0], goalY[1], 32768);
	}

	private static void nextIntroStage(int step)
	{
		introStageTime = frameTime;
		introStage += step;
	}

	private void updateIntro()
	{
		switch(introStage)
		{
			case 0:
				loadIntro();
				if (introImage == null)
				{
					nextIntroStage(7);
					return;
				}
				initScreenBuffer();
				initRings();
				ringSizeA[0] = 4;
				ringSizeA[1] = 4;
				nextIntroStage(1);
				return;

			case 1:
				if (drawReady && frameTime - introStageTime < 1000)
				{
					int fade = (int)(255L * (frameTime - introStageTime) / 1000L);
					if (fade > 255) fade = 255;
					fillScreen((255 - fade) << 24 | (blackColor & 0xffffff));
					return;
				}
				if (drawReady && frameTime - introStageTime > 1000)
				{
					nextIntroStage(1);
					return;
				}
				break;

			case 2:
				if (drawReady && frameTime - introStageTime > 100)
				{
					nextIntroStage(1);
					return;
				}
				break;

			case 3:
				if (drawReady && frameTime - introStageTime < 550)
				{
					if (drawReady && frameTime - introStageTime < 400)
					{
						ringSizeA[0] = 4 + (int)(166L * (frameTime - introStageTime) / 400L);
						if (frameTime - introStageTime > 150)
						{
							ringSizeB[0] = 4 + (int)(176L * (frameTime - introStageTime - 150L) / 250L);
						}
						else
						{
							buildRing(0, frameTime);
						}
					}
					if (drawReady && frameTime - introStageTime > 150)
					{
						ringSizeA[1] = 4 + (int)(166L * (frameTime - introStageTime - 150L) / 400L);
						if (frameTime - 150 - introStageTime > 150)
						{
							ringSizeB[1] = 4 + (int)(176L * (frameTime - introStageTime - 150L - 150L) / 250L);
							return;
						}
						buildRing(1, frameTime - 150);
						return;
					}
					break;
				}
				if (drawReady && frameTime - introStageTime > 400)
				{
					nextIntroStage(1);
					return;
				}
				break;

			case 4:
				if (drawReady && frameTime - introStageTime > 1000)
				{
					nextIntroStage(1);
					return;
				}
				break;

			case 5:
				if (drawReady && frameTime - introStageTime < 100)
				{
					int fade = (int)(255L * (frameTime - introStageTime) / 100L);
					if (fade > 255) fade = 255;
					fillScreen(fade << 24 | (blackColor & 0xffffff));
					return;
				}
				if (drawReady && frameTime - introStageTime > 100)
				{
					nextIntroStage(1);
					return;
				}
				break;

			case 6:
				if (drawReady && frameTime - introStageTime > 1000)
				{
					nextIntroStage(1);
					return;
				}
				break;

			case 7:
				releaseImages();
				loadFont();
				loadSplash();
				splashTimer = 3000;
				state = 1;
				loadStrings();
				break;
		}
	}

	private static final int RING_SIZE	= 70;

	private static void buildRing(int index, long time)
	{
		int power  = (int)((150L * (time - introStageTime))/150L);
		int radius = (int)((35L * (time - introStageTime))/150L);
		if (power>255) power = 255;

		int color = shadeColor(ringColor, power);

		int alpha = 200-power;

		for (int y = 0; y < RING_SIZE; y++)
		{
			for (int x = 0; x < RING_SIZE; x++)
			{
				int distanceSquared = (x - RING_SIZE/2) * (x - RING_SIZE/2) + (y - RING_SIZE/2) * (y - RING_SIZE/2);

				if (distanceSquared >= radius*radius) continue;
				int distance  = 255 - ((255 * distanceSquared) / (radius*radius));
				distance = ((distance + alpha)/2);

				if (distance > 255) distance = 255;
				ringPixels[index][y * RING_SIZE + x] = (distance << 24) | (color & 0x00FFFFFF);
			}
		}
	}

	private static void initRings()
	{
		ringPixels[0] = new int[RING_SIZE*RING_SIZE];
		ringPixels[1] = new int[RING_SIZE*RING_SIZE];
	}

	private void initScreenBuffer()
	{
		screenBuffer = new int[introHeight * introWidth];
		fillScreen(blackColor);
	}

	private static void fillScreen(int color)
	{
		for (int x = 0; x < introWidth; x++)
		{
			screenBuffer[x] = color;
		}

		for (int y = 1; y < introHeight; y++)
		{
			System.arraycopy(screenBuffer, 0, screenBuffer, y * introWidth, introWidth);
		}
	}

	private void openMenu(byte page, byte flags)
	{
		if ((flags & 4) == 4)
		{
			this.pushSelection();
		}
		rangeCursor = 0;
		rangeStart	        = 0;
		subState    = page;
		menuItemIds 	 = menuPages[page];
		GameCanvas.menuFlags = flags;
		computeRange();
	}

	private static void setState(byte newState)
	{
		GameCanvas.state = newState;
	}

	private void setPhase(byte newPhase, long time)
	{
		phase 							=  newPhase;
	}

	private void startTransition(byte prevPhase)
	{
		timeoutFlag = false;
		timeoutStart = currentTime;
		setPhase((byte) 10, frameTime);
		previousPhase = prevPhase;
	}

	private void restorePrevious()
	{
		this.rangeStart                = this.stackCursors[this.stackTop] >> 4;
		this.rangeCursor         		= this.stackCursors[this.stackTop] & 0x0F;
		subState                  = this.stackSubStates[this.stackTop];
		menuItemIds            = menuPages[this.stackSubStates[this.stackTop]];
		menuFlags            = this.stackFlags[this.stackTop];
		computeRange();
		this.stackTop--;
	}

	private void computeRange()
	{
		visibleRows = (143 / (font.charSize + rowGap));

		if (visibleRows > this.menuItemIds.length)
		{
			visibleRows = this.menuItemIds.length;
		}
		this.listTop = 45 + ((143 - (visibleRows * (font.charSize + rowGap) - rowGap)) >> 1);
		this.clampRange();
	}

	private void pushSelection()
	{
		stackTop++;
		stackSubStates[stackTop] = subState;
		stackFlags[stackTop] = menuFlags;
		stackCursors[stackTop] = (byte)(rangeStart << 4);
		stackCursors[stackTop] = (byte)(stackCursors[stackTop] | (rangeCursor & 0x0F));
	}

	private void clampRange()
	{
		rangeEnd = ((rangeStart + visibleRows - 1) < this.menuItemIds.length ? rangeStart + visibleRows : this.menuItemIds.length) - 1;
	}

	private void playSound(int sound)
	{
		if (Mid.soundOn)
		{
			SoundManager.getInstance().stop((byte) lastSound);
			SoundManager.getInstance().play((byte) sound);
			lastSoundTime = System.currentTimeMillis();
		}
		lastSound = sound;
	}

	public final void keyPressed(int keycode)
	{
		keyInput.keyPressed(keycode);
	}

	public final void keyReleased(int keycode)
	{
		keyInput.keyReleased(keycode);
	}

	private void pollKeys()
	{
		if (keyInput == null) return;

		while(keyInput.hasEvents)
		{
			char key = keyInput.nextKey();
			switch(keyInput.eventType)
			{
				case 0:
					handleCheatKey(key);
					handleKey(key);
					break;

				case 1:
					handleKeyRelease(key);
					break;

				default:
					continue;
			}
			keyInput.eventType = -100;
		}
	}

	private void handleKeyRelease(char key)
	{
		switch(state)
		{
			case 2:
				return;

			case 3:
				releaseGameKey(key);
				break;
		}
	}

	private static void releaseGameKey(char value)
	{
		switch(value)
		{
			case '\0':
				case '\u0002':
				case '5':
				fireFlag = false;
				return;

			case '\u0001':
				backFlag = false;
				break;
		}
	}

	private void handleKey(char key)
	{
		switch(state)
		{
			case 0:
				return;

			case 1:
				switch(key)
				{
					case '\0':
					case '\u0002':
					case '5':
						unloadSplash();

						loadMenu();
						loadStrings();
						openMenu((byte) 4, (byte) 1);
						state = 2;
						break;
				}
				return;

			case 2:
				handleSelectKey(key);
				break;

			case 3:
			    if (phase != 6)
				{
					handleGameKey(key);
					return;
				}
				handleSelectKey(key);
				break;
		}
	}

	private void handleSelectKey(char value)
	{
		switch(value)
		{
			case '\0':
			case '\u0002':
			case '5':
				handleAction(menuItemIds[rangeCursor]);
				break;
			case '\u0001':
				switch (GameCanvas.state)
				{
					case 2:
						if (stackTop < 0)
						{
							return;
						}
						break;

					case 3:
						if (GameCanvas.subState == 4)
						{
							this.stackTop--;
							this.openMenu((byte) 7, (byte) 1);
							return;
						}
						if (GameCanvas.subState == 7 || stackTop < 0)
						{
							return;
						}
						break;

					default:
						return;
				}
				restorePrevious();
				return;
			case '\u0003':
			case '4':
				return;
			case '\u0004':
			case '6':
				return;

			case '\u0005':
				case '2':
			rangeCursor = rangeCursor - 1 >= 0    ? rangeCursor - 1 : 0;

			if (rangeCursor <= rangeStart)
			{
				rangeStart = rangeStart - 1 >= 0   ? rangeStart - 1 : 0;
				this.clampRange();
				return;
			}
			break;

			case '\u0006':
				case '8':
			rangeCursor = rangeCursor + 1 < menuItemIds.length ? rangeCursor + 1 : menuItemIds.length - 1;
			if (rangeCursor >= rangeEnd && this.menuItemIds.length > rangeEnd + 1)
			{
				rangeStart = rangeStart + 1 < this.menuItemIds.length - visibleRows ? rangeStart + 1 : this.menuItemIds.length - visibleRows;
				this.clampRange();
				return;
			}
			break;
		}
	}

	private void handleAction(int action)
	{
		if (subState == 3)
		{
			return;
		}
		switch(action)
		{
		    case 8:
		        if (loadProgress())
		        {
					this.openMenu((byte) 1, (byte) 5);
					return;
				}
				Popup.show(0, 1, strings[69].toCharArray(), null, font, this, 1);
		        NetRequest.reportSession(sessionTime, 0, 1, 0);
		        sessionTime = 0;
		        unloadMenu();
		        loadField();
		        newGame();
		        resetRound();
		        setState((byte) 3);
		        startTransition((byte) 0);
			return;

		    case 9:
		    	Popup.show(0, 1,  strings[63].toCharArray(), null, font, this, 1);
		        unloadMenu();
		        loadField();
		        startPractice();
		        resetRound();
			    timeoutFlag = false;
				timeoutStart = 0;
		        setState((byte) 3);
		        startTransition((byte) 0);
			return;

		    case 10:
	            this.openMenu((byte) 2, (byte) 5);
	        return;

		    case 11:
	            this.openMenu((byte) 6, (byte) 5);
	        return;

	        case 12:
	            if (Mid.moreGamesEnabled)
				{
					try
					{
						int result = Popup.show(1, 1, strings[37].toCharArray(), strings[12].toCharArray(), font, this, 3);

						 if (result == 1)
						 {
							 openPlatformLink();
							 return;
						 }
						 openMenu((byte) 0, (byte) 1);
						 return;
					}
					catch(Exception exc)
					{
						openMenu((byte) 0, (byte) 1);
						return;
					}
				}
				Popup.show(0, 1, strings[38].toCharArray(), null, font,  this, 4);
		        this.openMenu((byte) 0, (byte) 1);
	        return;

	        case 13:
	            this.openMenu((byte) 5, (byte) 5);
	        return;

	        case 14:
		        Popup.show(0, 1, (strings[29] + " V." + Mid.version + strings[30]).toCharArray(), strings[14].toCharArray(), font, this, 4);
	        return;

	        case 15:
		        if (Popup.show(1, 1, strings[39].toCharArray(), strings[15].toCharArray(), font, this, 3) == 1)
				{
			        NetRequest.reportSession(sessionTime, 0, 0, 0);
			        sessionTime = 0;
			        running = false;
			        return;
				}

		        openMenu((byte) 0, (byte) 1);
	        return;

			case 16:
				if (Popup.show(1, 1, strings[18].toCharArray(), null, font, this, 3) == 1)
				{
					clearRecords();
					Popup.show(0, 1, strings[69].toCharArray(), null, font, this, 1);
			        NetRequest.reportSession(sessionTime, 0, 1, 0);
			        sessionTime = 0;
			        unloadMenu();
			        loadField();
			        newGame();
			        resetRound();
			        setState((byte) 3);
			        startTransition((byte) 0);
					return;
				}
			return;

			case 17:
		        NetRequest.reportSession(sessionTime, 0, 1, 0);
		        sessionTime = 0;
		        unloadMenu();
		        loadField();
		        practiceMode = false;
		        resetRound();
			    timeoutFlag = false;
				timeoutStart = 0;
		        setState((byte) 3);
		        startTransition((byte) 0);
			return;

		    case 19:
				this.openMenu((byte) 4, (byte) 5);
			return;

		    case 20:
				this.openMenu((byte) 3, (byte) 5);
			return;

			case 21:
		        Mid.soundOn = true;
				this.playSound((state != 3 ? musicSound : whistleSound));
				lastSoundTime = System.currentTimeMillis();
				if (this.stackTop >= 0)
				{
					this.restorePrevious();
					return;
				}
				this.openMenu( (byte) 0, (byte) 1);
		    return;

			case 22:
		        Mid.soundOn = false;
		        SoundManager.getInstance().stopAll();
		        SoundManager.getInstance().stop((byte) lastSound);

		        if (stackTop >= 0)
				{
					restorePrevious();
					return;
				}
				openMenu((byte) 0, (byte) 1);
			return;

			case 23:
				if (this.checkOnline())
				{
					scoreTotal = 0;
					matchNumber = 0;
					shotsMade = 0;
					if (sendRecord((byte) 1))
					{
						Popup.show(4, 1, strings[11].toCharArray(), strings[23].toCharArray(), font, this, 1);
						return;
					}
				}
			return;

			case 24:
				if (checkOnline())
				{
					scoreTotal = 0;
					matchNumber = 0;
					shotsMade = 0;
					if (sendRecord((byte) 3))
					{
						Popup.show(4, 1, strings[11].toCharArray(), strings[24].toCharArray(), font, this, 1);
						return;
					}
				}
			return;

			case 25:
				Popup.show(0, 1, strings[27].toCharArray(), strings[25].toCharArray(), font, this, 4);
			return;

			case 26:
				Popup.show(0, 1, strings[28].toCharArray(), strings[25].toCharArray(), font, this, 4);
			return;

			case 31:
			transitionDrawn = false;
			phase = 9;
			break;

			case 32:
			{
			    NetRequest.reportSession(sessionTime, 0, 0, 0);
			    sessionTime = 0;
			    if (!practiceMode) saveProgress();
			    phase = 11;
			}
			break;

			default:
			return;
		}
	}

	private void handleGameKey(char value)
	{
		switch(value)
		{
			case '\0':
				if (inputReady && phase != 7 && phase != 8 && phase != 13)
				{
					resetForReplay();
					if (phase != 12)
					{
						slideOffset = 0;
					}
					previousPhase = 12;
					transitionDrawn = false;
					phase = 9;
					return;
				}
			break;

			case '\u0001':
				if (phase != 6 && !goalFlag && phase != 10 && phase != 9 && phase != 8 && phase != 7 && phase != 12 && phase != 13 && phase != 5 && phase != 14)
				{
					previousPhase = phase;
					phase = 6;
					this.openMenu((byte) 7, (byte) 1);
					return;
				}
				if (phase != 12 && phase != 13 && phase != 14)
				{
					break;
				}
				backFlag = true;
				break;

			case '\u0002':
				case '5':
			fireFlag = true;
			return;

			case '0':
				if (cheatActive) {
					goalFlag = true;
					streak++;
					goalsScored++;
					if (!practiceMode) shotsMade++;
					if (shotsTaken<7 ) {
						scoreTotal+= scoreByShot[shotsTaken];
						if (streak<5) {
							scoreTotal += streakBonus[streak ];
							return;
						}
						scoreTotal += streakBonus[4 ];
						return;
					}
				}
			break;
		}
	}

	private void handleCheatKey(char input)
	{
		if (cheatActive) return;

		if (input == cheatCode[cheatIndex])
		{
			cheatIndex++;
			if (cheatIndex != cheatCode.length)
			{
				return;
			}
			cheatActive = true;
		}
		cheatIndex=0;
	}

	private static int cosLookup(int angleDeg)
	{
		int s = 1;
		int mod = angleDeg % 360;
		if (mod < 0) mod = 360 + mod;
		if (mod>90 && mod <= 180){
			s = -1;
            mod = 180 - mod;
		} else if (mod>180 && mod <= 270){
			s = -1;
			mod = mod - 180;
		} else if (mod>270 && mod <= 360){
			s = 1;
			mod = 360 - mod;
		}

        return (int)(s * cosValues[mod]);
	}

	private static long sinLookup(int angleDeg)
	{
		int s = 1;
		int mod = angleDeg % 360;
		if (mod < 0) mod = 360 + mod;
		if (mod>90 && mod <= 180){
			s = 1;
            mod = 180 - mod;
		} else if (mod>180 && mod <= 270){
			s = -1;
			mod = mod - 180;
		} else if (mod>270 && mod <= 360){
			mod = 360 - mod;
			s = -1;
		}
		return s * sinValues[mod];
	}

	//devuelve angulo en deg
	private static int atan2Deg(long y, long x) {

		int i;

		if (y == 0)
			i = 0;
		else if (x == 0)
			i= 90;
		else {
			long td = Math.abs(y) << 10;
			long divisor = Math.abs(x);
			i = findAngleIndex (td / divisor);
		}

		if (y > 0) {
			if (x > 0)
				return i;				// first quadrant
			else
				return (180 - i);		// second quadrant

		} else {
			if (x > 0)
				return (360 - i);		// fourth quadrant
			else
				return (180 + i);		// third quadrant
		}
	}

	private static int findAngleIndex(long v) {

		for (int i = 0; i < 89; i++) {
			if ((v >= atanValues[i]) && (v < atanValues[(i + 1)]))
				return i;
		}

		if (v >= atanValues[89])
			return 89;

		return 45;
	}

	public final void gameLoop()
	{
		keyInput.reset();
		currentTime = System.currentTimeMillis();
		accum = 0;
		running = true;
		while(running)
		{
			repaintPending =  false;
			for(accum += elapsedTime(); accum >= 40 && running; accum -= 40)
			{
				repaintPending =  true;
				updateGame();
			}

			if(repaintPending)
			{
				repaint();
				serviceRepaints();
			}
			try
			{
				Thread.sleep(5L);
			}
			catch(InterruptedException ex)
			{
				ex.printStackTrace();
			}
		}
		keyInput.reset();
	}

	public final long elapsedTime()
	{
		long now = System.currentTimeMillis();
		long delta = now - currentTime;
		currentTime = now;
		totalElapsed += delta;

		if (delta>2000 && state == 3 && phase != 6 && phase != 10 && phase != 9 && phase != 8 && phase != 13 && phase != 5 && phase != 14) {
			previousPhase = phase;
			phase = 6;
			openMenu((byte) 7, (byte) 1);
		}

		return delta < 80 ? delta : 80;
	}

	private static void collectGarbage()
	{
		try
		{
			System.gc();
			Thread.sleep(100L);
			System.gc();
		}
		catch(Exception e) { }
	}

	private void newGame()
	{
		Random rand = new Random();
		practiceMode  	= false;
		matchNumber   	= 1;
		shotsTaken    		= 0;
		livesLeft     		=   2;
		goalsScored        	=   0;
		shotsFired    		=   0;
		scoreTotal     		=   0;
		streak    				= 0;
		while (true)
		{
			levelIndex = Math.abs(rand.nextInt() % levelCount);
			if ( levelKinds[levelIndex] != 0 && levelKinds[levelIndex] != 3 )
			{
				matchOrder[0]	= levelIndex;
				return;
			}
		}
	}

	private static void startPractice()
	{
		practiceMode  	= true;
		matchNumber   	= 1;
		shotsTaken    		= 0;
		livesLeft     		=   2;
		goalsScored        	=   0;
		shotsFired    		=   0;
		scoreTotal     		=   0;
		streak    				= 0;
	}

	private boolean isBallOutside()
	{
		if (ballProjX >= 0 && ballProjX <= 176 && ballProjY >= 0 && ballProjY <= 208)
		{
			return false;
		}
		return true;
	}

	private void nextMatch()
	{
		NetRequest.reportSession(sessionTime, 0, 0, 0);
		sessionTime = 0;

		if (practiceMode)
		{
		    Random rand = new Random();
			shotsTaken = 0;
			levelIndex = Math.abs(rand.nextInt() % levelCount);
			rand = new Random();
			matchNumber      	= Math.abs(rand.nextInt() % matchesTotal);
			resetRound();
			phase = 0;
		}
		else
		{
			if ((matchNumber+1) < matchesTotal)
			{
			    Random rand = new Random();

				if ((matchNumber+1) <  matchesTotal)
				{
					++matchNumber;
				}

				shotsTaken = 0;
				shotsFired++;
				levelIndex 		= Math.abs(rand.nextInt() % levelCount);

				if (matchNumber<5)
				{
					while ( levelKinds[levelIndex] == 0 || this.levelKinds[levelIndex] == 3 )
					{
						levelIndex = Math.abs(rand.nextInt() % levelCount);
					}
				}

				matchOrder[matchNumber]	= levelIndex;

				if (!practiceMode)
				{
				    saveProgress();
				}

				resetRound();
				startTransition((byte) 0);
				return;
			}

			unloadField();
			loadCelebration();
			initStars();

			playSound(victorySound);

			phase = 8;
		}
	}

	private void nextAttempt()
	{
		streak = 0;
		if (shotsTaken >= 7 && !practiceMode)
		{
			phaseStartTime = currentTime;
			if (livesLeft == 0)
			{
				slideOffset = 0;
				inputReady = false;
				phase = 14;
				return;
			}
			if (livesLeft == 2)
			{
				Popup.show(0, 0, strings[70].toCharArray(), null, font, this, 1);
			}
			else
			{
				if (livesLeft != 1)
				{
					return;
				}
				Popup.show(0, 0, strings[71].toCharArray(), null, font, this, 1);
			}
			livesLeft--;
			nextMatch();
			return;
		}
		shotsFired++;
		shotsTaken++;
		resetRound();
		phase = 0;
	}

	private void resetRound()
	{
		if (!goalFlag && levelIndex != bonusLevel)
		{
			streak = 0;
		}
		setupRound();
		phaseStartTime = 0;
		aimTime = 0;
		powerTime = 0;
		distanceTime = 0;
		spinTime = 0;
		computeAngles();
		kickedFlag = false;
		playerAnimTime = 0;

		switch(levelKinds[levelIndex])
		{
			case 0:
			this.playerAnimIndex = 0;
			this.playerMirror 	 = 0;
			break;

			case 1:
			this.playerAnimIndex = 6;
			this.playerMirror		= 0;
			break;

			case 2:
			this.playerAnimIndex = 6;
			this.playerMirror		= 0;
			break;

			case 3:
			this.playerAnimIndex = 6;
			this.playerMirror		= 1;
			break;

			case 4:
			this.playerAnimIndex = 20;
			this.playerMirror		= 0;
			break;
		}

		keeperAnimTime = 0;
		keeperAnim = 0;
		bonusBallX = -38912;
		bonusBallY = 125952;
		bonusBallScreenX = 0;
		bonusBallScreenY = 0;

		if (matchNumber == 1) bonusStage = 0;

		if (bonusStage == 0 && matchNumber > 4)
		{
			int result = Math.abs((new Random()).nextInt() % 100);
			if (result < 8)
			{
				bonusStage = 1;
			}
		}
		bonusBallAnim = 0;
		bonusBallTime = 0;
		showCrowdFlag = (shotsTaken == 0);
		inputReady 	= false;
		replayGoalFlag = false;
	}

	private void resetForReplay()
	{
		if (phase == 5)
		{
			replayGoalFlag = goalFlag;
		}

		for(int w = 0; w < 5; w++)
		{
			wallFrames[w] 		= lastWallFrames[w];
			wallStartTimes[w] 		= 0L;
		}
		wallSpawned = false;
		setupRound();
		applyAim();
		keeperAnimTime = 0;
		keeperAnim = 0;
		this.refereeY = 208-happinessImage.getHeight();
		this.refereeX = 176-happinessImage.getWidth();
		applyMeters();
	}

	private void setupRound()
	{
		SoundManager.getInstance().stop((byte) lastSound);
		hitResult  = 0;

		goalFlag    = false;
		postFlag    = false;
		missedFlag      		= false;
		phaseStartTime      		= 0;
		refereeX = 176;
		refereeY = 208-refereeImage.getHeight();
		refereeStep = 0;
		celebrationStep   = 0;
		this.bounceCount     = 0;

		ballPosX 		    = levelPositions[levelIndex][0]; //get X
		ballPosY	 			= levelPositions[levelIndex][1]; //get Y
		ballPosZ 	    = levelPositions[levelIndex][2]; //get Z

		projectBall();
		keeperPosX 			= goalX[2];
		keeperPosY 			= goalY[2] + 7168;
		projectKeeper();
		projectGoalImage();
		playerX           	= ballProjX;
		playerY        = ballProjY;
		kickedFlag        	= false;
		playerAnimTime            = 0;
	}

	private void buildWall(int sa, int sb) {

		int wallMainX = ballPosX + ((61440 * cosLookup(sa)) >> 10);
		int wallMainY = (int) (ballPosY - ((61440L * sinLookup(sa)) >> 10));

		int wallXLeft = ballPosX + ((61440 * cosLookup(sb)) >> 10);
		int wallYLeft = (int) (ballPosY - ((61440L * sinLookup(sb)) >> 10));

		int wallX = wallMainX + 7168;
		int wallY =  wallMainY;

		if (levelKinds[levelIndex] == 4)
		{
			wallSize = 0;
			return;
		}

	    if (levelKinds[levelIndex] >= 2)
	    {
		    wallX = wallXLeft + 7168;
		    wallY = wallYLeft ;
	    }

		for(int i = 0; i < 5; i++)
		{
			wallPosX[i] = wallX;
			wallPosY[i] = wallY;
			wallScreenX[i] = screenX(wallPosX[i], wallPosY[i]);
			wallScreenY[i]= projectY(wallPosX[i], wallPosY[i], 0);

			//next wall
			switch(levelKinds[levelIndex])
			{
				case 0:
					wallX = wallX + 3072;
					wallY = wallY + 7168;
					break;

				case 1:
					wallX = wallX + 7168;
					wallY = wallY + 3072;
					break;

				case 2:
					wallX = wallX - 7168;
					wallY = wallY + 3072;
					break;

				case 3:
					wallX = wallX - 3072;
					wallY = wallY + 7168;
					break;

			}

			switch(levelKinds[levelIndex])
			{
				case 0:
					this.wallFrame = 2;
					break;

				case 1:
				case 2:
				this.wallFrame = 0;
				break;

				case 3:
				this.wallFrame = 1;
				break;

			}
			wallTime = 0L;
			wallFrames[i]    = this.wallFrame;
			wallStartTimes[i]     = wallTime;
		}

		Random random1 = new Random();
		int number = Math.abs(random1.nextInt() % 2);
		if (matchNumber < 5)
		{
			wallSize = 1;
			if (number == 0) wallSize = 2;
		}
		else if (matchNumber < 10)
		{
			wallSize = 2;
			if (number == 0) wallSize = 3;
		}
		else if (matchNumber < 15)
		{
			wallSize = 3;
			if (number == 0) wallSize = 4;
		}
		else if (matchNumber < 20)
		{
			wallSize = 3;
			if (number == 0) wallSize = 4;
		}
		else
		{
			wallSize = 4;
			if (number == 0 && (this.levelKinds[this.levelIndex] == 1 || levelKinds[levelIndex] == 2)) wallSize = 5;
		}
		this.wallSpawned = false;
	}

	private void randomizeWall()
	{
		Random rand = new Random();
		int wallAnim;
		for(int i = 0; i < wallSize; i++)
		{
			if (phase == 12)
			{
				wallFrames[i] = lastWallFrames[i];
				wallStartTimes[i] = currentTime;
			}
			else
			{
				wallAnim = Math.abs(rand.nextInt() % 3);
				switch(levelKinds[levelIndex])
				{
					case 0:
						wallFrame = 2;
						if (wallAnim == 1) wallFrame = 3;
						break;

					case 1:
					case 2:
						wallFrame = 0;
						if (wallAnim == 1) wallFrame = 3;
						break;

					case 3:
						wallFrame = 1;
						break;
				}
				wallTime = wallAnim > 1 ? 0 : currentTime;
				wallFrames[i] = wallFrame;
				wallStartTimes[i] = wallTime;
				lastWallFrames[i] = wallFrame;
				lastWallTimes[i] = wallTime;
			}
		}
		this.wallSpawned = true;
	}

	private void recordWallHit(int index)
	{
		if (kickStrength >= distanceLevels[5])
		{
			switch(levelKinds[levelIndex])
			{
				case 0:
				wallFrame = 5;
				break;

				case 1:
				wallFrame = 5;
				break;

				case 2:
				wallFrame = 5;
				break;

				case 3:
				wallFrame = 6;
				break;
			}

			wallFrames[index] = wallFrame;
			wallStartTimes[index] = currentTime;
		}
	}

	private void applyAim()
	{
		int aimFrame = hudSprites.frameAt(2, aimTime, true);
		int h = hudSprites.frameData[aimFrame] - 2;
		if (isFlipped(aimFrame))
		{
			h = 18 - h;
		}
		this.shotAngle = shotAngles[h];

		chooseShot(h);
		aimIndex = h;
		playerAnimTime = 0;
	}

	private void applyMeters()
	{
		int aimFrame = hudSprites.frameAt(2, aimTime, true);
		int powerFrame = hudSprites.frameAt(5, powerTime, true);
		int spinFrame = hudSprites.frameAt(3, spinTime, true);
		int distanceFrame = hudSprites.frameAt(4, distanceTime, true);

		//sets an angle
		int i = hudSprites.frameData[aimFrame] - 2;
		if (isFlipped(aimFrame))
		{
			i = 18 - i;
		}
		//Shot direction
		this.shotAngle = shotAngles[i];
		aimAngle = shotAngle;

		kickPower = powerTable[hudSprites.frameData[powerFrame] - 23];

		//amount of spin
		int s = hudSprites.frameData[spinFrame] - 11;
		if (isFlipped(spinFrame))
		{
			s = 6 - s;
		}
		spin = spinValues[s];

		kickStrength = distanceLevels[hudSprites.frameData[distanceFrame] - 15];

		//set ball speed
		kickSpeed = ((kickStrength * cosLookup(kickPower)) >> 10);
		computeSpeed();

		playerAnimTime = currentTime;
	}

	private static boolean isFlipped(int index)
	{
		if (hudSprites.frameData[index+2] == 1)
		{
			return true;
		}else{
			return false;
		}
	}

	/** ball movement*/
	private void computeSpeed()
	{
		computeVelocity();
		velocityZ = ((int) (sinLookup(kickPower) * kickStrength)) >> 10;
		gravityOn =  true;
	}

	private void computeVelocity()
	{
		this.velocityX      = ((kickSpeed * cosLookup(this.shotAngle >> 10)) >> 10);
		this.velocityY      = (int) (-1L * ((kickSpeed * sinLookup(this.shotAngle >> 10)) >> 10));
	}

	private void computeAngles (){
		int sourceX = ballPosX;
		int sourceY = -1 * ballPosY;

		int heading  = atan2Deg(-goalY[2] - sourceY, goalX[2] - sourceX);

		int headingPostLeft = atan2Deg(-goalY[0] - sourceY, goalX[0] - sourceX);

		int headingPostRight = atan2Deg(-goalY[1] - sourceY, goalX[1] - sourceX);
		int leg1 = Math.abs((heading - headingPostLeft)) / 6;
		int leg2 = Math.abs((heading - headingPostRight)) / 6;

		shotAngles[9] = heading;   //center shot
		int left = 8;
		int right = 10;
		while (left >= 0)
		{
			if (left > 3) {
				shotAngles[left] = shotAngles[left + 1] + leg1;
				shotAngles[right] = shotAngles[right - 1] - leg2;
			}
			else if (left == 3)
			{
                shotAngles[left] = headingPostLeft;
				shotAngles[right] = headingPostRight;
			}
			else if (left < 3)
			{
                shotAngles[left] = shotAngles[left + 1] + (leg1 * 2);
				shotAngles[right] = shotAngles[right - 1] - (leg2 * 2);

				if (left == 0) {
					shotAngles[left] = shotAngles[left] + (leg1 * 2);
					shotAngles[right] = shotAngles[right] - (leg2 * 5);
				}

			}
			left--;
			right++;
		}

		for(int i = 0; i < shotAngles.length; i++)
		{
			shotAngles[i] = shotAngles[i] << 10;
		}

        buildWall(headingPostLeft, headingPostRight);
	}


	private void checkGoal()
	{
		int tx = ballPosX;
		int ty = ballPosY;
		int tz = ballPosZ;

		int d = ((ty - 0) - goalIntercept);

		if (d <= 0 && !missedFlag)
		{
			if (tx > (goalX[0] + 3072) && tx < (goalX[1] - 3072))
			{
				if (tz < 29696)
				{
					goalFlag = true;
				}
				else if (tz < 32768)
				{
					postFlag = true;
				}
				else
				{
					missedFlag = true;
				}
			}
			else if ((tx + 2048) >= goalX[0] && (tx + 2048) <= goalX[1])
			{
				if (tz < 32768)
				{
					postFlag = true;
				}
			}
			else
			{
				missedFlag = true;
			}
		}

		if (goalFlag)
		{
			playSound(goalSound);
			phaseStartTime = currentTime;
			if (!inputReady)
			{
				pickHappinessImage();
				refereeX = 176 - happinessImage.getWidth();
				refereeY = 208 - happinessImage.getHeight();

				if (levelIndex == bonusLevel)
				{
					scoreTotal += 300;
					goalsScored++;
				}
				else
				{
					streak++;
					goalsScored++;
					if (!practiceMode) shotsMade++;
					if (shotsTaken < 7)
					{
						scoreTotal += scoreByShot[shotsTaken];
						scoreTotal += (streak < 5 ? streakBonus[streak] : streakBonus[4]);
					}
				}
			}

			choosePlayerReaction(aimIndex, true);
			playerAnimTime = currentTime + 1000;
			return;
		}

		if (postFlag)
		{
			playSound(postSound);
		}
	}

	private int hitTestZone(int left, int centerY, int bottom, int width, int height, int depth)
	{
		int hit = 0;

		if (ballPosX >= left - 2048 && ballPosX <= left + width && ballPosY >= centerY - depth && ballPosY <= centerY + depth && ballPosZ >= bottom && ballPosZ < bottom + height)
		{
			hit = 1;
		}

		return hit;
	}

	private int zoneForBall()
	{
		int zone = 0;

		if (goalFlag)
		{
			if (ballPosX <= goalX[0])
			{
				zone = 1;
			}
			else if (ballPosX >= goalX[1])
			{
				zone = 2;
			}
			else
			{
				if (ballPosY >= -13312)
				{
					return zone;
				}
				zone = 3;
			}
		}

		return zone;
	}

	private static int screenX(int x, int y)
	{
		return 93 + ((x * projScaleX + y * projSkewX) >> 15);
	}

	private static int screenY(int x, int y)
	{
		return 58 + ((x * projScaleY + y * projSkewY) >> 15);
	}

	private int projectY(int x, int y, int height)
	{
		return screenY(x, y) - ((24 * height) >> 15);
	}

	public static String[] split(String str, char ch)
	{
		Vector parts = new Vector();
		String toParse = "";
		int limit = 0;
		limit = str.indexOf(ch);
		int position = 0;

		while(limit >= 0)
		{
			toParse = str.substring(position, limit);
			if( toParse.equals("") )
				toParse = null;
			parts.addElement(toParse);
			position = limit + 1;
			limit = str.indexOf(ch, position);
		}
		toParse = str.substring(position, str.length());
		if( toParse.equals("") )
			toParse = null;
		parts.addElement(toParse);

		String splited[] = new String[parts.size()];
		for(int i = 0; i < splited.length; i++)
		{
			splited[i] = (String)parts.elementAt(i);
		}
		return splited;
	}

	private int randomInt(int bound)
	{
		return Math.abs(random.nextInt()%bound);
	}

	private void initStars()
	{
		for (int i=0; i<starData.length/3; i++)
		{
			starData[i*3 + 0] = (10 + i*5) << 8;
			starData[i*3 + 1] = (0 + randomInt(176)) << 8;
			starData[i*3 + 2] = 100 + randomInt(300);  // velocity
		}
	}

	private void updateStars()
	{
		for (int i=0; i<starData.length/3; i++)
		{
			starData[i*3 + 0] -= 0;
			starData[i*3 + 0] -= ((starData[i*3 + 2])*5) - 1200;
			starData[i*3 + 1] += starData[i*3 + 2];
			if (starData[i*3 + 0] < 0) starData[i*3 + 0] = 45056;

			if (starData[i*3 + 1] > 53248)
			{
				starData[i*3 + 0] = i*5 << 8;
				starData[i*3 + 1] = 0;
			}
		}
	}

	private void drawStars(Graphics g)
	{
		int flipX = (int)(sinLookup((int)(currentTime/5)))>>7;
		int flipY = cosLookup((int)(currentTime/5))>>12;

		int blink=0;
		if (currentTime%500 < 300 )
		{
			blink = 1;
		}

		for (int i=0; i<starData.length/3; i++)
		{
			g.setColor( starColors[i % starColors.length] );
			int x = starData[i*3 + 0] >> 8;
			int y = starData[i*3 + 1] >> 8;
			if (starData[i*3 + 2] < 170) {
				g.fillRect( x +flipX , y + flipY, 1, 1 + blink);
			} else if (starData[i*3 + 2] < 250) {
				g.fillRect( x +flipX, y + flipY, 2 + blink, 2);
			} else {
				g.fillRect( x +flipX, y + flipY, 3, 3 + (2*blink));
			}
		}
	}

	private static void writeRecord(byte table, DataOutputStream data) throws IOException
	{
		data.writeByte(table);

		NetRequest.init();
		NetRequest.writeHeader(data);

		data.writeByte(5);

		data.write(Mid.stringBytes(Mid.serial));	//serial
		data.write(Mid.stringBytes(Mid.version)); //version
		data.writeInt(scoreTotal);
		data.writeInt(matchNumber);
		data.writeInt(shotsMade);
	}

	private boolean readRecord(ByteArrayInputStream response) throws IOException
	{
		DataInputStream data = new DataInputStream(response);
		byte count = data.readByte();

		if(count == 0)
			records = new Popup.Record[0];
		if(count != 0)
		{
			recordCount = data.readInt();
			records = new Popup.Record[count];
			for(int i = 0; i < records.length; i++)
			{
				records[i] = new Popup.Record();
				records[i].id = data.readInt();
				records[i].name = Mid.readString(response);
				byte buf[] = new byte[3];
				data.read(buf);
				records[i].code = new String(buf);
				records[i].score = data.readLong();
				data.readInt();
				data.readInt();
			}
		}
		return true;
	}

	private int showDialog(String msg)
	{
		if (state == 2)
		{
			return Popup.show(1, 1, msg.toCharArray(), strings[11].toCharArray(), font, this, 3);
		}
		return Popup.show(1, 0, msg.toCharArray(), strings[11].toCharArray(), font, this, 3);
	}

	private void runRequest(String msg, Thread thread) throws Exception
	{
		Popup.showProgress(msg.toCharArray(), strings[11].toCharArray(), font, thread, this);
	}

	private void showError(String msg)
	{
		Popup.show(0, 1, msg.toCharArray(), strings[11].toCharArray(), font, this, 1);
	}

	private String promptText(String msg, int minLen, int maxLen)
	{
		return Popup.prompt(msg.toCharArray(), strings[11].toCharArray(), font, this, minLen, maxLen);
	}

	private static void closeConnection(NetRequest connection)
	{
		if (connection != null && connection.response != null)
		{
			try
			{
				connection.response.close();
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
			}
		}

		if (connection != null && connection.connection != null)
		{
			try
			{
				connection.connection.close();
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
			}
		}

		GameCanvas.collectGarbage();
	}

	private boolean checkOnline()
	{
		if (!Mid.alias.equals("")) return true;

		if (showDialog(highscoreLines[2]) == 2) return false;

		NetRequest connection = null;
		try
		{
			boolean goOn = false;
			boolean registered = true;
			do
			{
				if (goOn)
				{
					registered = false;
					break;
				}
				connection = new NetRequest(3, new ByteArrayOutputStream());
				Thread thread = new Thread(connection);
				thread.start();

				runRequest(highscoreLines[8], thread);

				if (connection.status == 0)
				{
					closeConnection(connection);
					return enterAlias();
				}
				goOn = handleResponse(connection);
				closeConnection(connection);
			}
			while (Mid.alias.equals(""));

			if (registered)
			{
				Mid.saveSettings();
				return true;
			}
		}
		catch(Exception ex)
		{
			showError("-1: " + highscoreLines[7]);
			closeConnection(connection);
			return false;
		}
		closeConnection(connection);
		return false;
	}

	private boolean enterAlias()
	{
		Mid.pendingAlias = promptText(highscoreLines[5], 3, 14);
		if (!Mid.pendingAlias.equals(""))
		{
			return registerAlias();
		}
		return false;
	}

	private boolean registerAlias()
	{
		NetRequest connection = null;
		try
		{
			boolean goOn = false;
			while(!goOn)
			{
				connection = new NetRequest(2, new ByteArrayOutputStream());
				Thread t = new Thread(connection);
				connection.request.write(Mid.pendingAlias.getBytes());
				t.start();

				runRequest(highscoreLines[6], t);

				if (connection.status == 0)
				{
					Mid.alias = Mid.pendingAlias;
					Mid.saveSettings();
					closeConnection(connection);
					return true;
				}

				goOn = handleResponse(connection);
				closeConnection(connection);
			}
		}
		catch(Exception ex)
		{
			showError("-2: " + highscoreLines[7]);
			closeConnection(connection);
			return false;
		}
		closeConnection(connection);
		return false;
	}

	private boolean sendRecord(byte table)
	{
		NetRequest connection = null;
		try
		{
			boolean goOn = false;
			while(!goOn)
			{
				connection = new NetRequest(0, new ByteArrayOutputStream());
				Thread thread = new Thread(connection);
				DataOutputStream data = new DataOutputStream(connection.request);
				writeRecord(table, data);
				thread.start();

				runRequest(highscoreLines[6], thread);
				data.close();

				if (connection.status == 0)
				{
					boolean tmp =  readRecord(connection.response);
					closeConnection(connection);
					return tmp;
				}

				goOn = handleResponse(connection);
				closeConnection(connection);
			}
		}
		catch(Exception ex)
		{
			showError("-3: " + highscoreLines[7]);
			closeConnection(connection);
			return false;
		}
		closeConnection(connection);
		return false;
	}

	private boolean handleResponse(NetRequest connection) throws Exception
	{
		switch(connection.status)
		{
			case 1:
				showError(highscoreLines[9]);
				return true;

			case 2:
				showError(highscoreLines[10]);
				return !enterAlias();

			case 3:
				Mid.pendingAlias = Mid.readString(connection.response).toUpperCase();
				int choice = showDialog((highscoreLines[11] + " " + Mid.pendingAlias));
				if (choice == 2)
				{
					return !enterAlias();
				}
				break;

			case 4:
				Mid.alias = Mid.readString(connection.response).toUpperCase();
				Mid.saveSettings();
				showError(highscoreLines[13] + " " + Mid.alias);
				return true;

			case 5:
				showError(highscoreLines[12]);
				Mid.pendingAlias = "";
				return true;

			case 6:
			{
				int decision_B = showDialog((String.valueOf((byte) connection.response.read()) + ": " + highscoreLines[7] + ". " + highscoreLines[14]));
				if (decision_B == 2) return true;
			}
			break;

			default:
			{
				int decision_A = showDialog((highscoreLines[7] + ". " + highscoreLines[14]));
                if (decision_A == 2) return true;
			}
			break;
		}
		return false;
	}

	private static void openPlatformLink() throws Exception
	{
		int platform = Integer.parseInt(Mid.downloadKey.substring(0, 3));
		byte[] keyBytes = hexToBytes(Mid.downloadKey.substring(3));

		ByteArrayOutputStream bytes   = new ByteArrayOutputStream();
		DataOutputStream out   = new DataOutputStream(bytes);
		out.writeShort(platform);
		out.write(keyBytes);
		out.write(118);
		out.write(1);
		out.writeInt(1001);

		String request = Mid.encodeUrl(Mid.encrypt(bytes.toByteArray()), false);
		Mid.instance.platformRequest(Mid.downloadUrl + "?dat=" + request);

		running = false;
	}

	private static byte[] hexToBytes(String key)
	{

		byte[] bytes = new byte[key.length() / 2];
		for(int index = 0; index < bytes.length; index++)
		{
			int start = index * 2;
			bytes[index] = (byte)Integer.parseInt(key.substring(start, start + 2), 16);
		}
		return bytes;
	}

}
