package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import game.playw.freekick.Mid;

public final class FreeKickCanvas extends Canvas {

    public Dialog overlay = null;
    public static byte gameState = 0;
    public static byte menuState = 0;
    public static byte screenState = 0;
    public static byte previousScreen = screenState;
    public static Image zedImage;
    public static int zedX;
    public static int zedY;
    public static int zedHeight;
    public static long introStartTime;
    public static int introStep = 0;
    public static int zedWidth = 59;
    public static String[] texts;
    public static KeyInput keyInput = new KeyInput("0^1^ABC2^DEF3^GHI4^JKL5^MNO\u00d16^PQRS7^TUV8^WXYZ9^*^#");
    public static PiFont font;
    public static Image menuImage;
    public static Image splashImage;
    public static int menuMusicId = 0;
    public static int chuteSoundId;
    public static int golSoundId;
    public static int golpeBarreraSoundId;
    public static int paradaSoundId;
    public static int pitidoSoundId;
    public static int posteSoundId;
    public static int victoriaSoundId;
    public static Image fieldImage;
    public static Image ballImage;
    public static Image goalUpImage;
    public static Image goalDownImage;
    public static Image currentHappyImage;
    public static Image happinessImage1;
    public static Image happinessImage2;
    public static Image happinessImage3;
    public static Image goalsBarImage;
    public static Image shotIconImage;
    public static Image replayImage;
    public static Image saveImage;
    public static Image selectBallImage;
    public static Image refereeImage;
    public static Image celebrationImage;
    public static Image triangleImage;
    public static Image noticeImage;
    public static Sprite interfaceSprite;
    public static Sprite playerSprite;
    public static Sprite wallSprite;
    public static Sprite goalkeeperSprite;
    public static Sprite detailsSprite;
    public static int animFrame = 0;
    public static byte animFlip = 0;
    public static long animStartTime = 0L;
    public int keeperAnim = 0;
    public static long keeperStartTime = 0L;
    public int bonusBallAnim = 0;
    public static long bonusBallTime = 0L;
    public boolean showCrowdFlag = false;
    public int bonusBallX = 0;
    public int bonusBallY = 0;
    public int bonusBallScreenX = 0;
    public int bonusBallScreenY = 0;
    public static int bonusState = 0;
    public int markerX = 0;
    public int markerY = 0;
    public static boolean kickedFlag = false;
    public static long shotEndTime = 0L;
    public boolean hideInterface = false;
    public boolean replayGoalFlag = false;
    public int lastKeeperAnim = 0;
    public int[] lastWallFrames = new int[5];
    public long[] lastWallTimes = new long[5];
    public int lastAnimFrame = 0;
    public static byte screenFlag = 0;
    public static short[][] sequenceTable = {{8, 9, 19, 11, 12, 13, 14, 15}, {17, 16}, {19, 20}, Mid.customMenuSequence,
            {21, 22}, {25, 26}, {23, 24}, {31, 19, 32}};
    public short[] currentSequence;
    public int scrollTop = 0;
    public int scrollBottom = 0;
    public int selectedIndex = 0;
    public byte[] menuStackScreens = new byte[4];
    public byte[] menuStackFlags = new byte[4];
    public byte[] menuStackPositions = new byte[4];
    public int stackPointer = -1;
    public static int visibleItems;
    public int listTop;
    public int lineSpacing = 10;
    public static int progressValue = 0;
    public static int progressMax = 0;
    public static boolean loading = false;
    public static int loadingStep = 0;
    public boolean inputReady = false;
    public int arrowWidth = 0;
    public int arrowHeight = 0;
    public static int aimTime = 0;
    public static int powerTime = 0;
    public static int spinTime = 0;
    public static int distanceTime = 0;
    public int ballWorldX;
    public int ballWorldY;
    public int ballHeight;
    public int ballProjX;
    public int ballProjY;
    public int ballPrevProjX;
    public int ballPrevProjY = 0;
    public int kickStrength = 0;
    public int kickForce = 0;
    public int kickAngle = 0;
    public int kickElevation = 0;
    public int kickAngleCopy = 0;
    public final int[] distanceLevels = {1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000};
    public int[] angleTable = new int[19];
    public final int[] powerTable = {45, 30, 22, 18, 15, 12, 8, 3};
    public final int[] sideOffsets = {-1000, -500, -250, 0, 250, 500, 1000};
    public int ballVelocityX = 0;
    public int ballVelocityY = 0;
    public int ballGravity = 0;
    public int spinValue = 0;
    public int previousSpin = 0;
    public static boolean goalScored = false;
    public static boolean postHit = false;
    public static boolean outOfField = false;
    public static int kickResult;
    public static int triesLeft = 0;
    public static int goals = 0;
    public static int shots = 0;
    public static int missesInRound = 0;
    public static int score = 0;
    public static int streak = 0;
    public static int totalGoals = 0;
    public static int roundNumber = 0;
    public static int roundLimit = 26;
    public static int[] roundTeams = new int[roundLimit];
    public static boolean practiceMode = false;
    public static final short[] scoreBonuses = {100, 70, 50, 30, 20, 10, 5, 0};
    public static final short[] streakBonuses = {0, 100, 150, 200, 250};
    public int happyStep = 0;
    public int refereeStep = 0;
    public int happyBounces = 0;
    public int keeperScreenX;
    public int keeperScreenY;
    public int playerScreenX;
    public int playerScreenY;
    public int refereeX;
    public int refereeY;
    public long refereeTime = 0L;
    public static boolean fireRequested = false;
    public static boolean backRequested = false;
    public static int[] goalPosX = {19456, 98304, 60416};
    public static int[] goalPosY = {0, 0, 0};
    public static int teamCount = 13;
    public static int mainTeamIndex = 13;
    public int[][] spawnTable = {{-48128, 61440, 0}, {8192, 125952, 0}, {33792, 122880, 0}, {30720, 150528, 0},
            {64512, 125952, 0}, {64512, 158720, 0}, {96256, 128000, 0}, {95232, 167936, 0}, {126976, 125952, 0},
            {122880, 150528, 0}, {147456, 143360, 0}, {167936, 125952, 0}, {191488, 106496, 0}, {65536, 86016, 0}};
    public int[] kickTypeTable = {0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 4};
    public static int teamIndex = 0;
    public int keeperX;
    public int keeperY;
    public int wallSize = 4;
    public int[] wallX = new int[5];
    public int[] wallY = new int[5];
    public int[] wallAnim = new int[5];
    public long[] wallTimes = new long[5];
    public static int goalSpriteX = 0;
    public static int goalSpriteY = 0;
    public int[] wallScreenX = new int[5];
    public int[] wallScreenY = new int[5];
    public int tempAnim = 0;
    public static long tempTime = 0L;
    public boolean wallSpawned = false;
    public static final int[] crowdValues = {160, 3, 192, 5, 202, 22, 211, 4, 225, 23, 235, 31, 236, 36};
    public static int crowdX = 0;
    public static int crowdY = 0;
    public static int projectXScaleA = 15;
    public static int projectYScaleA = 8;
    public static int projectXScaleB = -15;
    public static int projectYScaleB = 7;
    public boolean splashLoaded = false;
    public boolean menuLoaded = false;
    public boolean menuMusicLoaded = false;
    public boolean fieldLoaded = false;
    public boolean celebrationLoaded = false;
    public boolean drawing = false;
    public long holdStartTime = 0L;
    public boolean pauseTimerDone = false;
    public static long worldTime = 0L;
    public static long sessionTimer = 0L;
    public static long splashTimer = 0L;
    private boolean gravityOn = true;
    public int currentSoundId = -1;
    public int cheatIndex = 0;
    public boolean cheatActivated = false;
    public char[] cheatCode = {'7', '6', '2', '3', '7', '8', '6'};
    public static final long[] sinTable = {0L, 17L, 35L, 53L, 71L, 89L, 107L, 124L, 142L, 160L, 177L, 195L, 212L, 230L,
            247L, 265L, 282L, 299L, 316L, 333L, 350L, 366L, 383L, 400L, 416L, 432L, 448L, 464L, 480L, 496L, 511L, 527L,
            542L, 557L, 572L, 587L, 601L, 616L, 630L, 644L, 658L, 671L, 685L, 698L, 711L, 724L, 736L, 748L, 760L, 772L,
            784L, 795L, 806L, 817L, 828L, 838L, 848L, 858L, 868L, 877L, 886L, 895L, 904L, 912L, 920L, 928L, 935L, 942L,
            949L, 955L, 962L, 968L, 973L, 979L, 984L, 989L, 993L, 997L, 1001L, 1005L, 1008L, 1011L, 1014L, 1016L, 1018L,
            1020L, 1021L, 1022L, 1023L, 1023L, 1024L};
    public static final long[] cosTable = {1024L, 1023L, 1023L, 1022L, 1021L, 1020L, 1018L, 1016L, 1014L, 1011L, 1008L,
            1005L, 1001L, 997L, 993L, 989L, 984L, 979L, 973L, 968L, 962L, 955L, 949L, 942L, 935L, 928L, 920L, 912L,
            904L, 895L, 886L, 877L, 868L, 858L, 848L, 838L, 828L, 817L, 806L, 795L, 784L, 772L, 760L, 748L, 736L, 724L,
            711L, 698L, 685L, 671L, 658L, 644L, 630L, 616L, 601L, 587L, 572L, 557L, 542L, 527L, 512L, 496L, 480L, 464L,
            448L, 432L, 416L, 400L, 383L, 366L, 350L, 333L, 316L, 299L, 282L, 265L, 247L, 230L, 212L, 195L, 177L, 160L,
            142L, 124L, 107L, 89L, 71L, 53L, 35L, 17L, 0L};
    public static final long[] atanTable = {0L, 17L, 35L, 53L, 71L, 89L, 107L, 125L, 143L, 162L, 180L, 199L, 217L, 236L, 255L,
            274L, 293L, 313L, 332L, 352L, 372L, 393L, 413L, 434L, 455L, 477L, 499L, 521L, 544L, 567L, 591L, 615L, 639L,
            664L, 690L, 717L, 743L, 771L, 800L, 829L, 859L, 890L, 922L, 954L, 988L, 1023L, 1060L, 1098L, 1137L, 1177L,
            1220L, 1264L, 1310L, 1358L, 1409L, 1462L, 1518L, 1576L, 1638L, 1704L, 1773L, 1847L, 1925L, 2009L, 2099L,
            2195L, 2299L, 2412L, 2534L, 2667L, 2813L, 2973L, 3151L, 3349L, 3571L, 3821L, 4107L, 4435L, 4817L, 5268L,
            5807L, 6465L, 7286L, 8339L, 9742L, 11704L, 14643L, 19539L, 29323L, 58664L};
    // pendiente y desplazamiento de la linea de gol en perspectiva
    public static final int perspectiveSlope = (goalPosY[1] - goalPosY[0] << 10) / (goalPosX[1] - goalPosX[0]);
    public static final int perspectiveOffset = goalPosY[1] - (goalPosX[1] * perspectiveSlope >> 10);
    public int[] particles = new int[75];
    public Random random = new Random();
    public static String[] dataStrings;
    public static RecordEntry[] recordTable;
    public static int recordCount;

    public FreeKickCanvas() {
        setFullScreen(true);
        introStep = 0;
        screenState = 0;
        gameState = 0;
        menuState = 0;
    }

    // Java ME API
    private void setFullScreen(boolean mode) {
        super.setFullScreenMode(mode);
    }

    // load
    private void refreshScreen() {
        if (loading) {
            progressValue++;
            repaint();
            serviceRepaints();
        }
    }

    private void loadZed() {
        loading = true;
        progressMax = 3;
        progressValue = 0;
        refreshScreen();
        refreshScreen();
        if (Mid.showZed) {
            zedImage = ResourceLoader.getInstance().loadImage("zed.png");
            zedWidth = zedImage.getWidth();
            zedHeight = zedImage.getHeight();
        }
        zedX = (64 - (zedWidth >> 1));
        zedY = (64 - (zedHeight >> 1));
        refreshScreen();
        loading = false;
    }

    private static void unloadZed() {
        zedImage = null;
        gcPause();
        System.gc();
    }

    private static void loadFont() {
        ResourceLoader.getInstance().load(new String[]{
            "p1.pifont"
        });
        font = PiFont.load(ResourceLoader.getInstance().loadBytes("f1.pifont"));
        ResourceLoader.getInstance().release("p1.pifont");
    }

    private void loadSplash() {
        if (splashLoaded) {
            return;
        }
        ResourceLoader.getInstance().load(new String[]{
            "splash.png"
        });
        splashImage = ResourceLoader.getInstance().loadImage("splash.png");
        ResourceLoader.getInstance().release("splash.png");
        splashLoaded = true;
    }

    private void unloadSplash() {
        splashImage = null;
        gcPause();
        splashLoaded = false;
    }

    private static void loadSounds() {
        chuteSoundId = SoundManager.getInstance().loadSound("Chute.mid");
        golpeBarreraSoundId = SoundManager.getInstance().loadSound("Golpebarrera.mid");
        paradaSoundId = SoundManager.getInstance().loadSound("Parada.mid");
        posteSoundId = SoundManager.getInstance().loadSound("Poste.mid");
        golSoundId = SoundManager.getInstance().loadSound("Gol.mid");
        pitidoSoundId = SoundManager.getInstance().loadSound("Pitido.mid");
        victoriaSoundId = SoundManager.getInstance().loadSound("Victoria.mid");
    }

    private void loadMenu() {
        if (menuLoaded) {
            return;
        }
        // Carga recursos
        loading = true;
        progressMax = 6;
        progressValue = 0;
        refreshScreen();
        ResourceLoader.getInstance().load(new String[]{"menu.png", "selectball.png", "m_music.mid"});
        refreshScreen();
        menuImage = ResourceLoader.getInstance().loadImage("menu.png");
        ResourceLoader.getInstance().release("menu.png");
        refreshScreen();
        selectBallImage = ResourceLoader.getInstance().loadImage("selectball.png");
        ResourceLoader.getInstance().release("selectball.png");
        refreshScreen();
        // La musica del menu y los sonidos se cargan una sola vez
        if (!menuMusicLoaded) {
            menuMusicId = SoundManager.getInstance().loadSound("m_music.mid");
            loadSounds();
            menuMusicLoaded = true;
        }
        refreshScreen();
        menuLoaded = true;
        loading = false;
        ResourceLoader.getInstance().flush();
    }

