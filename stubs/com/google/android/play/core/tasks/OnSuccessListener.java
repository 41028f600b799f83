// Stand-in for Play Core's success listener (the in-app update service is not served here).
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
