/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.pelravex.schoolapp.Data;

public class VideoDetailsData {
}
