/*
 * Checks that Robolectric loads the app's merged resources by reading back the app name string.
 */
package com.welbelia.lunasolcal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest
{
    @Test
    public void appResourcesLoad()
    {
        assertEquals("LunaSolCal", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
