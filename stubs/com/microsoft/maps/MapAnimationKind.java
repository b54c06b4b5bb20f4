// Stand-in for the Bing Maps SDK (com.microsoft.maps): camera move animation (this stand-in moves the camera at once).
package com.microsoft.maps;

public enum MapAnimationKind {
    DEFAULT,
    LINEAR,
    BOW,
    NONE
}
