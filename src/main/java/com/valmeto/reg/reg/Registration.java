package com.valmeto.reg.reg;

import com.valmeto.reg.RegMsg;
import com.valmeto.reg.SDKInterface.IRegistrationCallBack;
import com.valmeto.reg.SDKInterface.SDKInterface;
import com.valmeto.reg.exceptions.RegistrationException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * This class provides method to access SDK Implementation classes.
 * It is an implementation of Singleton pattern.
 */
public class Registration {
    
    //--------------------------------------------------------------------------------------------------------------------------------------------------------------//
    //--------------- Member variables -----------------------------------------------------------------------------------------------------------------------------//
    //--------------------------------------------------------------------------------------------------------------------------------------------------------------//
    
    /** String representing Name of the definitions file registered by plugin creators. */
    private static final String definitionFile = "com.valmeto.registration.definitions.xml";    //$NON-NLS-1$    
    /** The Constant String representing definitions schema file. */
    private static final String definitionsSchema = "com.valmeto.registration.definitions.xsd"; //$NON-NLS-1$
    /** The Constant definitions namespace string. */
    private static final String definitionsNS = "http://www.valmeto.com/definitions"; //$NON-NLS-1$
    /** Namespace and schema location pair used for the external schema location property. */
    private static String definitionsSchemaLoc = null;
    
    /** Boolean variable where this value gets defined depending on presence of infahome environment and its schema directory.*/
    private static boolean isValidation = true;

    /** The Contstant CLIENTCONTEXT indicates whether the sdkapi is running in client context. */
    public static final String CLIENTCONTEXT = "CLIENT";//$NON-NLS-1$

    /**
     * Boxed and null until the constructor runs, so createInstance must come before any method
     * that reads it.
     */
    private static Boolean isClientContext;
    
    /**
     * Assigned once by createInstance; getInstance returns null until then, and after a failed
     * start.
     */
    private static Registration registrationInstance;

    //Stores the MetaInfoUnits object which contains the data from the definitions file.
    private static List<MetaInfoUnit> metaInfoUnits;

    // The infa implementations of the classes in the interfaces are loaded using this class
    private static SDKClassLoader sdkClassLoader;

    private static SAXParser saxParser;
    private static MetaInfoUnitHandler handler;
    
    /**
     * Interface name to object names. Server context fills it once during init; client context
     * rebuilds it on every getAllRegisteredArtifacts call.
     */
    private static HashMap<String, List<String>> artifacts;
    private static String context;
    /**
     * Created only in client context, so the callback methods need a client context instance.
     */
    private static List<IRegistrationCallBack> regCallbacks;