    private void unloadMenu() {
        menuImage = null;
        menuMusicId = 0;
        gcPause();
        menuLoaded = false;
    }

    private void loadField() {
        if (fieldLoaded) {
            return;
        }
        loading = true;
        progressMax = 24;
        progressValue = 0;
        refreshScreen();
        ResourceLoader.getInstance().load(new String[]{
            "field.png", "goalup.png", "goaldown.png",
            "interface.ajo", "goalkeeper.aej", "details.ajo",
            "wall.aej", "player.aej", "ball.png",
            "goalsshots.png", "save.png", "replay.png",
            "score.png", "scoreball.png", "referee.png",
            "triangle.png", "goal.png",
            "happiness1.png", "happiness2.png", "happiness3.png"
        });
        refreshScreen();
        fieldImage = ResourceLoader.getInstance().loadImage("field.png");
        ResourceLoader.getInstance().release("field.png");
        refreshScreen();
        playerSprite = new Sprite(ResourceLoader.getInstance().loadBytes("player.aej"), -1, false);
        ResourceLoader.getInstance().release("player.aej");
        refreshScreen();
        goalUpImage = ResourceLoader.getInstance().loadImage("goalup.png");
        ResourceLoader.getInstance().release("goalup.png");
        refreshScreen();
        goalDownImage = ResourceLoader.getInstance().loadImage("goaldown.png");
        ResourceLoader.getInstance().release("goaldown.png");
        refreshScreen();
        // sprites
        goalkeeperSprite = new Sprite(ResourceLoader.getInstance().loadBytes("goalkeeper.aej"), -1, false);
        ResourceLoader.getInstance().release("goalkeeper.aej");
        refreshScreen();
        detailsSprite = new Sprite(ResourceLoader.getInstance().loadBytes("details.ajo"), 0);
        ResourceLoader.getInstance().release("details.ajo");
        refreshScreen();
        wallSprite = new Sprite(ResourceLoader.getInstance().loadBytes("wall.aej"), -1, false);
        ResourceLoader.getInstance().release("wall.aej");
        refreshScreen();
        interfaceSprite = new Sprite(ResourceLoader.getInstance().loadBytes("interface.ajo"), 0);
        ResourceLoader.getInstance().release("interface.ajo");
        refreshScreen();
        ballImage = ResourceLoader.getInstance().loadImage("ball.png");
        ResourceLoader.getInstance().release("ball.png");
        refreshScreen();
        goalsBarImage = ResourceLoader.getInstance().loadImage("goalsshots.png");
        ResourceLoader.getInstance().release("goalsshots.png");
        refreshScreen();
        ResourceLoader.getInstance().loadImage("score.png");
        ResourceLoader.getInstance().release("score.png");
        refreshScreen();
        shotIconImage = ResourceLoader.getInstance().loadImage("scoreball.png");
        ResourceLoader.getInstance().release("scoreball.png");
        refreshScreen();
        replayImage = ResourceLoader.getInstance().loadImage("replay.png");
        ResourceLoader.getInstance().release("replay.png");
        refreshScreen();
        saveImage = ResourceLoader.getInstance().loadImage("save.png");
        ResourceLoader.getInstance().release("save.png");
        refreshScreen();
        refereeImage = ResourceLoader.getInstance().loadImage("referee.png");
        ResourceLoader.getInstance().release("referee.png");
        refreshScreen();
        triangleImage = ResourceLoader.getInstance().loadImage("triangle.png");
        ResourceLoader.getInstance().release("triangle.png");
        refreshScreen();
        happinessImage2 = ResourceLoader.getInstance().loadImage("happiness2.png");
        ResourceLoader.getInstance().release("happiness2.png");
        refreshScreen();
        currentHappyImage = happinessImage2;
        happinessImage1 = happinessImage2;
        happinessImage3 = happinessImage2;
        fieldLoaded = true;
        loading = false;
    }

    private void unloadField() {
        fieldImage = null;
        goalUpImage = goalDownImage = null;
        goalkeeperSprite = detailsSprite = null;
        wallSprite = playerSprite = null;
        interfaceSprite = null;
        ballImage = null;
        goalsBarImage = shotIconImage = null;
        replayImage = saveImage = null;
        refereeImage = triangleImage = noticeImage = null;
        happinessImage1 = happinessImage2 = happinessImage3 = null;
        gcPause();
        fieldLoaded = false;
    }

    private void loadCelebration() {
        if (celebrationLoaded) {
            return;
        }
        loading = true;
        progressMax = 8;
        progressValue = 0;
        refreshScreen();
        ResourceLoader.getInstance().load(new String[]{
            "celebration.png"
        });
        refreshScreen();
        if (triesLeft == 2) {
            celebrationImage = ResourceLoader.getInstance().loadImage("celebration.png");
            ResourceLoader.getInstance().release("celebration.png");
            refreshScreen();
        } else if (happinessImage2 != null) {
            celebrationImage = happinessImage2;
        } else {
            celebrationImage = ResourceLoader.getInstance().loadImage("happiness2.png");
            ResourceLoader.getInstance().release("happiness2.png");
            refreshScreen();
        }
        celebrationLoaded = true;
        loading = false;
    }

    private void unloadCelebration() {
        celebrationImage = null;
        gcPause();
        celebrationLoaded = false;
    }

    // load/unload recursos
    private static void loadTexts() {

        texts = readLines("lang.dat");
        dataStrings = readLines("highscores.dat");
    }

    private static String replaceAll(String original, String strOrig, String strDest) {

        if (original.length() == 0) {
            return original;
        }

        int length;
        if ((length = strOrig.length()) == 0) {
            return original;
        }

        int index;
        StringBuffer buffer = new StringBuffer();
        while ((index = original.indexOf(strOrig)) != -1) {
            if (index != 0) {
                buffer.append(original.substring(0, index - length + strOrig.length()) + strDest);
            } else {
                buffer.append(strDest);
            }
            original = original.substring(index + length);
        }
        buffer.append(original);
        return buffer.toString();
    }

    private static String[] readLines(String path) {
        // lector de archivos
        String[] texts = null;

        int l;
        // lee el texto de linea
        ByteArrayOutputStream line;

        try {
            byte[] bytes = ResourceLoader.getInstance().loadBytes(path);

            Vector vector = new Vector();

            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            line = new ByteArrayOutputStream();

            while ((l = input.read()) != -1) {
                line.write(l);
                if (l == 10) {
                    // salto de linea leido
                    // agregar la cadena actual
                    vector.addElement(new String(line.toByteArray(), "UTF-8"));
                    // limpiar el buffer
                    line.reset();
                }
            }
            if (line.size() > 0) vector.addElement(new String(line.toByteArray(), "UTF-8"));

            texts = new String[vector.size()];
            for (int i = 0; i < vector.size(); i++) {

                texts[i] = (String) vector.elementAt(i);
                // remover si termina en "\r\n" (caracteres CRLF)
                if (texts[i].endsWith("\r\n")) {
                    texts[i] = texts[i].substring(0, texts[i].length() - 2);
                }
                texts[i] = replaceAll(texts[i], "^", "\n");
            }
        } catch (Exception exception) {
            return null;
        }
        return texts;
    }

