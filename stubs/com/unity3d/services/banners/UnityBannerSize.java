/*
 * Stand-in for the Unity Ads SDK's banner size (an ad service, not rebuilt here).
 */
package com.unity3d.services.banners;

public class UnityBannerSize {

    public UnityBannerSize(int width, int height) {
    }
}
