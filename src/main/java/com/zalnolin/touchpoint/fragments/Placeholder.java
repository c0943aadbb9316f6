/*
 * Declares an empty final class that has no declared members.
 */
package com.zalnolin.touchpoint.fragments;

public final class Placeholder {}