	private Registration() 
	{
		// Server context is the default until createInstance selects the client context.
		isClientContext = false;

		artifacts = new HashMap<String, List<String>>();
	}
	
/**
 * This method initializes
 * MetaInfoUnitHandler handler which gets declared as global.
 * SAXParser saxParser
 * Loads all definitions.xml file using sdk class loader.
 * @throws RegistrationException 
 * 
 */	
    private static void init() throws RegistrationException 
   {

       // Must exist before getHandler, since the handler is built around this list and appends to
       // it.
       metaInfoUnits = new ArrayList<MetaInfoUnit>();
       
       // instantiate the class which loads registered implementations.
       sdkClassLoader = new SDKClassLoader(Registration.class.getClassLoader());
       
       String infaHome = System.getenv("INFA_HOME");//$NON-NLS-1$
       
       File schemaDirFile = null;
       
       // null check is done for Infahome
       if(null == infaHome || "".equals(infaHome))        
       {
           isValidation = false;           
       }
       else
       {
           String schemaDir = infaHome+File.separator+"services"+File.separator+"shared"+File.separator+"bin";               //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
           schemaDirFile = new File(schemaDir);
           if(!schemaDirFile.exists())
           {
               isValidation = false;               
           }
       }
       
       if(isValidation)
       {
    	   // Calculate schema file location
    	   String schemaLocation = null;
    	   try
    	   {
    		   // The directory URL ends with a slash, so INFA_HOME=/x gives
    		   // "file:/x/services/shared/bin/com.valmeto.registration.definitions.xsd".
    		   schemaLocation = schemaDirFile.toURI().toURL().toString()+definitionsSchema;    		   
    	   }
    	   catch(MalformedURLException e)
    	   {
    		   throw new RegistrationException(RegMsg.message, e.toString());
    	   }

           // Created a string which contains related values to schemaLocation feature
    	   definitionsSchemaLoc = definitionsNS.concat(" ").concat(schemaLocation); //$NON-NLS-1$ 
       }

       // Order matters: the parser installs the handler as its error handler, definitions need
       // both, and the artifact map needs every file loaded.
       handler = getHandler();
       saxParser = getSAXParser();
       loadDefinitions();
       fillAllRegisteredArtifacts();        
     
   }  
   
    
    /**
     * Method to populate the hashmap with arrays of all artifacts
     * registered in current context.
     */
    private static void fillAllRegisteredArtifacts()
    {
    	List<String> objectNames = null;
    	String objName = null;
    	String interfaceName = null;
    	int numMetaInfoUnits = metaInfoUnits.size();
    	MetaInfoUnit metaInfoUnit = null;
    	
 		// Object names are grouped per interface in first-seen order; a repeated object name for
 		// the same interface is added once.
 		for (int i = 0; i < numMetaInfoUnits; i++){
			metaInfoUnit = metaInfoUnits.get(i);
			interfaceName = metaInfoUnit.getInterfaceName();
			objName = metaInfoUnit.getObjectName();
			
			//If interface name exists in the list, fetches all 
			// the objects associated with it and adds the current 
			// object name to list of objects.
			if(artifacts.containsKey(interfaceName)){
				List<String> objNames = artifacts.get(interfaceName);
				if(!objNames.contains(objName)){
					objNames.add(objName);
				}
			}
			// if not, creates a new list of objects
			else{
				objectNames = new ArrayList<String>();
				objectNames.add(objName);
				artifacts.put(interfaceName, objectNames);
			}
			
		}
    }
    
    
    /**
     * Singleton implementation
     * @return Registration instance
     * @throws RegistrationException 
     */
   public static synchronized Registration getInstance() throws RegistrationException
   {        
       return registrationInstance;        
   }
   
    /**
     * This method creates a singleton object of Registration
     * It also checks if the class is running on client or server context.
     * 
     * @param context the context name; CLIENTCONTEXT selects the client context
     * @throws RegistrationException if an instance already exists, or the server context start
     *         fails
     */
   public static synchronized void createInstance(String context) throws  RegistrationException
   {
       // A second call throws even with the same context.
       if(registrationInstance == null)
       {
           registrationInstance = new Registration();
           Registration.context = context;
           // The context must not be null; the match ignores case, so "client" also selects the
           // client context.
           if(0 == Registration.context.compareToIgnoreCase(CLIENTCONTEXT))
           {
        	   regCallbacks = new ArrayList<IRegistrationCallBack>();
               isClientContext = true;
           }
           else
           {
               // Only server context reads definitions files; client context relies on registered
               // callbacks instead. A failed start leaves no instance, so it can be started again.
               try
               {
                   Registration.init();
               }
               catch(RegistrationException e)
               {
                   registrationInstance = null;
                   handler = null;
                   throw e;
               }
           }
       }
       else
       {
           throw new RegistrationException(RegMsg.REG_INSTANCE_ERROR);
       }
   }
   
   /**
    * Will register the passed callback with the registration framework.
    * 
    * @param regCallback The Interface to register.
    */
   public synchronized void registerCallback(IRegistrationCallBack regCallback)
   {
	   // Will register the callback only if it is not already registered.
	   if(!regCallbacks.contains(regCallback))
	   {
		   regCallbacks.add(regCallback);
	   }
   }

