/*
 * Stand-in for the ad SDK's AdView, which is not served here. Main and Tablet only declare a
 * field of it and call nothing on it, so it shows no ads and holds nothing.
 */
package com.google.ads;

/**
 * Extends only Object; the ad SDK's AdView is a View.
 */
public class AdView {
}
