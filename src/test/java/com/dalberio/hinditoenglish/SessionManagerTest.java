/*
 * Checks SessionManager's defaults on the fresh application Robolectric gives each test: empty
 * ids, false flags and a zero banner count. It then checks that values set through one instance
 * are read back by a second instance on the same application, so they are stored outside the
 * object's fields.
 */
package com.dalberio.hinditoenglish;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest
{
    @Test
    public void defaultsThenValuesSetThroughOneInstanceAreReadByANewOne() {
        final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        assertEquals("", session.getAdsdkId());
        assertEquals("", session.getBannerId());
        assertEquals("", session.getInterId());
        assertFalse(session.isClick());
        // isClickBanner returns an int, 0 here, and the 3 set below must read back unchanged.
        assertEquals(0, session.isClickBanner());
        assertFalse(session.isPermission());
        assertFalse(session.isRate());
        session.setAdSdk("sdk");
        session.setBannerId("banner");
        session.setInterId("inter");
        session.setClick(true);
        session.setClickBanner(3);
        session.setIsPermission(true);
        session.setRateOk(true);
        final SessionManager read = new SessionManager(RuntimeEnvironment.getApplication());
        assertEquals("sdk", read.getAdsdkId());
        assertEquals("banner", read.getBannerId());
        assertEquals("inter", read.getInterId());
        assertTrue(read.isClick());
        assertEquals(3, read.isClickBanner());
        assertTrue(read.isPermission());
        assertTrue(read.isRate());
    }
}
