package com.valmeto.reg.reg;

import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects one MetaInfoUnit per metaInfo element into the list given at construction. The list is
 * appended to and never cleared, so parsing several files accumulates their units in parse order.
 */
public class MetaInfoUnitHandler extends DefaultHandler {
	/**
	 * This is the SAX handler class which extends the abstract class defaulthandler. 
	 * Based on the element name encountered, appropriate events get triggered.
	 */

	// XML Element Names 
	private static final String DEFINITION = "definition"; //$NON-NLS-1$
	private static final String METAINFO = "metaInfo"; //$NON-NLS-1$
	private static final String PLUGINNAME = "pluginName"; //$NON-NLS-1$
	private static final String VENDORNAME = "vendorName"; //$NON-NLS-1$
	private static final String VERSIONNO = "versionNo"; //$NON-NLS-1$
	private static final String DESCRIPTION = "description"; //$NON-NLS-1$
	private static final String OBJECTNAME = "objectName"; //$NON-NLS-1$
	private static final String INTERFACENAME = "interfaceName"; //$NON-NLS-1$
	private static final String IMPLUNIT = "implUnit"; //$NON-NLS-1$
	private static final String CLASSNAME = "className"; //$NON-NLS-1$
	private static final String LIBRARYNAME = "libraryName"; //$NON-NLS-1$
	private static final String OSTYPE = "osType"; //$NON-NLS-1$
    
	private MetaInfoUnit tempMetaInfoUnit;
	private List<MetaInfoUnit> metaInfoUnits;

	private HashMap<String, String> tempLibraryName;
	private String tempLibName;
	private String tempOsType;
    
    //Global variables which store attribute values from <Definition> tag
    
	private String gVendorName;
	private String gVersionNo;
    
	
	/* Boolean variables which are toggled to true when a start element is encountered
	 * and back to false at its end element. They track which element's attributes are being read.
	 * */
	private boolean bDefinition = false;
	private boolean bMetaInfoUnit = false;
	private boolean bImplUnit = false;
	
	MetaInfoUnitHandler(List<MetaInfoUnit> metaInfoUnits) {
		this.metaInfoUnits = metaInfoUnits;
	}
	
	/**
	 * This event is called when the parser encounters a opening tag <xyz...>.
	 * This allows us to do operations on elements as and when they get triggered.
	 * We have kept state variables to determine the current location of the parser.
	 * We check for the localName of the element to handle namespace aware parsing.
	 * The attributes values are fetched based on the element name. 
	 */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException 
    {
    	String elementName;
    	// handle namespace aware pasing
    	if(localName.isEmpty())
    	{
    		elementName = qName;
    	}else
    	{
    		elementName = localName;
    	}
    	// Element and attribute names are compared ignoring case, so "METAINFO" matches as well.
    	if (elementName.equalsIgnoreCase(DEFINITION)) 
    	{
    		bDefinition = true;
        	
    		// Each definition tag can have vendor name and version no values. 
    		// This goes as default value for all the metainfounits which are contained
    		// inside the definition tag.
        	gVendorName = "";
        	gVersionNo = "";
    	}
    	
    	 else if (elementName.equalsIgnoreCase(METAINFO)) 
         {
             // The definition's defaults are copied in first; vendorName or versionNo attributes
             // on the metaInfo itself, read below, overwrite them.
             tempMetaInfoUnit = new MetaInfoUnit();
             tempMetaInfoUnit.setVendorName(gVendorName);
             tempMetaInfoUnit.setVersionNo(gVersionNo);
             // Fresh map per metaInfo, from osType to libraryName.
             tempLibraryName = new HashMap<String, String>();
             bMetaInfoUnit = true;
         
         } 
        	
    	 else if (elementName.equalsIgnoreCase(IMPLUNIT)) 
         {
             bImplUnit = true;
             // Each implUnit reads its own library name and osType, null when it has none.
             tempLibName = null;
             tempOsType = null;
         }	
    	 
         // Defaults are read from definition and from elements between definition and metaInfo;
         // once a metaInfo is open its attributes are not taken as defaults.
         if ( bDefinition == true && bMetaInfoUnit == false) 
         {
	    	 for (int i = 0; i < attributes.getLength(); i++) 
	    	 {
	    		 String attrName = attributes.getLocalName(i);
	                
	                // handle namespace aware pasing
	                if(attrName.isEmpty())
	                {
	                	attrName = attributes.getQName(i);
	                }
	                if (attrName.equalsIgnoreCase(VENDORNAME)) 
	                {
	                	gVendorName = attributes.getValue(i);
	                }
	                 
	                else if (attrName.equalsIgnoreCase(VERSIONNO)) 
	                {
	                	gVersionNo = attributes.getValue(i);
	                }
	    	 }
         }
         
         // Covers the metaInfo element and any child other than implUnit, whose attributes go to
         // the block below.
         if ( bMetaInfoUnit == true && bImplUnit == false) 
         {
	    	 for (int i = 0; i < attributes.getLength(); i++) 
	    	 {
	    		 String attrName = attributes.getLocalName(i);
	                
	                // handle namespace aware pasing
	                if(attrName.isEmpty())
	                {
	                	attrName = attributes.getQName(i);
	                }
	                if (attrName.equalsIgnoreCase(PLUGINNAME)) 
	                {
	                	tempMetaInfoUnit.setPluginName(attributes.getValue(i));
	                } 
	                
	                else if (attrName.equalsIgnoreCase(VENDORNAME)) 
	                {
	                	tempMetaInfoUnit.setVendorName(attributes.getValue(i));
	                } 
	                
	                else if (attrName.equalsIgnoreCase(VERSIONNO)) 
	                {
	                	tempMetaInfoUnit.setVersionNo(attributes.getValue(i));
	                } 

	                else if (attrName.equalsIgnoreCase(DESCRIPTION)) 
	                {
	                	tempMetaInfoUnit.setDescription(attributes.getValue(i));
	                } 
	                
	                else if (attrName.equalsIgnoreCase(OBJECTNAME)) 
	                {
	                	tempMetaInfoUnit.setObjectName(attributes.getValue(i));
	                } 
	                
	                else if (attrName.equalsIgnoreCase(INTERFACENAME)) 
	                {
	                	tempMetaInfoUnit.setInterfaceName(attributes.getValue(i));
	                }
	    	 }
         }
         
        // Every implUnit sets className again, so with several implUnits in one metaInfo the last
        // className wins.
        if (bImplUnit == true) 
        {
	    	 for (int i = 0; i < attributes.getLength(); i++) 
	    	 {
	    		 String attrName = attributes.getLocalName(i);
	                
	                // handle namespace aware pasing
	                if(attrName.isEmpty())
	                {
	                	attrName = attributes.getQName(i);
	                }
	                if (attrName.equalsIgnoreCase(CLASSNAME)) 
	                {
	                	tempMetaInfoUnit.setClassName(attributes.getValue(i));
	                } 
	                
	                else if (attrName.equalsIgnoreCase(LIBRARYNAME)) 
	                {
	                        // Held until the implUnit closes, where it is paired with the osType.
	                        tempLibName = attributes.getValue(i);
	                }

	                else if (attrName.equalsIgnoreCase(OSTYPE)) 
	                {
	                	tempOsType =  attributes.getValue(i);
	                }
	    	 }        	
        }
  }

