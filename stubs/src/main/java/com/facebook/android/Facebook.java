/*
 * Stand-in for the Facebook SDK's old Facebook class (com.facebook.android, SDK 3.x). The app
 * only declares a field of this type.
 */
package com.facebook.android;

public class Facebook {
}
