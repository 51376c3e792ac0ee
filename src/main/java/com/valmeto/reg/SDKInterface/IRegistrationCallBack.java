package com.valmeto.reg.SDKInterface;

import java.util.HashMap;
import java.util.List;

/**
 * Callback asked by the registration in client context; the library's caller implements it
 * and registers it with Registration.registerCallback.
 */
public interface IRegistrationCallBack {

    /**
     * Gives the implementation of an SDK interface.
     * 
     * @param objectName The name of the object for which the implementation is needed.
     * @param interfaceName The name of the interface for which the implementation is needed.
     * @param interfaceClass The class of the interface
     * @return The implementation, or null when this callback has none
     */
    SDKInterface getImplementation(String objectName, String interfaceName,
            Class<? extends SDKInterface> interfaceClass);

    /**
     * @return interface name to the names of the objects this callback gives
     */
    HashMap<String, List<String>> getRegisteredArtifacts();
}
