package app.common.strings.codec.decoder;

/** Stand-in for a hidden-string decoder (see app.strings.decoder.StringDecoder). */
public class StringCipher extends app.strings.decoder.StringDecoder {
}
