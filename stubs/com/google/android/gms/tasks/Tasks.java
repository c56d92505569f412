// Stand-in for Google Play services' com.google.android.gms.tasks.Tasks: finished tasks for the
// other stand-ins to hand out.
package com.google.android.gms.tasks;

import android.app.Activity;

public final class Tasks {

    public static <TResult> Task<TResult> forException(Exception e) {
        return new FinishedTask<>(null, e);
    }

    private static final class FinishedTask<TResult> extends Task<TResult> {
        private final TResult result;
        private final Exception exception;

        FinishedTask(TResult result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public TResult getResult() {
            if (exception != null) {
                throw new IllegalStateException(exception);
            }
            return result;
        }

        @Override
        public Exception getException() {
            return exception;
        }

        @Override
        public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
            if (exception == null) {
                listener.onSuccess(result);
            }
            return this;
        }

        @Override
        public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
            if (exception != null) {
                listener.onFailure(exception);
            }
            return this;
        }

        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            listener.onComplete(this);
            return this;
        }
    }
}
