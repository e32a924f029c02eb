/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.pelravex.schoolapp.util;

public class EndlessScrollListener
{
}
