/*
 * Empty interface that declares no members for implementers to provide.
 */
package com.easy.main;

public interface SdkMarker {
}