   /**
    * Will unregister the passed callback with the registration framework.
    * 
    * @param regCallback The Interface to unregister.
    */
	public synchronized void unRegisterCallback(IRegistrationCallBack regCallback) 
	{
		// Will unregister the callback only if it is registered.
		if (regCallbacks.contains(regCallback)) 
		{
			regCallbacks.remove(regCallback);
		} 
		else
		 {
			// This might happen if in client context, a callback gets unregistered without being
			// registered properly. This way, we come to know if we are calling 
			// unRegisterCallback in wrong manner or in excess.
			throw new RegistrationException(RegMsg.UNREG_CALLBACK_ERROR);
		}
	}
   
   /**
    * This method takes an objectName, interfaceName and a class reference and instantiates a
    * class based on implUnit (which is filled from the definitions files found by the sdk
    * class loader), with objectName and interfaceName matching.
    * 
    * In client context the registered callbacks are asked for the implementation instead.
    * 
    * The file can be composed of more than one <definition> - <metaInfo> - <implUnit>.
    * 
    * @param objectName The name of the object for which implUnit is needed.
    * @param interfaceName The name of the interface for which implUnit is needed.
    * @param interfaceClass The class containing interface name
    * @return The implementation of SDK interface
    * @throws RegistrationException 
    */
      public <T extends SDKInterface> T getImplementation(
				String objectName, 
				String interfaceName,
				Class<T> interfaceClass)
			throws RegistrationException
   {
       // Callbacks are asked in registration order; the first non-null answer decides, and a
       // wrong-type answer throws instead of trying the next callback.
       if( isClientContext )
       {
    	   T classInstance = null;
    	   int numOfCallbacks = regCallbacks.size();
    	   for(int i = 0; i < numOfCallbacks; i++)
    	   {
    	       IRegistrationCallBack callback = regCallbacks.get(i);
    		   // Erasure makes this cast unchecked at run time; isInstance below is the real type
    		   // check.
    		   classInstance = (T) callback.getImplementation(objectName, interfaceName, interfaceClass);
    		   if(classInstance != null)
    		   {
    			   // Don't like to trust the callbacks, hence checking whether 
    			   // the passed impl instance from client is a proper instance of the passed interface.
    			   if(interfaceClass.isInstance(classInstance))
    			   {
    				   return classInstance;
    			   }
    			   else
    			   {
                       throw new RegistrationException(
                               RegMsg.class_CASTING_error,
                               classInstance.getClass().getName(),
                               interfaceClass.getCanonicalName()
                       );
    			   }
    		   }
    	   }
    	   // None of the registered callbacks provided an implementation.
           throw new RegistrationException(
                   RegMsg.CALLBACK_IMPL_obj_interface_ERROR,
                   objectName,
                   interfaceName        
           );
       }
       else
       {
           String implUnitName = null;
           
           try {
               // The first matching metaInfo in load order wins, matched ignoring case.
               implUnitName = findImplUnitName(objectName, interfaceName);
               
               if(implUnitName == null){
                   throw new RegistrationException(
                           RegMsg.ARTIFACT_NOT_FOUND_object_interface,
                           objectName,
                           interfaceName
                   );
               }

               // Loaded through the SDK loader so classes in the extension jars resolve.
               Class<?> classImpl = sdkClassLoader.loadClass(implUnitName);
               
               // Needs an accessible no-argument constructor; checked exceptions the constructor
               // throws pass through undeclared and land in the generic catch below.
               T classInstance = (T)classImpl.newInstance();
               if(interfaceClass.isInstance(classInstance))
               {
                   return classInstance;
               }
               else
               {
                   throw new RegistrationException(
                           RegMsg.class_CASTING_error,
                           implUnitName,
                           interfaceClass.getCanonicalName()
                   );
               }
           }
           catch (ClassNotFoundException e) {
               throw new RegistrationException(
                       RegMsg.class_LOADING_FAILED_error,
                       implUnitName,
                       e.getMessage()
               );
           }
           catch (InstantiationException e) {
               throw new RegistrationException(
                       RegMsg.class_INSTANCE_FAILED_error,
                       implUnitName,
                       e.getMessage()
               );
           }
           catch (IllegalAccessException e) {
               throw new RegistrationException(
                       RegMsg.class_ILLEGAL_ACCESS_error,
                       implUnitName,
                       e.getMessage()
               );
           }
           catch (ClassCastException e) {
               throw new RegistrationException(
                       RegMsg.class_CASTING_error,
                       implUnitName,
                       e.getMessage()
               );
           }catch (RegistrationException e) {
               // Rethrown as is, so the not-found and casting errors raised above are not wrapped
               // again by the generic catch.
               throw e;
           }catch (Exception e) {
        	   throw new RegistrationException(
                       RegMsg.message,
                       e.toString()
               );
           }
       }
   }
   
