// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase, not served): no Firebase sign-in
// service is reachable, so nobody is ever signed in; a new listener hears that at once.
package com.google.firebase.auth;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listener.onAuthStateChanged(this);
    }
}
