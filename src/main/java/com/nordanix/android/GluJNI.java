/*
 * Declares the native entry points the Java side calls into, and wraps a few of them so callers
 * can pass strings or leave out arguments. The wrappers turn strings into byte arrays with Utils
 * before crossing into native code.
 */
package com.nordanix.android;

public class GluJNI {

	public static native int initJNILink(byte[] libraryPath, int pixelMapFlags);

	public static native int initNativeLibrary(
			int width,
			int height,
			int pixelMapFlags,
			byte[] preferredLanguage,
			byte[] serialNumber,
			byte[] mktNumber,
			byte[] appInstanceId,
			byte[] nspIdGuid,
			byte[] appVersion,
			byte[] appTag,
			byte[] registryGroup,
			byte[] midpGamekey,
			byte[] externalGLU_ID,
			byte[] platform);

	public static native void initResPaths(byte[] screenPath, byte[] datPath);

	public static native void sendPreviousData(byte[] samples, int payloadLength);

	public static native void setJavaGeneratedConstants(
			int eventIdFuelIntentSend, int eventIdFuelIntentSuccess, int eventIdFuelIntentError, int eventIdGnsRequest, int eventIdGnsResponse,
			int eventIdSlRequest, int eventIdSlResponse, int l_loadurl, int lo_errorCode, int lo_text, int eventIdGnsCallback, int gel_init, int gel_show, int gel_hide,
			int gel_click);

	public static native void requestAudioData();

	public static native void tickAndDraw(int deltaMs, int drawBlocks);

	public static native void pointerPressed(int x, int y, int id);

	public static native void pointerReleased(int x, int y, int id);

	public static native void pointerDragged(int x, int y, int id);

	public static native void gnsCallbackEvent(int eventId, int status, byte[] data);

	public static native void keyPressed(int keyCode);

	public static native void keyReleased(int keyCode);

	public static native void initGLAttributes(
			int redbits,
			int greenbits, 
			int bluebits, 
			int alphabits, 
			int depthbits);

	public static native void updateTime(int currentTimeMs);

	public static native long nativeChecksum(byte[] data, int length, int start, int offset, int bufSize);

	public static native void javaToNativeFacebook(
			int eventId,
			int status,
			byte[] data,
			char[][] text);
	
	/**
	 * Sends a fixed working directory and the screen resource path under the data path, both as
	 * bytes, and always returns 0.
	 */
	public static int initResources() {
		// working directory where the game keys and info files are stored
		byte workingDir[] = null;
		String path = "/sdcard/glu/wsop3";
		workingDir = Utils.stringToBytes(path);

		// location of the main and datkey screen resources
		byte datDir[] = null;
		String datPath = Utils.getDataPath();
		String screenPath = Utils.getScreenPath(datPath);
		datDir = Utils.stringToBytes(screenPath);

		GluJNI.initResPaths(workingDir, datDir);

		return 0;
	}

	public static int sendSystemEvent(int id) {
		// Passes status 0 and no data, returning whatever the native call returns.
		return GluJNI.systemEvent(id, 0, null);
	}

	public static native int systemEvent(int id, int status, byte data[]);

	public static long computeChecksum(String inFile, int offset,
			int line,
			int startChar) {

		byte data[] = Utils.charsToBytes(inFile.toCharArray());

		// The whole byte array length is passed, and the other arguments go on by position: offset
		// fills start, line fills offset and startChar fills bufSize.
		return nativeChecksum(data, data.length, offset, line, startChar);
	}

	public static void sendFacebookData(int eventId, int status, byte[] data) {
		// Text is passed as null, so only the event id, status and byte data reach native code.
		GluJNI.javaToNativeFacebook(eventId, status, data, null);
	}

}
