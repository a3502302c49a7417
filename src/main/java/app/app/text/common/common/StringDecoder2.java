package app.app.text.common.common;

/** Stand-in for a hidden-string decoder (see app.strings.decoder.StringDecoder). */
public class StringDecoder2 extends app.strings.decoder.StringDecoder {
}
