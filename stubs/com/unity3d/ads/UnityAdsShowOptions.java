/*
 * Stand-in for the Unity Ads SDK's show options (an ad service, not rebuilt here): the app passes
 * them empty.
 */
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
