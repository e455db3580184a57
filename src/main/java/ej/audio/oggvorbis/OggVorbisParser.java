package ej.audio.oggvorbis;

import ej.audio.AudioException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the format parameters of an Ogg Vorbis stream from the Vorbis identification header found in the first Ogg
 * page of the stream.
 */
public class OggVorbisParser {

    /**
     * This is both the mark limit and the buffer size. The deepest read is the sample rate after a
     * page with 255 segments: 27 + 255 + 12 + 3 = 297, so every index stays inside the buffer.
     */
    private static final int READ_LIMIT = 512;
    private static final byte OGG_CAPTURE_O = 0x4F;
    private static final byte OGG_CAPTURE_G1 = 0x67;
    private static final byte OGG_CAPTURE_G2 = 0x67;
    private static final byte OGG_CAPTURE_S = 0x53;
    private static final int OGG_PAGE_SEGMENTS_OFFSET = 0x1A;
    private static final int OGG_SEGMENT_TABLE_OFFSET = 0x1B;

    private static final int VORBIS_IDENTIFICATION_PACKET_TYPE = 0x01;
    /**
     * Offsets count from the packet start. One type byte and six magic bytes put the 4-byte
     * version at 7, the channel count at 11 and the sample rate at 12.
     */
    private static final int VORBIS_PACKET_VERSION_OFFSET = 7;
    private static final int VORBIS_PACKET_CHANNELS_OFFSET = 11;
    private static final int VORBIS_PACKET_SAMPLE_RATE_OFFSET = 12;
    private static final int VORBIS_CODEC_VERSION = 0x00;

    private OggVorbisParser() {
        // Prevent instantiation of util class
    }

    /**
     * This is a plain holder and checks nothing, so the sample rate here can be negative.
     */
    public static class OggVorbisParameters {
        public final int sampleRateHz;
        public final int numChannels;

        public OggVorbisParameters(int sampleRateHz, int numChannels) {
            this.sampleRateHz = sampleRateHz;
            this.numChannels = numChannels;
        }

        @Override
        public String toString() {
            return "OggVorbisParameters[sampleRate=" + sampleRateHz + ", numChannels=" + numChannels + "]";
        }
    }

    /**
     * Gets the audio format-related parameters from an OGG Vorbis input stream.
     * <p>
     * The input stream must contain a valid Ogg stream with exactly one Vorbis bitstream.
     * </p>
     * 
     * @param inputStream
     *     The input stream to extract OGG Vorbis-related parameters from. The stream must be positioned at the start
     *     of a compatible OGG Vorbis file.
     * @return Container of the parsed values.
     * @throws AudioException
     *     If the stream is not an Ogg stream or its first packet is not a supported Vorbis identification header.
     * @throws IOException
     *     If an I/O error occurred
     */
    public static OggVorbisParameters getFormatParameters(InputStream inputStream) throws AudioException, IOException {
        // The mark must come before reading so that reset returns to the start. readFully throws
        // EOFException if fewer than 512 bytes are available, even when the file itself is
        // shorter.
        inputStream.mark(READ_LIMIT);
        byte[] buffer = new byte[READ_LIMIT];
        new DataInputStream(inputStream).readFully(buffer);
        inputStream.reset();

        // Validate that we have an Ogg stream
        if (buffer[0] != OGG_CAPTURE_O || buffer[1] != OGG_CAPTURE_G1 || buffer[2] != OGG_CAPTURE_G2
            || buffer[3] != OGG_CAPTURE_S) {
            throw new AudioException(-2, "Not an Ogg stream: missing capture pattern.");
        }

        // Skip the 27-byte Ogg page header of the first Ogg page and the segment table that follows it
        // (one byte per segment).
        int numSegments = buffer[OGG_PAGE_SEGMENTS_OFFSET] & 0xFF;
        // For example, one segment gives 27 + 1 = 28, so the identification packet starts at byte
        // 28.
        int pageHeaderSize = OGG_SEGMENT_TABLE_OFFSET + numSegments;

        // Check that this is the Vorbis identification header packet
        validateVorbisIdentificationHeader(buffer, pageHeaderSize);

        // Read the number of channels and the sample rate values from the Vorbis ID header
        int numChannels = buffer[pageHeaderSize + VORBIS_PACKET_CHANNELS_OFFSET] & 0xFF;
        // The field is unsigned in the stream but is read as a signed int, so rates of 2^31 and
        // above come back negative.
        int sampleRateHz = readInt32LE(buffer, pageHeaderSize + VORBIS_PACKET_SAMPLE_RATE_OFFSET);

        return new OggVorbisParameters(sampleRateHz, numChannels);
    }

    /**
     * Checks that the packet at the given offset is a Vorbis identification header with a supported codec version,
     * throwing an {@link AudioException} otherwise.
     */
    private static void validateVorbisIdentificationHeader(byte[] fileHeader, int vorbisHeaderOffset)
            throws AudioException {
        // Vorbis-specific code:
        //
        // Byte  Size  Description
        // 0     1B    Packet id (must be equal to VORBIS_IDENTIFICATION_PACKET_TYPE {0x1})
        // 1-6   6B    header string {'v', 'o', 'r', 'b'. 'i', 's'}
        //

        // Check the packet id
        if ((fileHeader[vorbisHeaderOffset] & 0xFF) != VORBIS_IDENTIFICATION_PACKET_TYPE) {
            throw new AudioException(-2,
                "First Ogg packet is not a Vorbis identification header.");
        }

        // Check the header magic (byte array encoding of "vorbis")
        if (fileHeader[vorbisHeaderOffset + 1] != 0x76 || fileHeader[vorbisHeaderOffset + 2] != 0x6F
            || fileHeader[vorbisHeaderOffset + 3] != 0x72 || fileHeader[vorbisHeaderOffset + 4] != 0x62
            || fileHeader[vorbisHeaderOffset + 5] != 0x69 || fileHeader[vorbisHeaderOffset + 6] != 0x73) {
            throw new AudioException(-2, "Not a Vorbis stream: missing vorbis magic.");
        }

        // Check the Vorbis codec version
        int codecVersion = readInt32LE(fileHeader, vorbisHeaderOffset + VORBIS_PACKET_VERSION_OFFSET);
        if (codecVersion != VORBIS_CODEC_VERSION) {
            // Invalid Vorbis codec version
            throw new AudioException(-2, "Unsupported Vorbis codec version.");
        }
    }

    /**
     * Reads a 4-byte integer value encoded using little-endian byte ordering, from the given byte array.
     */
    private static int readInt32LE(byte[] buffer, int offset) {
        // Masking with 0xFF stops sign extension. For example, bytes 44 AC 00 00 give 0xAC44 =
        // 44100.
        return (buffer[offset] & 0xFF) | (buffer[offset + 1] & 0xFF) << 8 | (buffer[offset + 2] & 0xFF) << 16
            | (buffer[offset + 3] & 0xFF) << 24;
    }
}
