/*
 * Robolectric checks for CheckStorageSpace. Internal free space must be positive and close to the
 * data directory's own, and external storage counts only when mounted and not emulated.
 */
package com.welronix.unityjavabridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckStorageSpaceTest {

	@Test
	public void internalSpaceIsTheDataDirectorysFreeSpace() {
		long free = CheckStorageSpace.getAvailableInternalStorageSpace();
		assertTrue(free > 0);
		// The 64 MiB delta lets free space change between the two reads.
		assertEquals(Environment.getDataDirectory().getFreeSpace(), free, 64 * 1024 * 1024);
		assertTrue(CheckStorageSpace.getAvailableExternalStorageSpace() > 0);
	}

	@Test
	public void externalStorageMustBeMountedAndNotEmulated() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setIsExternalStorageEmulated(false);
		assertTrue(CheckStorageSpace.getHasExternalStorage());

		ShadowEnvironment.setIsExternalStorageEmulated(true);
		// Each flag is changed on its own, so this false result comes from emulation alone.
		assertFalse(CheckStorageSpace.getHasExternalStorage());

		ShadowEnvironment.setIsExternalStorageEmulated(false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Emulation is switched off again, so this false result comes from the unmounted state
		// alone.
		assertFalse(CheckStorageSpace.getHasExternalStorage());
	}
}
