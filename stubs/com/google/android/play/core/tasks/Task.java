// Stand-in for Play Core's Task (the in-app update service is not served here): a task that is
// complete from the start and hands its result to each success listener.
package com.google.android.play.core.tasks;

public class Task<T> {

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        // Runs at once on the caller's thread, where Play Core calls back later on the main
        // thread.
        listener.onSuccess(result);
        return this;
    }
}
