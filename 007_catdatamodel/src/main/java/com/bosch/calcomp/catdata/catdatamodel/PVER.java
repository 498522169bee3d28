package com.bosch.calcomp.catdata.catdatamodel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * As a root element, a PVER marshals directly without a JAXBElement wrapper. Its namespace comes
 * from the package-level schema annotation.
 */
@XmlRootElement(name = "PVER")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PVER", propOrder = {
    "pverIdentifier",
    "dateCreated",
    "analysisInputs",
    "analysisResults"
})
public class PVER {

    // The XML element is PVER_Identifier, while the accessors are named getPVERIdentifier and
    // setPVERIdentifier. Renaming the field requires updating propOrder too.
    @XmlElement(name = "PVER_Identifier", required = true)
    protected SDOMIdentifier pverIdentifier;
    // Written as an xs:dateTime. The calendar is output as it stands, so a value set without a
    // timezone is written with no offset.
    @XmlElement(name = "DateCreated", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateCreated;
    // This is a required wrapper around one or more AnalysisInput entries. A null wrapper omits
    // the element entirely.
    @XmlElement(name = "AnalysisInputs", required = true)
    protected AnalysisInputs analysisInputs;
    // This is a required wrapper around one or more AnalysisResult entries. The results are kept
    // as a separate list from the inputs.
    @XmlElement(name = "AnalysisResults", required = true)
    protected AnalysisResults analysisResults;

    /**
     * Gets the value of the pverIdentifier property.
     * 
     * @return
     *     possible object is
     *     {@link SDOMIdentifier }
     *     
     */
    public SDOMIdentifier getPVERIdentifier() {
        return pverIdentifier;
    }

    /**
     * Sets the value of the pverIdentifier property.
     * 
     * @param value
     *     allowed object is
     *     {@link SDOMIdentifier }
     *     
     */
    public void setPVERIdentifier(SDOMIdentifier value) {
        this.pverIdentifier = value;
    }

    /**
     * Gets the value of the dateCreated property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateCreated() {
        return dateCreated;
    }

    /**
     * Sets the value of the dateCreated property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateCreated(XMLGregorianCalendar value) {
        this.dateCreated = value;
    }

    /**
     * Gets the value of the analysisInputs property.
     * 
     * @return
     *     possible object is
     *     {@link PVER.AnalysisInputs }
     *     
     */
    public AnalysisInputs getAnalysisInputs() {
        return analysisInputs;
    }

    /**
     * Sets the value of the analysisInputs property.
     * 
     * @param value
     *     allowed object is
     *     {@link PVER.AnalysisInputs }
     *     
     */
    public void setAnalysisInputs(AnalysisInputs value) {
        this.analysisInputs = value;
    }

    /**
     * Gets the value of the analysisResults property.
     * 
     * @return
     *     possible object is
     *     {@link PVER.AnalysisResults }
     *     
     */
    public AnalysisResults getAnalysisResults() {
        return analysisResults;
    }

    /**
     * Sets the value of the analysisResults property.
     * 
     * @param value
     *     allowed object is
     *     {@link PVER.AnalysisResults }
     *     
     */
    public void setAnalysisResults(AnalysisResults value) {
        this.analysisResults = value;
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
     *         &lt;element name="AnalysisInput" type="AnalysisRequest" maxOccurs="unbounded"/>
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
        "analysisInput"
    })
    public static class AnalysisInputs {

        // Each AnalysisRequest is written as an AnalysisInput element. The schema asks for at
        // least one, but an empty list still marshals, as an empty wrapper.
        @XmlElement(name = "AnalysisInput", required = true)
        protected List<AnalysisRequest> analysisInput;

        /**
         * Gets the value of the analysisInput property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the analysisInput property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAnalysisInput().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link AnalysisRequest }
         * 
         * 
         */
        public List<AnalysisRequest> getAnalysisInput() {
            // The list is created on first use and stored, so it never returns null. There is no
            // setter, so inputs are added to this list in place.
            if (analysisInput == null) {
                analysisInput = new ArrayList<AnalysisRequest>();
            }
            return this.analysisInput;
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
     *         &lt;element name="AnalysisResult" type="AnalysisResult" maxOccurs="unbounded"/>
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
        "analysisResult"
    })
    public static class AnalysisResults {

        // Each AnalysisResult is written as an AnalysisResult element. The schema requires at
        // least one entry, and this list is separate from the inputs.
        @XmlElement(name = "AnalysisResult", required = true)
        protected List<AnalysisResult> analysisResult;

        /**
         * Gets the value of the analysisResult property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the analysisResult property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAnalysisResult().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link AnalysisResult }
         * 
         * 
         */
        public List<AnalysisResult> getAnalysisResult() {
            // Lazily created and shared, so callers add results directly to the returned list.
            if (analysisResult == null) {
                analysisResult = new ArrayList<AnalysisResult>();
            }
            return this.analysisResult;
        }

    }

}
