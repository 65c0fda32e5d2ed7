/*
 * Holds one challenge resource: an id, an int type, a download URL and an icon URL.
 */
package com.syteno.android.alive.repository.data.DO.response.challenge;

public class ChallengeResource {

    public int id;
    public int resourceType;
    public String downloadUrl;
    public String iconUrl;
}
