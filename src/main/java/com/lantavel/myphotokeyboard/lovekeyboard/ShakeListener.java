package com.lantavel.myphotokeyboard.lovekeyboard;

/**
 * Callbacks for accelerometer changes and for a detected shake.
 */
public interface ShakeListener {
	/**
	 * Called when the acceleration changes
	 * 
	 * @param x
	 *            Acceleration around the X axis
	 * @param y
	 *            Acceleration around the Y axis
	 * @param z
	 *            Acceleration around the Z axis
	 */
	void onAccelerationChanged(float x, float y, float z);

	/**
	 * Called when the device is shaken
	 * 
	 * @param force
	 *            The force of the shake
	 */
	void onShake(float force);

}
