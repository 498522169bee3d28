package com.bosch.calcomp.catdata.catdatamodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * The field is named clazz because class is a reserved word in Java. The element it binds is still
 * named Class, as set on the field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SDOM_Identifier", propOrder = {
    "name",
    "variant",
    "revision",
    "clazz"
})
public class SDOMIdentifier {

    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "Variant", required = true)
    protected String variant;
    // As a primitive int, revision cannot be null. An unset value is written as 0, and a document
    // without Revision reads back as 0, so a missing revision and revision 0 look the same.
    @XmlElement(name = "Revision")
    protected int revision;
    // The enum is written as its constant name, e.g. Class value PVER.
    @XmlElement(name = "Class", required = true)
    @XmlSchemaType(name = "string")
    protected ClassType clazz;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the variant property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVariant() {
        return variant;
    }

    /**
     * Sets the value of the variant property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVariant(String value) {
        this.variant = value;
    }

    /**
     * Gets the value of the revision property.
     * 
     */
    public int getRevision() {
        return revision;
    }

    /**
     * Sets the value of the revision property.
     * 
     */
    public void setRevision(int value) {
        this.revision = value;
    }

    /**
     * Gets the value of the clazz property.
     * 
     * @return
     *     possible object is
     *     {@link ClassType }
     *     
     */
    public ClassType getClazz() {
        return clazz;
    }

    /**
     * Sets the value of the clazz property.
     * 
     * @param value
     *     allowed object is
     *     {@link ClassType }
     *     
     */
    public void setClazz(ClassType value) {
        this.clazz = value;
    }

}
