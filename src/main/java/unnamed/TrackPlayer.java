/*
 * Base for track players: holds the track bytes and an enabled flag, and leaves playing and
 * stopping to subclasses.
 */
package unnamed;

public abstract class TrackPlayer {
    public boolean enabled = true;
    public byte[][] tracks = new byte[0][];
    
    public abstract void play(int index, int loopNum, boolean queue);
    public abstract void stop();
    
    public TrackPlayer(byte[][] tracks) {
        this.tracks = tracks;
    }
    
    public int getTrackCount() {
        return this.tracks.length;
    }
    
    public byte[][] getTracks() {
        return tracks;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Disabling also stops whatever is playing; enabling starts nothing by itself.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if(!this.enabled) {
        	stop();
        }
    }

    public void play(int index) {
        play(index, 1, true);
    }
}
