/*
 * Defines one permission-name string constant, C2D_MESSAGE, inside a nested permission class.
 */
package com.pelravex.schoolapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.enlightindiabs.schoolapp.permission.C2D_MESSAGE";
  }
}
