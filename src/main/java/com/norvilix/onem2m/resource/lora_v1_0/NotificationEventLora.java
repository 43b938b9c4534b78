/*
 * Binds a notification event: the changed resource's representation, an operation monitor and an
 * event-type code. The representation stays as JAXB produced it and becomes a OneM2MResource on
 * demand: it is used as is, or, if it is a DOM element, renamed into the oneM2M namespace,
 * serialised and parsed by ResourceFactoryLora. The result is cached in a transient field.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.NotificationEvent;
import com.norvilix.onem2m.resource.NotificationEventType;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OperationMonitor;

import java.io.StringWriter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
public class NotificationEventLora implements NotificationEvent {
    /**
     * With lax binding, a child whose element JAXB knows becomes that object; any other child
     * stays a DOM Element.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Representation
    {
        @XmlAnyElement(lax=true)
    	Object any;
    }
	
    @XmlElement(name = "rep")
    protected Representation representation;

    @XmlElement(name = "om")
    protected OperationMonitorLora operationMonitor;
    
    @XmlElement(name = "net")
    protected int notificationEventType;
    
    /**
     * Cache for getRepresentation; marked transient so JAXB never writes it.
     */
    @XmlTransient
    private OneM2MResource rep = null;
    static TransformerFactory tf = TransformerFactory.newInstance();


	@Override
	public OneM2MResource getRepresentation() {
		// After one successful conversion, later calls return the cached object; a failed
		// conversion leaves the cache null, so the next call tries again.
		if ( rep instanceof OneM2MResource ) {
			return rep;
		}
		if ( representation != null ) {
			if ( representation.any instanceof OneM2MResource ) {
				rep = (OneM2MResource)representation.any;
				return rep;
			} else {
				try {
					// Unknown element: move it into the oneM2M namespace and parse it again
					Element element = (Element)representation.any;
			        Document doc = element.getOwnerDocument();
			        // renameNode changes the DOM in place, so the stored element keeps the new
			        // namespace afterwards.
			        doc.renameNode(element, "http://www.onem2m.org/xml/protocols", element.getNodeName() );
			        Transformer transformer = tf.newTransformer();
			        StringWriter writer = new StringWriter();
			        transformer.transform(new DOMSource(element), new StreamResult(writer));

			        rep = ResourceFactoryLora.getDefault().toObject(writer.getBuffer().toString());
			        return rep;
				} catch ( Exception e ) {
					// Any failure, including an any value that is not an Element, is printed, and
					// the method falls through to return null.
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	public OperationMonitor getOperationMonitor() {
		return this.operationMonitor;
	}

	@Override
	public NotificationEventType getNotificationEventType() {
		switch ( notificationEventType ) {
		case 1: return NotificationEventType.Update_of_Resource;
		case 2: return NotificationEventType.Delete_of_Resource;
		case 3: return NotificationEventType.Create_of_Direct_Child_Resource;
		case 4: return NotificationEventType.Delete_of_Direct_Child_Resource;
		}
		// Codes outside 1 to 4, including 0 when net is absent, map to Update_of_Resource, the
		// same result as code 1.
		return NotificationEventType.Update_of_Resource;
	}
}
