package com.bosch.calcomp.catdata.catdatamodel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements are written in the listed order: ElementIdentifier, ContainerIdentifier,
 * Characteristics, Errors. Field access binds the fields directly, so the accessors are not used
 * during XML binding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnalysisResult", propOrder = {
    "elementIdentifier",
    "containerIdentifier",
    "characteristics",
    "errors"
})
public class AnalysisResult {

    // This is required, but a null is accepted by the setter and simply leaves the element out.
    @XmlElement(name = "ElementIdentifier", required = true)
    protected SDOMIdentifier elementIdentifier;
    // Optional, mirroring the optional ContainerElement of a request. Null means no
    // ContainerIdentifier is written.
    @XmlElement(name = "ContainerIdentifier")
    protected SDOMIdentifier containerIdentifier;
    // This is a required wrapper. Even a result with no characteristics should carry an empty
    // Characteristics element rather than a null here.
    @XmlElement(name = "Characteristics", required = true)
    protected Characteristics characteristics;
    // This is a required wrapper, and the schema asks for at least one Error inside it. A result
    // without errors therefore cannot be expressed validly with an empty list.
    @XmlElement(name = "Errors", required = true)
    protected Errors errors;

    /**
     * Gets the value of the elementIdentifier property.
     * 
     * @return
     *     possible object is
     *     {@link SDOMIdentifier }
     *     
     */
    public SDOMIdentifier getElementIdentifier() {
        return elementIdentifier;
    }

    /**
     * Sets the value of the elementIdentifier property.
     * 
     * @param value
     *     allowed object is
     *     {@link SDOMIdentifier }
     *     
     */
    public void setElementIdentifier(SDOMIdentifier value) {
        this.elementIdentifier = value;
    }

    /**
     * Gets the value of the containerIdentifier property.
     * 
     * @return
     *     possible object is
     *     {@link SDOMIdentifier }
     *     
     */
    public SDOMIdentifier getContainerIdentifier() {
        return containerIdentifier;
    }

    /**
     * Sets the value of the containerIdentifier property.
     * 
     * @param value
     *     allowed object is
     *     {@link SDOMIdentifier }
     *     
     */
    public void setContainerIdentifier(SDOMIdentifier value) {
        this.containerIdentifier = value;
    }

    /**
     * Gets the value of the characteristics property.
     * 
     * @return
     *     possible object is
     *     {@link AnalysisResult.Characteristics }
     *     
     */
    public Characteristics getCharacteristics() {
        return characteristics;
    }

    /**
     * Sets the value of the characteristics property.
     * 
     * @param value
     *     allowed object is
     *     {@link AnalysisResult.Characteristics }
     *     
     */
    public void setCharacteristics(Characteristics value) {
        this.characteristics = value;
    }

    /**
     * Gets the value of the errors property.
     * 
     * @return
     *     possible object is
     *     {@link AnalysisResult.Errors }
     *     
     */
    public Errors getErrors() {
        return errors;
    }

    /**
     * Sets the value of the errors property.
     * 
     * @param value
     *     allowed object is
     *     {@link AnalysisResult.Errors }
     *     
     */
    public void setErrors(Errors value) {
        this.errors = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Characteristic" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "characteristic"
    })
    public static class Characteristics {

        // Unlike Errors, this list has no required flag, because the schema allows zero
        // Characteristic entries. An empty list is valid output.
        @XmlElement(name = "Characteristic")
        protected List<String> characteristic;

        /**
         * Gets the value of the characteristic property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the characteristic property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getCharacteristic().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         * 
         * 
         */
        public List<String> getCharacteristic() {
            // The list is created on first access and kept, so the getter never returns null.
            // Additions through the returned list are what get marshalled.
            if (characteristic == null) {
                characteristic = new ArrayList<String>();
            }
            return this.characteristic;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Error" type="ErrorCodeType" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "error"
    })
    public static class Errors {

        // The schema demands at least one Error. An empty list still marshals, but it produces an
        // Errors element with no children.
        @XmlElement(name = "Error", required = true)
        protected List<ErrorCodeType> error;

        /**
         * Gets the value of the error property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the error property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getError().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link ErrorCodeType }
         * 
         * 
         */
        public List<ErrorCodeType> getError() {
            // Lazily created and shared, so callers add ErrorCodeType entries to this list
            // directly.
            if (error == null) {
                error = new ArrayList<ErrorCodeType>();
            }
            return this.error;
        }

    }

}
