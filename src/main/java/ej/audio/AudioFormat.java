package ej.audio;

/**
 * Format of audio content, described by its encoding and the parameters of that encoding.
 */
public abstract class AudioFormat {

    /**
     * Gets the name of the encoding of this audio format.
     *
     * @return the encoding name
     */
    public abstract String getEncoding();

    /**
     * Gets the parameters of this audio format, in the order defined by its encoding.
     *
     * @return the parameters
     */
    public abstract int[] getParameters();
}