    private static void saveState() {
        try {
            ByteArrayOutputStream bstream = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bstream);
            dos.writeInt(roundNumber);
            dos.writeInt(missesInRound);
            dos.writeInt(triesLeft);
            dos.writeInt(goals);
            dos.writeInt(score);
            dos.writeInt(streak);
            dos.writeInt(teamIndex);
            dos.writeInt(totalGoals);
            Mid.saveRecord("sgfk", bstream);
            dos.close();
            bstream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean loadState() {
        DataInputStream dis = Mid.loadRecord("sgfk");
        if (dis == null) {
            return false;
        }
        try {
            roundNumber = dis.readInt();
            missesInRound = dis.readInt();
            triesLeft = dis.readInt();
            goals = dis.readInt();
            score = dis.readInt();
            streak = dis.readInt();
            teamIndex = dis.readInt();
            totalGoals = dis.readInt();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void clearRecords() {
        try {
            RecordStore rs = RecordStore.openRecordStore("sgfk", true);
            RecordEnumeration enumeration = rs.enumerateRecords(null, null, false);
            while (enumeration.hasNextElement()) {
                rs.deleteRecord(enumeration.nextRecordId());
            }
            rs.closeRecordStore();
            System.out.println("borrado rs");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void showNotify() {
    }

    public final void hideNotify() {
        keyInput.reset();
        if (gameState == 3 && screenState != 6 && screenState != 10 && screenState != 9 && screenState != 8 && screenState != 13 && screenState != 5 && screenState != 14) {
            previousScreen = screenState;
            screenState = 6;
            setScreen((byte) 7, (byte) 1);
        }
    }

    public final void paint(Graphics g) {

        if (!running) {
            g.setColor(0x000000);
            g.fillRect(0, 0, 128, 128);
            return;
        }
        if (loading) {
            drawLoadingBar(g);
            return;
        }

        if (overlay != null) {
            overlay.draw(g);
            return;
        }

        switch (gameState) {
            case 0:
                drawIntro(g);
                break;
            case 1:
                if (splashLoaded) {
                    g.setColor(0x000000);
                    g.fillRect(0, 0, 128, 128);
                    g.drawImage(splashImage, 0, 0, 20);
                    if (texts != null) {
                        drawText(g, texts[62], 64, 96, true);
                    } else {
                        drawText(g, "PRESS 5", 64, 96, true);
                    }
                }
                break;
            case 2:
                drawBackground(g);
                drawFrame(g, 0, 45, 128, 1);
                drawSeparator(g);
                g.setColor(-6107702);
                g.fillRect(0, 46, 128, 1);
                g.setColor(-1709846);
                g.fillRect(0, 47, 128, 1);
                drawTitleList(g);
                break;
            case 3:
                drawState(g);
                break;
        }
        if (cheatActivated) {
            drawText(g, "CHEAT", 64, 20, false);
        }

    }

    // dibujado de estados
    private void drawState(Graphics g) {
        switch (screenState) {

            case 0:
                g.setColor(0x000000);
                g.fillRect(0, 0, 128, 128);
                drawField(g);
                drawScore(g);
                if (bonusState != 1 || bonusState == 1 && bonusBallTime != 0) {
                    // dibuja READY!
                    drawText(g, texts[62], 64, 64, false);
                }
                if (teamIndex == mainTeamIndex) {
                    drawText(g, texts[73], 64, 64 - (3 * font.height), false);
                } else if (missesInRound == 0 && !practiceMode) {
                    // dibuja la ronda
                    drawText(g, texts[52] + " " + roundNumber + "/" + (roundLimit - 1), 64, 64 - (3 * font.height), false);
                }

                if (refereeX < 128) {
                    drawReferee(g);
                }
                if (screenState != 6) {
                    drawButtons(g, 64);
                    return;
                }
                return;

            case 1:
                if (practiceMode || roundNumber != 1 || missesInRound != 0) {
                    g.setClip(0, 128 - interfaceSprite.getHeight(23), interfaceSprite.getWidth(23) + 14, interfaceSprite.getHeight(23));
                } else {
                    g.setClip(0, 0, 128, 128);
                }
                drawField(g);
                drawInterface(g, 0);
                drawAimMeter(g);
                drawInterface(g, 1);
                if (practiceMode || roundNumber != 1 || missesInRound != 0) {
                    return;
                } else {
                    g.setClip(0, 64 - font.height - 5, 128, font.height * 4);
                    drawText(g, texts[62], 64, 64 - font.height, false);
                    drawText(g, texts[64], 64, 64 + font.height, false);
                }
                return;

            case 2:
                if (practiceMode || roundNumber != 1 || missesInRound != 0) {
                    g.setClip(0, 128 - interfaceSprite.getHeight(23), interfaceSprite.getWidth(23) + 14, interfaceSprite.getHeight(23));
                } else {
                    g.setClip(0, 0, 128, 128);
                }
                drawField(g);
                drawInterface(g, 0);
                drawAimMeter(g);
                drawDistanceMeter(g);
                drawInterface(g, 1);
                if (practiceMode || roundNumber != 1 || missesInRound != 0) {
                    return;
                } else {
                    g.setClip(0, 64 - font.height - 5, 128, font.height * 4);
                    drawText(g, texts[62], 64, 64 - font.height, false);
                    drawText(g, texts[65], 64, 64 + font.height, false);
                }
                return;

            case 3:
                if (practiceMode || roundNumber != 1 || missesInRound != 0) {
                    g.setClip(0, 128 - interfaceSprite.getHeight(23), interfaceSprite.getWidth(23) + 14, interfaceSprite.getHeight(23));
                } else {
                    g.setClip(0, 0, 128, 128);
                }
                drawField(g);
                drawInterface(g, 0);
                drawAimMeter(g);
                drawDistanceMeter(g);
                drawPowerMeter(g);
                if (practiceMode || roundNumber != 1 || missesInRound != 0) {
                    return;
                } else {
                    g.setClip(0, 64 - font.height - 5, 128, font.height * 4);
                    drawText(g, texts[62], 64, 64 - font.height, false);
                    drawText(g, texts[66], 64, 64 + font.height, false);
                }
                return;

            case 4:
                if (practiceMode || roundNumber != 1 || missesInRound != 0) {
                    g.setClip(0, 128 - interfaceSprite.getHeight(23), interfaceSprite.getWidth(23) + 14, interfaceSprite.getHeight(23));
                } else {
                    g.setClip(0, 0, 128, 128);
                }
                drawField(g);
                drawInterface(g, 0);
                drawAimMeter(g);
                drawSpinMeter(g);
                drawDistanceMeter(g);
                drawPowerMeter(g);
                if (practiceMode || roundNumber != 1 || missesInRound != 0) {
                    return;
                } else {
                    g.setClip(0, 64 - font.height - 5, 128, font.height * 4);
                    drawText(g, texts[62], 64, 64 - font.height, false);
                    drawText(g, texts[67], 64, 64 + font.height, false);
                }
                return;

            case 5: {
                if (!goalScored) {
                    g.setClip(0, 0, 128, 128);
                }
                g.setColor(0x000000);
                g.fillRect(0, 0, 128, 128);
                drawField(g);
                if (goalScored) {
                    if (!practiceMode) {
                        if (teamIndex == mainTeamIndex) {
                            drawText(g, texts[74], 64, 64 - font.height, false);
                        } else if (streak > 1 && teamIndex != mainTeamIndex) {
                            drawText(g, streak + texts[54], 64, 64 - font.height, false);
                            if (streak < 5) {
                                drawText(g, texts[54 + streak], 64, 64 + font.height, false);
                            } else {
                                drawText(g, texts[59], 64, 64 + font.height, false);
                            }
                        }
                    }
                    if (refereeY < 128) {
                        drawNotice(g);
                    }
                }
                if (postHit) {
                    drawText(g, texts[60], 64, 64, false);
                }
                drawScore(g);
                if (hideInterface && screenState != 6) {
                    g.setClip(0, 0, 128, 128);
                    drawButtons(g, 16);
                    return;
                }
                return;
            }

            case 6:
                drawFieldImage(g);
                drawFrame(g, 0, 24, 128, 88);
                g.setColor(-16772847);
                g.fillRect(4, 44, 120, 64);
                drawTitleList(g);
                return;

            case 7:

                return;

            case 8:
                g.setColor(-14259689);
                g.fillRect(0, 0, 128, 128);
                drawLetterbox(g, 25, 103);
                drawCelebrationText(g);
                drawParticles(g);
                return;

            case 9:

                if (previousScreen == 5) { // si venimos de un gol
                    g.setClip(118 - triangleImage.getWidth(), 127 - triangleImage.getHeight(), 10 + triangleImage.getWidth(), 1 + triangleImage.getHeight());
                    drawFieldImage(g);
                    drawField(g);
                } else {
                    g.setClip(0, 0, 128, 128);
                    drawField(g);
                    if (previousScreen == 12) {
                        drawLetterbox(g, loadingStep, 128 - loadingStep);
                    } else {
                        drawScore(g);
                        drawButtons(g, 64);
                    }
                }
                inputReady = true;
                return;

            case 10:
                drawTransition(g);
                return;

            case 12:
                g.setClip(0, 0, 128, 128);
                g.setColor(0x000000);
                g.fillRect(0, 0, 128, 128);

                drawField(g);
                drawLetterbox(g, loadingStep, 128 - loadingStep);
                drawButtons(g, 48);
                drawText(g, "R", font.height, 25 + font.height, true);
                return;

            case 13:
                g.setColor(0x000000);
                g.fillRect(0, 0, 128, 128);
                drawFieldImage(g);
                drawImageAtGoal(g, goalDownImage);
                drawImageAtGoal(g, goalUpImage);
                drawSupercombo(g);
                drawText(g, "SUPERCOMBO", 64, 25, true);
                drawParticles(g);
                drawButtons(g, 4);
                return;
            case 14:

                if (previousScreen == 5) { // si venimos de un gol
                    g.setClip(0, 128 - interfaceSprite.getHeight(23), 128, interfaceSprite.getHeight(23));
                    drawFieldImage(g);
                }
                g.setClip(0, 0, 128, 128);
                drawLetterbox(g, loadingStep, 128 - loadingStep);
                drawText(g, texts[72], 64, 64, false);
                drawButtons(g, 32);
                return;
        }

    }

    private void drawField(Graphics g) {

        drawFieldImage(g);

        // la pelota se dibuja detras de la porteria si esta antes de la linea
        if (ballWorldX < goalPosX[0]) {

            drawBallLayer(g);
            drawImageAtGoal(g, goalDownImage);
            drawImageAtGoal(g, goalUpImage);

        } else {
            drawImageAtGoal(g, goalDownImage);
            if (goalScored) {

                drawBallLayer(g);
                // la red se dibuja delante de la pelota si hubo gol
                drawImageAtGoal(g, goalUpImage);

            } else {
                drawImageAtGoal(g, goalUpImage);
                if (ballWorldY > -71680 || ballHeight > 29696) {

                    drawBallLayer(g);

                }
            }
        }
        drawSprites(g);
    }

    private void drawIntro(Graphics g) {
        drawing = false;
        g.setColor(0x000000);
        g.fillRect(0, 0, 128, 128);
        switch (introStep) {
            case 0:
                g.setColor(0x111111);
                g.fillRect(0, 0, 128, 128);
                break;

            case 1:
                g.drawImage(zedImage, zedX, zedY, 20);
                break;

            case 2:
                g.setColor(0x111111);
                g.fillRect(0, 0, 128, 128);
                break;
        }

        drawing = true;
    }

    private void drawTitleList(Graphics g) {
        g.setClip(0, 0, 128, 128);

        // Indica el titulo actual
        if (menuState == 3) {
            font.drawParagraph(g, Mid.customMenuTitles[Mid.customMenuTitleIndex], 0, 25, 128, 20, 3);
        } else {
            if (gameState == 3) {
                font.drawText(g, texts[menuState], 64, 35, 3);
            } else {
                font.drawParagraph(g, texts[menuState], 0, 25, 128, 20, 3);
            }
        }

        int y = listTop;
        for (int i = this.scrollTop; i <= scrollBottom; i++) {
            if (i == selectedIndex) {
                int endBlock = (texts[currentSequence[i]].length() >> 1);

                // dibuja la barra selectora...
                if (menuState == 3) {
                    endBlock = (Mid.customMenuItems[i].length() >> 1);
                }

                if (gameState == 3) {
                    drawHighlightBar(g, 64 - (endBlock * font.height), y + font.height, 124 - (64 - (endBlock * font.height)));
                } else {
                    drawHighlightBar(g, 64 - (endBlock * font.height), y + font.height, 98 - (64 - (endBlock * font.height)));
                }
            }

            g.setClip(0, 0, 128, 128);
            if (menuState == 3) {
                font.drawText(g, Mid.customMenuItems[i], 64, y, 17);
            } else {
                font.setMode(1);
                if (menuState == 7 && practiceMode && i == 2) {
                    font.drawText(g, texts[75], 64, y, 17);
                } else {
                    font.drawText(g, texts[currentSequence[i]], 64, y, 17);
                }
            }

            y += font.height + lineSpacing;
        }

        if (this.scrollTop > 0 || scrollBottom < currentSequence.length - 1) {
            g.setColor(0x000000);
            arrowHeight = 5;
            arrowWidth = arrowHeight * 2;
            for (int i = 0; i < arrowHeight; i++) {
                int lw = arrowWidth - (2 * i);
                int lx = (128 - lw) >> 1;
                if (scrollBottom < currentSequence.length - 1) { // si hay mas elementos abajo
                    g.drawLine(lx, 118 - arrowHeight + i, lx + lw - 1, 118 - arrowHeight + i);
                }
                if (this.scrollTop > 0) { // si hay mas elementos arriba
                    g.drawLine(lx, 10 + arrowHeight - i - 1, lx + lw - 1, 10 + arrowHeight - i - 1);
                }
            }
        }

        drawButtons(g, screenFlag);

    }

    public static void drawBackground(Graphics g) {
        g.setColor(0x1717e6);
        g.fillRect(0, 0, 128, 128);
        g.drawImage(menuImage, 0, 0, 20);
    }

    private static void drawHighlightBar(Graphics g, int x, int y, int width) {
        g.setColor(16750848);
        g.setColor(-13464963);
        g.fillRect(x, y, width, 1);
        g.setColor(-7880776);
        g.fillRect(x, y + 1, width + 1, 1);
        g.setColor(-4074289);
        g.fillRect(x, y + 1 + 1, width + 1, 1);
        g.setColor(-13530756);
        g.fillRect(x, y + 1 + 1 + 1, width, 1);
        g.drawImage(selectBallImage, x, y + 1, 10);
    }

    public static void drawButtons(Graphics g, int button) {
        font.setMode(0);
        if ((button & 1) == 1) {
            if (gameState == 3) {
                g.drawImage(replayImage, 0, 128, 36);
                font.drawText(g, texts[33], 0, 128 - replayImage.getHeight() + 3 + 3, 20);
            } else {
                font.drawParagraph(g, texts[33], 2, 108, 124, 23, 6);
            }
        }
        if ((button & 2) == 2) {
            if (gameState == 3) {
                g.drawImage(saveImage, 128, 128, 40);
                font.drawText(g, texts[34], 128 - saveImage.getWidth() + 7, 128 - saveImage.getHeight() + 3, 20);
            } else {
                font.drawParagraph(g, texts[34], 2, 108, 124, 20, 10);
            }
        }
        if ((button & 4) == 4) {
            if (gameState == 3) {
                g.drawImage(saveImage, 128, 128, 40);
                font.drawText(g, texts[35], 128 - saveImage.getWidth() + 7, 128 - saveImage.getHeight() + 3, 20);
            } else {
                font.drawParagraph(g, texts[35], 2, 108, 124, 20, 10);
            }
        }
        if ((button & 8) == 8) {
            font.drawParagraph(g, texts[36], 2, 108, 124, 20, 10);
        }
        if ((button & 16) == 16 && gameState == 3) { // boton de repeticion
            g.drawImage(replayImage, 0, 128, 36);
            font.drawText(g, "REPLAY", 0, 128 - replayImage.getHeight() + 3 + 3, 20);
        }
        if ((button & 32) == 32 && gameState == 3) {
            g.drawImage(saveImage, 128, 128, 40);
            font.drawText(g, texts[33], 128 - saveImage.getWidth() + 7, 128 - saveImage.getHeight() + 3 + 3, 20);
        }
        if ((button & 64) == 64 && gameState == 3) {
            g.drawImage(triangleImage, 118, 127, 40);
        }
    }

    private static void drawSeparator(Graphics g) {
        g.setColor(-8010564);
        g.fillRect(98, 0, 1, 128);
        g.setColor(-3416098);
        g.fillRect(98 + 1, 0, 2, 128);
        g.setColor(-13530756);
        g.fillRect(98 + 1 + 2, 0, 1, 128);
    }

    private static void drawFrame(Graphics g, int x, int y, int width, int height) {
        g.setColor(-13530756);
        g.fillRect(x, y, width, height);
        g.setColor(-6107702);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
        g.setColor(-1709846);
        g.fillRect(x + 1 + 1, y + 1 + 1, width - (2 * 2), height - (2 * 2));
        g.setColor(-6041910);
        g.fillRect(x + 1 + 1 + 1, y + 1 + 1 + 1, width - (3 * 2), height - (3 * 2));
    }

    private static void drawLoadingBar(Graphics g) {
        g.setColor(-16764058);
        g.fillRect(10, 104, 108, 6);
        g.setColor(-3342337);
        g.fillRect(11, 105, 106, 4);
        g.setColor(-6750157);
        g.fillRect(12, 106, progressValue * 104 / progressMax, 2);
    }

    private void drawTransition(Graphics g) {
        g.setColor(-15838857);
        g.setColor(0x000000);
        g.fillRect(0, 0, 128, 128);
        g.setClip(48, 48, 32, 32);
        if (nowMillis - holdStartTime > 100) {
            g.setClip(36, 36, 56, 56);
            if (nowMillis - holdStartTime > 200) {
                g.setClip(24, 24, 80, 80);
                if (nowMillis - holdStartTime > 300) {
                    g.setClip(12, 12, 104, 104);
                    if (nowMillis - holdStartTime > 400) {
                        g.setClip(0, 0, 128, 128);
                    }
                }
            }
        }
        if (fieldImage != null) {
            drawFieldImage(g);
        }
    }

    private void drawBallLayer(Graphics g) {
        g.setColor(0x000000);
        g.setColor(10, 20, 20);
        g.fillRect(ballPrevProjX, ballPrevProjY, 1, 1);
        g.setColor(0xffffff);
        g.drawImage(ballImage, ballProjX, ballProjY, 20);
        g.setColor(0xffffff);
    }

    private static void drawFieldImage(Graphics g) {
        g.drawImage(fieldImage, 0, 0, 20);
    }

    private void drawReferee(Graphics g) {
        g.drawImage(refereeImage, refereeX, refereeY, 20);
    }

    private static void drawImageAtGoal(Graphics g, Image image) {
        g.drawImage(image, goalSpriteX, goalSpriteY, 20);
    }

    private static void drawInterface(Graphics g, int frame) {
        interfaceSprite.draw(g, frame, 0, (interfaceSprite.getWidth(23) >> 1) + (8 + 6), 128, (byte) 0, true);
    }

    private static void drawAimMeter(Graphics g) {
        if (interfaceSprite.draw(g, 2, aimTime, (interfaceSprite.getWidth(23) >> 1) + (8 + 6), 128, (byte) 0, false) == -1) {
            aimTime = 0;
        }
    }

    private static void drawPowerMeter(Graphics g) {
        if (interfaceSprite.draw(g, 5, powerTime, (interfaceSprite.getWidth(23) >> 1) + (8 + 6), 128, (byte) 0, false) == -1) {
            powerTime = 0;
        }
    }

    private static void drawSpinMeter(Graphics g) {
        if (interfaceSprite.draw(g, 3, spinTime, (interfaceSprite.getWidth(23) >> 1) + (8 + 6), 128, (byte) 0, false) == -1) {
            spinTime = 0;
        }
    }

    private static void drawDistanceMeter(Graphics g) {
        if (interfaceSprite.draw(g, 4, distanceTime, (interfaceSprite.getWidth(23) >> 1) + (8 + 6), 128, (byte) 0, false) == -1) {
            distanceTime = 0;
        }
    }

    private static void drawCelebrationText(Graphics g) {
        if (triesLeft == 2) {
            g.drawImage(celebrationImage, 64, 128, 33);
            font.drawText(g, texts[40], 64, 2, 17);
            font.drawText(g, texts[41], 64, 2 + (font.height + 2), 17);
            font.drawText(g, texts[42], 64, 126, 33);
        } else if (triesLeft == 1) {
            g.drawImage(celebrationImage, 64, 103, 33);
            font.drawText(g, texts[43], 64, 27, 17);
            font.drawText(g, texts[44], 64, 27 + (font.height + 2), 17);
            font.drawText(g, texts[45], 64, 27 + (font.height + 2) + (font.height + 2), 17);
        } else if (triesLeft == 0) {
            g.drawImage(celebrationImage, 64, 103, 33);
            font.drawText(g, texts[46], 64, 27, 17);
            font.drawText(g, texts[47], 64, 27 + (font.height + 2), 17);
            font.drawText(g, texts[48], 64, 27 + (font.height + 2) + (font.height + 2), 17);
        }
    }

    private static void drawText(Graphics g, String text, int x, int y, boolean flash) {
        g.setColor(0xffffff);
        if (flash) {
            if (nowMillis % 500 < 300) {
                font.drawText(g, text, x, y, 17);
            }
        } else {
            font.drawText(g, text, x, y, 17);
        }
    }

    private void drawNotice(Graphics g) {
        g.setColor(0xffffff);
        g.drawImage(currentHappyImage, refereeX, refereeY, 20);
        if (nowMillis % 500 < 300) {
            if (noticeImage != null) {
                g.drawImage(noticeImage, 64, goalsBarImage.getHeight() + 1, 17);
            } else {
                font.drawText(g, texts[49] + " !!!", 60, 98, 20);
            }
        }
    }

    private static void drawScore(Graphics g) {
        g.setColor(0xffffff);
        // barra superior
        g.drawImage(goalsBarImage, 1, 1, 20);
        // dibuja fuentes
        font.drawText(g, "GOALS", 8, 5, 20);
        font.drawText(g, "" + goals, 73, 5, 24);

        if (practiceMode) {
            font.drawText(g, "SHOTS", 8, 16, 20);
            font.drawText(g, "" + shots, 67, 16, 24);
        } else {
            int x = 8;
            for (int i = 0; i < 1 + (7 - missesInRound); i++) {
                g.drawImage(shotIconImage, x, 16, 20);
                x += shotIconImage.getWidth();
            }
        }
    }

    private void drawSprites(Graphics g) {
        // dibuja al portero
        if (keeperStartTime == 0) {
            goalkeeperSprite.draw(g, keeperAnim, 0, keeperScreenX, keeperScreenY, (byte) 0, false);
        } else {
            if (keeperAnim < 8) {
                if (goalkeeperSprite.draw(g, keeperAnim, (nowMillis - keeperStartTime), keeperScreenX, keeperScreenY, (byte) 0, false) == -1) {
                    setKeeperAnim(goalScored);
                    keeperStartTime = nowMillis + 500;
                }
            } else {
                goalkeeperSprite.draw(g, keeperAnim, (nowMillis - keeperStartTime), keeperScreenX, keeperScreenY, (byte) 0, false);
            }

        }

        for (int i = 0; i < wallSize; i++) {
            if (wallTimes[i] == 0) {
                wallSprite.draw(g, wallAnim[i], 0, wallScreenX[i], wallScreenY[i], (byte) 0, false);
            } else {
                wallSprite.draw(g, wallAnim[i], (nowMillis - wallTimes[i]), wallScreenX[i], wallScreenY[i], (byte) 0, false);
            }
        }

        if (animStartTime == 0) {
            playerSprite.draw(g, animFrame, animStartTime, playerScreenX, playerScreenY, animFlip, true);
        } else if (!kickedFlag && playerSprite.draw(g, animFrame, (nowMillis - animStartTime), playerScreenX, playerScreenY, animFlip, false) == -1) {
            kickedFlag = true;
            playSound(chuteSoundId);
            animStartTime = nowMillis;
            animFrame++;
        } else {
            playerSprite.draw(g, animFrame, (nowMillis - animStartTime), playerScreenX, playerScreenY, animFlip, false);
        }

        drawBallSprite(g);

    }

    private void drawBallSprite(Graphics g) {

        if (bonusBallX != -38912) {
            detailsSprite.draw(g, bonusBallAnim, nowMillis, bonusBallScreenX, bonusBallScreenY, (byte) 0, true);
        }

        if (showCrowdFlag) {

            detailsSprite.draw(g, 3, nowMillis, crowdX, crowdY, (byte) 0, true);
        }

    }

    private void drawSupercombo(Graphics g) {

        detailsSprite.draw(g, 3, nowMillis, crowdX, crowdY, (byte) 0, true);


        goalkeeperSprite.draw(g, 8, nowMillis, keeperScreenX, keeperScreenY, (byte) 0, true);

        if (wallScreenY[1] > playerScreenY) {
            playerSprite.draw(g, 18, nowMillis, playerScreenX, playerScreenY, animFlip, true);
            wallSprite.draw(g, 0, nowMillis, wallScreenX[1], wallScreenY[1], (byte) 0, true);
        } else {
            wallSprite.draw(g, 0, nowMillis, wallScreenX[1], wallScreenY[1], (byte) 0, true);
            playerSprite.draw(g, 18, nowMillis, playerScreenX, playerScreenY, animFlip, true);
        }

        playerSprite.draw(g, 17, nowMillis, playerScreenX + (20 / 2), playerScreenY + 16, animFlip, true);

        wallSprite.draw(g, 0, nowMillis, playerScreenX + 32, playerScreenY + 16, (byte) 0, true);

        int trailX = bonusBallScreenX - 48 + 8;
        int trailY = bonusBallScreenY + 100;

        for (int i = 0; i < 14; i++) {
            detailsSprite.draw(g, bonusBallAnim, nowMillis, trailX, trailY, (byte) 0, true);
            if (i % 2 == 0) {
                trailX += 11 + 4;
                trailY -= 5;
            } else {
                trailY -= 30;
            }
            if (i == 8) {
                trailX = bonusBallScreenX - 48 + 3;
                trailY = bonusBallScreenY + 100 - 10;
            }
        }

        if (markerY < 148) {
            detailsSprite.draw(g, 0, nowMillis, markerX, markerY, (byte) 0, true);
        }
    }

    private static void drawLetterbox(Graphics g, int y1, int y2) {
        g.setColor(0x000000);
        g.fillRect(0, 0, 128, y1);
        g.fillRect(0, y2, 128, 128 - y2);
    }

    private void updateGame() {
        worldTime += 40;
        sessionTimer += 40;
        processInput();
        switch (gameState) {

            case 0:
                updateIntro();
                break;

            case 1:
                splashTimer -= 40;
                if (splashTimer < 0) {
                    unloadSplash();
                    loadMenu();
                    setScreen((byte) 4, (byte) 1);
                    gameState = 2;
                    break;
                }
                break;

            case 2:
                if (Mid.soundEnabled) { // si hay audio
                    return;
                }
                break;

            case 3:
                updateState();
                break;

        }
    }

    // actualizado de estados
    private void updateState() {
        switch (screenState) {

            case 0:

                if (missesInRound == 0) {
                    slideMenu();
                }

                if (showCrowdFlag) {
                    pickWallShift(15);
                }

                if (bonusState == 1) {
                    updateBonusBall();
                    updatePlayerProjection();
                }

                if (fireRequested && (bonusState != 1 || bonusState == 1 && bonusBallTime != 0)) {

                    if (bonusState == 1) {
                        bonusState = 2;
                    }

                    bonusBallX = -38912;
                    showCrowdFlag = false;
                    fireRequested = false;
                    aimTime = 0;
                    inputReady = false;
                    screenState = 9;
                    previousScreen = 1;
                }
                break;

            case 1:
                // actualizamos el contador
                if (fireRequested) {
                    fireRequested = false;
                    distanceTime = 0;
                    chooseStrategy();
                    inputReady = false;
                    screenState = 9;
                    previousScreen = 2;
                    return;
                } else {
                    aimTime += 40;
                }
                break;

            case 2:
                if (fireRequested) {
                    fireRequested = false;
                    powerTime = 0;
                    screenState = 9;
                    previousScreen = 3;
                    return;
                } else {
                    distanceTime += 40;
                }
                break;

            case 3:
                if (fireRequested) {
                    fireRequested = false;
                    spinTime = 0;
                    screenState = 9;
                    previousScreen = 4;
                    return;
                } else {
                    powerTime += 40;
                }
                break;

            case 4:
                if (fireRequested) {
                    chooseStats();
                    refereeY = 128 - currentHappyImage.getHeight();
                    refereeX = 128 - currentHappyImage.getWidth();
                    screenState = 9;
                    previousScreen = 5;
                    return;
                } else {
                    spinTime += 40;
                }

                break;

            case 5:
                if (kickedFlag) {
                    if (goalScored) {
                        hideInterface = true;
                        if (slideIntro()) {
                            break;
                        }
                        showCrowdFlag = true;
                        if (showCrowdFlag) {
                            pickWallShift(10);
                        }
                        kickResult = goalSide();
                        if (kickResult != 0) {
                            // detiene la pelota
                            ballVelocityX = ballVelocityY = 0;
                            previousSpin = spinValue = 0;
                        }
                    }
                    // actualiza la fisica de la pelota
                    updateBall();
                    if (!postHit && !goalScored && kickResult == 0) {
                        kickResult = checkAction();
                        if (kickResult != 0) {
                            playSound(paradaSoundId);
                        }
                        for (int i = 0; kickResult == 0 && i < wallSize; i++) {
                            kickResult = hitTest(wallX[i] - 3584, wallY[i], 0, 7168, 23552, 3072);
                            if (kickResult == 1) {
                                checkAnimTrigger(i);
                                playSound(golpeBarreraSoundId);
                            }
                        }
                        checkGoal();
                        if ((!goalScored && kickResult != 0) || postHit) {
                            setStrategy(lastStrategy, false);
                            animStartTime = nowMillis + 1500;
                            ballVelocityX = ballVelocityX * 20 / 100;
                            ballVelocityY = -ballVelocityY * 20 / 100;
                            previousSpin = spinValue = 0;
                        }
                    }
                    if (shotEndTime == 0) {
                        if (ballOutOfBounds() || !isBallMoving() || ballWorldY < -71680) {
                            hideInterface = true;
                            shotEndTime = nowMillis;
                        }
                    } else {
                        hideInterface = true; // mientras se muestran los msgs de gol, parada, etc
                        if (fireRequested || nowMillis - shotEndTime > 6000) {
                            finishShot();
                        }
                    }
                }
                break;

            case 7:
                if (nowMillis - shotEndTime > 1000 && fireRequested) {
                    if (triesLeft > 0) {
                        triesLeft--;
                        nextKick();
                    } else {
                        resetToMenu();
                    }
                }
                break;

            case 8:
                updateParticles();

                if (fireRequested) {
                    resetToMenu();
                }
                break;

            // Pantalla de transicion
            case 9:
                if (inputReady) {
                    screenState = previousScreen;
                }
                break;

            case 10:
                if (!pauseTimerDone) {

                    if (nowMillis - holdStartTime >= 600) {
                        pauseTimerDone = true;
                    }
                } else if (pauseTimerDone) {
                    pauseTimerDone = false;
                    holdStartTime = 0;
                    screenState = 9;
                    inputReady = false;
                }
                break;

            case 11: // regreso al menu
                unloadCelebration();
                unloadField();
                loadMenu();
                gameState = 2;
                menuState = 0;
                stackPointer = -1;
                setScreen((byte) 0, (byte) 1);
                playSound(menuMusicId);
                break;

            case 12:
                if (loadingStep < 10) {
                    loadingStep++;
                }
                if (fireRequested || backRequested) {
                    backRequested = false;
                    fireRequested = false;
                    goalScored = replayGoalFlag;
                    finishShot();
                    break;
                }
                if (kickedFlag) {
                    if (goalScored) {
                        showCrowdFlag = true;
                        if (showCrowdFlag) {
                            pickWallShift(10);
                        }
                        kickResult = goalSide();
                        if (kickResult != 0) {
                            // detiene la pelota
                            ballVelocityX = ballVelocityY = 0;
                            previousSpin = spinValue = 0;
                        }
                    }

                    // actualiza la fisica de la pelota
                    updateBall();

                    if (!postHit && !goalScored && kickResult == 0) {
                        if (!replayGoalFlag) {
                            kickResult = checkAction();
                            if (kickResult != 0) {
                                playSound(paradaSoundId);
                            }

                            for (int i = 0; kickResult == 0 && i < wallSize; i++) {
                                kickResult = hitTest(wallX[i] - 3584, wallY[i], 0, 7168, 23552, 3072);
                                if (kickResult == 1) {
                                    checkAnimTrigger(i);
                                    playSound(golpeBarreraSoundId);
                                }
                            }
                        }
                        checkGoal();

                        if (goalScored && !replayGoalFlag) {
                            goalScored = false;
                        }

                        if ((!goalScored && kickResult != 0) || postHit) {
                            setStrategy(lastStrategy, false);
                            animStartTime = nowMillis + 1500;
                            ballVelocityX = ballVelocityX * 20 / 100;
                            ballVelocityY = -ballVelocityY * 20 / 100;
                            previousSpin = spinValue = 0;
                        }
                    }
                }

                break;


            case 13:
                updateBonusBall();
                updatePlayerProjection();
                updateParticles();
                if (backRequested) {
                    backRequested = false;
                    fireRequested = false;
                    nextKick();
                }
                break;

            case 14:
                if (loadingStep < 25) {
                    loadingStep++;
                }
                if (backRequested) {
                    backRequested = false;
                    fireRequested = false;
                    resetToMenu();
                }
                break;
        }
    }

    private boolean finishShot() {
        fireRequested = false;
        if (teamIndex != mainTeamIndex && !goalScored) {
            streak = 0;
        }
        if (teamIndex == mainTeamIndex) {
            if (streak > 19) {
                initParticles();
                bonusBallX = -38912;
                bonusBallY = 125952;
                bonusBallScreenX = 0;
                bonusBallScreenY = 0;
                bonusBallAnim = 0;
                bonusBallTime = 0;
                screenState = 13;
            } else {
                nextKick();
            }
            return true;
        } else if (teamIndex != mainTeamIndex && streak > 0 && streak % 5 == 0) {
            missesInRound = 7;
            shots++;
            teamIndex = mainTeamIndex;
            resetKick();
            startTransition((byte) 0);
            return true;
        } else if (goalScored) {
            nextKick();
            return true;
        } else {
            missKick();
            return true;
        }
    }

    private void updateBall() {
        // Aplica el efecto del giro
        previousSpin = spinValue;
        kickAngle += previousSpin;

        if (previousSpin != 0) {
            computeSpeedVector();
        }

        // gravedad mientras la pelota esta en el aire
        if (gravityOn) {
            ballGravity -= 100;
        }

        // actualiza la posicion de la pelota
        ballWorldX += ballVelocityX;
        ballWorldY += ballVelocityY;
        if (ballHeight >= 0) {
            ballHeight += ballGravity;
        }

        updateBallProjection();

        updateKeeperProjection();
        if (!wallSpawned && ballWorldY < spawnTable[teamIndex][1]) {
            keeperMove();
        }
        chooseKeeperAnim();

        // si la pelota toca el suelo rebota y pierde fuerza
        if (ballHeight <= 0 && isBallMoving()) {
            ballHeight = 0;
            ballVelocityX = ballVelocityX * 70 / 100;
            ballVelocityY = ballVelocityY * 70 / 100;
            ballGravity = -1 * ballGravity * 60 / 100;

            if (gravityOn && Math.abs(ballGravity) <= Math.abs(-100)) {
                gravityOn = false;
                ballGravity = 0;
            }
            spinValue = 0;
        }
    }

    private void resetToMenu() {
        Request.report(sessionTimer, 0, 0, 0);
        sessionTimer = 0;

        unloadCelebration();
        unloadField();
        loadMenu();

        gameState = 2;
        menuState = 0;
        stackPointer = -1;
        setScreen((byte) 0, (byte) 1);
        playSound(menuMusicId);

        if (!practiceMode && Mid.onlineEnabled && score != 0) {
            if (queryRemote(dataStrings[0]) == 1) {
                if (checkNetwork()) {
                    if (submitRecord((byte) 1)) {
                        // Submision completada
                        clearRecords();
                        Dialog.active = true;
                        Dialog.show(4, 1, texts[11].toCharArray(), texts[23].toCharArray(), font, this, 1);
                        Dialog.active = false;
                    }
                }
            }
        }

        clearRecords();

        screenState = 11;

    }

    // AIs
    private void chooseKeeperAnim() {
        if (keeperStartTime == 0 && ((kickTypeTable[teamIndex] == 0 || kickTypeTable[teamIndex] == 3) && ballWorldY < 12544
                || kickTypeTable[teamIndex] != 0 && kickTypeTable[teamIndex] != 3 && (kickStrength >= distanceLevels[5] && ballWorldY < 50176 || kickStrength < distanceLevels[5] && kickStrength >= distanceLevels[2] && ballWorldY < 25088 || kickStrength < distanceLevels[2] && ballWorldY < 16725))) {
            if (screenState == 12) {
                keeperAnim = lastKeeperAnim;
                keeperStartTime = nowMillis;
                return;
            }
            Random random = new Random();
            int randomIntVal = Math.abs(random.nextInt() % 100);
            int anim = 0;
            // a partir de ciertas rondas el portero adivina la direccion del tiro
            if (roundNumber > 10 && randomIntVal > 5) {
                anim = randomIntVal % 2;
                if (spinValue == 0) {
                    if (kickAngleCopy > angleTable[8]) {
                        keeperAnim = 5 + anim;
                    } else if (kickAngleCopy < angleTable[10]) {
                        keeperAnim = 2 + anim;
                    } else {
                        keeperAnim = 0 + anim;
                    }
                } else {
                    if (kickAngle > angleTable[8]) {
                        keeperAnim = 5 + anim;
                    } else if (kickAngle < angleTable[10]) {
                        keeperAnim = 2 + anim;
                    } else {
                        keeperAnim = 0 + anim;
                    }
                }
            } else if (roundNumber >= 5 && randomIntVal > 10) {
                anim = randomIntVal % 2;
                if (kickAngleCopy > angleTable[8]) {
                    keeperAnim = 5 + anim;
                } else if (kickAngleCopy < angleTable[10]) {
                    keeperAnim = 2 + anim;
                } else {
                    keeperAnim = 0 + anim;
                }
            } else {
                keeperAnim = Math.abs(random.nextInt() % 7);
                if (keeperAnim == 4) {
                    keeperAnim = 6;
                }
            }
            lastKeeperAnim = keeperAnim;
            keeperStartTime = nowMillis;
        }
    }

    // caso de la pelota que rueda en el modo bonus y en el supercombo
    private void updateBonusBall() {
        if (bonusBallAnim == 0) {
            bonusBallX += 1000;
            if (screenState == 13) {
                markerX = bonusBallScreenX;
                markerY = bonusBallScreenY - 32;
            }
            if (bonusBallX >= 60416 && bonusBallTime == 0) {
                bonusBallAnim = 1;
                bonusBallTime = nowMillis;
                return;
            }
        } else {
            if (bonusBallAnim == 1 && nowMillis - bonusBallTime > 1000) {
                if (screenState == 13 && nowMillis % 3 == 0) {
                    markerX++;
                    markerY++;
                }
                bonusBallAnim = 2;
                bonusBallTime = nowMillis;
                return;
            }
            if (bonusBallAnim == 2 && nowMillis - bonusBallTime > 2000 && screenState != 13) {
                bonusBallAnim = 0;
                return;
            }
            if (bonusBallAnim == 2 && screenState == 13 && markerY <= 148) {
                markerX++;
                markerY++;
            }
        }
    }

    // devuelve 1 si el portero alcanza la pelota
    private int checkAction() {
        int x = keeperX;
        int y = keeperY;
        int z = 0;
        int w = 7168;
        int h = 29696;
        switch (keeperAnim) {
            case 0:
                x = keeperX - 3584;
                y = keeperY;
                w = 7168;
                h = 29696;
                break;
            case 1:
                x = keeperX - 7168;
                y = keeperY;
                w = 14336;
                h = 23552;
                break;
            case 2:
                x = keeperX + 7168;
                y = keeperY;
                z += 6144;
                w = 23552;
                h = 23552;
                break;
            case 3:
                x = keeperX + 7168;
                y = keeperY;
                w = 23552;
                h = 23552;
                break;
            case 4:
            case 7:
                x = 0;
                y = 0;
                w = 0;
                h = 0;
                break;
            case 5:
                x = keeperX - 7168 - 23552;
                y = keeperY;
                z += 6144;
                w = 23552;
                h = 23552;
                break;
            case 6:
                x = keeperX - 7168 - 23552;
                y = keeperY;
                w = 23552;
                h = 23552;
                break;
            default:
                break;
        }
        return hitTest(x, y, z, w, h, 3072);
    }

    // animacion final del portero segun si hubo gol o no
    private void setKeeperAnim(boolean scored) {
        switch (keeperAnim) {
            case 0:
            case 1:
                keeperAnim = scored ? 9 : 8;
                break;
            case 2:
            case 3:
            case 4:
                keeperAnim = scored ? 11 : 10;
                break;
            case 5:
            case 6:
            case 7:
                keeperAnim = scored ? 13 : 12;
                break;
            default:
                break;
        }
        keeperStartTime = nowMillis;
    }

    private void setStrategy(int strategy) {
        boolean wide = strategy >= 9;
        int frame;
        switch (kickTypeTable[teamIndex]) {
            case 0:
                animFrame = 2;
                animFlip = 0;
                if (!wide) {
                    return;
                }
                frame = 2;
                break;
            case 1:
            case 2:
                animFrame = 4;
                animFlip = 0;
                if (!wide) {
                    return;
                }
                frame = 0;
                break;
            case 3:
                animFrame = 4;
                animFlip = 0;
                if (!wide) {
                    return;
                }
                frame = 6;
                break;
            case 4:
                frame = 20;
                break;
            default:
                return;
        }
        animFrame = frame;
        animFlip = 0;
    }

    // reaccion del jugador tras el tiro
    private void setStrategy(int strategy, boolean scored) {
        if (screenState == 12) {
            animFrame = lastAnimFrame;
            animStartTime = nowMillis;
            return;
        }
        boolean wide = strategy >= 9;
        Random random = new Random();
        int variant = Math.abs(random.nextInt() % 2);
        switch (kickTypeTable[teamIndex]) {
            case 0:
                if (scored) {
                    animFrame = 11 + variant;
                    animFlip = 0;
                    if (wide) {
                        animFrame = 8 + variant;
                        animFlip = 0;
                    }
                    break;
                }
                animFrame = 13;
                animFlip = 0;
                if (wide) {
                    animFrame = 10;
                    animFlip = 0;
                }
                break;
            case 1:
                if (scored) {
                    animFrame = 17 + variant;
                    animFlip = 0;
                    if (wide) {
                        animFrame = 14 + variant;
                        animFlip = 0;
                    }
                    break;
                }
                animFrame = 19;
                animFlip = 0;
                if (wide) {
                    animFrame = 16;
                    animFlip = 0;
                }
                break;
            case 2:
                if (scored) {
                    animFrame = 17 + variant;
                    animFlip = 0;
                    if (wide) {
                        animFrame = 8 + variant;
                        animFlip = 0;
                    }
                    break;
                }
                animFrame = 19;
                animFlip = 0;
                if (wide) {
                    animFrame = 10;
                    animFlip = 0;
                }
                break;
            case 3:
            case 4:
                if (scored) {
                    animFrame = 17 + variant;
                    animFlip = 0;
                    if (wide) {
                        animFrame = 14 + variant;
                        animFlip = 0;
                    }
                    break;
                }
                animFrame = 19;
                animFlip = 0;
                if (wide) {
                    animFrame = 10;
                    animFlip = 0;
                }
                break;
            default:
                break;
        }
        animStartTime = nowMillis;
        lastAnimFrame = animFrame;
    }

    // animacion de la imagen de celebracion; devuelve el resultado de finishShot al terminar
    private boolean slideIntro() {
        switch (happyStep) {
            case 0:
            case 2:
                if (refereeY > 128 - currentHappyImage.getHeight() + 7) {
                    refereeY -= 7;
                    refereeX = 128 - currentHappyImage.getWidth();
                    break;
                }
                happyStep++;
                break;
            case 1:
                if (refereeY < 128 - currentHappyImage.getHeight() + 9) {
                    refereeY += 3;
                    break;
                }
                happyStep = 2;
                break;
            case 3:
                if (refereeY < 128 - currentHappyImage.getHeight() + 5) {
                    refereeY += 3;
                    break;
                }
                happyBounces++;
                if (happyBounces > 5) {
                    happyStep = 4;
                    break;
                }
                happyStep = 0;
                break;
            case 4:
                if (refereeY < 128) {
                    refereeY += 7;
                    break;
                }
                if (nowMillis - shotEndTime > 6000) {
                    return finishShot();
                }
                break;
            default:
                break;
        }
        return false;
    }

    // entrada y salida del arbitro
    private void slideMenu() {
        switch (refereeStep) {
            case 0:
                if (refereeX > 128 - refereeImage.getWidth()) {
                    refereeX -= 7;
                    refereeY = 128 - refereeImage.getHeight();
                } else {
                    refereeStep += 1;
                    refereeTime = nowMillis;
                    if (Mid.soundEnabled) { // si hay audio
                        playSound(pitidoSoundId);
                    }
                }
                break;


            case 1:
                if (nowMillis > refereeTime + 2000) {
                    refereeStep = 2;
                }
                break;

            case 2:
                if (refereeX < 128) {
                    refereeX += +3;
                }
                break;
        }
    }

    // misc
    private static void pickWallShift(int mode) {
        if (nowMillis % mode == 0) {
            Random random = new Random();
            int randomIntVal = Math.abs(random.nextInt() % 6);
            crowdX = crowdValues[randomIntVal * 2];
            crowdY = crowdValues[(randomIntVal * 2) + 1];
        }
    }

    private boolean isBallMoving() {
        return (ballVelocityX != 0 || ballVelocityY != 0 || gravityOn);
    }

    private void updateBallProjection() {
        ballProjX = projectX(ballWorldX, ballWorldY);
        ballProjY = projectY(ballWorldX, ballWorldY) - ((22 * ballHeight) >> 15);
        ballPrevProjX = ballProjX;
        ballPrevProjY = projectY(ballWorldX, ballWorldY);
    }

    private void updateKeeperProjection() {
        keeperScreenX = projectX(keeperX, keeperY);
        keeperScreenY = projectScreenY(keeperX, keeperY, 0);
    }

    private void updatePlayerProjection() {
        bonusBallScreenX = projectX(bonusBallX, bonusBallY);
        bonusBallScreenY = projectScreenY(bonusBallX, bonusBallY, 0);
    }

    private void updateGoalProjection() {
        goalSpriteX = projectX(goalPosX[0], goalPosY[1]);
        goalSpriteY = projectScreenY(goalPosX[0], goalPosY[1], 32768);
    }

    private static void advanceIntro(int step) {
        introStartTime = worldTime;
        introStep += step;
    }

    private void updateIntro() {
        switch (introStep) {
            case 0:
                loadZed();
                advanceIntro(zedImage == null ? 2 : 1);
                break;
            case 1:
                if (drawing && (worldTime - introStartTime > 3000)) {
                    advanceIntro(1);
                }
                break;
            case 2:
                unloadZed();
                loadFont();
                loadSplash();
                splashTimer = 3000L;
                gameState = 1;
                loadTexts();
                break;
        }
    }

    private void setScreen(byte state, byte set) {
        if ((set & 4) == 4) { // guarda el menu actual en la pila
            pushMenuState();
        }
        selectedIndex = 0;
        scrollTop = 0;
        menuState = state;
        currentSequence = sequenceTable[state];
        screenFlag = set;
        layoutList();
    }

    private static void setGameState(byte state) {
        gameState = state;
    }

    private void setScreenState(byte state, long ms) {
        screenState = state;
    }

    private void startTransition(byte state) {
        pauseTimerDone = false;
        holdStartTime = nowMillis;
        setScreenState((byte) 10, worldTime);
        previousScreen = state;
    }

    private void popMenuState() {
        scrollTop = menuStackPositions[stackPointer] >> 4;
        selectedIndex = menuStackPositions[stackPointer] & 0xf;
        menuState = menuStackScreens[stackPointer];
        currentSequence = sequenceTable[menuStackScreens[stackPointer]];
        screenFlag = menuStackFlags[stackPointer];
        layoutList();
        stackPointer--;
    }

    private void layoutList() {
        visibleItems = 63 / ((font.height) + lineSpacing);
        if (visibleItems > currentSequence.length) // limita el numero de items
        {
            visibleItems = currentSequence.length;
        }
        listTop = 45 + (63 - (((visibleItems * ((font.height) + lineSpacing)) - lineSpacing)) >> 1);
        computeVisibleRange();
    }

    private void pushMenuState() {
        stackPointer++;
        menuStackScreens[stackPointer] = menuState;
        menuStackFlags[stackPointer] = screenFlag;
        menuStackPositions[stackPointer] = (byte) (scrollTop << 4);
        menuStackPositions[stackPointer] = (byte) ((menuStackPositions[stackPointer]) | (selectedIndex & 0xf));
    }

    private void computeVisibleRange() {
        scrollBottom = ((scrollTop + visibleItems) - 1 < currentSequence.length ? (scrollTop + visibleItems) : currentSequence.length) - 1;
    }

    // etc
    private void playSound(int id) {
        if (Mid.soundEnabled) { // si hay audio

            SoundManager.getInstance();
            SoundManager.select((byte) currentSoundId);
            SoundManager.getInstance().play((byte) id);
            System.currentTimeMillis();
        }
        currentSoundId = id;
    }

    public final void keyPressed(int keyCode) {
        keyInput.press(keyCode);
    }

    public final void keyReleased(int keyCode) {
        keyInput.release(keyCode);
    }

    private void processInput() {
        if (keyInput == null) {
            // entrada no inicializada
            return;
        }

        // procesa los eventos keyPress/keyRelease
        while (keyInput.hasKey) {

            // obtiene el caracter del evento
            char actionId = keyInput.nextKey();

            switch (keyInput.state) {
                case 0:
                    checkCheatCode(actionId);

                    handleKeyPress(actionId);
                    break;

                case 1:
                    handleKeyRelease(actionId);
                    break;

                default:
                    continue;
            }
            // estado ya procesado
            keyInput.state = -100;
        }
    }

    // process key event released
    private void handleKeyRelease(char actionId) {
        switch (gameState) {

            case 2:
                return;

            case 3:
                handleKeyReleaseState(actionId);
                break;
        }
    }

    private static void handleKeyReleaseState(char actionId) {
        switch (actionId) {
            case '\0':
            case '\u0002':
            case '5':
                fireRequested = false;
                return;
            case '\u0001':
                backRequested = false;
                break;
        }
    }

    private void handleKeyPress(char actionId) {
        switch (gameState) {

            case 0:
                return;

            case 1:
                switch (actionId) {
                    case '\0':
                    case '\u0002':
                    case '5':
                        unloadSplash();
                        loadMenu();
                        loadTexts();
                        setScreen((byte) 4, (byte) 1);
                        gameState = 2;
                        break;
                }
                return;

            case 2:
                navigateKey(actionId);
                return;

            case 3:
                // accion normal
                if (screenState != 6) {
                    handleSoftKeyRelease(actionId);
                    return;
                }
                navigateKey(actionId);
                return;
        }
    }

    private void navigateKey(char actionId) {

        switch (actionId) {

            case '\0':
            case '\u0002':
            case '5':
                handleSoftKey(currentSequence[selectedIndex]);
                break;

            case '\u0001':
                // regresar
                switch (gameState) {
                    case 2:
                        if (stackPointer >= 0) {
                            break;
                        }
                        return;
                    case 3:
                        if (menuState == 4) {
                            stackPointer--;
                            setScreen((byte) 7, (byte) 1);
                            return;
                        }
                        if (menuState != 7 && stackPointer >= 0) { // menu pausa
                            break;
                        }
                        return;
                    default:
                        return;
                }
                popMenuState();
                return;

            case '\u0003':
            case '4':
                return;

            case '\u0004':
            case '6':
                return;

            case '\u0005':
            case '2':

                selectedIndex = (selectedIndex - 1 >= 0 ? selectedIndex - 1 : 0);
                if (selectedIndex <= scrollTop) {
                    scrollTop = (scrollTop - 1 >= 0 ? (scrollTop - 1) : 0);
                    computeVisibleRange();
                    return;
                }
                break;

            case '\u0006':
            case '8':
                // desplazarse hacia abajo
                selectedIndex = ((selectedIndex + 1 < currentSequence.length ? selectedIndex + 1 : currentSequence.length - 1));
                if (selectedIndex >= scrollBottom && currentSequence.length > (scrollBottom + 1)) {
                    scrollTop = ((scrollTop + 1 < currentSequence.length - visibleItems ? scrollTop + 1 : currentSequence.length - visibleItems));

                    computeVisibleRange();
                    return;
                }
                break;
        }
    }

    // accion de la opcion de menu elegida
    private void handleSoftKey(int actionId) {
        if (menuState == 3) {
            return;
        }

        byte newState;
        switch (actionId) {

            case 8:
                if (loadState()) {
                    // pregunta si desea reanudar el juego
                    setScreen((byte) 1, (byte) 5);
                    return;
                }
                // sin partida guardada se crea un juego nuevo
                Dialog.show(0, 1, texts[69].toCharArray(), null, font, this, 1);
                Request.report(sessionTimer, 0, 1, 0);
                sessionTimer = 0;
                unloadMenu();
                loadField();
                startNewGame();
                resetKick();
                setGameState((byte) 3);
                startTransition((byte) 0);
                return;

            // construir el modo torneo
            case 9:
                // mostrar mensaje de advertencia
                Dialog.show(0, 1, texts[63].toCharArray(), null, font, this, 1);
                unloadMenu();
                loadField();
                startPractice();
                resetKick();
                pauseTimerDone = false;
                holdStartTime = 0;
                setGameState((byte) 3);
                startTransition((byte) 0);
                return;

            case 10:
                setScreen((byte) 2, (byte) 5);
                return;

            case 11:
                setScreen((byte) 6, (byte) 5);
                return;

            case 12:
                if (Mid.linkAvailable) {
                    try {
                        int opt;
                        // mostrar dialogo de seleccion
                        opt = Dialog.show(1, 1, texts[37].toCharArray(), texts[12].toCharArray(), font, this, 0X03);
                        if (opt == 1) {
                            openLink();
                            return;
                        }
                        setScreen((byte) 0, (byte) 1);
                    } catch (Exception e) {
                        setScreen((byte) 0, (byte) 1);
                    }
                } else {
                    Dialog.show(0, 1, texts[38].toCharArray(), null, font, this, 0x04);
                    setScreen((byte) 0, (byte) 1);
                }
                return;

            case 13:
                setScreen((byte) 5, (byte) 5);
                return;

            case 14:
                String text = texts[29] + " V." + Mid.version + texts[30];
                Dialog.show(0, 1, text.toCharArray(), texts[14].toCharArray(), font, this, 0x04);
                return;

            case 15:
                int answer;
                answer = Dialog.show(1, 1,
                        texts[39].toCharArray(),
                        texts[15].toCharArray(),
                        font, this, 0x03
                );

                if (answer == 1) {
                    Request.report(sessionTimer, 0, 0, 0);
                    sessionTimer = 0;
                    running = false;
                } else {
                    setScreen((byte) 0, (byte) 1);
                }
                return;

            case 16: // iniciar un nuevo juego
                // preguntar antes de sobreescribir un juego guardado
                answer = Dialog.show(1, 1,
                        texts[18].toCharArray(),
                        null, font, this, 0x03
                );

                if (answer == 1) {
                    // borrar las stats
                    clearRecords();
                    // iniciar un nuevo juego
                    Dialog.show(0, 1, texts[69].toCharArray(), null, font, this, 1);
                    Request.report(sessionTimer, 0, 1, 0);
                    sessionTimer = 0;
                    unloadMenu();
                    loadField();
                    startNewGame();
                    resetKick();
                    setGameState((byte) 3);
                    startTransition((byte) 0);
                    return;

                }
                return;

            case 17:
                Request.report(sessionTimer, 0, 1, 0);

                sessionTimer = 0;
                unloadMenu();
                loadField();
                practiceMode = false;
                resetKick();
                pauseTimerDone = false;
                holdStartTime = 0;
                setGameState((byte) 3);
                startTransition((byte) 0);
                return;

            case 19:
                setScreen((byte) 4, (byte) 5);
                return;

            case 20:
                setScreen((byte) 3, (byte) 5);
                return;

            // Audio
            case 21:
                Mid.soundEnabled = true;
                playSound(gameState == 3 ? pitidoSoundId : menuMusicId);
                System.currentTimeMillis();
                if (stackPointer >= 0) {
                    popMenuState();
                } else {
                    setScreen((byte) 0, (byte) 1);
                }
                return;

            case 22:
                Mid.soundEnabled = false;
                SoundManager.getInstance().release();
                SoundManager.getInstance();
                SoundManager.select((byte) currentSoundId);
                if (stackPointer >= 0) {
                    popMenuState();
                } else {
                    setScreen((byte) 0, (byte) 1);
                }
                return;

            case 23:
                if (checkNetwork()) {
                    score = 0;
                    roundNumber = 0;
                    totalGoals = 0;
                    if (submitRecord((byte) 1)) {
                        Dialog.show(4, 1,
                                texts[11].toCharArray(),
                                texts[23].toCharArray(), font, this, 1);
                    }
                }
                return;

            case 24:
                if (checkNetwork()) {
                    score = 0;
                    roundNumber = 0;
                    totalGoals = 0;
                    if (submitRecord((byte) 3)) {
                        Dialog.show(4, 1,
                                texts[11].toCharArray(),
                                texts[24].toCharArray(),
                                font,
                                this,
                                1);
                    }
                }
                return;

            case 25:
                Dialog.show(0, 1,
                        texts[27].toCharArray(),
                        texts[25].toCharArray(),
                        font,
                        this,
                        4);
                return;

            case 26:
                Dialog.show(0, 1,
                        texts[28].toCharArray(),
                        texts[25].toCharArray(),
                        font,
                        this,
                        4);
                return;


            case 31:
                inputReady = false;
                newState = 9;
                break;

            case 32:
                Request.report(sessionTimer, 0, 0, 0);
                sessionTimer = 0;

                if (!practiceMode) {
                    saveState();
                }
                newState = 11;
                break;

            default:
                return;
        }
        screenState = newState;
    }

    // teclas durante el partido
    private void handleSoftKeyRelease(char actionId) {

        switch (actionId) {
            case '\0':
                // repeticion del tiro
                if (hideInterface && screenState != 7 && screenState != 8 && screenState != 13) {
                    prepareKick();
                    if (screenState != 12) {
                        loadingStep = 0;
                    }
                    previousScreen = 12;
                    inputReady = false;
                    screenState = 9;
                    return;
                }
                break;

            case '\u0001': {
                if (screenState != 6 && !goalScored && screenState != 10 && screenState != 9 && screenState != 8 && screenState != 7 && screenState != 12 && screenState != 13 && screenState != 5 && screenState != 14) {
                    previousScreen = screenState;
                    screenState = 6;
                    setScreen((byte) 7, (byte) 1);
                    return;
                }
                if (screenState != 12 && screenState != 13 && screenState != 14) {
                    break;
                }
                backRequested = true;
                break;
            }
            case '\u0002':
            case '5':
                fireRequested = true;
                return;
            case '0': {
                if (cheatActivated) {
                    goalScored = true;
                    streak++;
                    goals++;
                    if (!practiceMode) {
                        totalGoals++;
                    }
                    if (missesInRound < 7) {
                        score += scoreBonuses[missesInRound];
                        if (streak < 5) {
                            score += streakBonuses[streak];
                        } else {
                            score += streakBonuses[4];
                        }
                    }
                }
            }
            break;
        }
    }

    private void checkCheatCode(char num) {
        if (cheatActivated) {
            return;
        }
        if (num == cheatCode[cheatIndex]) {
            cheatIndex++;
            if (cheatIndex == cheatCode.length) {
                cheatActivated = true;
            } else {
                return;
            }
        }
        cheatIndex = 0;
    }

    // herramientas graficas
    private static int cosFixed(int angle) {
        int sign = 1;

        int angleCopy = angle % 360;

        if (angleCopy < 0) {
            angleCopy = 360 + angleCopy;
        }

        if (angleCopy > 90 && angleCopy <= 180) {
            sign = -1;
            angleCopy = 180 - angleCopy;
        } else if (angleCopy > 180 && angleCopy <= 270) {
            sign = -1;
            angleCopy -= 180;
        } else if (angleCopy > 270 && angleCopy <= 360) {
            sign = 1;
            angleCopy = 360 - angleCopy;
        }

        return (int) (sign * cosTable[angleCopy]);
    }

    private static long sinFixed(int angle) {
        int sign = 1;
        int angleCopy = angle % 360;

        if (angleCopy < 0) {
            angleCopy = 360 + angleCopy;
        }

        if (angleCopy > 90 && angleCopy <= 180) {
            sign = 1;
            angleCopy = 180 - angleCopy;
        } else if (angleCopy > 180 && angleCopy <= 270) {
            sign = -1;
            angleCopy -= 180;
        } else if (angleCopy > 270 && angleCopy <= 360) {
            sign = -1;
            angleCopy = 360 - angleCopy;
        }

        return sign * sinTable[angleCopy];
    }

    private static int atan2Degrees(long y, long x) {
        int result = 0;

        if (y == 0) {
            result = 0;
        } else if (x == 0) {
            result = 90;
        } else {

            long ratio = (Math.abs(y) << 10) / Math.abs(x);
            result = atanIndex(ratio);
        }

        if (y > 0) {
            if (x > 0) {
                return result;
            } else {
                return 180 - result;
            }
        } else {
            if (x > 0) {
                return 360 - result;
            } else {
                return 180 + result;
            }
        }
    }

    private static int atanIndex(long ratio) {
        for (int index = 0; index < 89; index++) {
            if (ratio >= atanTable[index] && ratio < atanTable[index + 1]) {
                return index;
            }
        }

        if (ratio >= atanTable[89]) {
            return 89;
        } else {
            return 45;
        }
    }
    public static boolean running = false;
    public static boolean frameRepainted = false;
    public static long nowMillis;
    public static long totalElapsed = 0;
    public static int frameAccumulator;
    public int lastStrategy = 0;

    // ciclo del juego
    public final void runLoop() {

        keyInput.reset();
        nowMillis = System.currentTimeMillis();
        frameAccumulator = 0;

        // ciclo principal
        running = true;

        while (running) {

            // reset del estado del frame
            frameRepainted = false;
            // acumula el tiempo transcurrido para actualizar en pasos de 40 ms
            frameAccumulator += elapsedTime();
            while (frameAccumulator >= 40 && running) {

                frameRepainted = true;

                updateGame();

                frameAccumulator -= 40;
            }

            if (frameRepainted) {
                repaint();
                serviceRepaints();
            }

            try {
                // deja el CPU por un tiempo
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // reset los eventos de teclas
        keyInput.reset();

    }

    public final long elapsedTime() {

        // calcula el tiempo
        long currentTime, elapsed;

        // obtiene el tiempo actual
        currentTime = System.currentTimeMillis();
        // calcula el tiempo adelantado
        elapsed = currentTime - nowMillis;
        // actualiza el tiempo adelantado
        nowMillis = currentTime;
        // actualiza el tiempo total transcurrido
        totalElapsed += elapsed;
        // una pausa larga durante el partido abre el menu de pausa
        if (elapsed > 2000 && gameState == 3 && screenState != 6 && screenState != 10 && screenState != 9 && screenState != 8 && screenState != 13 && screenState != 5 && screenState != 14) {
            previousScreen = screenState;
            screenState = 6;
            setScreen((byte) 7, (byte) 1);
        }
        return elapsed < 80 ? elapsed : 80; // evita saltos de tiempo muy largos
    }

    private static void gcPause() {
        // borra toda la memoria basura
        try {
            System.gc();
            Thread.sleep(100);
            System.gc();
        } catch (Exception e) {
        }
    }

    private void startNewGame() {
        Random random = new Random();
        practiceMode = false;
        roundNumber = 1;
        missesInRound = 0;
        triesLeft = 2;

        goals = 0;
        shots = 0;
        score = 0;
        streak = 0;
        teamIndex = Math.abs(random.nextInt() % teamCount);

        while (kickTypeTable[teamIndex] == 0 || kickTypeTable[teamIndex] == 3) {
            teamIndex = Math.abs(random.nextInt() % teamCount);
        }

        roundTeams[0] = teamIndex;
    }

    private static void startPractice() {
        practiceMode = true;
        roundNumber = 1;
        missesInRound = 0;
        triesLeft = 2;

        goals = 0;
        shots = 0;
        score = 0;
        streak = 0;
    }

    private boolean ballOutOfBounds() {
        return (ballProjX < 0 || ballProjX > 128 || ballProjY < 0 || ballProjY > 128);
    }

    private void nextKick() {

        Request.report(sessionTimer, 0, 0, 0);
        sessionTimer = 0;

        byte newState;
        if (practiceMode) {
            Random random = new Random();
            missesInRound = 0;
            teamIndex = Math.abs(random.nextInt() % teamCount);
            random = new Random();
            roundNumber = Math.abs(random.nextInt() % roundLimit);
            resetKick();
            newState = 0;

        } else if (roundNumber + 1 < roundLimit) {
            Random random = new Random();

            if (roundNumber + 1 < roundLimit) {
                roundNumber++;
            }
            missesInRound = 0;
            shots++;
            teamIndex = Math.abs(random.nextInt() % teamCount);
            if (roundNumber < 5) {
                while (kickTypeTable[teamIndex] == 0 || kickTypeTable[teamIndex] == 3) {
                    teamIndex = Math.abs(random.nextInt() % teamCount);
                }
            }
            roundTeams[roundNumber] = teamIndex;
            if (!practiceMode) {
                saveState();
            }
            resetKick();
            startTransition((byte) 0);
            return;

        } else {
            // fin del juego: celebracion
            unloadField();
            loadCelebration();
            initParticles();
            playSound(victoriaSoundId);
            newState = 8;
        }
        screenState = newState;
    }

    private void missKick() {
        streak = 0;
        if (missesInRound >= 7 && !practiceMode) {
            shotEndTime = nowMillis;
            if (triesLeft == 0) {
                loadingStep = 0;
                hideInterface = false;
                screenState = 14;
                return;
            } else if (triesLeft == 2) {
                Dialog.show(
                        0,
                        0,
                        texts[70].toCharArray(),
                        null, font, this, 1);
            } else if (triesLeft == 1) {
                Dialog.show(
                        0,
                        0,
                        texts[71].toCharArray(),
                        null, font, this, 1);
            } else {
                return;
            }
            triesLeft--;
            nextKick();
            return;
        }
        shots++;
        missesInRound++;
        resetKick();
        screenState = 0;
    }

    private void resetKick() {
        if (!goalScored && teamIndex != mainTeamIndex) {
            streak = 0;
        }
        resetKickerState();
        shotEndTime = 0;
        aimTime = 0;
        powerTime = 0;
        distanceTime = 0;
        spinTime = 0;
        computeAngles();
        kickedFlag = false;
        animStartTime = 0;

        switch (kickTypeTable[teamIndex]) {
            case 0:
                animFrame = 0;
                animFlip = 0;
                break;
            case 1:
                animFrame = 6;
                animFlip = 0;
                break;
            case 2:
                animFrame = 6;
                animFlip = 0;
                break;
            case 3:
                animFrame = 6;
                animFlip = 1;
                break;
            case 4:
                animFrame = 20;
                animFlip = 0;
                break;
        }

        keeperStartTime = 0;
        keeperAnim = 0;
        bonusBallX = -38912;
        bonusBallY = 125952;
        bonusBallScreenX = 0;
        bonusBallScreenY = 0;
        if (roundNumber == 1) {
            bonusState = 0;
        }
        if (bonusState == 0 && roundNumber > 4) {
            Random random = new Random();
            int chance = Math.abs(random.nextInt() % 100);
            if (chance < 8) {
                bonusState = 1;
            }
        }
        bonusBallAnim = 0;
        bonusBallTime = 0;
        showCrowdFlag = missesInRound == 0;
        hideInterface = false;

        replayGoalFlag = false;
    }

    private void prepareKick() {
        if (screenState == 5) {
            replayGoalFlag = goalScored;
        }
        for (int i = 0; i < 5; i++) {
            wallAnim[i] = lastWallFrames[i];
            wallTimes[i] = 0;
        }
        wallSpawned = false;
        resetKickerState();
        chooseStrategy();
        keeperStartTime = 0;
        keeperAnim = 0;
        refereeY = 128 - currentHappyImage.getHeight();
        refereeX = 128 - currentHappyImage.getWidth();
        chooseStats();
    }

    private void resetKickerState() {
        SoundManager.getInstance();
        SoundManager.select((byte) currentSoundId);

        kickResult = 0;

        // Reset booleanos
        goalScored = false;
        postHit = false;
        outOfField = false;
        shotEndTime = 0;

        // Posicion inicial del arbitro
        refereeX = 128;
        refereeY = 128 - refereeImage.getHeight();
        refereeStep = 0;
        happyStep = 0;
        happyBounces = 0;

        // Actualizar posicion de pelota
        ballWorldX = spawnTable[teamIndex][0];
        ballWorldY = spawnTable[teamIndex][1];
        ballHeight = spawnTable[teamIndex][2];
        updateBallProjection();

        // actualiza la posicion del guardameta
        keeperX = goalPosX[2];
        keeperY = goalPosY[2] + 7168;
        updateKeeperProjection();

        updateGoalProjection();

        // actualiza la posicion del sprite del jugador
        playerScreenX = ballProjX;
        playerScreenY = ballProjY;
        kickedFlag = false;
        animStartTime = 0;
    }

    private void keeperMove(int lAngle, int rAngle) {
        // Calcula las posiciones esquinadas para la barrera
        int xxLeft = ballWorldX + ((61440 * cosFixed(lAngle)) >> 10);
        int yyLeft = (int) (ballWorldY - ((61440 * sinFixed(lAngle)) >> 10));
        int xxRight = ballWorldX + ((61440 * cosFixed(rAngle)) >> 10);
        int yyRight = (int) (ballWorldY - ((61440 * sinFixed(rAngle)) >> 10));

        // Declara las posiciones iniciales de la barrera
        int px = xxLeft + 7168;
        int py = yyLeft;

        // sin barrera para este tipo de tiro
        if (kickTypeTable[teamIndex] == 4) {
            wallSize = 0;
            return;
        }
        if (kickTypeTable[teamIndex] >= 2) {
            px = xxRight + 7168;
            py = yyRight;
        }

        // Coloca a los jugadores en la barrera
        for (int i = 0; i < 5; i++) {
            wallX[i] = px;
            wallY[i] = py;
            wallScreenX[i] = projectX(wallX[i], wallY[i]);
            wallScreenY[i] = projectScreenY(wallX[i], wallY[i], 0);

            // Coloca al siguiente jugador
            switch (kickTypeTable[teamIndex]) {
                case 0:
                    px += 3072;
                    py += 7168;
                    break;
                case 1:
                    px += 7168;
                    py += 3072;
                    break;
                case 2:
                    px -= 7168;
                    py += 3072;
                    break;
                case 3:
                    px -= 3072;
                    py += 7168;
                    break;
            }

            switch (kickTypeTable[teamIndex]) {
                case 0:
                    tempAnim = 2;
                    break;
                case 1:
                    tempAnim = 0;
                    break;
                case 2:
                    tempAnim = 0;
                    break;
                case 3:
                    tempAnim = 1;
                    break;
            }

            tempTime = 0;
            wallAnim[i] = tempAnim;
            wallTimes[i] = tempTime;
        }

        // el numero de jugadores en la barrera crece con la ronda
        Random random = new Random();
        int numero = Math.abs(random.nextInt() % 2);

        if (roundNumber < 5) {
            wallSize = 1;
            if (numero == 0) {
                wallSize = 2;
            }
        } else if (roundNumber < 10) {
            wallSize = 2;
            if (numero == 0) {
                wallSize = 3;
            }
        } else if (roundNumber < 15) {
            wallSize = 3;
            if (numero == 0) {
                wallSize = 4;
            }
        } else if (roundNumber < 20) {
            wallSize = 3;
            if (numero == 0) {
                wallSize = 4;
            }
        } else {
            wallSize = 4;
            if (numero == 0 && (kickTypeTable[teamIndex] == 1 || kickTypeTable[teamIndex] == 2)) {
                wallSize = 5;
            }
        }

        wallSpawned = false;
    }

    // la barrera salta o se queda quieta al pasar la pelota
    private void keeperMove() {
        Random random = new Random();
        int randomIntVal;

        for (int i = 0; i < wallSize; i++) {
            if (screenState == 12) {
                wallAnim[i] = lastWallFrames[i];
                wallTimes[i] = nowMillis;
            } else {
                randomIntVal = Math.abs(random.nextInt() % 3);

                switch (kickTypeTable[teamIndex]) {
                    case 0:
                        tempAnim = 2;

                        if (randomIntVal == 1) {
                            tempAnim = 3;
                        }

                        break;
                    case 1:
                        tempAnim = 0;

                        if (randomIntVal == 1) {
                            tempAnim = 3;
                        }

                        break;
                    case 2:
                        tempAnim = 0;

                        if (randomIntVal == 1) {
                            tempAnim = 3;
                        }

                        break;
                    case 3:
                        tempAnim = 1;
                        break;
                }

                tempTime = (randomIntVal <= 1) ? nowMillis : 0;
                wallAnim[i] = tempAnim;
                wallTimes[i] = tempTime;
                lastWallFrames[i] = tempAnim;
                lastWallTimes[i] = tempTime;
            }
        }

        wallSpawned = true;
    }

    private void checkAnimTrigger(int wallIndex) {
        // la barrera reacciona a un tiro fuerte
        if (kickStrength >= distanceLevels[5]) {
            switch (kickTypeTable[teamIndex]) {
                case 0:
                    tempAnim = 5;
                    break;
                case 1:
                    tempAnim = 5;
                    break;
                case 2:
                    tempAnim = 5;
                    break;
                case 3:
                    tempAnim = 6;
                    break;
            }
            wallAnim[wallIndex] = tempAnim;
            wallTimes[wallIndex] = nowMillis;
        }
    }

    private void chooseStrategy() {
        int aimFrame = interfaceSprite.pick(2, aimTime, true);
        int aim = interfaceSprite.values[aimFrame] - 2;

        if (isMirrored(aimFrame)) {
            aim = 18 - aim;
        }

        kickAngle = angleTable[aim];

        setStrategy(aim);
        lastStrategy = aim;

        animStartTime = 0;
    }

    private void chooseStats() {

        int aimFrame;
        int powerFrame;
        int spinFrame;
        int distanceFrame;

        aimFrame = interfaceSprite.pick(2, aimTime, true);
        powerFrame = interfaceSprite.pick(5, powerTime, true);
        spinFrame = interfaceSprite.pick(3, spinTime, true);
        distanceFrame = interfaceSprite.pick(4, distanceTime, true);

        int aim = interfaceSprite.values[aimFrame] - 2;

        if (isMirrored(aimFrame)) {
            aim = 18 - aim;
        }

        kickAngle = angleTable[aim];
        kickAngleCopy = kickAngle;
        kickElevation = powerTable[interfaceSprite.values[powerFrame] - 23];

        int spin = interfaceSprite.values[spinFrame] - 11;
        if (isMirrored(spinFrame)) {
            spin = 6 - spin;
        }

        spinValue = sideOffsets[spin];
        kickStrength = distanceLevels[interfaceSprite.values[distanceFrame] - 15];
        kickForce = (kickStrength * cosFixed(kickElevation)) >> 10;
        computeVelocity();
        animStartTime = nowMillis;
    }

    private static boolean isMirrored(int index) {
        if (interfaceSprite.values[index + 2] == 1) {
            return true;
        }
        return false;
    }

    private void computeVelocity() {
        computeSpeedVector();
        ballGravity = (int) (sinFixed(kickElevation) * kickStrength) >> 10;
        gravityOn = true;
    }

    private void computeSpeedVector() {
        ballVelocityX = (kickForce * cosFixed(kickAngle >> 10)) >> 10;
        ballVelocityY = (int) (-1L * ((kickForce * sinFixed(kickAngle >> 10)) >> 10));
    }


    private void computeAngles() {

        int startX;
        int startY;
        int goalCenterAngle;
        int goalLeftAngle;
        int goalRightAngle;
        int diff1;
        int diff2;
        startX = ballWorldX;
        startY = -1 * ballWorldY;
        goalCenterAngle = atan2Degrees(-goalPosY[2] - startY, goalPosX[2] - startX);
        goalLeftAngle = atan2Degrees(-goalPosY[0] - startY, goalPosX[0] - startX);
        goalRightAngle = atan2Degrees(-goalPosY[1] - startY, goalPosX[1] - startX);

        diff1 = Math.abs(goalCenterAngle - goalLeftAngle) / 6;
        diff2 = Math.abs(goalCenterAngle - goalRightAngle) / 6;

        // Pre computa los angulos
        angleTable[9] = goalCenterAngle;

        int low = 9 - 1;
        int high = 9 + 1;

        while (low >= 0) {
            if (low > 3) {
                angleTable[low] = angleTable[low + 1] + diff1;
                angleTable[high] = angleTable[high - 1] - diff2;
            } else if (low == 3) {
                angleTable[low] = goalLeftAngle;
                angleTable[high] = goalRightAngle;
            } else if (low < 3) {
                angleTable[low] = angleTable[low + 1] + diff1 * 2;
                angleTable[high] = angleTable[high - 1] - diff2 * 2;
                if (low == 0) {
                    angleTable[low] += diff1 * 2;
                    angleTable[high] = angleTable[high] - diff2 * 5;
                }
            }

            low--; high++;

        }

        // convierte la tabla a formato de punto fijo
        for (int i = 0; i < angleTable.length; i++) {
            angleTable[i] = angleTable[i] << 10;
        }

        keeperMove(goalLeftAngle, goalRightAngle);
    }

    private void checkGoal() {
        int x = ballWorldX;
        int y = ballWorldY;
        int height = ballHeight;
        int frontGoalX = y - (0);
        int frontGoalBehindX = frontGoalX - perspectiveOffset;

        if (frontGoalBehindX <= 0 && !outOfField) {
            if (x > goalPosX[0] + 3072 && x < goalPosX[1] - 3072) {
                if (height < 29696) {
                    goalScored = true;
                } else if (height < 32768) {
                    postHit = true;
                } else {
                    outOfField = true;
                }
            } else if (x + 2048 >= goalPosX[0] && x + 2048 <= goalPosX[1]) {
                // disparo en el poste
                if (height < 32768) {
                    postHit = true;
                }
            } else {
                outOfField = true;
            }
        }

        if (goalScored) {
            playSound(golSoundId);
            shotEndTime = nowMillis;
            if (!hideInterface) {
                pickHappinessImage();
                refereeX = 128 - currentHappyImage.getWidth();
                refereeY = 128 - currentHappyImage.getHeight();
                if (teamIndex == mainTeamIndex) {
                    score += 300;
                    goals++;
                } else {
                    streak++;
                    goals++;
                    if (!practiceMode) {
                        totalGoals++;
                    }
                    if (missesInRound < 7) {
                        score += scoreBonuses[missesInRound];
                        if (streak < 5) {
                            score += streakBonuses[streak];
                        } else {
                            score += streakBonuses[4];
                        }
                    }
                }
            }
            setStrategy(lastStrategy, true);
            animStartTime = nowMillis + 1000;
        } else if (postHit) {
            playSound(posteSoundId);
        }
    }

    private static void pickHappinessImage() {
        Image image;
        switch ((missesInRound + roundNumber) % 3) {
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
        currentHappyImage = image;
    }

    private int hitTest(int startX, int startY, int startZ, int width, int height, int depth) {
        int hit = 0;

        // comprueba si la pelota esta dentro de la caja
        if (ballWorldX >= startX - 2048 && ballWorldX <= startX + width
                && ballWorldY >= startY - depth && ballWorldY <= startY + depth
                && ballHeight >= startZ && ballHeight < startZ + height) {
            hit = 1;
        }
        return hit;
    }

    // lado por el que la pelota entro en la porteria (0 si no aplica)
    private int goalSide() {
        int status = 0;
        if (goalScored) {
            if (ballWorldX <= goalPosX[0]) {
                status = 1;
            } else if (ballWorldX >= goalPosX[1]) {
                status = 2;
            } else
                if (ballWorldY < -13312) {
                    status = 3;
                }
        }
        return status;
    }

    private static int projectX(int x, int y) {
        return 67 + ((projectXScaleA * x + projectXScaleB * y) >> 15);
    }

    private static int projectY(int x, int y) {
        return 42 + ((projectYScaleA * x + projectYScaleB * y) >> 15);
    }

    private int projectScreenY(int x, int y, int height) {
        return projectY(x, y) - ((22 * height) >> 15);
    }

    /**
     * Divide una cadena por un delimitador; las partes vacias quedan en null.
     * @param a     cadena de entrada
     * @param delim delimitador de palabras
     * @return un arreglo con las partes de la cadena
     */
    public static String[] splitString(String a, char delim) {

        Vector v = new Vector();
        int position = 0;
        int i = a.indexOf(delim);
        while (i >= 0) {
            String part = "";
            if (!(part = a.substring(position, i)).equals("")) {
            } else {
                part = null;
            }
            v.addElement(part);
            position = i + 1;
            i = a.indexOf(delim, position);
        }
        // asignar el restante (ultimo) a la cadena
        String part = "";
        if (!(part = a.substring(position, a.length())).equals("")) {
        } else {
            part = null;
        }
        v.addElement(part);
        String parts[] = new String[v.size()];
        for (i = 0; i < parts.length; i++) {
            parts[i] = (String) v.elementAt(i);
        }

        v = null;
        return parts;
    }

    private int randomInt(int range) {
        return Math.abs(random.nextInt() % range);
    }

    // particulas de la celebracion
    private void initParticles() {
        for (int i = 0; i < particles.length / 3; i++) {
            particles[i * 3 + 0] = (i * 5 + 10) << 8; // x en punto fijo
            particles[i * 3 + 1] = (0 + (randomInt(128))) << 8; // y en punto fijo
            particles[i * 3 + 2] = (100 + (randomInt(300))); // velocidad
        }
    }

    private void updateParticles() {
        for (int i = 0; i < particles.length / 3; i++) {
            particles[i * 3 + 0] -= (0);
            particles[i * 3 + 0] -= (particles[i * 3 + 2] * 5 - 1200);
            particles[i * 3 + 1] += (particles[i * 3 + 2]);

            if (particles[i * 3 + 0] < 0) {
                particles[i * 3 + 0] = 0x8000;
            }
            if (particles[i * 3 + 1] > 0x8000) {
                particles[i * 3 + 0] = i * 5 << 8;
                particles[i * 3 + 1] = 0;
            }
        }
    }

    public static final int[] particleColors = new int[]{
        -4093, -64729, -13794333, -1861587, -5362205, -13769772
    };

    private void drawParticles(Graphics g) {
        int xoff2 = (int) (sinFixed((int) (nowMillis / 5))) >> 7;
        int yoff2 = (int) (cosFixed((int) (nowMillis / 5))) >> 12;
        int flash = 0;
        if (nowMillis % 500 < 300) {
            flash = 1;
        }
        for (int i = 0; i < particles.length / 3; i++) {
            g.setColor(particleColors[i % particleColors.length]);

            int x = particles[i * 3 + 0] >> 8;
            int y = particles[i * 3 + 1] >> 8;
            if (particles[i * 3 + 2] < 170) {
                g.fillRect(x + xoff2, y + yoff2, 1, 1 + flash);
            } else if (particles[i * 3 + 2] < 250) {
                g.fillRect(x + xoff2, y + yoff2, 2 + flash, 2);
            } else {
                g.fillRect(x + xoff2, y + yoff2, 3, 3 + 2 * flash);
            }
        }

    }

    private static void writeSave(byte table, DataOutputStream dos) throws IOException {
        dos.writeByte((byte) (table));
        Request.prepare();
        Request.write(dos);
        dos.writeByte((byte) 5);
        dos.write(Mid.encodeString(Mid.productCode));
        dos.write(Mid.encodeString(Mid.version));
        dos.writeInt(score);
        dos.writeInt(roundNumber);
        dos.writeInt(totalGoals);
    }

    private boolean readRecords(ByteArrayInputStream response) throws IOException {
        DataInputStream dis = new DataInputStream(response);
        byte count = dis.readByte();
        if (count == 0) {
            recordTable = new RecordEntry[0];
        }
        if (count != 0) {
            recordCount = dis.readInt();
            recordTable = new RecordEntry[count];
            for (int i = 0; i < recordTable.length; i++) {
                recordTable[i] = new RecordEntry();
                recordTable[i].score = dis.readInt();
                recordTable[i].name = Mid.readString(response);
                byte[] iniciales = new byte[3];
                dis.read(iniciales);
                recordTable[i].initials = new String(iniciales);
                recordTable[i].time = dis.readLong();
                dis.readInt();
                dis.readInt();
            }
        }
        return true;
    }

    // etc
    private int queryRemote(String q) {
        // mostrar el dialogo de consulta y regresar la eleccion del resultado
        // dependiendo del estado del juego
        int option;
        if (gameState == 2) {
            option = Dialog.show(1, 1, q.toCharArray(), texts[11].toCharArray(), font, this, 0X03);
        } else {
            option = Dialog.show(1, 0, q.toCharArray(), texts[11].toCharArray(), font, this, 0X03);
        }

        return option;
    }

    // muestra el dialogo de espera mientras corre la peticion
    private void sendRequest(String message, Thread request) throws Exception {
        Dialog.prompt(message.toCharArray(), texts[11].toCharArray(), font, request, this);
    }

    private void showMessage(String message) {
        Dialog.show(0, 1, message.toCharArray(), texts[11].toCharArray(), font, this, 1);
    }

    // text input
    private String getText(String str, int options, int timeOut) {
        return Dialog.input(str.toCharArray(), texts[11].toCharArray(), font, this, options, timeOut);
    }

    // cierra la conexion, cierra los streams y desecha la memoria
    private static void closeConnection(Request request) {
        if (request != null && request.input != null) {
            try {
                request.input.close();
            } catch (java.io.IOException ioe) {
                ioe.printStackTrace();
            }
        }
        if (request != null && request.connection != null) {
            try {
                Connection connection = (Connection) request.connection;
                connection.close();
            } catch (java.io.IOException ioe) {
                ioe.printStackTrace();
            }
        }
        gcPause();
    }

    /**
     * Registra al jugador en el servidor de puntajes si aun no tiene nombre.
     */
    private boolean checkNetwork() {
        if (!Mid.playerName.equals("")) {
            return true;
        }
        if (queryRemote(dataStrings[2]) == 2) {
            return false;
        }
        Request request = null;
        try {
            boolean flag = false;
            while (!flag) {
                request = new Request(3, new ByteArrayOutputStream());
                Thread thread = new Thread(request);
                thread.start();
                sendRequest(dataStrings[8], thread);
                if (request.status == 0) {
                    closeConnection(request);
                    return enterScore();
                }
                flag = handleResponse(request);
                closeConnection(request);
                if (!Mid.playerName.equals("")) {
                    Mid.saveSettings();
                    return true;
                }
            }
        } catch (Exception ioe) {
            showMessage("-1: " + dataStrings[7]);
        }
        closeConnection(request);
        return false;
    }

    private boolean enterScore() {
        Mid.enteredName = getText(dataStrings[5], 0x03, 14);
        if (!Mid.enteredName.equals("")) {
            return submitScore();
        }
        return false;
    }

    private boolean submitScore() {
        Request request = null;
        try {
            boolean flag = false;
            while (!flag) {
                request = new Request(2, new ByteArrayOutputStream());
                Thread thread = new Thread(request);
                request.output.write(Mid.enteredName.getBytes());
                thread.start();
                sendRequest(dataStrings[6], thread);
                if (request.status == 0) {
                    Mid.playerName = Mid.enteredName;
                    Mid.saveSettings();
                    closeConnection(request);
                    return true;
                }
                flag = handleResponse(request);
                closeConnection(request);
            }
        } catch (Exception ioe) {
            String error = "-2: " + dataStrings[7];
            showMessage(error);
        }
        closeConnection(request);
        return false;

    }

    private boolean submitRecord(byte table) {
        Request request = null;
        try {
            boolean flag = false;
            while (!flag) {
                request = new Request(0, new ByteArrayOutputStream());
                Thread thread = new Thread(request);
                DataOutputStream dos = new DataOutputStream(request.output);
                writeSave(table, dos);
                thread.start();
                sendRequest(dataStrings[6], thread);
                dos.close();
                if (request.status == 0) {
                    boolean res = readRecords(request.input);
                    closeConnection(request);
                    return res;
                }
                flag = handleResponse(request);
                closeConnection(request);
            }
        } catch (Exception ioe) {
            String error = "-3: " + dataStrings[7];
            showMessage(error);
        }
        closeConnection(request);
        return false;
    }

    private boolean handleResponse(Request request) throws Exception {
        switch (request.status) {
            case 1:
                showMessage(dataStrings[9]);
                return true;
            case 2:
                showMessage(dataStrings[10]);
                return !enterScore();
            case 3:
                int resp = 0;
                Mid.enteredName = Mid.readString(request.input).toUpperCase();
                resp = queryRemote(dataStrings[11] + " " + Mid.enteredName);
                if (resp == 2) {
                    return !enterScore();
                }
                break;
            case 4:
                // el jugador ha sido validado
                Mid.playerName = Mid.readString(request.input).toUpperCase();
                Mid.saveSettings();
                showMessage(dataStrings[13] + " " + Mid.playerName);
                return true;
            case 5:
                showMessage(dataStrings[12]);
                Mid.enteredName = "";
                return true;
            case 6:
                int resp2 = 0;
                String error = (byte) request.input.read() + ": " + dataStrings[7] + ". " + dataStrings[14];
                resp2 = queryRemote(error);
                if (resp2 == 2) {
                    return true;
                }
                break;
            default:
                int resp3 = 0;
                resp3 = queryRemote(dataStrings[7] + ". " + dataStrings[14]);
                if (resp3 == 2) {
                    return true;
                }
                break;
        }
        return false;
    }

    private static void openLink() throws Exception {
        int platform = Integer.parseInt(Mid.registrationCode.substring(0, 3));
        byte[] e = hexToBytes(Mid.registrationCode.substring(3));
        ByteArrayOutputStream crypted = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(crypted);
        out.writeShort(platform);
        out.write(e);
        out.write(118);
        out.write(1);
        out.writeInt(1001);

        String data = Mid.encodeText(Mid.encodeBytes(crypted.toByteArray()), false);

        data = Mid.registerUrl + "?dat=" + data;
        ((MIDlet) Mid.instance).platformRequest(data);
        running = false;
    }

    private static byte[] hexToBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
        }

        return bytes;
    }

    public static class RecordEntry {

        public String name;
        public int score;
        public String initials;
        public long time;
    }


}
