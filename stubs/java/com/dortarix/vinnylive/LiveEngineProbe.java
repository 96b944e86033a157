// Stand-in side of the native live engine (stubs/native/vinnylive.c): reads what the engine holds
// and lets a test or the start make it report an event from its own thread, as on a dropped link.
package com.dortarix.vinnylive;

public final class LiveEngineProbe {

	static {
		try {
			// The engine's library is loaded by NativeLive; its class loader then binds these too.
			Class.forName("com.dortarix.vinnylive.NativeLive", true, LiveEngineProbe.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private LiveEngineProbe() {
	}

	/** Publish sessions the engine has taken (StartPublish answered 0). */
	public static native long publishStarts();

	/** Preview frames accepted by PushVideoData while publishing, since the library was loaded. */
	public static native long videoFrames();

	/** PCM blocks accepted by PushAudioData while publishing. */
	public static native long audioFrames();

	public static native boolean isPublishing();

	/** The last push URL taken. */
	public static native String url();

	/** Reports a LiveObs event (e.g. LiveObs.ERROR_Send) from an engine thread. */
	public static native void report(int event);
}
