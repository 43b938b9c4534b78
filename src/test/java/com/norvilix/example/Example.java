/*
 * Runs every step through one OneM2MSimpleInterface, so the originator set after registration also
 * applies to the container, content, discovery and delete calls that follow.
 */
package com.norvilix.example;

import com.norvilix.onem2m.AEService;
import com.norvilix.onem2m.ContainerService;
import com.norvilix.onem2m.ContentInstanceService;
import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.resource.AE;
import com.norvilix.onem2m.resource.URIList;

/**
 * The README's example: registers an AE, stores two readings and reads them back.
 * Argument: the CSE's URL, default http://127.0.0.1:7579/cse.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(args.length > 0 ? args[0] : "http://127.0.0.1:7579/cse");
		AE ae = new AEService(m2m).createAE("exampleAe", "example.app", null, null, null);
		// Must follow createAE, because the AE ID exists only in its result.
		m2m.setFrom(ae.getAeID());
		System.out.println("AE " + ae.getResourceName() + " registered as " + ae.getAeID());

		new ContainerService(m2m).createContainer("exampleAe", "temperature", null, 10L, null);
		ContentInstanceService contents = new ContentInstanceService(m2m);
		// Both writes go to the same container path, so getLatest below reads from the two
		// instances written here.
		contents.createContent("exampleAe/temperature", null, null, "text/plain", "21.5");
		contents.createContent("exampleAe/temperature", null, null, "text/plain", "22.0");
		System.out.println("latest: " + contents.getLatest("exampleAe/temperature").getContent());

		// ty=4 is the contentInstance code in OneM2MResourceType. The cast throws
		// ClassCastException if discovery returns anything other than a URIList.
		URIList found = (URIList) m2m.discovery("exampleAe", "fu=1&ty=4");
		System.out.println("content instances: " + found.getUriList());

		// Runs last, since the container and its content instances sit under this AE.
		new AEService(m2m).deleteAE("exampleAe");
		System.out.println("AE deleted");
	}
}
