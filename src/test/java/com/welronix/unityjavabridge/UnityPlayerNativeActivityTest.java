/*
 * Tests, under Robolectric, that the bridge activity's back-press override decides whether a back
 * press is consumed, and that without an override a back press finishes the activity as usual.
 */
package com.welronix.unityjavabridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {

	@Test
	public void backPressIsConsumedOnlyWhenTheOverrideAnswersTrue() {
		UnityPlayerNativeActivity activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		assertSame(activity, UnityPlayer.currentActivity);

		activity.SetBackPressedOverride(() -> true);
		activity.onBackPressed();
		// An override answering true consumes the press, so the activity stays open.
		assertFalse(activity.isFinishing());

		// Replacing the override on the same activity shows that the latest one is used; answering
		// false leaves the press to normal back handling, which finishes the activity.
		activity.SetBackPressedOverride(() -> false);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backPressWithoutOverrideFinishes() {
		UnityPlayerNativeActivity activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
