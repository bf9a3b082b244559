// Stand-in for Play services' task success callback (part of Google's push/client API).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
