/*
 * Logs music calls through RecordingPlayer while play, pause, hiding and the options drive the
 * canvas, then checks the player's own rules for tracks out of range and for playing while
 * switched off.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class MusicTest {

    @Test
    void playStartsTheTracksPauseHoldsThemHidingStopsAndOptionsSwitchOff() {
        GameScreen gs = Phone.menu();
        RecordingPlayer player = new RecordingPlayer(4);
        gs.musicPlayer = player;
        Phone.start(gs);
        // Track 3 is asked for, queued, before track 0 starts unqueued.
        assertTrue(player.calls.indexOf("play 3 1 true") < player.calls.indexOf("play 0 0 false"), player.calls.toString());
        player.calls.clear();
        Phone.press(gs, Phone.LEFT_SOFT);
        assertEquals(List.of("pause"), player.calls);
        player.calls.clear();
        Phone.press(gs, Phone.FIRE);
        assertTrue(player.calls.contains("play 0 0 true"), "continue resumes the music");
        // Hiding the canvas ends with a stop.
        gs.hideNotify();
        assertEquals("stop", player.calls.get(player.calls.size() - 1));

        // Hiding left the game paused; down and fire choose Quit, returning to the main menu, from
        // where the options open.
        Phone.press(gs, Phone.DOWN);
        Phone.press(gs, Phone.FIRE);
        MenuTest.open(gs, 1);
        player.calls.clear();
        Phone.press(gs, Phone.LEFT_SOFT);
        assertFalse(player.isEnabled());
        assertEquals(List.of("stop"), player.calls);
        gs.playSound(2);
        assertEquals(List.of("stop"), player.calls, "no menu sound once off");
    }

    @Test
    void playerIgnoresTracksOutOfRangeAndWhileOff() {
        RecordingPlayer player = new RecordingPlayer(2);
        // A two-track player has tracks 0 and 1, so -1 and 2 are logged but set off no stop or
        // play.
        player.play(-1, 1, true);
        player.play(2, 1, true);
        assertEquals(List.of("play -1 1 true", "play 2 1 true"), player.calls, "nothing stopped or started");
        // The one-argument play is logged as loop 1, queued; with a valid track the player also
        // calls stop, which is logged after it.
        player.play(1);
        assertEquals(List.of("play -1 1 true", "play 2 1 true", "play 1 1 true", "stop"), player.calls);
        player.calls.clear();
        // Switching off stops at once; a later play is logged and does nothing more.
        player.setEnabled(false);
        player.play(0);
        assertEquals(List.of("stop", "play 0 1 true"), player.calls);
    }
}
