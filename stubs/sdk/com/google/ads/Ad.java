/*
 * Stand-in for the AdMob SDK's Ad, which can't be had here.
 */
package com.google.ads;

public interface Ad {
}
