/*
 * Runs the MIDlet through its splash and game thread, then checks canvas loading, the record store
 * and the high-score table. The splash tests run in real time and poll against deadlines; the
 * canvas tests step frames through Phone instead. Static fields such as GameScreen.gameState and
 * GameScreen.score are shared between tests, so each test sets what it reads.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.Test;

import galririo.Galririo;

class LifecycleTest {

    @Test
    void splashShowsBothLogosThenTheGameRunsUntilRunningIsCleared() throws Exception {
        Phone.init();
        long start = System.currentTimeMillis();
        Galririo midlet = new Galririo();
        // Gives the MIDlet time to put the splash canvas on the display before it is read.
        Thread.sleep(500);
        SplashCanvas splash = (SplashCanvas) Display.getDisplay(midlet).getCurrent();
        assertNotNull(splash.logo);
        // Polls with a 6 s limit, so a stalled startup fails the test instead of hanging it.
        while (midlet.gameScreen == null && System.currentTimeMillis() - start < 6000)
            Thread.sleep(20);
        // Two logos of 1.5 s each make at least 3000 ms before the canvas exists.
        assertTrue(System.currentTimeMillis() - start >= 3000, "two logos of 1.5 s each");
        assertNull(splash.logo);
        GameScreen gs = midlet.gameScreen;
        while (!gs.initialized && System.currentTimeMillis() - start < 8000)
            Thread.sleep(20);
        assertTrue(gs.initialized, "the canvas is shown");
        assertTrue(midlet.gameThread.isAlive());
        // running is a static flag that the game loop checks; the join waits at most 2 s for the
        // loop to end.
        Galririo.running = false;
        midlet.gameThread.join(2000);
        assertFalse(midlet.gameThread.isAlive(), "the loop ends with running");
    }

    @Test
    void aMidletEndedDuringTheSplashStartsNoGame() throws Exception {
        Phone.init();
        Galririo midlet = new Galririo();
        // Ends the MIDlet inside the splash; the 3500 ms wait covers both logos, so a canvas made
        // after the splash would show up.
        midlet.destroyApp(true);
        Thread.sleep(3500);
        assertNull(midlet.gameScreen);
    }

    @Test
    void loadingFillsTheBarBatchByBatchThenShowsTheMenu() {
        Phone.init();
        GameScreen gs = new GameScreen();
        // showNotify starts loading, which is state 0.
        gs.showNotify();
        assertEquals(0, GameScreen.gameState);
        // Each frame loads one batch and moves loadProgress up by one, ten batches in all; the
        // eleventh frame switches to the main menu, state 6.
        for (int step = 1; step <= 10; step++) {
            Phone.frames(gs, 1);
            assertEquals(step, gs.loadProgress);
        }
        Phone.frames(gs, 1);
        assertEquals(6, GameScreen.gameState);
        Image[][] full = { gs.hudImages, gs.planetImages, gs.enemyImages, gs.bombImages, gs.bulletImages, gs.alienImages,
                gs.shotImages, gs.pickImages, gs.mshipImages, gs.hitImages, gs.bigImages, gs.expImages, gs.buttonImages,
                gs.numberImages };
        for (Image[] images : full)
            for (Image image : images)
                assertNotNull(image);
        assertNotNull(gs.logoImage);
        assertNotNull(gs.tileImages[9]);
        assertNotNull(gs.saucerImages[4]);
        assertNotNull(gs.fireImages[2]);
        assertNotNull(gs.launcher2);
        assertNotNull(GameScreen.gaugeIcon);
        assertNotNull(gs.meshVertsB);
    }

    @Test
    void recordsKeepScoresNamesBindingsAndMusic() {
        GameScreen gs = Phone.menu();
        HighScores table = gs.stageController;
        assertEquals(94000, table.scores[0], "the default table");
        // A value with bits set in three different bytes, so the record must keep every byte in
        // its place to read back equal.
        table.scores[0] = 0x00ff80c0;
        table.playerNames[5] = "TESTER  ";
        gs.keyBindings[2] = 11;
        gs.musicOn = 0;
        // Stores the changed records; Phone.reload then builds a new canvas that reads them back
        // without deleting the store.
        table.syncRecords(gs, 1);

        GameScreen again = Phone.reload();
        assertEquals(0x00ff80c0, again.stageController.scores[0]);
        assertEquals("TESTER  ", again.stageController.playerNames[5]);
        assertEquals(11, again.keyBindings[2]);
        assertEquals(0, again.musicOn);
        assertFalse(again.musicPlayer.isEnabled());
    }

    @Test
    void highScoresRankBelowEqualScoresAndShiftTheRestDown() {
        HighScores table = new HighScores();
        // 76500 equals the current second score, so it ranks below it at index 2, and the old
        // entries from there on shift down one, dropping the last. The later 6000 only equals the
        // new last score, so it does not rank.
        GameScreen.score = 76500;
        assertTrue(table.checkHighScore());
        assertEquals(76500, table.scores[1]);
        assertEquals(76500, table.scores[2]);
        assertEquals(52400, table.scores[3]);
        assertEquals("ZEPPO   ", table.playerNames[3], "names move with their scores");
        assertEquals(6000, table.scores[5], "the last one drops off");
        GameScreen.score = 6000;
        assertFalse(table.checkHighScore());
    }
}
