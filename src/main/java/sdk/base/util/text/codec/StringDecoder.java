package sdk.base.util.text.codec;

/** Stand-in for a hidden-string decoder (see app.strings.decoder.StringDecoder). */
public class StringDecoder extends app.strings.decoder.StringDecoder {
}
