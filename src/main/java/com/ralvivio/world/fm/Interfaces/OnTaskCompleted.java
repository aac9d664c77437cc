/*
 * Callback with one method that receives a single string value.
 */
package com.ralvivio.world.fm.Interfaces;

public interface OnTaskCompleted {
    void onTaskCompleted(String vals);
}
