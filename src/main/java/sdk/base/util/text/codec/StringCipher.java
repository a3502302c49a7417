package sdk.base.util.text.codec;

/** Stand-in for a hidden-string decoder (see app.strings.decoder.StringDecoder). */
public class StringCipher extends app.strings.decoder.StringDecoder {
}
