/*
 * Stand-in for the ad service's banner view, declared only.
 */
package com.google.android.gms.ads;

public class AdView {
}
