/*
 * An event with no data; its type is the entire message.
 */
package com.zenvotec.pedzalator.event;

public class RebuildHistoryFragmentEvent {
  public RebuildHistoryFragmentEvent() {

  }
}
