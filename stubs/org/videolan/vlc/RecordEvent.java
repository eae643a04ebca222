/*
 * Stand-in for org.videolan.vlc.RecordEvent (VLC video view library), written from how this app
 * calls it: startRecord(MediaPlayer, String directory) and stopRecord(MediaPlayer). Without a real
 * decoder there is no video to save, so a recording is a file <directory>/<timestamp>.ts holding a
 * short text header naming the stream, and a closing line written when it stops.
 */
package org.videolan.vlc;

import org.videolan.libvlc.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Saves no video from the stream. Each recording is a text file holding a header with the address
 * and start time, and stopRecord appends a stopped line to it. The library's RecordEvent writes
 * the stream itself.
 */
public class RecordEvent {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Map<MediaPlayer, File> mRecordings = new HashMap<>();

    /**
     * Starts recording the player's stream into the directory, creating it if needed. Returns
     * false when the player is not playing or the file cannot be written there.
     */
    public boolean startRecord(MediaPlayer mediaPlayer, String directory) {
        if (mediaPlayer == null || !mediaPlayer.isPlaying() || mediaPlayer.getMedia() == null
                || directory == null) {
            return false;
        }
        stopRecord(mediaPlayer);
        File folder = new File(directory);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        File file = new File(folder, System.currentTimeMillis() + ".ts");
        String header = "# recording of " + mediaPlayer.getMedia().getUri() + "\n"
                + "# started " + now() + "\n";
        if (!write(file, header, false)) {
            file.delete();
            return false;
        }
        mRecordings.put(mediaPlayer, file);
        return true;
    }

    /** Ends the player's recording. Returns whether one was running and could be closed. */
    public boolean stopRecord(MediaPlayer mediaPlayer) {
        File file = mRecordings.remove(mediaPlayer);
        return file != null && write(file, "# stopped " + now() + "\n", true);
    }

    private static boolean write(File file, String text, boolean append) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(text.getBytes(UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // Nothing more to save.
                }
            }
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
