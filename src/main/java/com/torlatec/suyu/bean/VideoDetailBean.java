/*
 * Declares an empty bean with no fields or methods.
 */
package com.torlatec.suyu.bean;

public class VideoDetailBean {
}
