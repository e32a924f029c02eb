/*
 * Callback contract: implementers receive a success flag plus a result string.
 */
package com.pelravex.schoolapp.Interface;

public interface APIResult {
    public void getResult(boolean success, String result);
}
