/*
 * Expects ResponseCode.getType to throw IllegalArgumentException for 418, a code it does not
 * recognise.
 */
package cc.talrilin.guide.audition.requestApi;

import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ResponseCodeTest {

    @Test
    public void unknownCodeIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> ResponseCode.getType(418));
    }
}
