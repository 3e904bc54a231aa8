package com.mivorio.dev567518.app536713;

/**
 * The audio playback state that AudioServiceReceiver is told of.
 */
final class AudioPlayback {

	private AudioPlayback() {
	}

	enum PlaybackState {
		Paused
	}
}
