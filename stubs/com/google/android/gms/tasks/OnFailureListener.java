// Stand-in for Play services' task failure callback (part of Google's push/client API).
package com.google.android.gms.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