   /**
    * This method takes in a objectName and interfacename and returns the implUnit
    * for the given objectName and interfaceName.
    * 
    * @param objectName
    * @param interfaceName
 * @return the class name of the matching implUnit, or null if none matches
    */
   public String findImplUnitName(String objectName, String interfaceName){
       MetaInfoUnit metaInfoUnit = null;
       String implUnitName = null;

       int numMetaInfoUnits = metaInfoUnits.size();
        
       // Linear scan returning the first match; a null objectName throws a NullPointerException.
       for (int i=0; i<numMetaInfoUnits; i++){
            metaInfoUnit = metaInfoUnits.get(i);
            
            if(objectName.equalsIgnoreCase(metaInfoUnit.getObjectName())){
                if(interfaceName.equalsIgnoreCase(metaInfoUnit.getInterfaceName())){               
                    implUnitName = metaInfoUnit.getClassName();
                    break;
                }
            }
       }
       return implUnitName;
   }
  
/**
 * This method loads every definitions file visible to the sdk class loader. 
 * Each one is parsed and the SAX handler processes the definitions. 
 * @throws RegistrationException 
 * 
 */
    private static void loadDefinitions() throws RegistrationException
    {        
    	try{
    		// Every definitions file visible to the loader is found, those seen by the parent
    		// first, and each is parsed into the same list.
    		Enumeration<URL> resources = sdkClassLoader.getResources(definitionFile);
    		
    		while (resources.hasMoreElements())
    		{
    	      URL resource = resources.nextElement();
    	      addMetaInfoUnits(resource);
    		}
    	}catch(IOException e)
    	{
    		throw new RegistrationException(RegMsg.IO_EXCEPTION_error, e.getMessage());    		
    	}
    }

