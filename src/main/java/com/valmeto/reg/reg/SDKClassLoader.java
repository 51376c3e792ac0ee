/*
 * Builds a URL class loader over the extensions directory, with the given loader as parent. The
 * constructor collects the URLs through a recursive walk before passing them to URLClassLoader.
 * The search path holds every jar found at any depth, plus each directory there that holds XML or
 * properties files. If the extensions directory is not a directory, the path is empty.
 */
package com.valmeto.reg.reg;

import com.valmeto.reg.RegMsg;
import com.valmeto.reg.exceptions.RegistrationException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *
 *
 * This class loads the implementation classes and definitions
 * from the extensions directory.
 *
 */
public class SDKClassLoader extends URLClassLoader
{

  private static final String EXTENSIONS_DIRECTORY = System.getenv("INFA_HOME")+File.separator+"services"+File.separator+"shared"+File.separator+"extensions"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

  /**
   * Constructor for SDKClassloader
   */
  public SDKClassLoader(ClassLoader parentLoader) throws RegistrationException
  {
    // The URL list must be ready before the superclass call, so it comes from a static method.
    super(getImplDirectories(parentLoader), parentLoader);
  }
  
  private static URL[] getImplDirectories(ClassLoader parentLoader) throws RegistrationException
  {
    List<URL> jars = new ArrayList<URL>();
  
    try
    {
      // add extensions
      File implDirectory = new File(EXTENSIONS_DIRECTORY);
      if (implDirectory.isDirectory())
        addImpls(jars, implDirectory);

    } 
    catch (MalformedURLException e) 
    {
    	throw new RegistrationException(RegMsg.MALFORMED_URL_error,e.getMessage());
    }
     
    URL[] urlArray = new URL[jars.size()];
    return jars.toArray(urlArray);    
  }
  
  private static void addImpls(List<URL> jars, File implDirectory) throws MalformedURLException 
  {
    for (File f : implDirectory.listFiles()) 
    {
      if (f.isDirectory()) 
      {
        addImpls(jars, f);      
      } 
      else if (f.getName().toUpperCase(Locale.ENGLISH).endsWith(".JAR")) 
      { //$NON-NLS-1$
        jars.add(f.toURI().toURL());      
      } 
      else if ((f.getName().toUpperCase(Locale.ENGLISH).endsWith(".XML") || f.getName().toUpperCase(Locale.ENGLISH).endsWith(".PROPERTIES"))) 
      { //$NON-NLS-1$   
        // A directory is added only once, however many such files it holds: for ext/a with
        // defs.xml and msg.properties, only ext/a/ is added.
        if(!jars.contains(implDirectory.toURI().toURL()))
        {
          jars.add(implDirectory.toURI().toURL());
        }
      }
    }
  }
}