  /**
  * This event is called when the parser encounters a close tag for the element</xj) > .
  * This allows us to do operations on elements as and when they get triggered.
  * We have kept state variables to determine the current location of the parser.
  * We check for the localName of the element to handle namespace aware parsing.
  */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException 
    {    	 
    	String elementName;
    	// handle namespace aware pasing
    	if(localName.isEmpty())
    	{
    		elementName = qName;
    	}else
    	{
    		elementName = localName;
    	}
    	
    	if (elementName.equalsIgnoreCase(METAINFO)) 
    	{
    		// Attached on close, with one entry per distinct osType of the contained implUnits.
    		tempMetaInfoUnit.setLibraryName(tempLibraryName);
            metaInfoUnits.add(tempMetaInfoUnit);
            bMetaInfoUnit = false;
        }
                 
        else if (elementName.equalsIgnoreCase(IMPLUNIT)) 
        {
        	// Keyed by osType, so a later implUnit with the same osType replaces the earlier
        	// library name.
        	tempLibraryName.put(tempOsType, tempLibName);
            bImplUnit = false;
        } 
        
        else if (elementName.equalsIgnoreCase(DEFINITION)) 
        {
        	bDefinition = false;
        }

    }

    /**
     * All data comes from attributes; element text has no effect.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
    }

    /**
     * Error handler
     * Thrown when any error has to be rethrown from the org.xml.sax layer to the client
     * which generally wraps the original internal exception.
     * @param e
     * @throws org.xml.sax.SAXParseException
     */
    @Override
    public void error(SAXParseException e) throws SAXParseException
    {
        // With validation on, schema violations arrive here, so an invalid file stops the parse
        // instead of being skipped.
        throw e;
    }

    /**
     * Warning handler.
     * Non fatal warnings are ignored.
     */
    @Override
    public void warning(SAXParseException e) throws SAXParseException
    {

    }

    /**
     * Fatal Error Handler.
     * Thrown when any fatal error has to be rethrown from the org.xml.sax layer to the client,
     * which generally wraps the original internal exception.
     */
    @Override
    public void fatalError(SAXParseException e) throws SAXParseException
    {
        // Rethrown so malformed XML ends the parse with the parser's own exception.
        throw e;
    }

}
