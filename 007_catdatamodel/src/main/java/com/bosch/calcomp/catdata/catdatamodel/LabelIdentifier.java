package com.bosch.calcomp.catdata.catdatamodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The XML type name is Label_Identifier, so schema and documents refer to that name, not to the
 * Java class name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Label_Identifier", propOrder = {
    "labelName"
})
public class LabelIdentifier {

    // This is the only content of the type, and it is required. The setter still accepts null.
    @XmlElement(name = "LabelName", required = true)
    protected String labelName;

    /**
     * Gets the value of the labelName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabelName() {
        return labelName;
    }

    /**
     * Sets the value of the labelName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabelName(String value) {
        this.labelName = value;
    }

}
