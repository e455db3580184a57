package ej.audio;

/**
 * Thrown when audio content cannot be handled, with an error code telling why.
 */
public class AudioException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Lets callers tell failure kinds apart without parsing the message; streams refused by the
     * Ogg Vorbis parser carry -2.
     */
    private final int errorCode;

    /**
     * Creates an audio exception.
     *
     * @param errorCode
     *     the error code
     * @param message
     *     the detail message
     */
    public AudioException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * Gets the error code of this exception.
     *
     * @return the error code
     */
    public int getErrorCode() {
        return this.errorCode;
    }
}
