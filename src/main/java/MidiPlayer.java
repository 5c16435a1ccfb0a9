/*
 * Plays the game's MIDI tracks through MMAPI (Manager.createPlayer with "audio/midi"). Music
 * plays only while it is enabled (the music setting) and Settings.soundEnabled holds. A device
 * with no sound, or a track that will not open, stays silent and the game goes on.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class MidiPlayer {
  private final int voices;
  private String[] files;
  private byte[] volumes;
  private Player[] players;
  private boolean enabled = true;

  /**
   * voices is how many tracks may sound at once; with one, a track that starts stops the others.
   */
  MidiPlayer(int voices) {
    this.voices = voices;
  }

  /**
   * A volume of 0 leaves the device's level. The tempos are taken for the callers' sake: the host
   * offers no tempo control.
   */
  final void load(String[] files, byte[] volumes, byte[] tempos) {
    this.files = files;
    this.volumes = volumes;
    players = new Player[files.length];
  }

  /**
   * Starts the track from where it stopped, to play loops times (-1 for ever); a track that is
   * playing goes on.
   */
  final void play(int track, int loops) {
    if (!enabled || !Settings.soundEnabled || isPlaying(track)) {
      return;
    }
    if (voices < 2) {
      stop();
    }
    try {
      if (players[track] == null) {
        InputStream stream = MidiPlayer.class.getResourceAsStream(files[track]);
        players[track] = Manager.createPlayer(stream, "audio/midi");
        players[track].realize();
        VolumeControl volume = (VolumeControl) players[track].getControl("VolumeControl");
        if (volume != null && volumes[track] > 0) {
          volume.setLevel(volumes[track]);
        }
      }
      players[track].setLoopCount(loops);
      players[track].start();
    } catch (Throwable ex) {
      Log.write("no music: " + ex);
    }
  }

  final boolean isPlaying(int track) {
    return players != null && players[track] != null
        && players[track].getState() == Player.STARTED;
  }

  /**
   * Pauses every track where it is.
   */
  final void stop() {
    for (int i = 0; players != null && i < players.length; i++) {
      try {
        if (isPlaying(i)) {
          players[i].stop();
        }
      } catch (Throwable ex) {
      }
    }
  }

  /**
   * Stops every track and winds it back to its start.
   */
  final void reset() {
    stop();
    for (int i = 0; players != null && i < players.length; i++) {
      try {
        if (players[i] != null) {
          players[i].setMediaTime(0);
        }
      } catch (Throwable ex) {
      }
    }
  }

  /**
   * Switching music off stops it and winds it back, so it plays from the start when switched on.
   */
  final void setEnabled(boolean enabled) {
    this.enabled = enabled;
    if (!enabled) {
      reset();
    }
  }

  /**
   * Frees every player; with reopen false the music stays off, as the game ends.
   */
  final void close(boolean reopen) {
    for (int i = 0; players != null && i < players.length; i++) {
      if (players[i] != null) {
        players[i].close();
        players[i] = null;
      }
    }
    if (!reopen) {
      enabled = false;
    }
  }
}