    private static void addMetaInfoUnits(URL resource) throws RegistrationException
    {
        try {            
            // The schema location is set again before every parse, only while validation is on.
            if(isValidation)
                saxParser.setProperty("http://apache.org/xml/properties/schema/external-schemaLocation",definitionsSchemaLoc); //$NON-NLS-1$
            
            InputStream inStream = resource.openStream();

            // Parse the definitions with the shared handler; the stream is closed either way.
            try
            {
                saxParser.parse(inStream, handler);
            }
            finally
            {
                inStream.close();
            }
            
        } catch (IOException e) {
        	throw new RegistrationException(RegMsg.IO_EXCEPTION_error, e.toString());          
        } catch (SAXException e) {
        	// The failing file's path goes into the message; one bad file aborts the load, and
        	// later files are not read.
        	throw new RegistrationException(RegMsg.resource_PARSING_error, resource.getFile(),e.getMessage());           
        }
    }
        
        
/**
 * Creates the SAX parser used for the definitions files.
 * If the schema directory was found, the parser is configured for namespace aware
 * schema validation.
 * Configuration failures are thrown as a RegistrationException. 
 * 
 * @throws RegistrationException 
 */
    private static SAXParser getSAXParser() throws RegistrationException{
    	
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            
            if(isValidation)
            {
                // Schema validation needs namespace awareness; a parser that rejects these
                // features fails with one of the exceptions caught below.
                factory.setNamespaceAware(true);
                factory.setValidating(true);
                factory.setFeature("http://apache.org/xml/features/validation/schema", isValidation); //$NON-NLS-1$
            }
            // Entities that refer to external content are not resolved, with or without
            // validation.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$

            saxParser = factory.newSAXParser();
            
            // The handler rethrows errors, so it must exist before the parser is built.
            saxParser.getXMLReader().setErrorHandler(handler);
                 
        } catch (SAXException e) {
        	throw new RegistrationException(RegMsg.SAX_PARSER_FACTORY_error, e.getMessage());           
        } catch (ParserConfigurationException e) {
        	throw new RegistrationException(RegMsg.SAX_CONFIG_error, e.getMessage());  
        }
        return saxParser;
    }
    
    private static MetaInfoUnitHandler getHandler(){
    	// Created once; later calls reuse it together with the list it appends to.
    	if(handler == null)
    		handler = new MetaInfoUnitHandler(metaInfoUnits);
    	return handler;    	
    }

	/**
	 * A method to be used to fetch all artifacts which are registered in the
	 * current context. <br>
	 * In client context the artifacts are collected again from all registered
	 * callbacks on every call.
	 *
	 * @return Returns all artifacts present in the external repositories
	 *         available a the moment.
	 */
	public static HashMap<String, List<String>> getAllRegisteredArtifacts() {

		// Client context rebuilds the map from the callbacks on each call; server context returns
		// the map built at init. The internal map itself is returned, not a copy.
		if (isClientContext) {
			if (!artifacts.isEmpty())
				artifacts.clear();
			IRegistrationCallBack callback = null;
			int numOfCallbacks = regCallbacks.size();
			for (int i = 0; i < numOfCallbacks; i++) {
				callback = regCallbacks.get(i);
				HashMap<String, List<String>> callBacksArtifacts = callback
						.getRegisteredArtifacts();
				if (callBacksArtifacts != null) {
					for (String interfaceName : callBacksArtifacts.keySet()) {
						if (artifacts.containsKey(interfaceName)) {
							artifacts.get(interfaceName).addAll(
									callBacksArtifacts.get(interfaceName));
						} else {
							// A copy of the first callback's list is stored, so lists from later
							// callbacks for the same interface are appended into the copy,
							// duplicates included, and the callbacks' own lists stay unchanged.
							artifacts.put(interfaceName, new ArrayList<String>(callBacksArtifacts
									.get(interfaceName)));
						}
					}
				}
			}
		}
		return artifacts;
	}

    /**
	 * Method to explicitly load and instantiate class of the passed class name
	 * <br>
	 * Can be used only in server context.
	 * 
	 * @param className
	 * 
	 * @throws RegistrationException
	 *             If classLoader encounters IllegalAccessException,
	 *             InstantiationException, ClassNotFoundException
	 */

	public void loadAndInstantiateClass(String className)
			throws RegistrationException {
		// In client context this does nothing and throws nothing.
		if (!isClientContext) {
			Class<?> classImpl;
			try 
			{
				classImpl = sdkClassLoader.loadClass(className);
				// The instance is discarded; only loading, static initialization and constructor
				// side effects matter.
				classImpl.newInstance();
			} 
			catch (ClassNotFoundException e) 
			{
				throw new RegistrationException(RegMsg.class_LOADING_FAILED_error,
						className, e.getMessage());
						
			}
			catch (IllegalAccessException e)
			{
				throw new RegistrationException(RegMsg.class_ILLEGAL_ACCESS_error,
						className, e.getMessage());
			}
			catch (InstantiationException e)
			{
				throw new RegistrationException(
						RegMsg.class_INSTANCE_FAILED_error, className, e.getMessage());
			}
			catch (Exception e) {
				throw new RegistrationException(
						RegMsg.message, e.toString());
			}
		}
	}
}
