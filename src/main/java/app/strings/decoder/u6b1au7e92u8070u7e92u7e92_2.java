package app.strings.decoder;

/** Stand-in for a hidden-string decoder (see app.strings.decoder.StringDecoder). */
public class u6b1au7e92u8070u7e92u7e92_2 extends app.strings.decoder.StringDecoder {
}
