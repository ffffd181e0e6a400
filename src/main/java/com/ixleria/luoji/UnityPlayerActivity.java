/*
 * Declares an Activity that adds nothing to UnityPlayerNativeActivity.
 */
package com.ixleria.luoji;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
