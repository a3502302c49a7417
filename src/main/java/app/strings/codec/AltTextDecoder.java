package app.strings.codec;

/** Stand-in for a hidden-string decoder (see app.strings.decoder.StringDecoder). */
public class AltTextDecoder extends app.strings.decoder.StringDecoder {
}
