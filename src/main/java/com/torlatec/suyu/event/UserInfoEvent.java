/*
 * Empty class with no members, so an instance holds no state.
 */
package com.torlatec.suyu.event;

public class UserInfoEvent {
}
