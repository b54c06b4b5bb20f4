/*
 * Carries a single integer status, set once when the event is built.
 */
package com.ralnoria.common.data.event;

public class SppConnectEvent {
    public int status;

  public SppConnectEvent(int status) {
    this.status = status;
  }
}
