// Stand-in for Google Play services' com.google.android.gms.tasks.Task. The stand-in tasks
// (made by Tasks) are finished when they are handed out, so each listener runs as soon as it is
// added, on the caller's thread.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener);

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
