package ej.audio.oggvorbis;

import ej.audio.AudioException;
import ej.audio.AudioFormat;

import java.io.IOException;
import java.io.InputStream;

/**
 * Audio format of Ogg Vorbis content, described by its sample rate and its number of channels.
 */
public class OggVorbisAudioFormat extends AudioFormat {

    private final int sampleRateHz;
    private final int numChannels;
    private static final String ENCODING = "Ogg Vorbis";

    public OggVorbisAudioFormat(int sampleRateHz, int numChannels) {
        // Zero channels are rejected here, and so is a sample rate of 2^31 Hz or more, which the
        // parser returns as negative. Both raise IllegalArgumentException, not AudioException.
        if (sampleRateHz <= 0 || numChannels <= 0) {
            throw new IllegalArgumentException();
        }
        this.sampleRateHz = sampleRateHz;
        this.numChannels = numChannels;
    }

    /**
     * Finds the audio format of an InputStream providing Ogg Vorbis content.
     * <p>
     * The stream is marked and reset, so its position is unchanged once the format has been read.
     * </p>
     * 
     * @param inputStream
     *     input stream providing the Ogg Vorbis to extract format information from. The stream must be positioned at
     *     the start of a compatible Ogg Vorbis file.
     * @return The audio format
     * @throws AudioException
     *     Thrown if the stream does not appear to be a valid Ogg stream (incorrect capture pattern), or if the first
     *     packet is not a supported Vorbis identification header.
     * @throws IOException
     *     If an I/O error occurred
     */
    public static OggVorbisAudioFormat getAudioFormatFromInputStream(InputStream inputStream)
            throws AudioException, IOException {
        // The parser reads ahead and then resets, so the stream must support mark/reset and hold
        // at least 512 bytes.
        OggVorbisParser.OggVorbisParameters oggVorbisParms = OggVorbisParser.getFormatParameters(inputStream);
        return new OggVorbisAudioFormat(oggVorbisParms.sampleRateHz, oggVorbisParms.numChannels);
    }

    @Override
    public String getEncoding() {
        return ENCODING;
    }

    @Override
    public int[] getParameters() {
        // The order is fixed: sample rate first, then channel count.
        return new int[] { sampleRateHz, numChannels };
    }
}
