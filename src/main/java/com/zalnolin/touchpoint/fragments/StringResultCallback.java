package com.zalnolin.touchpoint.fragments;

// Callback that receives a string result
public interface StringResultCallback {
    void onResult(String result);
}
