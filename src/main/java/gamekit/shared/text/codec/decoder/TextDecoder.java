package gamekit.shared.text.codec.decoder;

/** Stand-in for a hidden-string decoder (see app.strings.decoder.StringDecoder). */
public class TextDecoder extends app.strings.decoder.StringDecoder {
}
