package ad.text.codec.impl.data;

/** Stand-in for a hidden-string decoder (see app.strings.decoder.StringDecoder). */
public class StringTable extends app.strings.decoder.StringDecoder {
}
