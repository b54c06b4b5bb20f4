package com.ralnoria.common.data.event;

/**
 * Posted when the server answers 401: the stored token is no longer valid.
 */
public class LogoutEvent {
}
