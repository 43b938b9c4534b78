/*
 * Callback that receives each parsed notification with its request target and servlet request.
 */
package com.norvilix.onem2m;

import com.norvilix.onem2m.resource.OneM2MRequest;

import javax.servlet.http.HttpServletRequest;

public interface OneM2mNotificationListener
{	
    public void oneM2mNotificationRecieved(String target, HttpServletRequest request, OneM2MRequest noti);
}
