package app.strings.decoder;

/** Stand-in for a hidden-string decoder (see app.strings.decoder.StringDecoder). */
public class u6b1au8975u77d8u8975u6b1a extends app.strings.decoder.StringDecoder {
}
