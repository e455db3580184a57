/**
 * Support for reading the audio format of content in the Ogg Vorbis format.
 */
@NonNullByDefault
package ej.audio.oggvorbis;

import ej.annotation.NonNullByDefault;
