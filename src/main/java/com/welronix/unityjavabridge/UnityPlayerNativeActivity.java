package com.welronix.unityjavabridge;

/**
 * The game's activity: Unity's own, with a hook that may take the back key first.
 */
public class UnityPlayerNativeActivity extends com.unity3d.player.UnityPlayerNativeActivity {

	public interface BackPressedOverride {
		/**
		 * Returns true when the back press was handled and Android's own handling is skipped.
		 */
		boolean onBackPressed();
	}

	private BackPressedOverride backPressedOverride;

	public void SetBackPressedOverride(BackPressedOverride backPressedOverride) {
		this.backPressedOverride = backPressedOverride;
	}

	@Override
	public void onBackPressed() {
		if (backPressedOverride != null && backPressedOverride.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}
}
