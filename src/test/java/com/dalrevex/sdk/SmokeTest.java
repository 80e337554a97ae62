package com.dalrevex.sdk;

import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void res() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        assertEquals("Union SDK", c.getString(com.dalrevex.sdk.base.R.string.app_name));
        assertEquals("com.alrino.bar.gb.gp", c.getPackageName());
        assertTrue(c.getResources().getIdentifier("app_name","string",c.getPackageName())!=0);
    }
}
