/*
 * Plays one of the byte-array tracks held by TrackPlayer as MIDI through the MMAPI Manager,
 * keeping at most one Player in the player field: each play first stops the previous one, then
 * creates, realizes, sets the volume on and starts a new one.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MidiPlayer extends TrackPlayer{
    public Player player;
    public int volume;
    
    public MidiPlayer(byte[][] tracks) {
        super(tracks);
        volume = -1;
    }
    
    /**
     * A loopNum of zero or below becomes -1, which MMAPI treats as looping without end, while
     * play(index) passes 1 so the track sounds once; a disabled player or an out-of-range index
     * returns before the current track is stopped.
     */
    public void play(int index, int loopNum, boolean queue) {
        if(!isEnabled() || index < 0 || index >= getTrackCount()) {
            return;
        }
        stop();
        try {
            player = Manager.createPlayer(new ByteArrayInputStream(getTracks()[index]), "audio/midi");
            player.realize();
            applyVolume();
            if(loopNum <= 0) {
            	loopNum = -1;
            }
            player.setLoopCount(loopNum);
            player.start();
        }
        catch(Exception e) {
        }
    }
    
    public void stop() {
        try {
            if(player != null) {
                player.stop();
                player.close();
           }
        }
        catch(Exception e) {
        }
    }
    
    public void pause() {
        try {
            if(player != null) {
                player.stop();
            }
        }
        catch(Exception e) {
        }
    }

    private void applyVolume() {
        if(player != null) {
            try {
                VolumeControl vc = (VolumeControl)player.getControl("VolumeControl");
                if(vc != null && volume != -1) {
                    vc.setLevel(volume);
                }
            }
            catch(Exception e) {
            }
        }
    }
}
