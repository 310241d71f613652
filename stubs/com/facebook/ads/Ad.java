package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad: the ad a listener hears about.
 */
public interface Ad {
}
