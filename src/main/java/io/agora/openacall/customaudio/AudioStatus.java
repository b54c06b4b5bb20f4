/*
 * Names three audio states: initialising, running and stopped.
 */
package io.agora.openacall.customaudio;

public enum AudioStatus {
	INITIALISING,
	RUNNING,
	STOPPED
}
