/*
 * A MIDP Canvas that runs the whole game: title/loading, main menu, key setup, options, help and
 * info pages, and the vertically scrolling shooter itself. Each call to tick requests a repaint
 * and paces the frame. paint then runs renderState, which updates and draws whichever screen the
 * static gameState selects. keyPressed and keyReleased only record lastKeyCode and set or clear
 * bits in inputMask, fireHeld and fireRequest; the next frame reads them, and menuLock or keyLock
 * allow one step per press. Image loading, tables, scoring and spawning go through the HighScores
 * instance in stageController, 3D drawing through meshRenderer, and music through musicPlayer.
 * Nothing draws until showNotify has set initialized.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import galririo.Galririo;

public class GameScreen extends Canvas
{
    /**
     * Shared by paint: while paused, the game frame under the pause box is rendered only on the
     * first paused paint. It is set back to true once play resumes.
     */
    public static boolean firstPaint = true;
    /**
     * Counts down 4..0 once per renderState call and wraps. The idle player sprite swaps to
     * hudImages[8] when blinkFrame / 2 is 0, that is for 2 of every 5 frames.
     */
    public int blinkFrame = 4;
    /**
     * Advanced by every drawCannon call with flag true, cycling 0..4. Values 0 and 1 show
     * fireImages[0] and 2..4 show fireImages[1]. All cannons share this counter.
     */
    public int cannonFrame = 0;
    /**
     * Frame cursor into shotFrames for the bomb animation. It starts at 7, past the 6-entry array,
     * so nothing plays until a bomb request sets it to 0.
     */
    public int shotIndex = 7;
    /**
     * Filled with 0,1,2,2,1,0 when a bomb starts, so shotImages is shown growing and then
     * shrinking.
     */
    public int shotFrames[] = new int[6];
    public Image shotImages[] = new Image[3];
    public Image buttonImages[] = new Image[2];
    public static Image gaugeBar;
    public static Image gaugeIcon;
    public Image pickImages[] = new Image[5];
    /**
     * Base names of MIDI resources: loadMusic reads "/res/<name>.mid" for each entry in this
     * order. The resulting array index is the track number given to musicPlayer.
     */
    public static final String resourceNames[] = {
        "bg", "bonus", "menu", "menu-done"
    };
    public String versionText = "v1.0.0";
    /**
     * Length of every per-enemy array. The loops that start bombs and clear hit flags only scan
     * the first 16 slots.
     */
    public int maxEnemies = 32;
    /**
     * One background tile kind per scroll row, used as an index into tileImages. drawLayer gives
     * kind 4 (repeated strip) and kind 6 (three cannon sprites) extra drawing. Kind 0 on both the
     * current and the next row lets the decoration layers reappear.
     */
    public int tileTypes[];
    /**
     * Per-enemy-type sprite box in pixels, indexed by entityType. Together with spriteHeights it
     * gives the enemy centre used as a bomb target.
     */
    public int spriteWidths[];
    public int spriteHeights[];
    public int spriteGroups[];
    public int spriteLayers[];
    public int spriteScores[];
    public int spriteEnabled[];
    /**
     * Maps gunLevel 0..4 to a hudImages index for the player sprite. The neutral level 2 maps to
     * image 0, and that image is the one that blinks.
     */
    public int animOrder[];
    /**
     * Player tilt level from 0 to 4. Holding left moves it one step per frame toward 0 and holding
     * right toward 4. With neither held it relaxes one step per frame back to 2.
     */
    public int gunLevel;
    public int entityType[];
    public int flash[];
    public int phase2[];
    public int mode[];
    public int speed[];
    public int drawX[];
    public int drawY[];
    public int angle[];
    public int enemyPrevAngle[];
    public int entityY[];
    public int phase[];
    public int timer[];
    public int life[];
    public int hp[];
    public int offsetY[];
    public int offsetX[];
    public int dying[];
    public int entityX2[];
    public int enemyFlag[];
    public int enemyHitFlags[];
    public int burstX[];
    public int burstY[];
    public int reload[];
    public int colorHistory[];
    public int transitionTimer;
    public int waveIndex;
    public int introTimer;
    public int lives;
    public int healthLevel;
    /**
     * Number of helper sprites orbiting the player, read as the loop bound in play. It must stay
     * at 4 or less: the anchor arrays have four entries, and the chase divisor 8 - 2*i reaches
     * zero at i = 4.
     */
    public int burstCount;
    public int angleOffset;
    /**
     * Pixel position of each orbiting helper in this frame, recomputed from its anchor, the shake
     * offset and the orbit angle.
     */
    public int spriteScreenX[];
    public int spriteScreenY[];
    /**
     * Helper anchor positions in fixed point with 8 fractional bits (pixels << 8). Each frame they
     * move a fraction of the way toward the player.
     */
    public int spriteAnchorX[];
    public int spriteAnchorY[];
    public int hitStreak;
    /**
     * Zero while the player is alive. Once nonzero it counts frames of the death sequence, and at
     * 50 a life is taken.
     */
    public int deathTimer;
    /**
     * While greater than 0, a stage is scrolling in. Player steering is blocked, firing is
     * disabled, and layers scroll faster (8 + layer pixels per frame).
     * stageController.updateAndDraw runs only when it is 0.
     */
    public int stageActive;
    /**
     * Screen-flash sequence counter. drawHud steps it from 1 to 5 and then back to 0; while
     * nonzero the player cannot fire.
     */
    public int flashPhase;
    public int scrollFlag;
    public int stageFlag2;
    public int levelNumber;
    /**
     * Millisecond deadline; until it passes, a "WARP TO LEVEL" banner is drawn over every screen.
     */
    public long warpEndTime;
    public int shakeTimer;
    /**
     * Ramp value raised by 100 per frame during the start of play and by 1000 per frame on the
     * menu, up to 20000. resetGame sets it to 1800 and starting a game sets it to 1600.
     */
    public int scrollSpeed;
    /**
     * Start-of-play counter. It rises from 2000 by 100 per frame and play begins when it equals
     * exactly 9400, which takes 74 frames. A start value not equal to 9400 modulo 100 would step
     * past 9400 and never match.
     */
    public int distance;
    /**
     * 1 while the pause menu is up. frameTick does not advance while paused, so all blink timers
     * freeze.
     */
    public int paused;
    public int pauseSelection;
    /**
     * Index of the current bottom background row in tileTypes. drawLayer also reads tileRow + 1,
     * and its clamp keeps that index in range.
     */
    public int tileRow;
    public int chargeTimer;
    public int scoreCounter;
    public int menuScrollX;
    /**
     * Frame counter for the sliding stage message in drawMessage. 0 means no message is shown.
     */
    public int messageTimer;
    public int messageIndex;
    /**
     * Set to 1 on the frame the player fires. The next frame's helper loop then draws hitImages[1]
     * and spawns helper shots, and afterwards it is reset to 0.
     */
    public int bulletType;
    /**
     * Set by a press of the bomb key ('1', code 49) while bombs remain, and cleared when the bomb
     * starts or on any key release.
     */
    public int fireRequest;
    /**
     * Bomb stock. resetStage sets it to 10, the HUD shows it, and it is decremented when a bomb
     * animation reaches its last frame.
     */
    public int extraBombs;
    public int menuSelection;
    /**
     * Y position of the first intro text line. It starts at screenHeight and drawHud moves it up
     * one pixel per frame.
     */
    public int textY;
    public int textScrollActive;
    /**
     * 0 while the intro text is still scrolling. Afterwards it holds the millisecond deadline for
     * the 5-second hold before play.
     */
    public long textScrollEnd;
    public int menuCursor;
    public int menuIndex;
    public int enemyScores[];
    public int laneIndex;
    public int shotDelay;
    public int particleTimers[];
    public int trailX[];
    public int trailY[];
    public int bossTimer;
    public int bossIndex;
    public long dialogEndTime;
    /**
     * Y offsets of the four scrolling layers: layer 0 carries the ground tiles and layers 1..3 the
     * decorations. resetGame starts them at 0, 20, 100 and 180, matching the respawn starts inside
     * drawLayer.
     */
    public int layerOffsets[];
    public int cameraX;
    public HighScores stageController;
    public MeshRenderer meshRenderer;
    public MidiPlayer musicPlayer;
    public Random random;
    public Image expImages[];
    public Image flashImage;
    public Image logoImage;
    public Image tileImages[];
    public Image hudImages[];
    public Image scoreIcon;
    public Image mshipImages[];
    public Image gunBase;
    public Image gunBase2;
    public Image hitImages[];
    public Image base;
    public Image base2;
    public Image launcher;
    public Image launcher2;
    public Image pickupImages[];
    public Image fireImages[];
    /**
     * Screen selector read by renderState: 0 loading, 2 and 9 help, 3 play, 5 credits, 6 main
     * menu, 7 key setup, 8 options, 19 info.
     */
    public static int gameState = 0;
    /**
     * Loading step, from 0 to 10. The bar in state 0 is loadProgress * 10 percent of the screen
     * width; steps 2..9 each load one batch of images.
     */
    public int loadProgress;
    /**
     * 0 for a free shot slot. Otherwise it is the shot's age in frames, and the slot is freed when
     * the age reaches 50.
     */
    public int shotActive[];
    /**
     * Shot position in fixed point with 10 fractional bits. It is advanced by the sin/cos table
     * value times shotSpeed and shifted right by 10 to get pixels.
     */
    public int shotFixedX[];
    public int shotFixedY[];
    public int shotAngle[];
    public int shotSpeed[];
    public int shotFrame[];
    /**
     * Millisecond deadline for the centred level label. drawHud clears it to 0 once it has passed.
     */
    public long infoEndTime;
    public long levelEndTime;
    public long hintEndTime;
    public int hintIndex;
    public boolean hintBlink;
    /**
     * 1 while the fire key is held during play. keyReleased clears it, and so do the death
     * sequence and the flash sequence.
     */
    public static int fireHeld = 0;
    /**
     * Frames left before the next player shot is allowed. After a shot it is set to shotDelay.
     */
    public static int fireCooldown = 0;
    public int pressCounter;
    public int stageNumber;
    public int worldIndex;
    public int laneX[];
    public int laneY[];
    public int laneSpeed[];
    public int screenBottom;
    public int playerX;
    public int playerY;
    public int muzzleTimer;
    public int maxDepth;
    public int deadIndex;
    public int puffX[];
    public int puffY[];
    public int puffActive[];
    public int puffType[];
    /**
     * Spread-shot ammunition. While it is at least 1, a normal shot fans out into 7 projectiles,
     * and every spawnPuff call uses up one unit.
     */
    public int ammoCount;
    /**
     * Horizontal pixels per frame added to each player projectile. It is nonzero only for spread
     * shots.
     */
    public int puffDrift[];
    /**
     * Flattened triangle meshes produced by buildMesh during loading; meshVertsB is passed to
     * drawMesh for tile kind 6.
     */
    public short meshVertsA[];
    public short meshVertsB[];
    /**
     * Held-direction bits set by keyPressed and cleared by keyReleased: 1 left, 2 right, 4 up, 8
     * down. It is static and cleared by resetStage.
     */
    public static int inputMask = 0;
    /**
     * Most recent pressed key code. 0 means no key: keyReleased sets it to 0 outside play, and
     * menus release menuLock only when it is 0.
     */
    public int lastKeyCode;
    public int lastReleasedKey;
    /**
     * Blocks the pause toggle from firing again until a key is released.
     */
    public int keyLock;
    /**
     * Set by any menu action. While set, further actions are ignored until lastKeyCode returns to
     * 0, so a held key performs exactly one step.
     */
    public int menuLock;
    public int selectedSlot;
    /**
     * Fixed logical screen size, 176x220, set in showNotify. Clears, shadow-text centring and
     * scroll wrapping use it instead of getWidth and getHeight.
     */
    public int screenWidth;
    public int screenHeight;
    public int spinAngle;
    public int cameraAngle;
    /**
     * Half the real canvas height. drawHud centres the level, game-over and hint texts vertically
     * around it.
     */
    public int centerY;
    /**
     * Global frame counter advanced by tick while not paused. Blink and alternation effects use
     * its low bits.
     */
    public static int frameTick = 0;
    public int radarOffsetY;
    public int rage;
    public int scrollY;
    public int panelY;
    public static int score = 0;
    public static int bonusCount = 0;
    public static int comboCount = 0;
    /**
     * One entry per whole degree, 0..359. Orbits divide the values by 12 to get pixel offsets;
     * shots multiply them by speed in 10-bit fixed point.
     */
    public short sinTable[];
    public short cosTable[];
    /**
     * Set once showNotify has completed setup; paint and renderState draw nothing until then.
     */
    public boolean initialized;
    public Image planetImages[];
    public Image enemyImages[];
    public Image smokeImages[];
    public Image explosionImages[];
    public Image trailImages[];
    public Image bulletImages[];
    public Image saucerImages[];
    public Image bigImages[];
    public Image arrowImages[];
    public Image alienImages[];
    public Image numberImages[];
    public Image bombImages[];
    public int musicOn;
    /**
     * Display labels parallel to keyCodes. A keyBindings entry indexes both arrays, so their
     * lengths must match.
     */
    public String digitLabels[];
    /**
     * Key codes for each label. 48..57 are the MIDP codes for the number keys 0..9, and 35 and 42
     * are '#' and '*'.
     */
    public int keyCodes[];
    /**
     * Binding for each of the five actions, as an index into keyCodes and digitLabels: slot 0
     * left, 1 right, 2 up, 3 down, 4 fire, as keyPressed reads them.
     */
    public int keyBindings[];
    /**
     * 1 for each key-setup row whose binding clashes with another row. Flagged rows blink until
     * the warning ends.
     */
    public int slotStates[];
    /**
     * Frames left on the duplicate-key warning in key setup. When it reaches 0, the duplicate
     * flags are cleared.
     */
    public int messageFrames;
    /**
     * Horizontal screen-shake offsets indexed by shakeTimer. As the timer counts down from 10, the
     * offset alternates sides and shrinks to 0 (10 → 3, 9 → -3 ... 0 → 0), so shakeTimer must
     * never exceed 10.
     */
    public int laneOffsets[];

    public void onEnemyKilled(int i)
    {
    }

    public void onEnemyHit(int i)
    {
    }

    /**
     * Allocates every array and sets field defaults; it does not start a game. resetGame and the
     * table setup run in showNotify, and musicPlayer exists only after loadMusic at the end.
     */
    public GameScreen()
    {
        // Each value selects a tileImages entry: 0, 1 and 5 are drawn plainly, while 4 and 6 get
        // the extra drawing in drawLayer.
        tileTypes = new int[] {
            0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 5, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 1, 1, 0, 5, 0, 1, 1, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 5, 0, 0, 1, 0, 0, 5, 0, 0, 0, 1, 0,
            0, 1, 0, 0, 0, 5, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 5, 0, 1, 1, 0, 0, 0, 0, 5, 0, 0, 0, 1, 0, 0, 0, 0,
            0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 4, 0, 5, 0, 4, 0, 4, 0, 0, 0, 4, 0, 5, 0, 4, 4, 0, 0, 0, 0, 4,
            0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 5, 0, 0, 5, 0, 5, 0, 0, 5, 0, 0, 5, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0,
            5, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 5, 0, 0, 5, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0,
            0, 0, 5, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 5, 0, 5, 0, 0, 0, 0, 0, 0, 0, 6, 0, 6, 0, 5,
            0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0
        };
        spriteWidths = new int[] {
            16, 16, 24, 100, 12, 0, 48, 48, 32, 16, 
            0, 16, 12, 12, 60, 8, 16, 36, 8, 100, 
            100, 100, 48, 16, 28, 8, 16, 16, 16, 16, 
            16, 0, 46, 30
        };
        spriteHeights = new int[] {
            16, 16, 24, 52, 12, 0, 48, 48, 32, 16, 
            0, 16, 12, 12, 43, 8, 16, 36, 8, 28, 
            28, 20, 48, 16, 28, 8, 16, 16, 16, 16, 
            16, 0, 56, 43
        };
        spriteGroups = new int[] {
            0, 0, 0, 14, 0, 0, 3, 3, 2, 0, 
            0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 
            0, 0, 8, 0, 0, 0, 0, 0, 0, 0, 
            0, 0, 0, 0
        };
        spriteLayers = new int[] {
            0, 0, 0, 10, 0, 0, 3, 3, 2, 0, 
            0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 
            0, 0, 8, 0, 0, 0, 0, 0, 0, 0, 
            0, 0, 0, 0
        };
        // Per-enemy-type point values, indexed by entityType like the other sprite tables.
        spriteScores = new int[] {
            0, 100, 200, 500, 50, 0, 1000, 1000, 1000, 100, 
            100, 100, 0, 0, 1000, 0, 100, 500, 100, 2000, 
            2000, 0, 1000, 0, 500, 1000, 0, 500, 500, 0, 
            0, 0, 5000, 1000
        };
        spriteEnabled = new int[] {
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 
            1, 1, 0, 0, 1, 1, 1, 1, 1, 1, 
            1, 1, 1, 0, 1, 1, 1, 1, 1, 0, 
            0, 1, 1, 1, 1, 1, 1, 1
        };
        // Index by gunLevel: 0 → 5, 1 → 4, 2 → 0, 3 → 6, 4 → 7.
        animOrder = new int[] {
            5, 4, 0, 6, 7
        };
        // The neutral, untilted level that gunLevel relaxes back to.
        gunLevel = 2;
        entityType = new int[maxEnemies];
        flash = new int[maxEnemies];
        phase2 = new int[maxEnemies];
        mode = new int[maxEnemies];
        speed = new int[maxEnemies];
        drawX = new int[maxEnemies];
        drawY = new int[maxEnemies];
        angle = new int[maxEnemies];
        enemyPrevAngle = new int[maxEnemies];
        entityY = new int[maxEnemies];
        phase = new int[maxEnemies];
        timer = new int[maxEnemies];
        life = new int[maxEnemies];
        hp = new int[maxEnemies];
        offsetY = new int[maxEnemies];
        offsetX = new int[maxEnemies];
        dying = new int[maxEnemies];
        entityX2 = new int[maxEnemies];
        enemyFlag = new int[maxEnemies];
        enemyHitFlags = new int[maxEnemies];
        // Six entries, matching the cap of six bomb targets per bomb and the six-frame bomb
        // animation.
        burstX = new int[6];
        burstY = new int[6];
        reload = new int[maxEnemies];
        colorHistory = new int[64];
        transitionTimer = 0;
        waveIndex = 0;
        introTimer = 0;
        // resetGame sets this to 2 before any play.
        lives = 3;
        healthLevel = 0;
        burstCount = 0;
        angleOffset = 0;
        spriteScreenX = new int[4];
        spriteScreenY = new int[4];
        spriteAnchorX = new int[4];
        spriteAnchorY = new int[4];
        hitStreak = 0;
        deathTimer = 0;
        stageActive = 0;
        flashPhase = 0;
        scrollFlag = 0;
        stageFlag2 = 0;
        levelNumber = 0;
        warpEndTime = 0L;
        shakeTimer = 0;
        scrollSpeed = 1600;
        distance = 2000;
        paused = 0;
        pauseSelection = 0;
        tileRow = 0;
        chargeTimer = 0;
        scoreCounter = 0;
        // Off-screen start for the stage message slide. It moves in by 2 per frame, so it lands
        // exactly on 0 after 30 frames.
        menuScrollX = -60;
        messageTimer = 0;
        messageIndex = 0;
        bulletType = 0;
        fireRequest = 0;
        extraBombs = 0;
        menuSelection = 0;
        menuCursor = 0;
        menuIndex = 0;
        enemyScores = new int[16];
        laneIndex = 0;
        shotDelay = 0;
        particleTimers = new int[64];
        trailX = new int[64];
        trailY = new int[64];
        bossTimer = 0;
        bossIndex = 0;
        dialogEndTime = 0L;
        layerOffsets = new int[6];
        cameraX = 0;
        stageController = new HighScores();
        meshRenderer = new MeshRenderer();
        random = new Random();
        expImages = new Image[8];
        logoImage = null;
        tileImages = new Image[10];
        hudImages = new Image[9];
        mshipImages = new Image[2];
        hitImages = new Image[2];
        pickupImages = new Image[3];
        fireImages = new Image[4];
        loadProgress = 0;
        shotActive = new int[64];
        shotFixedX = new int[64];
        shotFixedY = new int[64];
        shotAngle = new int[64];
        shotSpeed = new int[64];
        shotFrame = new int[64];
        infoEndTime = 0L;
        levelEndTime = 0L;
        hintEndTime = 0L;
        hintIndex = 0;
        hintBlink = false;
        pressCounter = 0;
        stageNumber = 1;
        worldIndex = 0;
        laneX = new int[16];
        laneY = new int[16];
        laneSpeed = new int[16];
        muzzleTimer = 0;
        maxDepth = 100;
        deadIndex = 0;
        puffX = new int[64];
        puffY = new int[64];
        puffActive = new int[64];
        puffType = new int[64];
        ammoCount = 0;
        puffDrift = new int[64];
        lastKeyCode = 0;
        lastReleasedKey = 0;
        keyLock = 0;
        menuLock = 0;
        selectedSlot = 0;
        spinAngle = 0;
        // Ramped toward 270 during the start of play, and put back to 180 when returning to the
        // menu.
        cameraAngle = 180;
        scrollY = 0;
        panelY = 108;
        sinTable = new short[360];
        cosTable = new short[360];
        initialized = false;
        planetImages = new Image[4];
        enemyImages = new Image[7];
        smokeImages = new Image[4];
        explosionImages = new Image[4];
        trailImages = new Image[4];
        bulletImages = new Image[4];
        saucerImages = new Image[6];
        bigImages = new Image[4];
        arrowImages = new Image[4];
        alienImages = new Image[2];
        numberImages = new Image[6];
        bombImages = new Image[2];
        musicOn = 1;
        digitLabels = new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "#", "*", "c"
        };
        // Default bindings 4, 6, 2, 8, 5 pick the number keys 4, 6, 2, 8 and 5 as left, right, up,
        // down and fire.
        keyCodes = (new int[] {
            48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 
            35, 42, -8
        });
        keyBindings = (new int[] {
            4, 6, 2, 8, 5
        });
        slotStates = (new int[] {
            0, 0, 0, 0, 0
        });
        messageFrames = 0;
        // Eleven entries, so shakeTimer must stay within 0..10.
        laneOffsets = (new int[] {
            0, -1, 1, -1, 1, -2, 2, -2, 2, -3, 
            3
        });
        // Full-screen mode (MIDP 2.0) hides the soft-key label area, so the game draws its own
        // soft-key labels at y 202.
        setFullScreenMode(true);
        // Must run in the constructor: hideNotify, tick and the menus call musicPlayer without a
        // null check.
        loadMusic();
    }

    /**
     * Called by MIDP whenever the canvas becomes visible. On the first successful call it fixes
     * the logical size, resets game state, asks stageController to build its tables, initialises
     * meshRenderer and marks the screen ready. If any step throws, it returns before setting
     * initialized or Galririo.running, so paint stays blank and the next showNotify retries the
     * whole setup.
     */
    public void showNotify()
    {
        // Resets the pause cursor so a resumed pause menu always starts on its first option.
        pauseSelection = 0;
        if(!initialized)
            try
            {
                gameState = 0;
                centerY = getHeight();
                centerY /= 2;
                screenWidth = 176;
                screenHeight = 220;
                // resetGame uses screenHeight for textY, so the size must be set first.
                resetGame();
                stageController.initTables(this);
                screenBottom = getHeight();
                meshRenderer.init(this);
                gameState = 0;
                initialized = true;
            }
            catch(Exception ignored)
            {
                return;
            }
        Galririo.running = true;
    }

    /**
     * Auto-pauses when the canvas is hidden in the middle of play. Other screens carry on, since
     * they hold no game timing.
     */
    public void hideNotify()
    {
        if(gameState == 3)
        {
            paused = 1;
            musicPlayer.stop();
        }
    }

    /**
     * Drops every cached image reference and asks the VM to collect. It also clears
     * Galririo.running. Any later draw of these images throws, and paint swallows exceptions
     * from renderState.
     */
    public void releaseImages()
    {
        Galririo.running = false;
        clearImages(expImages);
        clearImages(hudImages);
        clearImages(planetImages);
        clearImages(enemyImages);
        clearImages(smokeImages);
        clearImages(explosionImages);
        clearImages(trailImages);
        clearImages(bulletImages);
        clearImages(saucerImages);
        clearImages(bigImages);
        clearImages(alienImages);
        clearImages(arrowImages);
        clearImages(numberImages);
        clearImages(bombImages);
        clearImages(tileImages);
        clearImages(hitImages);
        clearImages(pickupImages);
        clearImages(fireImages);
        clearImages(mshipImages);
        flashImage = null;
        logoImage = null;
        scoreIcon = null;
        gunBase = null;
        gunBase2 = null;
        base = null;
        base2 = null;
        launcher = null;
        launcher2 = null;
        System.gc();
    }

    /**
     * Nulls each entry but keeps the array, so index positions and the array length stay valid for
     * later reloading.
     */
    public void clearImages(Image image[])
    {
        for(int i = 0; i < image.length; i++)
            image[i] = null;

    }

    /**
     * Starts a new game: score, world and counters go back to zero and the stage starts at 1, or
     * at levelNumber when that is positive. The intro text is set to scroll up from the bottom,
     * then resetStage puts the player in place. Lives are set to 2, and a death only ends the game
     * once lives would drop below 0, so the player has three attempts.
     */
    public void resetGame()
    {
        for(int i = 0; i < colorHistory.length; i++)
            colorHistory[i] = 0x80ff80;

        textY = screenHeight;
        textScrollActive = 1;
        textScrollEnd = 0L;
        score = 0;
        scoreCounter = 0;
        paused = 0;
        worldIndex = 0;
        bonusCount = 0;
        comboCount = 0;
        burstCount = 0;
        extraBombs = 0;
        if(levelNumber > 0)
            stageNumber = levelNumber;
        else
            stageNumber = 1;
        radarOffsetY = 200;
        panelY = 108;
        tileRow = 0;
        // Shows the level label for 2 seconds; drawHud clears the deadline afterwards.
        infoEndTime = System.currentTimeMillis() + 2000L;
        stageActive = 1;
        scrollFlag = 0;
        stageFlag2 = 0;
        levelEndTime = 0L;
        waveIndex = 0;
        lives = 2;
        resetStage();
        shakeTimer = 0;
        layerOffsets[0] = 0;
        layerOffsets[1] = 20;
        layerOffsets[2] = 100;
        layerOffsets[3] = 180;
        scrollSpeed = 1800;
        distance = 2000;
        transitionTimer = 0;
        spinAngle = 0;
        cameraAngle = 180;
    }

    /**
     * Per-life reset, run by resetGame and after each death that still leaves lives. It restores
     * health 5, the player position (80, 166), a 10-frame shot delay and 10 bombs. It also frees
     * all enemies, player projectiles and particles. Clearing inputMask stops a direction held at
     * death from steering the new life.
     */
    private void resetStage()
    {
        inputMask = 0;
        healthLevel = 5;
        maxDepth = 100;
        deadIndex = 0;
        playerX = 80;
        playerY = 166;
        deathTimer = 0;
        muzzleTimer = 0;
        burstCount = 0;
        hitStreak = 0;
        laneIndex = 0;
        shotDelay = 10;
        extraBombs = 10;
        ammoCount = 0;
        for(int i = 0; i < maxEnemies; i++)
        {
            entityType[i] = 0;
            drawX[i] = 0;
            drawY[i] = 0;
            reload[i] = 0;
        }

        for(int j = 0; j < 64; j++)
        {
            puffActive[j] = 0;
            particleTimers[j] = 0;
        }

    }

    /**
     * One frame step. It requests a repaint of the logical area, advances frameTick unless paused,
     * and sleeps 40 ms on every screen except loading, so loading steps run back to back. If the
     * canvas is no longer shown during play, it pauses and stops music, in the same way as
     * hideNotify.
     */
    public void tick()
    {
        repaint(0, 0, screenWidth, screenHeight);
        if(paused == 0)
            frameTick++;
        if(gameState != 0)
            try
            {
                Thread.sleep(40L);
            }
            catch(Exception ignored) { }
        if(!isShown())
            if(gameState == 3)
            {
                paused = 1;
                musicPlayer.stop();
            }
    }

    /**
     * MIDP paint entry. While paused, the frame behind the pause box is rendered only once and
     * then the box is redrawn on top each call. Exceptions from renderState are swallowed so a
     * missing image cannot stop painting.
     */
    public void paint(Graphics graphics)
    {
        if(!initialized)
            return;
        if(paused != 0)
        {
            if(firstPaint)
            {
                try
                {
                    renderState(graphics);
                }
                catch(Exception ignored) { }
                firstPaint = false;
            }
            // Font.getFont(64, 1, 8) is the proportional, bold, small MIDP font; other calls use
            // style 0 for plain and size 16 for large.
            graphics.setFont(Font.getFont(64, 1, 8));
            graphics.setColor(0x808080);
            graphics.fillRoundRect(40, 66, 95, 84, 18, 18);
            graphics.setColor(0x6060);
            graphics.fillRoundRect(42, 68, 91, 80, 18, 18);
            drawShadowText(graphics, Texts.pauseTitle, 72, 0xffffff);
            // Two pause options 22 pixels apart; the one at pauseSelection is drawn near-white and
            // the other grey.
            for(int i = 0; i < 2; i++)
            {
                if(pauseSelection == i)
                    drawShadowText(graphics, Texts.pauseOptions[i], 100 + 22 * i, 0xfffff0);
                else
                    drawShadowText(graphics, Texts.pauseOptions[i], 100 + 22 * i, 0x808080);
            }

            drawColoredText(graphics, Texts.leftSoftKeyLabel, 4, 202, 0xff0000);
            return;
        }
        // Re-arms the one-time background render for the next pause.
        if(!firstPaint)
            firstPaint = true;
        try
        {
            renderState(graphics);
        }
        catch(Exception ignored) { }
    }

    /**
     * Updates and draws one frame of the screen chosen by gameState. Screens change state by
     * assigning gameState, and the new screen is drawn from the next frame on. The shake countdown
     * and warp banner after the switch apply to every screen.
     */
    private void renderState(Graphics graphics)
    {
        blinkFrame--;
        if(blinkFrame < 0)
            blinkFrame = 4;
        if(!initialized)
            return;
        switch(gameState)
        {
        // Loading screen. The splash is drawn on every frame, and real work starts only from the
        // third frame, so the splash appears before any slow loading.
        case 0:
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setFont(Font.getFont(64, 1, 16));
            if(logoImage != null)
                graphics.drawImage(logoImage, 56, 34, 0);
            else
                drawShadowText(graphics, "\u9b54\u517d\u524d\u4f20", 70, 0xff0000);
            graphics.setColor(0xffff00);
            graphics.drawRect(0, getHeight() - 10, getWidth() - 2, 9);
            graphics.setColor(0xff2f2f);
            // Bar width: for a 176-pixel-wide canvas at loadProgress 5, 5*10*176/100 - 4 = 84
            // pixels. For loadProgress 0 the width is negative, and MIDP draws nothing.
            graphics.fillRect(1, getHeight() - 9, ((loadProgress * 10 * getWidth()) / 100) - 4, 8);
            graphics.setFont(Font.getFont(64, 0, 8));
            drawShadowText(graphics, "www.game-studio.example", 14, 0xffff00);
            graphics.setFont(Font.getFont(64, 1, 8));
            drawShadowText(graphics, "Sample Studio 2005", 140, 0xffff00);
            drawShadowText(graphics, "\u7248\u6743\u6240\u6709", 156, 0xffff00);
            graphics.setFont(Font.getFont(64, 0, 8));
            graphics.setColor(0xffff00);
            // Anchor 72 is RIGHT|BASELINE, putting the version text at the bottom-right corner.
            graphics.drawString(versionText, getWidth() - 2, getHeight() - 14, 72);
            if(loadProgress < 2)
            {
                loadProgress++;
                break;
            }
            try
            {
                // Steps 2..9 each hand one loading batch to stageController, one batch per frame,
                // so the bar moves between batches.
                if((loadProgress >= 2) && (loadProgress < 10))
                {
                    stageController.loadImages(this, loadProgress);
                    loadProgress++;
                    break;
                }
                // The final step builds the triangle meshes, switches to the main menu and asks
                // stageController to load saved records (mode 0).
                buildMesh(MeshRenderer.introVertices, MeshRenderer.introFaces, 1, 1, 1);
                buildMesh(MeshRenderer.propVertices, MeshRenderer.propFaces, 2, 2, 2);
                buildMesh(MeshRenderer.propVertices, MeshRenderer.propFaces, 2, 2, 2);
                buildMesh(MeshRenderer.propVertices, MeshRenderer.propFaces, 1, 1, 1);
                meshVertsA = buildMesh(MeshRenderer.modelAVertices, MeshRenderer.modelAFaces, 1, 1, 1);
                meshVertsB = buildMesh(MeshRenderer.modelBVertices, MeshRenderer.modelBFaces, 2, 2, 4);
                gameState = 6;
                introTimer = 1;
                stageController.syncRecords(this, 0);
                // With introTimer at 1, keyPressed takes its first branch: it sets gameState to 6,
                // clears introTimer and resets the menu cursor. It also leaves lastKeyCode at 1.
                keyPressed(1);
            }
            catch(Exception ignored) { }
            break;

        // Help page. Labels are drawn in a left column at x 4 and values in a column at x 90, 20
        // pixels apart. State 2 leaves through onSelectConfirm; state 9 returns to the menu on key
        // code -7, which is the key the right soft label is drawn for.
        case 2:
        case 9:
            drawScrollBackground(graphics);
            screenBottom = 0;
            drawShadowText(graphics, "\u9b54\u517d\u524d\u4f20" + versionText, 6 + screenBottom, 0xffff00);
            graphics.drawLine(34, 23 + screenBottom, 140, 23 + screenBottom);
            for(int j = 0; j < Texts.helpLabels.length; j++)
                drawColoredText(graphics, Texts.helpLabels[j], 4, 50 + screenBottom + (j * 20), 0xffffff);

            for(int k = 0; k < Texts.helpValues.length; k++)
                drawColoredText(graphics, Texts.helpValues[k], 90, 50 + screenBottom + (k * 20), 0xffff);

            if(gameState == 2)
                onSelectConfirm();
            else
            {
                drawColoredText(graphics, Texts.rightSoftKeyLabel, 144, 202, 0xffff00);
                if(lastKeyCode == -7)
                {
                    menuLock = 1;
                    gameState = 6;
                }
            }
            break;

        // Play screen: scroll the background, run stage logic, handle death or player movement,
        // the bomb animation, the orbiting helpers and firing. Player projectiles, enemy shots and
        // the HUD are then drawn in that order.
        case 3:
            {
                graphics.setFont(Font.getFont(64, 1, 8));
                cameraX = -(playerX / 4);
                // During a warp (a stage scrolling in with levelNumber set and stageFlag2 clear),
                // drawLayer is called 20 times. Each call advances the scroll, so the background
                // fast-forwards 20 steps per frame.
                int i1 = 1;
                if((stageActive > 0) && (stageFlag2 == 0) && (levelNumber > 0))
                    i1 = 20;
                for(int layer = 0; layer < i1; layer++)
                {
                    drawLayer(graphics, layer);
                    if(stageActive == 0)
                        stageController.updateAndDraw(this, graphics);
                }
                drawMessage(graphics);
                // Death sequence. Frame 1 reports the player's centre to stageController, scaled
                // by 1000. At frame 50 a life is taken: either the 5-second game-over dialog
                // starts, or pickup entities of type 29 are spawned and the stage resets.
                if(deathTimer != 0)
                {
                    if(deathTimer == 1)
                        stageController.spawnParticles(this, (playerX + 7) * 1000, (playerY + 12) * 1000, 64, 0);
                    deathTimer++;
                    if(deathTimer == 50)
                    {
                        fireHeld = 0;
                        lives--;
                        if(lives < 0)
                        {
                            lives = 0;
                            dialogEndTime = System.currentTimeMillis() + 5000L;
                        } else
                        {
                            if(ammoCount >= 1)
                                stageController.spawnEntity(this, 29, 1, 0, -playerY);
                            // One type-29 entity is spawned per point of shot delay above 3.
                            if(shotDelay - 3 > 0)
                                stageController.spawnEntity(this, 29, shotDelay - 3, 0, -playerY);
                            resetStage();
                            waveIndex--;
                        }
                    }
                } else
                {
                    // Steering is ignored while a stage scrolls in, by clearing the held bits
                    // every frame.
                    if(stageActive > 0)
                        inputMask = 0;
                    if((inputMask & 1) == 1)
                    {
                        if(gunLevel > 0)
                            gunLevel--;
                        // Moves 5 pixels only while the position is above the bound, so it can
                        // stop short of it: from 12 it goes to 7 and then stays. The reachable
                        // range is about 6..144 across and 26..169 down.
                        if(playerX > 10)
                            playerX -= 5;
                    } else
                    if((inputMask & 2) == 2)
                    {
                        if(gunLevel < 4)
                            gunLevel++;
                        if(playerX < 140)
                            playerX += 5;
                    } else
                    {
                        if(gunLevel < 2)
                            gunLevel++;
                        else
                        if(gunLevel > 2)
                            gunLevel--;
                    }
                    if((inputMask & 4) == 4)
                    {
                        if(playerY > 30)
                            playerY -= 5;
                    } else
                    if((inputMask & 8) == 8)
                    {
                        if(playerY < 165)
                            playerY += 5;
                    }
                    // Bomb animation: one shotFrames step per frame for six frames, centred on the
                    // player. The bomb stock drops when the last frame has been shown.
                    if(shotIndex < shotFrames.length)
                    {
                        graphics.drawImage(shotImages[shotFrames[shotIndex]], playerX + laneOffsets[shakeTimer] + 6, playerY + hudImages[animOrder[gunLevel]].getHeight() / 2, 1 | 2);
                        onEnemyKilled(200);
                        onEnemyHit(200);
                        shotIndex++;
                        if(shotIndex == shotFrames.length)
                            extraBombs--;
                    }
                    // The muzzle sprite replaces the player sprite while muzzleTimer counts down.
                    // The rest of the play logic waits until distance has ramped to exactly 9400.
                    if(muzzleTimer > 0)
                    {
                        graphics.drawImage(hudImages[1], (playerX + laneOffsets[shakeTimer]) - 6, playerY + 4, 0);
                        muzzleTimer--;
                    } else
                    if(distance == 9400)
                    {
                        if(flashPhase == 0)
                        {
                            if(chargeTimer > 0)
                            {
                                // Charging alternates hudImages[2] and [3] every two frames, using
                                // bit 1 of frameTick.
                                graphics.drawImage(hudImages[2 + ((frameTick >> 1) & 1)], ((playerX + laneOffsets[shakeTimer]) - 4) - 6, (playerY + 4) - 4, 0);
                                chargeTimer--;
                            } else
                            {
                                int k1 = animOrder[gunLevel];
                                if(k1 == 0)
                                    if(blinkFrame / 2 <= 0)
                                        k1 = 8;
                                graphics.drawImage(hudImages[k1], (playerX + laneOffsets[shakeTimer]) - 6, playerY + 4, 0);
                            }
                        } else
                        {
                            fireHeld = 0;
                        }
                        // Hit flags are rebuilt every frame, and only the first 16 enemy slots
                        // take part.
                        for(int k = 0; k < 16; k++)
                            enemyHitFlags[k] = 0;

                        // Starting a bomb: up to six enemies whose top-left lies within -30..200
                        // across and -30..230 down become targets. Their sprite centres go into
                        // burstX and burstY, their slots are flagged, and the animation restarts
                        // from frame 0. The request is used up here, so one press sets off one
                        // bomb however long the key is held.
                        if(fireRequest > 0)
                        {
                            int l1 = 0;
                            for(int l2 = 0; l2 < 16; l2++)
                                if((entityType[l2] > 0) && (drawX[l2] > -30) && (drawX[l2] < 200) && (drawY[l2] > -30) && (drawY[l2] < 230))
                                {
                                    burstX[l1] = drawX[l2] + (spriteWidths[entityType[l2]] / 2);
                                    burstY[l1] = drawY[l2] + (spriteHeights[entityType[l2]] / 2);
                                    enemyHitFlags[l2] = 1;
                                    if(++l1 == 6)
                                        break;
                                }

                            for(int i3 = 0; i3 < 6; i3++)
                                shotFrames[i3] = i3 <= 2 ? i3 : 5 - i3;

                            shotIndex = 0;
                            fireRequest = 0;
                        }
                        // Spreads the helpers evenly around a circle. For example, with 3 helpers
                        // and angleOffset 300, helper 1 sits at 300 + 120 = 420, wrapped to 60
                        // degrees. The net pixel offset is +6 across and +10 down from the anchor
                        // plus a twelfth of the table value. The 10x10 helper image is centred
                        // there.
                        for(int i2 = 0; i2 < burstCount; i2++)
                        {
                            int j3 = angleOffset + (i2 * (360 / burstCount));
                            if(j3 >= 360)
                                j3 -= 360;
                            spriteScreenX[i2] = spriteAnchorX[i2] >> 8;
                            spriteScreenX[i2] += laneOffsets[shakeTimer];
                            spriteScreenX[i2] += cosTable[j3] / 12;
                            spriteScreenX[i2] -= 4;
                            spriteScreenX[i2] += 10;
                            spriteScreenY[i2] = spriteAnchorY[i2] >> 8;
                            spriteScreenY[i2] += 4;
                            spriteScreenY[i2] += sinTable[j3] / 12;
                            spriteScreenY[i2] -= 4;
                            spriteScreenY[i2] += 10;
                            graphics.drawImage(hitImages[bulletType], spriteScreenX[i2] - 5, spriteScreenY[i2] - 5, 0);
                            // On the frame after the player fires, each helper also launches a
                            // type-1 projectile, and each of these uses up one unit of ammo.
                            if(bulletType == 1)
                                spawnPuff((spriteAnchorX[i2] >> 8) + laneOffsets[shakeTimer] + (cosTable[j3] / 12) - 4 + 12, ((spriteAnchorY[i2] >> 8) + 4) + (sinTable[j3] / 12) - 4 + 4, 1);
                        }

                        // Each helper chases the player by a fixed fraction of the remaining gap:
                        // 1/8 for helper 0, 1/6, 1/4 and 1/2 for the rest, which makes a trailing
                        // chain. For example, with the player at x 80 (20480) and the anchor at
                        // 10240, the anchor gains 1280 and reaches 11520, which is 45 pixels.
                        for(int j2 = 0; j2 < burstCount; j2++)
                        {
                            spriteAnchorX[j2] += ((playerX << 8) - spriteAnchorX[j2]) / (8 - j2 - j2);
                            spriteAnchorY[j2] += ((playerY << 8) - spriteAnchorY[j2]) / (8 - j2 - j2);
                        }

                        bulletType = 0;
                        if(angleOffset >= 360)
                            angleOffset -= 360;
                    } else
                    {
                        // Start-of-play ramp: until distance reaches 9400, scrollSpeed and
                        // cameraAngle increase each frame and cameraAngle is capped at 270.
                        drawRadarSweep(graphics, 90, playerY + 6, scrollSpeed + 500);
                        if(distance < 9400)
                        {
                            scrollSpeed += 100;
                            cameraAngle++;
                            if(cameraAngle >= 270)
                                cameraAngle = 270;
                        }
                    }
                    if(distance < 9400)
                        distance += 100;
                    // Pulls the player up one pixel per frame toward the resting line (166, or 165
                    // while a stage scrolls in). This undoes the 170 start position and any
                    // downward push past it.
                    if(playerY > 166 - stageActive)
                        playerY--;
                    // Firing happens only when the fire key is held outside a stage scroll-in and
                    // the cooldown is 0. With shotDelay 10, the cooldown set here is decremented
                    // in the same frame, so a shot goes out every 10 frames.
                    if((fireHeld == 1) && (stageActive == 0) && (fireCooldown == 0))
                    {
                        spawnPuff(playerX + 4, playerY - 2, 0);
                        if(hitStreak == 1)
                        {
                            spawnPuff(playerX + 4, playerY - 2, 2);
                            spawnPuff(playerX + 4, playerY - 2, 2);
                        }
                        bulletType = 1;
                        fireCooldown = shotDelay;
                    }
                    if(fireCooldown > 0)
                        fireCooldown--;
                }
                updatePuffs(graphics);
                drawShots(graphics);
                drawHud(graphics);
                break;
            }

        // Credits page; onSelectConfirm returns to the main menu.
        case 5:
            drawScrollBackground(graphics);
            graphics.setFont(Font.getFont(64, 1, 8));
            graphics.drawImage(logoImage, 56, 4, 0);
            drawShadowText(graphics, "Sample Studio 2005", 80, 0xffff00);
            drawShadowText(graphics, "\u7248\u6743\u6240\u6709", 96, 0xffff00);
            drawShadowText(graphics, Texts.creditLine1, 122, 0xffff00);
            drawShadowText(graphics, Texts.creditLine2, 135, 0xffff00);
            graphics.setFont(Font.getFont(64, 0, 8));
            drawShadowText(graphics, "www.game-studio.example", 190, 0xffff00);
            onSelectConfirm();
            break;

        // Main menu. The background and spinner animate every frame. Up and down either cycle the
        // menu items or pick an exit option. A confirm key acts on the current choice, and
        // menuLock allows one action per key press.
        case 6:
            {
                int buttonGap = 50;
                graphics.drawImage(flashImage, getWidth() / 2, getHeight() / 2, 2 | 1);
                if(scrollSpeed < 20000)
                    drawRadarSweep(graphics, 88, 70 + radarOffsetY, scrollSpeed);
                spinAngle += 5;
                if(spinAngle >= 360)
                    spinAngle -= 360;
                // Choosing Start sets transitionTimer to 1. The next frame turns it into 500,
                // which triggers the game start further down in that same frame.
                if(transitionTimer > 0)
                    transitionTimer = 500;
                else
                    panelY = 0;
                if(scrollSpeed < 20000)
                    scrollSpeed += 1000;
                graphics.setFont(Font.getFont(64, 1, 8));
                if(menuSelection != 0)
                {
                    drawShadowText(graphics, Texts.exitPrompt, 144 + panelY, 0xffffff);
                    for(int l = 0; l < Texts.exitOptions.length; l++)
                        if(menuSelection - 1 == l)
                            drawShadowText(graphics, Texts.exitOptions[l], 160 + (l * 18) + panelY, 0xffffff);
                        else
                            drawShadowText(graphics, Texts.exitOptions[l], 160 + (l * 18) + panelY, 0x808080);

                } else
                {
                    // Two buttons centred 50 pixels apart near the bottom, with the current item's
                    // icon between them. pickImages has five entries, so the menu item list must
                    // not be longer.
                    graphics.drawImage(buttonImages[0], (getWidth() / 2 - buttonGap / 2) - buttonImages[0].getWidth() / 2, getHeight() - 40, 4 | 0x10);
                    graphics.drawImage(buttonImages[1], (getWidth() / 2 + buttonGap / 2) - buttonImages[1].getWidth() / 2, getHeight() - 40, 4 | 0x10);
                    graphics.drawImage(pickImages[menuIndex], getWidth() / 2, (getHeight() - 40) - buttonImages[1].getHeight() / 2, 0x10 | 1);
                }
                if(panelY == 0)
                    drawColoredText(graphics, Texts.leftSoftKeyLabel, 4, 202, 0xff0000);
                // Starts play: it resets the game, sets distance to 2000 so the 74-frame ramp
                // runs, and begins music. Track 3 is started, then 50 ms later track 0 is started
                // with looping off. The player begins at y 170, below the resting line, and drifts
                // up into place.
                if(transitionTimer == 500)
                {
                    scrollSpeed = 1600;
                    spinAngle = 0;
                    screenBottom = getHeight();
                    graphics.setFont(Font.getFont(64, 1, 8));
                    resetGame();
                    distance = 2000;
                    gameState = 3;
                    musicPlayer.play(3);
                    try
                    {
                        Thread.sleep(50L);
                    }
                    catch(Exception ignored) { }
                    musicPlayer.play(0, 0, false);
                    playerY = 170;
                }
                if((menuLock == 0) && (transitionTimer == 0))
                {
                    // Down (bit 8): in the exit prompt it selects option 2, otherwise it moves to
                    // the next menu item, wrapping to the first.
                    if((inputMask & 8) == 8)
                    {
                        playSound(2);
                        menuLock = 1;
                        if(menuSelection > 0)
                        {
                            menuSelection = 2;
                        } else
                        {
                            menuIndex++;
                            if(menuIndex >= Texts.mainMenuItems.length)
                                menuIndex = 0;
                        }
                    }
                    if((inputMask & 4) == 4)
                    {
                        playSound(2);
                        menuLock = 1;
                        if(menuSelection > 0)
                        {
                            menuSelection = 1;
                        } else
                        {
                            menuIndex--;
                            if(menuIndex < 0)
                                menuIndex = Texts.mainMenuItems.length - 1;
                        }
                    }
                    // Confirm with key code -5 or -6. In the exit prompt, option 2 returns to the
                    // menu and option 1 clears Galririo.running. On the menu, items 0..4 are
                    // Start, Options, Help, Info and the exit prompt (with option 2 preselected).
                    if((lastKeyCode == -5) || (lastKeyCode == -6))
                    {
                        menuLock = 1;
                        if(menuSelection > 0)
                        {
                            if(menuSelection == 2)
                                menuSelection = 0;
                            else
                                Galririo.running = false;
                        } else
                        {
                            switch(menuIndex)
                            {
                            case 0:
                                transitionTimer = 1;
                                break;

                            case 1:
                                gameState = 8;
                                break;

                            case 2:
                                gameState = 9;
                                break;

                            case 3:
                                gameState = 19;
                                break;

                            case 4:
                                menuSelection = 2;
                                break;
                            }
                        }
                    }
                }
                if(lastKeyCode == 0)
                    menuLock = 0;
                break;
            }

        // Key setup. Each of the five actions gets a row; -1 and -2 move the selection with
        // wrap-around, and -3 and -4 step the binding through the 13 key labels. Key code -7 saves
        // the bindings and goes to options, but only when no two actions share a key.
        case 7:
            graphics.setFont(Font.getFont(64, 1, 8));
            drawScrollBackground(graphics);
            if(messageFrames > 0)
            {
                // The warning text is visible for the first 128 ms of each 256 ms cycle, for 50
                // frames.
                if((System.currentTimeMillis() & 255L) < 128L)
                    drawShadowText(graphics, Texts.duplicateKeyWarning, 20, 0xffffff);
                messageFrames--;
                if(messageFrames == 0)
                {
                    for(int i1 = 0; i1 < 5; i1++)
                        slotStates[i1] = 0;

                }
            } else
            {
                drawShadowText(graphics, Texts.keySetupTitle, 20, 0xffffff);
            }
            for(int j = 0; j < Texts.keyActionNames.length; j++)
            {
                // The selected row, and any row flagged as a duplicate, swaps every 256 ms between
                // a white frame at x 8 and the normal dark red frame at x 18.
                if((selectedSlot == j) || (slotStates[j] == 1))
                {
                    if((System.currentTimeMillis() & 511L) < 256L)
                    {
                        graphics.setColor(0xffffff);
                        graphics.fillRect(8, 46 + (j * 30), 140, 26);
                    } else
                    {
                        graphics.setColor(0x800000);
                        graphics.fillRect(18, 46 + (j * 30), 140, 26);
                    }
                } else
                {
                    graphics.setColor(0x800000);
                    graphics.fillRect(18, 46 + (j * 30), 140, 26);
                }
                graphics.setColor(0x808080);
                graphics.fillRect(20, 48 + (j * 30), 136, 22);
                drawColoredText(graphics, Texts.keyActionNames[j], 30, 53 + (j * 30), 0xffffff);
                drawColoredText(graphics, digitLabels[keyBindings[j]], 130, 53 + (j * 30), 0xffff80);
            }

            drawColoredText(graphics, Texts.rightSoftKeyLabel, 144, 202, 0xffff00);
            if(menuLock == 0)
            {
                if(lastKeyCode == -2)
                {
                    selectedSlot++;
                    if(selectedSlot == 5)
                        selectedSlot = 0;
                    menuLock = 1;
                }
                if(lastKeyCode == -1)
                {
                    selectedSlot--;
                    if(selectedSlot < 0)
                        selectedSlot = 4;
                    menuLock = 1;
                }
                if(lastKeyCode == -4)
                {
                    menuLock = 1;
                    keyBindings[selectedSlot]++;
                    if(keyBindings[selectedSlot] >= digitLabels.length)
                        keyBindings[selectedSlot] = 0;
                }
                if(lastKeyCode == -3)
                {
                    menuLock = 1;
                    keyBindings[selectedSlot]--;
                    if(keyBindings[selectedSlot] < 0)
                        keyBindings[selectedSlot] = digitLabels.length - 1;
                }
                if(lastKeyCode == -7)
                {
                    int k1 = 0;
                    for(int i3 = 0; i3 < 5; i3++)
                        slotStates[i3] = 0;

                    // Mark every pair of actions bound to the same key
                    for(int j3 = 0; j3 < 5; j3++)
                    {
                        for(int k3 = 0; k3 < 5; k3++)
                            if(j3 != k3)
                                if(keyBindings[j3] == keyBindings[k3])
                                {
                                    k1 = 1;
                                    slotStates[j3] = 1;
                                    slotStates[k3] = 1;
                                }

                    }

                    if(k1 == 1)
                    {
                        // Starts the 50-frame warning. The flags stay set so the clashing rows
                        // blink until it ends.
                        messageFrames = 50;
                    } else
                    {
                        menuLock = 1;
                        // Mode 1 writes records through stageController before leaving.
                        stageController.syncRecords(this, 1);
                        gameState = 8;
                    }
                }
            }
            if(lastKeyCode == 0)
                menuLock = 0;
            break;

        // Options box. Only the item at menuCursor is drawn, and item 0 also shows its on/off
        // label indexed by musicOn. Key code -7 saves via stageController and returns to the menu,
        // and -6 on item 0 toggles music. Up and down move menuCursor, and -6 on item 1 opens key
        // setup.
        case 8:
            drawScrollBackground(graphics);
            graphics.setFont(Font.getFont(64, 1, 8));
            graphics.setColor(0x80808080);
            graphics.fillRoundRect(40, 86, 95, 64, 18, 18);
            graphics.setColor(0x6060);
            graphics.fillRoundRect(42, 88, 91, 60, 18, 18);
            for(int l1 = 0; l1 < Texts.optionItems.length; l1++)
                if(menuCursor == l1)
                    if(l1 == 0)
                        drawShadowText(graphics, Texts.optionItems[l1] + " " + Texts.onOffLabels[musicOn], 110 + (l1 * 18) + panelY, 0xffffff);
                    else
                        drawShadowText(graphics, Texts.optionItems[l1], 105 + (l1 * 18) + panelY, 0xffffff);

            drawColoredText(graphics, Texts.rightSoftKeyLabel, 144, 202, 0xff0000);
            drawColoredText(graphics, Texts.leftSoftKeyLabel, 4, 202, 0xff0000);
            if((menuLock == 0) && (transitionTimer == 0))
            {
                if(lastKeyCode == -7)
                {
                    stageController.syncRecords(this, 1);
                    gameState = 6;
                }
                // Down and up step through the option items with wrap-around, one step per press.
                if((inputMask & 8) == 8)
                {
                    menuLock = 1;
                    menuCursor++;
                    if(menuCursor >= Texts.optionItems.length)
                        menuCursor = 0;
                }
                if((inputMask & 4) == 4)
                {
                    menuLock = 1;
                    menuCursor--;
                    if(menuCursor < 0)
                        menuCursor = Texts.optionItems.length - 1;
                }
                if(lastKeyCode == -6)
                    switch(menuCursor)
                    {
                    case 0:
                        menuLock = 1;
                        // Flips between 0 and 1; musicOn also indexes the on/off labels and
                        // controls playSound and resuming after a pause.
                        musicOn = 1 - musicOn;
                        musicPlayer.setEnabled(musicOn == 1);
                        break;

                    case 1:
                        menuLock = 1;
                        gameState = 7;
                        break;
                    }
            }
            if(lastKeyCode == 0)
                menuLock = 0;
            break;

        // Info page: the same layout as help, but with one 15-pixel-spaced list of lines. Key code
        // -7 returns to the menu.
        case 19:
            drawScrollBackground(graphics);
            screenBottom = 0;
            drawShadowText(graphics, "\u9b54\u517d\u524d\u4f20" + versionText, 6 + screenBottom, 0xffff00);
            graphics.drawLine(34, 23 + screenBottom, 140, 23 + screenBottom);
            for(int line = 0; line < Texts.infoLines.length; line++)
                drawColoredText(graphics, Texts.infoLines[line], 4, 50 + screenBottom + (line * 15), 0xffffff);

            if(gameState == 2)
                onSelectConfirm();
            else
            {
                drawColoredText(graphics, Texts.rightSoftKeyLabel, 144, 202, 0xffff00);
                if(lastKeyCode == -7)
                {
                    menuLock = 1;
                    gameState = 6;
                }
            }
            break;
        }
        // Runs on every screen, so a shake started in play always decays through laneOffsets down
        // to 0.
        if(shakeTimer > 0)
            shakeTimer--;
        if(warpEndTime > System.currentTimeMillis())
            drawShadowText(graphics, "WARP TO LEVEL" + levelNumber, 60, 0xffffff);
    }

    /**
     * Draws the play HUD and runs the timed stage flow. Before play it shows the press-key prompt
     * or the scrolling intro text. It then draws the score, health gauge, ammo, bombs, charge bar,
     * lives and flash. Finally it handles the level label, stage clear and advance, hints and game
     * over.
     */
    private void drawHud(Graphics graphics)
    {
        if(introTimer > 0)
        {
            // The prompt shows for 4 of every 8 frames.
            if((frameTick & 7) < 4)
                drawColoredText(graphics, Texts.pressKeyPrompt, 4, 196, 0xffff00);
            return;
        }
        // The intro lines scroll up one pixel per frame until the last line's top is above
        // screenHeight - 20, then hold for 5 seconds; firing skips the hold. With a 12-pixel font
        // and 5 lines, the last line sits 56 pixels below textY, so scrolling stops once textY
        // drops under 144, 77 frames after starting at 220.
        if(textScrollActive > 0)
        {
            int i;
            for(i = 0; i < Texts.introLines.length; i++)
                drawColoredText(graphics, Texts.introLines[i], 8, textY + ((graphics.getFont().getHeight() + 2) * i), 0xffffff);

            if((textScrollEnd > 0L) || (fireHeld == 1))
            {
                if((textScrollEnd < System.currentTimeMillis()) || (fireHeld == 1))
                {
                    textScrollActive = 0;
                    infoEndTime = System.currentTimeMillis() + 2000L;
                }
            } else
            {
                if((textY + ((graphics.getFont().getHeight() + 2) * (i - 1))) < (screenHeight - 20))
                    textScrollEnd = System.currentTimeMillis() + 5000L;
                else
                    textY--;
            }
            return;
        }
        graphics.setColor(0xffff00);
        // Anchor 8|0x40 is RIGHT|BASELINE, so the score is right-aligned at the bottom-right
        // corner.
        graphics.drawString("" + score, getWidth() - 2, getHeight() - 2, 8 | 0x40);
        graphics.setColor(0xffffff);
        graphics.drawImage(gaugeIcon, 2, 5, 4 | 0x10);
        graphics.drawImage(gaugeBar, 15, 7, 4 | 0x10);
        graphics.setColor(0);
        // Blacks out the empty part of the gauge, with 5 health points filling it. For example,
        // with a 42-pixel bar k is 40, and health 3 leaves 24 pixels showing while a 16-pixel
        // black strip starts at x 40.
        int k = gaugeBar.getWidth() - 2;
        graphics.fillRect(16 + ((healthLevel * k) / 5), 8, k - ((healthLevel * k) / 5), 3);
        if(ammoCount > 0)
        {
            graphics.drawImage(numberImages[3], 52, 3, 4 | 0x10);
            graphics.setColor(0xffffff);
            graphics.drawString("x" + ammoCount, 66, 5, 0x10 | 4);
        }
        if(extraBombs > 0)
        {
            graphics.drawImage(numberImages[4], 102, 3, 4 | 0x10);
            graphics.setColor(0xffffff);
            graphics.drawString("x" + extraBombs, 102 + numberImages[4].getWidth(), 5, 0x10 | 4);
        }
        if(chargeTimer > 0)
        {
            graphics.setColor(0xff0000);
            // The red charge bar is chargeTimer / 10 pixels long inside a 20-pixel frame, so it
            // fits up to a timer of 200.
            graphics.fillRect(8, 30, chargeTimer / 10, 5);
            graphics.drawRect(8, 30, 20, 5);
        }
        graphics.setColor(0xffff);
        graphics.drawImage(scoreIcon, 140, 1, 0);
        graphics.drawString("" + lives, 162, 5, 0);
        // Flash sequence: phases 1, 2 and 5 fill the screen dark yellow, phase 4 fills it bright
        // yellow and phase 3 draws nothing. It then counts on to 6, which resets it to 0.
        if(flashPhase > 0)
        {
            if((flashPhase > 2) && (flashPhase != 5))
            {
                if((flashPhase != 3) && (flashPhase == 4))
                {
                    graphics.setColor(0xffff00);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                }
            } else
            {
                graphics.setColor(0xc0c000);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
            }
            flashPhase++;
            if(flashPhase == 6)
                flashPhase = 0;
        }
        // Displayed level counts nine stages per world; for example world 1, stage 3 shows as 12.
        int l = stageNumber + (worldIndex * 9);
        if(infoEndTime > System.currentTimeMillis())
            drawShadowText(graphics, Texts.levelLabel + l, centerY, 0xffff00);
        else
            infoEndTime = 0L;
        // The stage starts once the intro text is over, the level label has gone and no stage
        // message slides.
        if((stageActive > 0) && (infoEndTime == 0L) && (messageTimer == 0))
            stageActive = 0;
        if(levelEndTime > System.currentTimeMillis())
        {
            drawShadowText(graphics, Texts.levelLabel + l, centerY - 6, 0xffff00);
            drawShadowText(graphics, Texts.levelClearText, centerY + 10, 0xffff00);
        } else
        if(levelEndTime > 0L)
        {
            levelEndTime = 0L;
            stageNumber++;
            if(stageNumber == 10)
            {
                stageNumber = 1;
                tileRow = 0;
                worldIndex++;
            }
            messageTimer = 1;
            // The message depends on remaining health and on the new stage number. For example,
            // stage 2 reached with health 4 gives 2 + 3*(2 - 1) = 5.
            if(healthLevel == 5)
                messageIndex = 1;
            else
            if(healthLevel >= 3)
                messageIndex = 2;
            else
                messageIndex = 3;
            messageIndex += 3 * (stageNumber - 1);
            stageActive = 1;
            stageFlag2 = 0;
            scrollFlag = 0;
        }
        // When hintBlink is set, the hint shows only in the first 128 ms of each 256 ms.
        if((hintEndTime > System.currentTimeMillis()) && (!hintBlink || ((System.currentTimeMillis() & 255L) < 128L)))
            drawShadowText(graphics, Texts.hintTexts[hintIndex], centerY - 30, 0xffffff);
        if(dialogEndTime > System.currentTimeMillis())
            drawShadowText(graphics, Texts.gameOverText, centerY + 10, 0xffff00);
        else
        if(dialogEndTime > 0L)
        {
            dialogEndTime = 0L;
            if(stageController.checkHighScore())
                gameState = 6;
            else
            {
                gameState = 6;
                cameraAngle = 180;
                spinAngle = 0;
                resetGame();
                introTimer = 1;
                keyPressed(1);
            }
        }
    }

    /**
     * Shared exit for the help and credits pages. Key codes -6 or -5, or 53 (the '5' key), return
     * to the main menu once no earlier action holds menuLock. Releasing all keys clears the lock.
     */
    private void onSelectConfirm()
    {
        if((menuLock == 0) && ((lastKeyCode == -6) || (lastKeyCode == -5) || (lastKeyCode == 53)))
        {
            introTimer = 0;
            gameState = 6;
            radarOffsetY = 0;
        }
        if(lastKeyCode == 0)
            menuLock = 0;
    }

    /**
     * Slides a stage message in from -60 at 2 pixels per frame, landing on 0 after 30 frames, and
     * draws its lines only while the position is exactly 0. From frame 80 it slides out at 4
     * pixels per frame and stops once past -60, so the text is visible from about frame 31 to
     * frame 79.
     */
    private void drawMessage(Graphics graphics)
    {
        if(messageTimer > 0)
        {
            if(menuScrollX == 0)
            {
                for(int i = 0; i < Texts.levelMessages[messageIndex].length; i++)
                {
                    graphics.setColor(0xffff00);
                    graphics.drawString(Texts.levelMessages[messageIndex][i], getWidth() / 4, 60 + (i * (graphics.getFont().getHeight() + 2)), 64 | 4);
                }

            }
            messageTimer++;
            if(messageTimer < 80)
            {
                if(menuScrollX < 0)
                    menuScrollX += 2;
            } else
            {
                menuScrollX -= 4;
                if(menuScrollX < -60)
                    messageTimer = 0;
            }
        }
    }

    /**
     * Two copies of tileImages[0] stacked one screen apart move down 2 pixels per frame. The
     * offset wraps at screenHeight, so one copy always covers the gap left by the other.
     */
    private void drawScrollBackground(Graphics graphics)
    {
        graphics.drawImage(tileImages[0], 0, scrollY, 0);
        graphics.drawImage(tileImages[0], 0, scrollY - screenHeight, 0);
        scrollY += 2;
        if(scrollY >= screenHeight)
            scrollY = 0;
    }

    /**
     * Draws the ground tiles, special tile extras, decorations and meshRenderer output only for
     * layer 0. Every call, for any z, also advances all four layer offsets, which is how the warp
     * loop fast-forwards the scroll.
     */
    private void drawLayer(Graphics graphics, int z)
    {
        int layerStarts[] = {
            0, 20, 100, 180
        };
        if(z == 0)
        {
            // The current row is drawn at the layer offset and the next row one screen above it,
            // so together they fill the screen as it scrolls down.
            graphics.drawImage(tileImages[tileTypes[tileRow]], laneOffsets[shakeTimer], layerOffsets[0], 0);
            graphics.drawImage(tileImages[tileTypes[tileRow + 1]], laneOffsets[shakeTimer], layerOffsets[0] - screenHeight, 0);
            // Leaving a kind-4 stretch onto plain ground draws an extra kind-4 strip 10 pixels up,
            // at x 0.
            if((tileTypes[tileRow] == 4) && (tileTypes[tileRow + 1] == 0))
                graphics.drawImage(tileImages[4], 0, layerOffsets[0] - 10, 0);
            // Kind-4 rows repeat their strip at 70-pixel steps (offsets -10, 60 and 130).
            if(tileTypes[tileRow + 1] == 4)
            {
                graphics.drawImage(tileImages[tileTypes[tileRow + 1]], laneOffsets[shakeTimer], layerOffsets[0] - screenHeight - 10, 0);
                graphics.drawImage(tileImages[tileTypes[tileRow + 1]], laneOffsets[shakeTimer], layerOffsets[0] - screenHeight + 70 - 10, 0);
                graphics.drawImage(tileImages[tileTypes[tileRow + 1]], laneOffsets[shakeTimer], ((layerOffsets[0] - screenHeight + 140) - 10), 0);
            }
            if(tileTypes[tileRow] == 4)
            {
                graphics.drawImage(tileImages[tileTypes[tileRow]], laneOffsets[shakeTimer], layerOffsets[0] + 70 - 10, 0);
                graphics.drawImage(tileImages[tileTypes[tileRow]], laneOffsets[shakeTimer], ((layerOffsets[0] + 140) - 10), 0);
            }
            // Kind-6 rows get three cannon sprites spread 50 pixels apart, drawn through drawMesh.
            if(tileTypes[tileRow] == 6)
            {
                drawMesh(graphics, meshVertsB, MeshRenderer.modelBFaceOrder, -50, layerOffsets[0], 7000, 0, 0, 0);
                drawMesh(graphics, meshVertsB, MeshRenderer.modelBFaceOrder, 50, layerOffsets[0] - 50, 7000, 0, 0, 0);
                drawMesh(graphics, meshVertsB, MeshRenderer.modelBFaceOrder, 0, layerOffsets[0] + 50, 7000, 0, 0, 0);
            }
            if((tileRow > 0) && (tileTypes[tileRow + 1] == 6))
            {
                drawMesh(graphics, meshVertsB, MeshRenderer.modelBFaceOrder, -50, layerOffsets[0] - screenHeight, 7000, 0, 0, 0);
                drawMesh(graphics, meshVertsB, MeshRenderer.modelBFaceOrder, 50, (layerOffsets[0] - screenHeight) - 50, 7000, 0, 0, 0);
                drawMesh(graphics, meshVertsB, MeshRenderer.modelBFaceOrder, 0, layerOffsets[0] - screenHeight + 50, 7000, 0, 0, 0);
            }
            graphics.setColor(0xffffff);
            graphics.drawImage(tileImages[8], laneOffsets[shakeTimer] + 20, layerOffsets[1], 0);
            graphics.drawImage(tileImages[9], laneOffsets[shakeTimer] + 120, layerOffsets[2], 0);
            graphics.drawImage(tileImages[8], laneOffsets[shakeTimer] + 70, layerOffsets[3], 0);
            meshRenderer.render(this, graphics, false);
        }
        // Scroll speeds: layer 0 moves 2 pixels per frame and layers 1..3 move 3. While a stage
        // scrolls in, the speeds become 8, 9, 10 and 11.
        for(int k3 = 0; k3 < 4; k3++)
        {
            int j4 = 2;
            if(k3 > 0)
                j4 = 3;
            if(stageActive > 0)
                layerOffsets[k3] += 8 + k3;
            else
                layerOffsets[k3] += j4;
            if(layerOffsets[k3] >= screenHeight)
                if(k3 == 0)
                {
                    // Moving to the next row is undone while the intro text is active, so the same
                    // row repeats under it.
                    tileRow++;
                    if(textScrollActive > 0)
                        tileRow--;
                    // Near the end of the table, tileRow jumps back 8 rows: from length - 8 to
                    // length - 16. The last stretch therefore loops, and tileRow + 1 stays in
                    // range.
                    if(tileRow >= tileTypes.length - 8)
                        tileRow = tileTypes.length - 16;
                    layerOffsets[k3] -= screenHeight;
                } else
                if((tileTypes[tileRow] == 0) && (tileTypes[tileRow + 1] == 0))
                    layerOffsets[k3] = -220 + layerStarts[k3];
                else
                    layerOffsets[k3] = 222;
        }

    }

    private void drawRadarSweep(Graphics graphics, int i, int j, int k)
    {
        if(1 != 0)
        {
            return;
        } else
        {
            int order[] = new int[16];
            for(int l = 0; l < 11; l++)
                order[l] = l;

            for(int i1 = 0; i1 < 11; i1++)
            {
                for(int j1 = 0; j1 < 10; j1++)
                {
                    if(enemyScores[order[j1]] >= enemyScores[order[j1 + 1]])
                        continue;
                    int k1 = order[j1];
                    order[j1] = order[j1 + 1];
                    order[j1 + 1] = k1;
                }

            }

            return;
        }
    }

    /**
     * Moves and draws every live shot as a 2x2 red dot. Each shot lives exactly 50 frames whether
     * or not it is on screen.
     */
    private void drawShots(Graphics graphics)
    {
        for(int i = 0; i < 64; i++)
            if(shotActive[i] != 0)
            {
                shotFixedX[i] += cosTable[shotAngle[i]] * shotSpeed[i];
                shotFixedY[i] += sinTable[shotAngle[i]] * shotSpeed[i];
                graphics.setColor(0xff0000);
                graphics.fillRect(shotFixedX[i] >> 10, shotFixedY[i] >> 10, 2, 2);
                shotActive[i]++;
                if(shotActive[i] == 50)
                    shotActive[i] = 0;
            }

    }

    /**
     * Launches player projectiles. Type 2 returns at once. Type 0 with ammo left fans out 7
     * projectiles with sideways drift -6, -4, -2, 0, 2, 4, 6; anything else launches one. Each
     * projectile takes the first free slot of 64, and launching stops when the pool is full. Every
     * call that gets past the type check uses one unit of ammo, if any.
     */
    private void spawnPuff(int i, int j, int k)
    {
        if(k == 2)
            return;
        int l = ammoCount < 1 || k != 0 ? 1 : 7;
        for(int i1 = 0; i1 < l; i1++)
        {
            int j1 = 0;
            for(; j1 < 64 && puffActive[j1] != 0; j1++);
            if(j1 < 64)
            {
                puffActive[j1] = 1;
                puffX[j1] = i;
                puffY[j1] = j + 4;
                puffDrift[j1] = ammoCount >= 1 && k == 0 ? (i1 - 3) * 2 : 0;
                if(k == 2)
                    puffY[j1] = j + 12;
                puffType[j1] = k;
            } else
            {
                break;
            }
        }

        if(ammoCount > 0)
            ammoCount--;
    }

    /**
     * Draws and moves the player projectiles: types 0 and 1 rise 8 pixels per frame, and type 2
     * would move 8 pixels sideways depending on slot parity. A projectile is freed once it leaves
     * the top or goes outside x 0..180.
     */
    private void updatePuffs(Graphics graphics)
    {
        int driftSteps[] = {
            -2, 2, -5, 5
        };
        int driftStarts[] = {
            0, 0, 2, 2
        };
        int laneWidths[] = {
            2, 2, 5, 5
        };
        int laneSteps[] = {
            2, 2, 4, 4
        };
        // laneIndex must stay within 0..3, since it indexes this four-entry table.
        int j = laneWidths[laneIndex];

        for(int k = 0; k < 64; k++)
            if(puffActive[k] > 0)
            {
                if(puffType[k] != 2)
                    if(puffType[k] == 1)
                        graphics.drawImage(arrowImages[1], puffX[k] - 1, puffY[k], 0);
                    else
                        graphics.drawImage(arrowImages[0], puffX[k] + 2, puffY[k], 0);
                if(puffType[k] == 2)
                {
                    if((k & 1) == 0)
                        puffX[k] += 8;
                    else
                        puffX[k] -= 8;
                } else
                {
                    puffY[k] -= 8;
                    // Drift applies only while ammo remains, so a spread already in flight
                    // straightens out once ammo runs out.
                    if(ammoCount >= 1)
                        puffX[k] += puffDrift[k];
                }
                puffActive[k]++;
                if(puffY[k] < 0 || puffX[k] < 0 || puffX[k] > 180)
                    puffActive[k] = 0;
            }

    }

    /**
     * Records the key and applies its immediate effects: leaving the intro, skipping the scrolling
     * text, toggling and navigating pause, setting held-direction bits and starting fire or bombs.
     * The actual movement and firing happen in the next renderState frame.
     */
    public void keyPressed(int i)
    {
        lastKeyCode = i;
        // While introTimer is set, any key goes straight to the main menu. The loading step and
        // game over call this with code 1 to make that switch.
        if(introTimer > 0)
        {
            gameState = 6;
            introTimer = 0;
            menuIndex = 0;
            return;
        }
        // A key press skips the intro text while it is still in the lower part of the screen
        // (textY above 90).
        if((gameState == 3) && (textScrollActive > 0) && (textY > 90))
        {
            textScrollActive = 0;
            return;
        }
        // Key code -6 pauses play. keyLock stops the pause toggle from firing again until a key
        // release.
        if((paused == 0) && (lastKeyCode == -6) && (keyLock == 0) && (gameState == 3))
        {
            paused = 1 - paused;
            keyLock = 1;
            if(paused == 1)
            {
                pauseSelection = 0;
                musicPlayer.pause();
            }
            return;
        }
        if((paused == 1) && ((lastKeyCode == -6) || (lastKeyCode == -5) || (lastKeyCode == 53)))
        {
            if(pauseSelection == 0)
            {
                paused = 0;
                if(musicOn != 0)
                    musicPlayer.play(0, 0, true);
                return;
            }
            // Quit from pause: resetGame also clears paused. The recursive call goes to the menu
            // through the introTimer branch and overwrites lastKeyCode with 1, so the checks below
            // see code 1 and set no bits.
            resetGame();
            gameState = 6;
            menuLock = 1;
            introTimer = 1;
            keyPressed(1);
        }
        if((paused == 1) && (gameState == 3))
            switch(getGameAction(lastKeyCode))
            {
            case UP:
                pauseSelection = 0;
                break;

            case DOWN:
                pauseSelection = 1;
                break;
            }
        // Only the first matching direction is taken per press, checking the fixed arrow codes
        // -1..-4 or the bound number key. Releasing that key clears the same bit.
        if((lastKeyCode == -1) || (lastKeyCode == keyCodes[keyBindings[2]]))
            inputMask |= 4;
        else
        if((lastKeyCode == -2) || (lastKeyCode == keyCodes[keyBindings[3]]))
            inputMask |= 8;
        else
        if((lastKeyCode == -3) || (lastKeyCode == keyCodes[keyBindings[0]]))
            inputMask |= 1;
        else
        if((lastKeyCode == -4) || (lastKeyCode == keyCodes[keyBindings[1]]))
            inputMask |= 2;
        // Fire is held only outside a stage scroll-in, so the press is lost if it comes during the
        // scroll-in.
        if((lastKeyCode == -5) || (lastKeyCode == keyCodes[keyBindings[4]]))
            if(stageActive == 0)
                fireHeld = 1;
        if((lastKeyCode == 49) && (gameState == 3) && (pressCounter == 0) && (textScrollActive <= 0) && (extraBombs > 0))
            fireRequest = 1;
    }

    public void keyRepeated(int i)
    {
    }

    /**
     * Clears the bit or flag that matches the released key. Outside play it also sets lastKeyCode
     * to 0, which releases menuLock on the next frame even if another key is still down. Any
     * release also ends a bomb request and unlocks the pause toggle.
     */
    public void keyReleased(int i)
    {
        lastReleasedKey = i;
        // Each mask keeps the low byte except the bit for that direction: 0xfb clears up (4), 0xf7
        // down (8), 0xfe left (1) and 0xfd right (2).
        if((lastReleasedKey == -1) || (lastReleasedKey == keyCodes[keyBindings[2]]))
            inputMask &= 0xfb;
        else
        if((lastReleasedKey == -2) || (lastReleasedKey == keyCodes[keyBindings[3]]))
            inputMask &= 0xf7;
        else
        if((lastReleasedKey == -3) || (lastReleasedKey == keyCodes[keyBindings[0]]))
            inputMask &= 0xfe;
        else
        if((lastReleasedKey == -4) || (lastReleasedKey == keyCodes[keyBindings[1]]))
            inputMask &= 0xfd;
        if((lastReleasedKey == -5) || (lastReleasedKey == keyCodes[keyBindings[4]]))
        {
            fireHeld = 0;
            pressCounter = 0;
        }
        if(gameState != 3)
            lastKeyCode = 0;
        keyLock = 0;
        if(getGameAction(i) == FIRE)
            fireHeld = 0;
        fireRequest = 0;
    }

    /**
     * Menu sound: restarts musicPlayer on track i, but only when music is on and outside play.
     */
    public void playSound(int i)
    {
        if(musicOn == 0)
            return;
        if(gameState != 3)
        {
            musicPlayer.stop();
            musicPlayer.play(i);
        }
    }

    /**
     * Centres s within the 176-pixel logical width and draws a black copy one pixel left and down
     * as a shadow. For example, a 60-pixel string is drawn at x 58 with its shadow at x 57. It
     * leaves the graphics colour set to j.
     */
    public void drawShadowText(Graphics graphics, String s, int i, int j)
    {
        Font font = graphics.getFont();
        graphics.setColor(0);
        graphics.drawString(s, (screenWidth - font.stringWidth(s)) / 2 - 1, i + 1, 0);
        graphics.setColor(j);
        graphics.drawString(s, (screenWidth - font.stringWidth(s)) / 2, i, 0);
    }

    /**
     * Draws s with its top-left corner at (i, j), since anchor 0 means TOP|LEFT, and leaves the
     * colour set to k.
     */
    public static void drawColoredText(Graphics graphics, String s, int i, int j, int k)
    {
        graphics.setColor(k);
        graphics.drawString(s, i, j, 0);
    }

    /**
     * Returns the first slot in [i, j) whose entityType is 0. If every slot there is taken, it
     * returns 19. The returned slot always has its reload timer cleared.
     */
    public int findFreeSlot(int i, int j)
    {
        int k = 19;
        for(int l = i; l < j; l++)
            if(entityType[l] == 0)
            {
                k = l;
                break;
            }

        reload[k] = 0;
        return k;
    }

    /**
     * Shows hint i for l milliseconds from now; drawHud draws it, blinking when flag is true.
     */
    public void showMessage(int i, long l, boolean flag)
    {
        hintIndex = i;
        hintEndTime = System.currentTimeMillis() + l;
        hintBlink = flag;
    }

    /**
     * Expands an indexed triangle list into a flat array of 9 shorts per triangle: x, y, z for
     * each of its three corners, scaled per axis. For example, 6 indices (2 triangles) give 18
     * shorts. vertIdx length must be a multiple of 3, and scaled values are cast to short.
     */
    private short[] buildMesh(int vertices[], int vertIdx[], int sx, int sy, int sz)
    {
        int i = 0;
        short mesh[] = new short[vertIdx.length * 3];
        for(int k = 0; k < vertIdx.length; k += 3)
        {
            mesh[i] = (short)(vertices[vertIdx[k] * 3] * sx);
            mesh[i + 1] = (short)(vertices[vertIdx[k] * 3 + 1] * sy);
            mesh[i + 2] = (short)(vertices[vertIdx[k] * 3 + 2] * sz);
            mesh[i + 3] = (short)(vertices[vertIdx[k + 1] * 3] * sx);
            mesh[i + 4] = (short)(vertices[vertIdx[k + 1] * 3 + 1] * sy);
            mesh[i + 5] = (short)(vertices[vertIdx[k + 1] * 3 + 2] * sz);
            mesh[i + 6] = (short)(vertices[vertIdx[k + 2] * 3] * sx);
            mesh[i + 7] = (short)(vertices[vertIdx[k + 2] * 3 + 1] * sy);
            mesh[i + 8] = (short)(vertices[vertIdx[k + 2] * 3 + 2] * sz);
            i += 9;
        }

        return mesh;
    }

    /**
     * Draws a sprite centred at (i, j): with flag true, the two-frame fire animation driven by
     * cannonFrame; otherwise enemyImages[4].
     */
    public void drawCannon(Graphics graphics, int i, int j, boolean flag)
    {
        if(flag)
        {
            cannonFrame++;
            if(cannonFrame > 4)
                cannonFrame = 0;
            graphics.drawImage(fireImages[cannonFrame / 2 == 0 ? 0 : 1], i, j, 2 | 1);
        } else
        {
            graphics.drawImage(enemyImages[4], i, j, 2 | 1);
        }
    }

    public void drawMeshIcon(Graphics graphics, short mesh[], int vertIdx[], int x, int y, int scale, int a, int b, int c)
    {
        drawCannon(graphics, x, y, true);
    }

    /**
     * Draws the animated fire sprite centred at (x, y) via drawCannon. drawLayer draws three per
     * kind-6 row, so each call advances the shared cannonFrame.
     */
    public void drawMesh(Graphics graphics, short mesh[], int vertIdx[], int x, int y, int z, int a, int b, int c)
    {
        drawCannon(graphics, x, y, true);
    }

    /**
     * Reads each named MIDI resource byte by byte into memory. A missing resource makes
     * getResourceAsStream return null, the read throws, and that track's entry stays null. The
     * player is always created, even if every track failed.
     */
    public void loadMusic()
    {
        byte tracks[][] = new byte[resourceNames.length][];
        for(int i = 0; i < resourceNames.length; i++)
            try
            {
                InputStream inputstream = tracks.getClass().getResourceAsStream("/res/" + resourceNames[i] + ".mid");
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                for(int k = inputstream.read(); k != -1; k = inputstream.read())
                    bytearrayoutputstream.write(k);

                bytearrayoutputstream.close();
                inputstream.close();
                tracks[i] = bytearrayoutputstream.toByteArray();
            }
            catch(Exception ignored) { }

        musicPlayer = new MidiPlayer(tracks);
    }

    // Turns the enemy angle toward the target by a fraction of the shortest arc; true once it is reached
    public boolean turnToward(int i, int j, int k)
    {
        // Worked step with k = 4: angle 350 toward target 10 gives a difference of 340, wrapped to
        // +20, so the step is 5 and the new angle is 355. From angle 10 toward 350 the difference
        // is -340, which wraps to -20, so the angle drops by 5. Integer division shrinks the step
        // as the gap closes, and a gap smaller than k is closed one degree at a time.
        int l = 0;
        if(angle[i] == j)
            return true;
        int i1 = angle[i] - j;
        if(i1 <= -180)
            l = -360 - i1;
        else
        if(i1 >= 180)
            l = 360 - i1;
        else
            l = -i1;
        int j1 = l / k;
        if(l < 0)
            j1 = -j1;
        if(j1 == 0)
            j1 = 1;
        // Turning down: crossing from above the target to below it snaps to the target, otherwise
        // negative angles wrap by +360.
        if(l < 0)
        {
            angle[i] -= j1;
            if((enemyPrevAngle[i] <= j || angle[i] >= j) && (angle[i] >= j || enemyPrevAngle[i] >= angle[i]))
            {
                if(angle[i] < 0)
                    angle[i] += 360;
            } else
            {
                angle[i] = j;
            }
        } else
        {
            angle[i] += j1;
            if((enemyPrevAngle[i] < j && angle[i] > j) || (angle[i] > j && enemyPrevAngle[i] > angle[i]))
                angle[i] = j;
            if(angle[i] > 359)
                angle[i] -= 360;
        }
        // Remembered so the next step can tell whether the target has been crossed.
        enemyPrevAngle[i] = angle[i];
        return false;
    }
}
