/*
 * Binds one access control rule with short element names: originators, permitted operations and
 * optional contexts. The permitted operations are stored as a single Integer that adds up the
 * operation codes. The setter builds that Integer by OR-ing the codes together, and the getter
 * splits it back into OneM2MOperation values by greedy subtraction.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.AccessControlContexts;
import com.norvilix.onem2m.resource.AccessControlRule;
import com.norvilix.onem2m.resource.OneM2MOperation;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "accessControlRule")
public class AccessControlRuleShort implements AccessControlRule {

    /**
     * The originators are written as one acor element with whitespace-separated entries.
     */
    @XmlList
    @XmlElement(name = "acor")
    protected List<String> accessControlOriginators;

    /**
     * Holds the combined codes of the permitted operations, not a single operation.
     */
    @XmlElement(name = "acop")
    protected Integer accessControlOperations;

    @XmlElement(name = "acco")
    protected List<AccessControlContextsShort> accessControlContexts;

    /**
     * Splits the stored sum back into operations, taking constants from the last declared down to
     * the first.
     */
    @Override
    public OneM2MOperation[] getAccessControlOperations() {
        List<OneM2MOperation> ops = new ArrayList<>();
        int acpOps = accessControlOperations;

        // decompose the summed codes, starting from the largest operation
        OneM2MOperation[] enums = OneM2MOperation.values();
        // A constant is taken when its code still fits in what is left, and its code is then
        // subtracted. For example, if the last three constants carry 4, 2 and 1 and the stored
        // value is 5: 4 fits, leaving 1; 2 does not fit; 1 fits, leaving 0. The result is the
        // operations with codes 4 and 1, in that order.
        for (int i = enums.length - 1; i >= 0; i--)
        {
            if (acpOps - enums[i].getAcpCode() >= 0) {
                ops.add(enums[i]);
                acpOps -= enums[i].getAcpCode();
            }
        }

        // A stored 0 yields an empty array.
        return ops.toArray(new OneM2MOperation[0]);
    }

    @Override
    public void setAccessControlOperations(OneM2MOperation... op) {
        // No arguments store 0. Codes are OR-ed, so a repeated operation counts once.
        accessControlOperations = 0;
        for (int i = 0; i < op.length; i++) {
            accessControlOperations |= op[i].getAcpCode();
        }
    }

    @Override
    public List<String> getAccessControlOriginators() {
        if (accessControlOriginators == null) {
            accessControlOriginators = new ArrayList<>();
        }
        return accessControlOriginators;
    }

    /**
     * Returns the stored list cast to the interface's element type, the same object rather than a
     * copy.
     */
    @Override
    public List<AccessControlContexts> getAccessControlContexts() {
        if (accessControlContexts == null) {
            accessControlContexts = new ArrayList<>();
        }
        return List.class.cast(accessControlContexts);
    }
}
