/*
 * Gives a resource address both as a request URL and a target.
 */
package com.norvilix.onem2m;

public interface OneM2mResourceAddress
{
    String toUrl();
    String getTo();
}
