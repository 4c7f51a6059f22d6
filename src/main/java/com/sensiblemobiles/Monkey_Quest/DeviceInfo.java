package com.sensiblemobiles.Monkey_Quest;

/**
 * What the device can do.
 */
public final class DeviceInfo {
	public static boolean touchEnabled;
}
