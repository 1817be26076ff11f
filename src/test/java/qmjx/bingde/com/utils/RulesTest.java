/*
 * Plain JUnit checks, with no Android runner, of static helper rules, each fed accepted and
 * rejected inputs.
 */
package qmjx.bingde.com.utils;

import org.junit.Test;

import qmjx.bingde.com.http.Apn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: an update offered, a phone number accepted, an ID number accepted, a picture's address. */
public class RulesTest {

    @Test
    public void compareVersionComparesPartsAsNumbers() {
        // Parts compare as integers, not as text: 2 < 10 gives -1 even though "9" sorts after "1";
        // a missing part counts as 0, so 1.2 equals 1.2.0.
        assertEquals(-1, VersionUtils.compareVersion("1.2.9", "1.10"));
        assertEquals(1, VersionUtils.compareVersion("2.0", "1.9.9"));
        assertEquals(0, VersionUtils.compareVersion("1.2", "1.2.0"));
    }

    @Test
    public void isMobileNOTakesElevenDigitMobileNumbers() {
        assertTrue(PhoneUtils.isMobileNO("13812345678"));
        // Refused in turn for a 2 in second place, for having only ten digits, and for containing
        // a letter.
        assertFalse(PhoneUtils.isMobileNO("12812345678"));
        assertFalse(PhoneUtils.isMobileNO("1381234567"));
        assertFalse(PhoneUtils.isMobileNO("1381234567a"));
    }

    @Test
    public void isIdentifyNumberChecksTheCheckCharacter() {
        assertTrue(CommonUtil.isIdentifyNumber("11010519491231002X"));
        // The same 17 digits pass with X and fail with 1, so the last character is checked against
        // the others, not just against its format.
        assertFalse(CommonUtil.isIdentifyNumber("110105194912310021"));
    }

    @Test
    public void getUrlPrefixesOnlyRelativePaths() {
        assertEquals(Apn.WEBURL + "goods/1.png", CommonUtil.getUrl("goods/1.png"));
        assertEquals("http://x.example/a.png", CommonUtil.getUrl("http://x.example/a.png"));
        // Only a relative path gets Apn.WEBURL in front; a full http address and an empty string
        // come back unchanged.
        assertEquals("", CommonUtil.getUrl(""));
    }
}
