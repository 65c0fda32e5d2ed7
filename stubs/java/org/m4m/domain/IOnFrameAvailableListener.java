// Stand-in for Intel Media for Mobile's domain.IOnFrameAvailableListener.
package org.m4m.domain;

public interface IOnFrameAvailableListener {
    void onFrameAvailable();
}
