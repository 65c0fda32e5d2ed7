// Stand-in for Intel Media for Mobile's org.m4m.Uri: a media location given as a string (a file path here).
package org.m4m;

public class Uri {

    private final String uri;

    public Uri(String uri) {
        this.uri = uri;
    }

    public String getString() {
        return uri;
    }
}
