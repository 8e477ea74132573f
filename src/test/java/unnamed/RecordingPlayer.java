/*
 * Extends MidiPlayer so each play, stop and pause is logged as a string before the real call runs;
 * calls the player makes on itself are logged after the outer call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The real player, with each call written down first. */
class RecordingPlayer extends MidiPlayer {
    final List<String> calls = new ArrayList<>();

    RecordingPlayer(int tracks) {
        // Gives the player the asked number of tracks, each byte array left null.
        super(new byte[tracks][]);
    }

    public void play(int index, int loopNum, boolean queue) {
        calls.add("play " + index + " " + loopNum + " " + queue);
        super.play(index, loopNum, queue);
    }

    public void stop() {
        calls.add("stop");
        super.stop();
    }

    public void pause() {
        calls.add("pause");
        super.pause();
    }
}
