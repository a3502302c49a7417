/*
 * Checks the ad SDK's device-id lookup against its SharedPreferences cache and the two system
 * properties that govern identity access. store opens the same preferences file the manager uses,
 * so tests can seed or inspect cached values. The After method nulls the manager singleton, so
 * each test builds it afresh from whatever the store holds.
 */
package com.xiaomi.ad.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import app.strings.decoder.core.runtime.StringDecoder;
import app.strings.decoder.core.runtime.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // The store and its keys as DeviceIdManager names them (hidden strings, through the stand-in decoder).
    private SharedPreferences store() {
        return context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 87), Context.MODE_PRIVATE);
    }

    @After
    public void resetSingleton() {
        DeviceIdManager.instance = null;
    }

    @Test
    public void withoutProviderTheIdIsAbsentAndTheAnswerIsCached() {
        // With no provider on the test device the id is null, yet the lookup still records that it
        // asked, so the answer is cached.
        assertNull(new DeviceIdProvider().getDeviceId(context));
        assertTrue(store().contains(StringDecoder.decode(new byte[]{}, 168)));
    }

    @Test
    public void aCachedIdIsUsedWithoutAskingTheProvider() {
        // A stored id is expected back unchanged; commit writes synchronously, so the value is in
        // place before the manager reads it.
        store().edit().putString(StringDecoder.decode(new byte[]{}, 126), "cached-id").commit();
        assertEquals("cached-id", DeviceIdManager.getInstance(context).getDeviceId());
    }

    @Test
    public void identityIsAvailableOnlyWhenBothPropertiesAreSet() {
        // Neither property is set at first; only after both are overridden is identity reported as
        // available.
        assertFalse(DeviceIdProvider.isIdentityAvailable());
        ShadowSystemProperties.override(StringDecoder2.decode(new byte[]{}, 251), "a");
        ShadowSystemProperties.override(StringDecoder2.decode(new byte[]{}, 79), "b");
        assertTrue(DeviceIdProvider.isIdentityAvailable());
    }
}
