/*
 * Models a notification event whose rep payload may be any resource. getRepresentation turns the
 * payload into a OneM2MResource. It returns directly if JAXB already bound it, and otherwise
 * re-serializes the raw DOM element into the oneM2M namespace and parses it again through
 * ResourceFactoryShort. The result is cached in a transient field, so the work happens once per
 * instance. The event type is kept as its integer code and mapped to NotificationEventType on
 * read.
 */
package com.norvilix.onem2m.resource.shortname;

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
public class NotificationEventShort implements NotificationEvent {

    /**
     * With lax=true, a child whose element name the JAXB context knows is unmarshalled into its
     * class, and any other child is kept as a DOM Element.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Representation{
        @XmlAnyElement(lax=true)
        Object any;
    };

    @XmlElement(name="rep")
    protected Representation representation;

    @XmlElement(name="om")
    protected OperationMonitorShort operationMonitor;

    /**
     * This is a primitive int, so a missing net element leaves it at 0.
     */
    @XmlElement(name="net")
    protected int notificationEventType;

    @XmlTransient
    private OneM2MResource rep = null;
    /**
     * This is shared by every instance. A new Transformer is taken from it on each conversion
     * because a Transformer holds per-transformation state.
     */
    static TransformerFactory tf = TransformerFactory.newInstance();

    /**
     * The cache check is the same as rep != null. If conversion fails, rep stays null, so a later
     * call tries again.
     */
    @Override
    public OneM2MResource getRepresentation() {
        if (rep instanceof OneM2MResource) {
            return rep;
        }
        if (representation != null) {
            if (representation.any instanceof OneM2MResource) {
                rep = (OneM2MResource)representation.any;
                return rep;
            }
            // If any is null, the cast gives null and getOwnerDocument throws. The catch block
            // then prints the exception and the method returns null.
            try {
                // Unknown element: move it into the oneM2M namespace and re-parse it via the factory
                Element element = (Element) representation.any;
                Document owner = element.getOwnerDocument();
                owner.renameNode(element, "http://www.onem2m.org/xml/protocols", element.getNodeName());
                Transformer transformer  = tf.newTransformer();
                StringWriter writer = new StringWriter();
                transformer.transform(new DOMSource(element), new StreamResult(writer));
                // This caches the parsed resource so that later calls skip the transform and the
                // parse.
                rep = ResourceFactoryShort.getDefault().toObject(writer.getBuffer().toString());
                return rep;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } 
        return null;
    }

    @Override
    public OperationMonitor getOperationMonitor() {
        return operationMonitor;
    }

    /**
     * Codes 1 to 4 map to their event types. 0, which is what a missing element gives, and any
     * other code fall back to Update_of_Resource.
     */
    @Override
    public NotificationEventType getNotificationEventType() {
        switch (notificationEventType) {
            case 1:
                return NotificationEventType.Update_of_Resource;
            case 2:
                return NotificationEventType.Delete_of_Resource;
            case 3:
                return NotificationEventType.Create_of_Direct_Child_Resource;
            case 4:
                return NotificationEventType.Delete_of_Direct_Child_Resource;
        }
        return NotificationEventType.Update_of_Resource;
    }
}
