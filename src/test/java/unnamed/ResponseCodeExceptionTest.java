/*
 * Checks that ResponseCodeException keeps the given code in responseCode and builds its message as
 * "Response code: " followed by that code.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class ResponseCodeExceptionTest {
    @Test
    public void keepsTheCodeAndNamesItInTheMessage() {
        final ResponseCodeException ex = new ResponseCodeException(404, new Headers(), Map.of());
        assertEquals(404, ex.responseCode);
        assertEquals("Response code: 404", ex.getMessage());
    }
}
