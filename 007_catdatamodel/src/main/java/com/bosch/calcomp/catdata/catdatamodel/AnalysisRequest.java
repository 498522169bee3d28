package com.bosch.calcomp.catdata.catdatamodel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access means JAXB reads and writes the protected fields directly and never calls these
 * getters or setters, so logic added to an accessor is bypassed during XML binding. The propOrder
 * fixes the output order of the elements. Any new mapped field must also be listed there, or the
 * JAXB context refuses the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnalysisRequest", propOrder = {
    "inputElement",
    "containerElement",
    "outputSignalReqs"
})
public class AnalysisRequest {

    // required = true marks InputElement as mandatory in the schema view of this type. The setter
    // does not check for null, so a null here simply omits the element on output.
    @XmlElement(name = "InputElement", required = true)
    protected InputElement inputElement;
    // This is the only optional child of a request. When null, no ContainerElement is written, and
    // reading a document without one leaves the field null.
    @XmlElement(name = "ContainerElement")
    protected ContainerElement containerElement;
    // OutputSignalReqs is a wrapper whose list holds the actual signal names. A null wrapper and a
    // wrapper with an empty list both produce output with no OutputSignalName entries.
    @XmlElement(name = "OutputSignalReqs", required = true)
    protected OutputSignalReqs outputSignalReqs;

    /**
     * Gets the value of the inputElement property.
     * 
     * @return
     *     possible object is
     *     {@link AnalysisRequest.InputElement }
     *     
     */
    public InputElement getInputElement() {
        // Can return null when no InputElement was set or read, so callers must check before
        // dereferencing.
        return inputElement;
    }

    /**
     * Sets the value of the inputElement property.
     * 
     * @param value
     *     allowed object is
     *     {@link AnalysisRequest.InputElement }
     *     
     */
    public void setInputElement(InputElement value) {
        this.inputElement = value;
    }

    /**
     * Gets the value of the containerElement property.
     * 
     * @return
     *     possible object is
     *     {@link AnalysisRequest.ContainerElement }
     *     
     */
    public ContainerElement getContainerElement() {
        return containerElement;
    }

    /**
     * Sets the value of the containerElement property.
     * 
     * @param value
     *     allowed object is
     *     {@link AnalysisRequest.ContainerElement }
     *     
     */
    public void setContainerElement(ContainerElement value) {
        this.containerElement = value;
    }

    /**
     * Gets the value of the outputSignalReqs property.
     * 
     * @return
     *     possible object is
     *     {@link AnalysisRequest.OutputSignalReqs }
     *     
     */
    public OutputSignalReqs getOutputSignalReqs() {
        return outputSignalReqs;
    }

    /**
     * Sets the value of the outputSignalReqs property.
     * 
     * @param value
     *     allowed object is
     *     {@link AnalysisRequest.OutputSignalReqs }
     *     
     */
    public void setOutputSignalReqs(OutputSignalReqs value) {
        this.outputSignalReqs = value;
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
     *         &lt;element name="ContainerName" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="ContainerClass" type="ClassType"/>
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
        "containerName",
        "containerClass"
    })
    public static class ContainerElement {

        // Both children are required, but nothing in this class enforces that, so either field can
        // still be null after construction.
        @XmlElement(name = "ContainerName", required = true)
        protected String containerName;
        // The enum is written as plain string text holding the constant name, e.g. ContainerClass
        // value BC.
        @XmlElement(name = "ContainerClass", required = true)
        @XmlSchemaType(name = "string")
        protected ClassType containerClass;

        /**
         * Gets the value of the containerName property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getContainerName() {
            return containerName;
        }

        /**
         * Sets the value of the containerName property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setContainerName(String value) {
            this.containerName = value;
        }

        /**
         * Gets the value of the containerClass property.
         * 
         * @return
         *     possible object is
         *     {@link ClassType }
         *     
         */
        public ClassType getContainerClass() {
            return containerClass;
        }

        /**
         * Sets the value of the containerClass property.
         * 
         * @param value
         *     allowed object is
         *     {@link ClassType }
         *     
         */
        public void setContainerClass(ClassType value) {
            this.containerClass = value;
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
     *         &lt;element name="ElementName" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="ElementClass" type="ClassType"/>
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
        "elementName",
        "elementClass"
    })
    public static class InputElement {

        @XmlElement(name = "ElementName", required = true)
        protected String elementName;
        @XmlElement(name = "ElementClass", required = true)
        @XmlSchemaType(name = "string")
        protected ClassType elementClass;

        /**
         * Gets the value of the elementName property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getElementName() {
            return elementName;
        }

        /**
         * Sets the value of the elementName property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setElementName(String value) {
            this.elementName = value;
        }

        /**
         * Gets the value of the elementClass property.
         * 
         * @return
         *     possible object is
         *     {@link ClassType }
         *     
         */
        public ClassType getElementClass() {
            return elementClass;
        }

        /**
         * Sets the value of the elementClass property.
         * 
         * @param value
         *     allowed object is
         *     {@link ClassType }
         *     
         */
        public void setElementClass(ClassType value) {
            this.elementClass = value;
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
     *         &lt;element name="OutputSignalName" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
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
        "outputSignalName"
    })
    public static class OutputSignalReqs {

        // The schema requires at least one OutputSignalName, yet the in-memory list may be empty.
        // An empty list marshals to an OutputSignalReqs element with no children.
        @XmlElement(name = "OutputSignalName", required = true)
        protected List<String> outputSignalName;

        /**
         * Gets the value of the outputSignalName property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the outputSignalName property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getOutputSignalName().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         * 
         * 
         */
        public List<String> getOutputSignalName() {
            // The list is created lazily and stored, so this getter never returns null and
            // repeated calls return the same list. There is no setter, so callers change the
            // signal names by editing this list in place.
            if (outputSignalName == null) {
                outputSignalName = new ArrayList<String>();
            }
            return this.outputSignalName;
        }

    }

}
