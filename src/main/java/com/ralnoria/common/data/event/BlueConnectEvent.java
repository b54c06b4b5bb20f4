/*
 * Carries a single integer status, set once when the event is built.
 */
package com.ralnoria.common.data.event;

public class BlueConnectEvent {
    public int status;

  public BlueConnectEvent(int status) {
    this.status = status;
  }
}
