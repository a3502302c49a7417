package ad.common.text.codec.strings;

/** Stand-in for a hidden-string decoder (see app.strings.decoder.StringDecoder). */
public class TextDecoder extends app.strings.decoder.StringDecoder {
}
