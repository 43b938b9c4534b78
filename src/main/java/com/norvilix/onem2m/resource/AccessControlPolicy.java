/*
 * Resource exposing two rule sets, privileges and self privileges, plus its subscriptions.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface AccessControlPolicy extends OneM2MResource {
	SetOfAcrs getPrivileges();
	SetOfAcrs getSelfPrivileges();
	List<Subscription> getSubscription();
}
