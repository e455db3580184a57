import ej.audio.AudioException;
import ej.audio.oggvorbis.OggVorbisAudioFormat;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Prints the audio format of each Ogg Vorbis file given on the command line.
 */
public class PrintOggVorbisFormat {

    /**
     * Entry point.
     *
     * @param args
     *     paths of the Ogg Vorbis files to read
     * @throws IOException
     *     If an I/O error occurred
     */
    public static void main(String[] args) throws IOException {
        // An AudioException reports only that file and the loop goes on; an IOException ends the
        // whole run.
        for (String path : args) {
            // The parser marks and resets its stream, so it is buffered.
            try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
                OggVorbisAudioFormat format = OggVorbisAudioFormat.getAudioFormatFromInputStream(in);
                // Parameters print as sample rate, then channels, for example "Ogg Vorbis [22050,
                // 2]".
                System.out.println(path + ": " + format.getEncoding() + " " + Arrays.toString(format.getParameters()));
            } catch (AudioException e) {
                System.out.println(path + ": " + e.getMessage());
            }
        }
    }
}
