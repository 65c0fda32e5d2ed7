/*
 * Plain holder of three image URLs: small, large and unsized, all public and mutable.
 */
package com.syteno.android.alive.model;

public class ProfileImage {

  public String smallFileUrl;
  public String largeFileUrl;
  public String fileUrl;
}
