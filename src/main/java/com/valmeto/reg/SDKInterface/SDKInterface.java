package com.valmeto.reg.SDKInterface;

/**
 * Marker interface that every SDK interface extends; its implementations are
 * created through the registration.
 */
public interface SDKInterface {
}
