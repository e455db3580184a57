/*
 * Tests parse the bundled 22050 Hz stereo Ogg Vorbis file and check the reported encoding and
 * parameters, and that the stream is left unread. Other cases overwrite one byte of a fresh copy,
 * expecting an AudioException with code -2 and a fixed message.
 */
package ej.audio.oggvorbis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import ej.audio.AudioException;
import ej.audio.AudioFormat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class OggVorbisAudioFormatTest {

    private static byte[] readTestFile() throws IOException {
        return Files.readAllBytes(Paths.get("src/test/resources/sine-22050-stereo.ogg"));
    }

    @Test
    public void readsFormatFromIdentificationHeaderAndLeavesStreamAtStart() throws Exception {
        byte[] bytes = readTestFile();
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);

        AudioFormat format = OggVorbisAudioFormat.getAudioFormatFromInputStream(stream);

        assertEquals("Ogg Vorbis", format.getEncoding());
        assertArrayEquals(new int[] { 22050, 2 }, format.getParameters());
        // Full availability shows the parser reset the stream after reading the header.
        assertEquals(bytes.length, stream.available());
    }

    @Test
    public void refusesStreamsThatAreNotSupportedOggVorbis() throws Exception {
        // The first page has one segment, so the identification packet starts at byte 28.
        assertRefused(0, 'X', "Not an Ogg stream: missing capture pattern.");
        assertRefused(28, 3, "First Ogg packet is not a Vorbis identification header.");
        // The packet type sits at 28 and the six-byte magic at 29 to 34, so this breaks its last
        // byte.
        assertRefused(34, 'S', "Not a Vorbis stream: missing vorbis magic.");
        // Byte 35 is the low byte of the little-endian version field, so the version becomes 1.
        assertRefused(35, 1, "Unsupported Vorbis codec version.");
    }

    private static void assertRefused(int offset, int value, String message) throws IOException {
        byte[] bytes = readTestFile();
        // Each call rereads the file, so a changed byte never carries into the next case.
        bytes[offset] = (byte) value;
        AudioException e = assertThrows(AudioException.class,
                () -> OggVorbisAudioFormat.getAudioFormatFromInputStream(new ByteArrayInputStream(bytes)));
        assertEquals(-2, e.getErrorCode());
        assertEquals(message, e.getMessage());
    }

    @Test
    public void refusesNonPositiveSampleRateOrChannels() {
        assertThrows(IllegalArgumentException.class, () -> new OggVorbisAudioFormat(0, 2));
        assertThrows(IllegalArgumentException.class, () -> new OggVorbisAudioFormat(22050, -1));
    }
}
