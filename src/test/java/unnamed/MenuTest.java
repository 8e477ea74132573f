/*
 * Works the menu screens with key presses through Phone: the main menu's wrapping and sound, the
 * options with the music switch and key setup, help, about and the exit prompt. Each test starts
 * from Phone.menu, which deletes the record store, so bindings or a music setting saved by one
 * test do not reach the next. The states asserted are 6 for the main menu, 8 for options, 7 for
 * key setup, 9 for help, 19 for about and 3 for the intro after Start.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import galririo.Galririo;

class MenuTest {

    /**
     * Moves down item times and confirms, so it assumes the cursor is on the first item.
     */
    static void open(GameScreen gs, int item) {
        for (int i = 0; i < item; i++)
            Phone.press(gs, Phone.DOWN);
        Phone.press(gs, Phone.FIRE);
    }

    @Test
    void mainMenuWrapsBothWaysWithTheMenuSoundAndOpensItsItems() {
        GameScreen gs = Phone.menu();
        RecordingPlayer player = new RecordingPlayer(4);
        gs.musicPlayer = player;
        // Five items, so the fifth step down wraps back to 0.
        for (int i = 1; i <= 5; i++) {
            Phone.press(gs, Phone.DOWN);
            assertEquals(i % 5, gs.menuIndex);
        }
        Phone.press(gs, Phone.UP);
        assertEquals(4, gs.menuIndex);
        // Five steps down and one up make six moves, each asking for track 2 once, queued.
        assertEquals(6, player.calls.stream().filter("play 2 1 true"::equals).count(), "one sound a step");
        // From 4 a step down wraps to 0, so open(gs, 1) lands on item 1, Options.
        Phone.press(gs, Phone.DOWN);
        open(gs, 1);
        assertEquals(8, GameScreen.gameState);
        Phone.press(gs, Phone.RIGHT_SOFT);
        assertEquals(6, GameScreen.gameState);
        // Up from Options returns to Start, item 0.
        Phone.press(gs, Phone.UP);
        Phone.press(gs, Phone.FIRE);
        // Start needs one more frame before its state shows.
        Phone.frames(gs, 1);
        assertEquals(3, GameScreen.gameState, "Start");
    }

    @Test
    void optionsSwitchTheMusicOffAndSaveIt() {
        GameScreen gs = Phone.menu();
        open(gs, 1);
        // The cursor opens on row 0, the music row, where the left soft key switches music off.
        Phone.press(gs, Phone.LEFT_SOFT);
        assertEquals(0, gs.musicOn);
        assertFalse(gs.musicPlayer.isEnabled());
        Phone.press(gs, Phone.RIGHT_SOFT);
        assertEquals(6, GameScreen.gameState);
        // reload keeps the store, so reading the setting back shows it was saved.
        GameScreen again = Phone.reload();
        assertEquals(0, again.musicOn);
        assertFalse(again.musicPlayer.isEnabled());
    }

    @Test
    void keySetupWarnsOfDuplicatesSavesAndThePlayUsesTheNewKey() {
        GameScreen gs = Phone.menu();
        open(gs, 1);
        // Row 1 of the options opens key setup with the left soft key.
        Phone.press(gs, Phone.DOWN);
        Phone.press(gs, Phone.LEFT_SOFT);
        assertEquals(7, GameScreen.gameState);
        // Up from the first row wraps to slot 4, the fire row.
        Phone.press(gs, Phone.UP);
        assertEquals(4, gs.selectedSlot, "from the first row up to the fire row");
        // One step right gives fire binding 6, which slot 1 already uses; the right soft key then
        // stays in key setup, shows a message and marks both slots.
        Phone.press(gs, Phone.RIGHT);
        Phone.press(gs, Phone.RIGHT_SOFT);
        assertEquals(7, GameScreen.gameState, "fire on 6 clashes with right");
        assertTrue(gs.messageFrames > 0);
        assertEquals(1, gs.slotStates[1]);
        assertEquals(1, gs.slotStates[4]);
        // A second step right gives 7, which clashes with nothing, so the right soft key saves and
        // returns to the options.
        Phone.press(gs, Phone.RIGHT);
        Phone.press(gs, Phone.RIGHT_SOFT);
        assertEquals(8, GameScreen.gameState);
        assertEquals(7, Phone.reload().keyBindings[4], "saved");

        // Back to the main menu, up from Options to Start, then into a running stage.
        Phone.press(gs, Phone.RIGHT_SOFT);
        Phone.press(gs, Phone.UP);
        Phone.start(gs);
        // Key codes 53 and 55 are the MIDP codes for keys 5 and 7; binding 7 now means key 7.
        gs.keyPressed(53);
        assertEquals(0, GameScreen.fireHeld, "the old key no longer fires");
        gs.keyReleased(53);
        gs.keyPressed(55);
        assertEquals(1, GameScreen.fireHeld);
        gs.keyReleased(55);
    }

    @Test
    void optionsAndKeySetupWrapAround() {
        GameScreen gs = Phone.menu();
        open(gs, 1);
        // Options has two rows, so up from row 0 wraps to row 1.
        Phone.press(gs, Phone.UP);
        assertEquals(1, gs.menuCursor);
        Phone.press(gs, Phone.DOWN);
        assertEquals(0, gs.menuCursor);
        Phone.press(gs, Phone.UP);
        Phone.press(gs, Phone.LEFT_SOFT);
        Phone.press(gs, Phone.LEFT);
        assertEquals(3, gs.keyBindings[0]);
        Phone.press(gs, Phone.DOWN);
        Phone.press(gs, Phone.DOWN);
        Phone.press(gs, Phone.DOWN);
        assertEquals(3, gs.selectedSlot);
        // Nine steps left from slot 3's binding wrap below 0 to 12, and one step right wraps 12
        // back to 0, so bindings run 0..12.
        for (int i = 0; i < 9; i++)
            Phone.press(gs, Phone.LEFT);
        assertEquals(12, gs.keyBindings[3], "below the first label is the last");
        Phone.press(gs, Phone.RIGHT);
        assertEquals(0, gs.keyBindings[3]);
    }

    @Test
    void helpReturnsToTheMenu() {
        GameScreen gs = Phone.menu();
        open(gs, 2);
        assertEquals(9, GameScreen.gameState);
        Phone.press(gs, Phone.FIRE);
        assertEquals(9, GameScreen.gameState, "only the right soft key leaves");
        Phone.press(gs, Phone.RIGHT_SOFT);
        assertEquals(6, GameScreen.gameState);
    }

    @Test
    void aboutReturnsToTheMenu() {
        GameScreen gs = Phone.menu();
        open(gs, 3);
        assertEquals(19, GameScreen.gameState);
        Phone.press(gs, Phone.RIGHT_SOFT);
        assertEquals(6, GameScreen.gameState);
    }

    @Test
    void exitPromptNoStaysAndYesEndsTheGame() {
        GameScreen gs = Phone.menu();
        open(gs, 4);
        // Fire on "no" closes the prompt, leaving 0; fire reopens it, up moves to "yes", 1, and
        // fire then clears running.
        assertEquals(2, gs.menuSelection, "no is preselected");
        Phone.press(gs, Phone.FIRE);
        assertEquals(0, gs.menuSelection);
        assertTrue(Galririo.running);
        Phone.press(gs, Phone.FIRE);
        Phone.press(gs, Phone.UP);
        assertEquals(1, gs.menuSelection);
        Phone.press(gs, Phone.FIRE);
        assertFalse(Galririo.running);
    }
}
