package app.strings.decoder;

/** Stand-in for a hidden-string decoder (see app.strings.decoder.StringDecoder). */
public class AltStringDecoder extends app.strings.decoder.StringDecoder {
}
