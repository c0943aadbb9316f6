package com.zalnolin.touchpoint.fragments;

/**
 * Marker interface for fragments.
 */
public interface FragmentMarker {
}
