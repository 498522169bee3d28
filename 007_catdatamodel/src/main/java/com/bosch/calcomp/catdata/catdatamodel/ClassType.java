/*
 * Lists the class kinds the XML bindings accept, each serialized as its exact constant name.
 */
package com.bosch.calcomp.catdata.catdatamodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ClassType")
@XmlEnum
public enum ClassType {

    PVER,

    BC,

    FC;

    public String value() {
        return name();
    }

    /**
     * Unknown text throws IllegalArgumentException.
     */
    public static ClassType fromValue(String v) {
        return valueOf(v);
    }

}
