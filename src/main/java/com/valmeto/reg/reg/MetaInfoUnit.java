package com.valmeto.reg.reg;

import java.util.HashMap;

/**
 * One metaInfo of a definitions file, filled by MetaInfoUnitHandler: the object and interface it
 * registers and the class that implements it.
 */
public class MetaInfoUnit {

	private String pluginName;
	private String vendorName;
	private String versionNo;
	private String description;
	private String objectName;
	private String interfaceName;
	private String className;
	/** osType to library name. */
	private HashMap<String, String> libraryName;

	/**
	 * @param pluginName the name of the plugin
	 */
	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	/**
	 * @param vendorName the name of the vendor
	 */
	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	/**
	 * @param versionNo the version number
	 */
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	/**
	 * @param description the description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the name of the registered object
	 */
	public String getObjectName() {
		return objectName;
	}

	/**
	 * @param objectName the name of the registered object
	 */
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	/**
	 * @return the name of the implemented interface
	 */
	public String getInterfaceName() {
		return interfaceName;
	}

	/**
	 * @param interfaceName the name of the implemented interface
	 */
	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	/**
	 * @return the name of the implementation class
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @param className the name of the implementation class
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * @param libraryName osType to library name
	 */
	public void setLibraryName(HashMap<String, String> libraryName) {
		this.libraryName = libraryName;
	}
}
