/*
 * Single-method callback signalling that a task has finished.
 */
package com.mx.zenbeno.task.listener;

public interface TaskCallback {
    void onComplete();
}
