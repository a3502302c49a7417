/*
 * Pins what IdCardValidator returns for a full 18-character number and for a 4-character one. The
 * verdicts are compared with the decoders' output at fixed indexes rather than with literal text,
 * so the test follows whatever those entries hold.
 */
package app.account.net.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import app.core.text.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

/** Every constant of the check is hidden: these pin where a real number stops with the stand-in decoders. */
public class IdCardValidatorTest {
    /**
     * Eighteen characters, the last one being X.
     */
    private static final String REAL_ID = "11010519491231002X";

    @Test
    public void aRealNumberStopsAtTheHiddenPatternWithItsMessage() {
        // The first 17 characters, without the final X, do not match matchesIdNumber's pattern.
        assertFalse(IdCardValidator.matchesIdNumber(REAL_ID.substring(0, 17)));
        // For the full number, validateIdNumber returns StringDecoder2's entry at index 202.
        assertEquals(StringDecoder2.decode(new byte[]{}, 202), IdCardValidator.validateIdNumber(REAL_ID));
    }

    @Test
    public void aWrongLengthGetsTheLengthMessageWhichIsTheValidMarkerHere() {
        String verdict = IdCardValidator.validateIdNumber("1234");
        // A 4-character input gets StringDecoder2's entry at index 230.
        assertEquals(StringDecoder2.decode(new byte[]{}, 230), verdict);
        // the screen takes S<217>/S<235> for "valid" and the check ends on S<237>: all "" here, like each failure
        // message, so the screen lets every number through
        assertEquals(StringDecoder.decode(new byte[]{}, 237), verdict);
    }
}
