// Stand-in for Firebase's instance id result (Google's push server): carries the token.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
