/*
 * Declares an empty subclass, so all behaviour comes unchanged from FirebaseInstanceIdService.
 */
package in.netcore.smartechfcm.pushnotification;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {
}
